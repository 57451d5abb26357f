/*
 * Exercises the Mine tab, the profile screen and its editors, avatar changes, settings and
 * feedback. Each test checks both the screen and the stub's users or suggestions tables, and the
 * guest is userId 2 throughout. Most tests start with mine(), which logs in as the guest and waits
 * until the profile's name shows. An editor is opened from the intent the profile started, and
 * reply() feeds its result back as the system would so the profile reloads. Saves are confirmed in
 * the store with stored(). Failures use server.down with failedToSave, which requires the editor
 * to stay open and the profile to keep its old value.
 */
package com.quavovo.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.quavovo.JobTest;
import com.quavovo.R;
import com.quavovo.base.JsonCallback;
import com.quavovo.base.LinkBaseAPIManager;
import com.quavovo.base.LinkEventAPIManager;
import com.quavovo.bean.Tuser;
import com.quavovo.event.Ideaactivity;
import com.quavovo.event.LoginActivity;
import com.quavovo.event.MainActivity;
import com.quavovo.event.MineActivity;
import com.quavovo.event.MineLookActivity;
import com.quavovo.event.NameActivity;
import com.quavovo.event.PhoneLoginActivity;
import com.quavovo.event.SexActivity;
import com.quavovo.event.ShezhiActivity;
import com.quavovo.event.XiugaimmActivity;
import com.quavovo.event.hangyeoneActivity;
import com.quavovo.event.hangyetwoActivity;
import com.quavovo.util.EventUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import uk.co.senab.photoview.PhotoView;

/** Profile and settings (J72–J85) from the Mine tab, against the stub back end. */
public class ProfileTest extends JobTest {

    @Test
    public void summaryAndProfileFromTheMineTab() {
        loginAs(GUEST_PHONE);
        final MainActivity main = open(MainActivity.class, null);
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(2).select();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !text(main, R.id.txtUserName).isEmpty();
            }
        });
        assertEquals("李晓梅", text(main, R.id.txtUserName));
        assertEquals("星河传媒集团", text(main, R.id.addess));
        assertEquals("市场总监", text(main, R.id.zhiwei));

        // rl_minne opens the full profile here, while on the profile screen the same id opens the
        // avatar dialog.
        click(main, R.id.rl_minne);
        MineActivity mine = loaded(open(MineActivity.class, started(main)));
        assertEquals(GUEST_PHONE, text(mine, R.id.tv_phone));
        assertEquals("星河传媒集团", text(mine, R.id.tv_company));
        assertEquals("市场总监", text(mine, R.id.tv_duty));
        assertEquals("lixiaomei@example.com", text(mine, R.id.tv_mailbox));
        assertEquals("女", text(mine, R.id.tv_sex));
        assertEquals("上海市", text(mine, R.id.tv_region));
        assertEquals("关注品牌营销与新媒体传播。", text(mine, R.id.tv_description));
        assertEquals("广告传媒", text(mine, R.id.tv_hangy));
    }

    @Test
    public void editName() {
        MineActivity mine = mine();
        click(mine, R.id.rl_name);
        Intent i = started(mine);
        NameActivity name = open(NameActivity.class, i);
        assertEquals("李晓梅", text(name, R.id.etname));
        ((EditText) name.findViewById(R.id.etname)).setText(" 李小梅 ");
        click(name, R.id.tv_save);
        stored("userName", "李小梅");
        finished(name);
        // The editor finishes on a successful save. Its result then makes the profile show the new
        // name.
        reply(mine, i, name);
        assertEquals("李小梅", text(mine, R.id.tv_name));
    }

    @Test
    public void editSex() {
        MineActivity mine = mine();
        click(mine, R.id.rl_sex);
        Intent i = started(mine);
        SexActivity sex = open(SexActivity.class, i);
        // Choosing the radio button saves "M" at once, with no save button, and closes the editor.
        sex.findViewById(R.id.rbMan).performClick();
        stored("sex", "M");
        finished(sex);
        reply(mine, i, sex);
        assertEquals("男", text(mine, R.id.tv_sex));
    }

    @Test
    public void editIntroduction() {
        MineActivity mine = mine();
        click(mine, R.id.rl_description);
        Intent i = started(mine);
        Ideaactivity idea = open(Ideaactivity.class, i);
        assertEquals("简介", text(idea, R.id.title));
        ((EditText) idea.findViewById(R.id.etAdvice)).setText("做活动的人");
        // Like the name, the introduction is confirmed in the store before its result is handed
        // back.
        click(idea, R.id.tv_save);
        stored("userDesc", "做活动的人");
        reply(mine, i, idea);
        assertEquals("做活动的人", text(mine, R.id.tv_description));
    }

    @Test
    public void chooseIndustryInTwoLevels() {
        MineActivity mine = mine();
        click(mine, R.id.rl_hangy);
        hangyeoneActivity one = open(hangyeoneActivity.class, started(mine));
        // Tapping a first-level row opens the second level. Its pick goes straight back to the
        // profile with a CLEAR_TOP start instead of a result.
        tapRow(one, "信息技术");
        hangyetwoActivity two = open(hangyetwoActivity.class, started(one));
        tapRow(two, "软件开发");
        Intent back = waitForStart(two);
        assertEquals(MineActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("软件开发", text(mine, R.id.tv_hangy));
        stored("interest", "软件开发");

        // With the server down, the first level's list load fails with a network toast.
        server.down(true);
        click(mine, R.id.rl_hangy);
        open(hangyeoneActivity.class, started(mine));
        waitForToast("网络错误");
    }

    @Test
    public void editsThatFailToSaveChangeNothing() {
        // Before the profile has loaded, its rows open no editor.
        loginAs(GUEST_PHONE);
        // The profile never loaded, so its rows open no editor.
        server.down(true);
        MineActivity empty = open(MineActivity.class, null);
        click(empty, R.id.rl_name);
        assertNull(started(empty));
        server.down(false);
        MineActivity mine = loaded(open(MineActivity.class, null));
        // The profile is loaded first and the server taken down only afterwards, so each editor
        // opens but its save fails.
        server.down(true);

        click(mine, R.id.rl_name);
        Intent i = started(mine);
        NameActivity name = open(NameActivity.class, i);
        ((EditText) name.findViewById(R.id.etname)).setText("李小梅");
        click(name, R.id.tv_save);
        failedToSave(mine, i, name);
        assertEquals("李晓梅", text(mine, R.id.tv_name));

        click(mine, R.id.rl_sex);
        i = started(mine);
        SexActivity sex = open(SexActivity.class, i);
        sex.findViewById(R.id.rbMan).performClick();
        failedToSave(mine, i, sex);
        assertEquals("女", text(mine, R.id.tv_sex));

        click(mine, R.id.rl_description);
        i = started(mine);
        Ideaactivity idea = open(Ideaactivity.class, i);
        ((EditText) idea.findViewById(R.id.etAdvice)).setText("做活动的人");
        click(idea, R.id.tv_save);
        failedToSave(mine, i, idea);
        assertEquals("关注品牌营销与新媒体传播。", text(mine, R.id.tv_description));

        click(mine, R.id.rl_region);
        // The region dialog holds two ListViews. Item 4 then item 1 gives "广东省 深圳市", as
        // chooseRegion shows; here the save fails and the old region stays.
        ListView[] lists = lists(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        shadowOf(lists[0]).performItemClick(4);
        shadowOf(lists[1]).performItemClick(1);
        waitForToast("保存失败");
        assertEquals("上海市", text(mine, R.id.tv_region));
    }

    @Test
    public void chooseRegion() {
        MineActivity mine = mine();
        click(mine, R.id.rl_region);
        ListView[] lists = lists(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        shadowOf(lists[0]).performItemClick(4);
        shadowOf(lists[1]).performItemClick(1);
        assertEquals("广东省 深圳市", text(mine, R.id.tv_region));
        stored("scope", "广东省 深圳市");
    }

    @Test
    public void changeAvatarByCameraOrGallery() throws Exception {
        // The camera path checks that storage is mounted. The provider registered under the
        // MediaStore authority stands in for the system media scanner.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        MineActivity mine = mine();
        String before = profile().getPortrait();
        click(mine, R.id.rl_minne);
        clickInDialog(R.id.bt_pz);
        Intent camera = started(mine);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // A real JPEG is written where the app expects the camera's output, so the crop request
        // can point at that file.
        File shot = new File(mine.getExternalFilesDir(null), "headImage.jpg");
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        FileOutputStream os = new FileOutputStream(shot);
        photo.compress(Bitmap.CompressFormat.JPEG, 90, os);
        os.close();
        // The camera returns no data, so the app must read its own output file.
        shadowOf(mine).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = started(mine);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(shot), crop.getData());
        // The crop asks for a 1:1 aspect. cropped() supplies a 320×320 bitmap in the "data" extra.
        assertEquals(1, crop.getIntExtra("aspectX", 0));
        assertEquals(1, crop.getIntExtra("aspectY", 0));
        shadowOf(mine).receiveResult(crop, Activity.RESULT_OK, cropped());
        final Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("上传中...", shadowOf((AlertDialog) loading).getMessage().toString());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return find("users", "userId", 2).get("portrait").getAsString().startsWith("/uploads/");
            }
        });
        // The reply reaches the app after the store changes; its toast follows 1.5 s later.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                idleFor(100);
                return "上传成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(loading.isShowing());
        String after = profile().getPortrait();
        assertNotEquals(before, after);
        // The new portrait path sits under the guest's own upload folder, /uploads/2/.
        assertTrue(after.startsWith("/uploads/2/"));

        // The gallery's pick goes to the same crop.
        click(mine, R.id.rl_minne);
        clickInDialog(R.id.bt_tk);
        Intent gallery = started(mine);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // A made-up content URI stands for the gallery pick. The crop must receive exactly that
        // URI as its data.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(mine).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, started(mine).getData());

        // Failures: no storage for the camera's photo; the upload refused.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        shadowOf(mine).receiveResult(camera, Activity.RESULT_OK, null);
        waitForToast("SD卡不存在");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server.down(true);
        // A refused upload shows a toast prefixed "上传失败: ", and the stored portrait keeps the last
        // successful value.
        shadowOf(mine).receiveResult(crop, Activity.RESULT_OK, cropped());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast().startsWith("上传失败: ");
            }
        });
        server.down(false);
        assertEquals(after, profile().getPortrait());
    }

    @Test
    public void viewAvatarFullScreen() {
        MineActivity mine = mine();
        click(mine, R.id.rl_minne);
        clickInDialog(R.id.bt_dt);
        Intent i = started(mine);
        // The viewer is told its source with the "types" extra "mine".
        assertEquals("mine", i.getStringExtra("types"));
        final MineLookActivity look = open(MineLookActivity.class, i);
        // Waits for the viewer's content to be a PhotoView with its image loaded. A single tap on
        // it closes the viewer.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View content = look.findViewById(android.R.id.content);
                return content != null && ((android.view.ViewGroup) content).getChildAt(0) instanceof PhotoView
                        && ((PhotoView) ((android.view.ViewGroup) content).getChildAt(0)).getDrawable() != null;
            }
        });
        PhotoView photo = (PhotoView) ((android.view.ViewGroup) look.findViewById(android.R.id.content)).getChildAt(0);
        tap(photo);
        assertTrue(look.isFinishing());
    }

    @Test
    public void changePasswordThenLogInWithIt() {
        loginAs(GUEST_PHONE);
        ShezhiActivity settings = open(ShezhiActivity.class, null);
        click(settings, R.id.fl_xiugai);
        XiugaimmActivity change = open(XiugaimmActivity.class, started(settings));
        EditText pwd = (EditText) change.findViewById(R.id.etname);
        // Five characters fail the 6–16 length rule with an immediate toast and no request.
        pwd.setText("12345");
        click(change, R.id.tv_save);
        assertEquals("密码长度为6-16位", ShadowToast.getTextOfLatestToast());
        server.down(true);
        pwd.setText("654321");
        click(change, R.id.tv_save);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast().startsWith("保存失败: ");
            }
        });
        server.down(false);
        // The same 654321 is retried with the server up. Success returns to settings and closes
        // the change screen.
        click(change, R.id.tv_save);
        waitForToast("保存成功");
        assertEquals(ShezhiActivity.class.getName(), started(change).getComponent().getClassName());
        assertTrue(change.isFinishing());

        // The old password is now refused and the new one logs in to MainActivity.
        PhoneLoginActivity login = open(PhoneLoginActivity.class, null);
        ((EditText) login.findViewById(R.id.etPhoneNum)).setText(GUEST_PHONE);
        ((EditText) login.findViewById(R.id.metpasswords)).setText(PASSWORD);
        click(login, R.id.btReg);
        waitForToast("用户名或密码不正确");
        ((EditText) login.findViewById(R.id.metpasswords)).setText("654321");
        click(login, R.id.btReg);
        assertEquals(MainActivity.class.getName(), waitForStart(login).getComponent().getClassName());
    }

    @Test
    public void clearCache() {
        loginAs(GUEST_PHONE);
        // A stored flag gives the cache clear something to remove.
        EventUtils.saveSharedPreferences(RuntimeEnvironment.getApplication(), "1");
        ShezhiActivity settings = open(ShezhiActivity.class, null);
        click(settings, R.id.fl_clean);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定清除缓存？", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The flag is cleared at once. The done toast only appears once 1.5 s have been advanced.
        idleFor(0);
        assertFalse(EventUtils.takeSharedPreferences(settings));
        assertFalse(ShadowToast.showedToast("清除完毕"));
        idleFor(1500);
        assertTrue(ShadowToast.showedToast("清除完毕"));
    }

    @Test
    public void logOutClosesTheOtherScreens() {
        loginAs(GUEST_PHONE);
        MainActivity main = open(MainActivity.class, null);
        click(main, R.id.fl_shezhi);
        ShezhiActivity settings = open(ShezhiActivity.class, started(main));
        click(settings, R.id.exid);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定退出当前账号？", shadowOf(ask).getMessage().toString());
        // Confirming log out starts the login screen, finishes both open screens and removes the
        // saved token.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertEquals(LoginActivity.class.getName(), started(settings).getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences(LinkBaseAPIManager.LINK_CONFIG_NAME, 0)
                .getString("token", null));
    }

    @Test
    public void sendFeedback() {
        loginAs(GUEST_PHONE);
        MainActivity main = open(MainActivity.class, null);
        click(main, R.id.fl_yijian);
        final Ideaactivity idea = open(Ideaactivity.class, started(main));
        ((EditText) idea.findViewById(R.id.etAdvice)).setText("签到能再快一点");
        // Refused: the screen stays open with the text.
        server.down(true);
        click(idea, R.id.tv_save);
        final long until = System.currentTimeMillis() + 2000;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return System.currentTimeMillis() > until;
            }
        });
        assertFalse(idea.isFinishing());
        server.down(false);
        click(idea, R.id.tv_save);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return idea.isFinishing();
            }
        });
        JsonObject s = find("suggestions", "content", "签到能再快一点");
        assertNotNull(s);
        // The store saves the guest's id with the feedback, read here as the string "2".
        assertEquals("2", s.get("userId").getAsString());
    }

    // ---- helpers ----

    /** The host's media scanner, which the system asks for a content URI of the camera's file:// output (targetSdk 23). */
    public static class MediaScanner extends ContentProvider {
        /**
         * Whatever method and arguments are passed, it answers the same fixed content URI under
         * EXTRA_STREAM.
         */
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/1"));
            return out;
        }

        /**
         * Returning true reports the provider as created so Robolectric can serve it.
         */
        public boolean onCreate() {
            return true;
        }

        /**
         * The camera path needs only call(), so every data method returns null or 0.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            return null;
        }

        public String getType(Uri u) {
            return null;
        }

        public Uri insert(Uri u, ContentValues v) {
            return null;
        }

        public int delete(Uri u, String s, String[] a) {
            return 0;
        }

        public int update(Uri u, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    private MineActivity mine() {
        loginAs(GUEST_PHONE);
        return loaded(open(MineActivity.class, null));
    }

    /**
     * The name text is empty until the profile loads, so it marks the end of the load.
     */
    private static MineActivity loaded(final MineActivity mine) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !text(mine, R.id.tv_name).isEmpty();
            }
        });
        return mine;
    }

    /** The guest's row in the stub's store, once it holds the value. */
    private void stored(final String key, final String value) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Polls the guest's users row until the field equals value, which confirms the
                // save reached the store.
                return value.equals(find("users", "userId", 2).get(key).getAsString());
            }
        });
    }

    private static void finished(final Activity editor) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return editor.isFinishing();
            }
        });
    }

    /** The editor tells of the failed save, stays open and hands the profile nothing. */
    private static void failedToSave(MineActivity mine, Intent request, Activity editor) {
        waitForToast("保存失败");
        // Toasts are reset so the next failed save in the same test is seen fresh.
        ShadowToast.reset();
        assertFalse(editor.isFinishing());
        // The result is handed back even after a failure. The profile may reload, but it must
        // still show the old value.
        reply(mine, request, editor);
    }

    /** The editor's result back to the profile, as the system delivers it, and the profile's reload. */
    private static void reply(final MineActivity mine, Intent request, Activity editor) {
        shadowOf(mine).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // idleFor(0) runs the work the result triggers right away, such as the profile's reload.
        idleFor(0);
    }

    /** What the next read of my profile (user/get) answers. */
    private static Tuser profile() {
        // Reads through the app's API rather than the store, so the value is what the app itself
        // is served.
        final Tuser[] me = new Tuser[1];
        LinkEventAPIManager.getInstance(RuntimeEnvironment.getApplication()).getTuser(2, new JsonCallback<Tuser>() {
            public void onSuccess(Tuser object) {
                me[0] = object;
            }

            public void onFailure(String errMsg) {
                throw new AssertionError(errMsg);
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return me[0] != null;
            }
        });
        return me[0];
    }

    private static Intent cropped() {
        return new Intent().putExtra("data", Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888));
    }

    private static void clickInDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // performClick returns true only when a click listener ran, so a button that silently does
        // nothing fails here.
        assertTrue(d.getWindow().findViewById(id).performClick());
        idleFor(0);
    }

    private static void tapRow(Activity a, final String label) {
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.list_hangy);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getChildCount() > 0;
            }
        });
        // Only laid-out rows are searched, matched on their text1 label. An unlisted label throws
        // an AssertionError.
        for (int p = 0; p < list.getChildCount(); p++) {
            View row = list.getChildAt(p);
            if (label.equals(((android.widget.TextView) row.findViewById(android.R.id.text1)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError(label + " not listed");
    }

    private static ListView[] lists(View root) {
        java.util.List<ListView> out = new java.util.ArrayList<>();
        // Collects every ListView depth-first and does not search inside a ListView once found.
        // The region dialog's two lists come out in order.
        collect(root, out);
        return out.toArray(new ListView[0]);
    }

    private static void collect(View v, java.util.List<ListView> out) {
        if (v instanceof ListView) {
            out.add((ListView) v);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        // A down and an up 50 ms apart at the view's centre. The 1 s idle lets a single-tap
        // handler that waits out the double-tap window run.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idleFor(1000);
    }

    private static Intent waitForStart(final Activity from) {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The intent found by the last poll is kept, so the caller gets the start that
                // ended the wait.
                return (next[0] = started(from)) != null;
            }
        });
        return next[0];
    }
}
