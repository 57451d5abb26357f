/*
 * Drives the start and login screens as a user would under Robolectric, against a stub back end
 * that tests can take down with server.down(true). Each test reaches its first screen through
 * launch, phoneLogin, weChatNewcomer or incompleteProfile. It then types into EditTexts and clicks
 * views. Results are checked as the next started Intent, the toasts shown, the stub's "users"
 * records read through find, and the session saved in config(). Network replies arrive later, so
 * waitFor, waitForStart and waitForDelayedToast poll until the expected effect appears instead of
 * asserting at once.
 */
package com.quavovo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quavovo.JobTest;
import com.quavovo.R;
import com.quavovo.base.JsonCallback;
import com.quavovo.base.LinkBaseAPIManager;
import com.quavovo.base.LinkEventAPIManager;
import com.quavovo.event.ForgetpassActivity;
import com.quavovo.event.LoginActivity;
import com.quavovo.event.MainActivity;
import com.quavovo.event.MatriculationActivity;
import com.quavovo.event.PhoneLoginActivity;
import com.quavovo.event.WanShanActivity;
import com.quavovo.event.WxLoginActivity;
import com.quavovo.event.WxglphoneActivity;
import com.quavovo.event.XieyiActivity;
import com.quavovo.util.EventUtils;
import com.quavovo.util.FileUtils;
import com.quavovo.util.NetUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;

/** Start & login jobs J1–J11 through the real screens, from the launcher, against the stub back end. */
public class LoginJobsTest extends JobTest {

    /**
     * A number with no stub account: registrationMistakes asserts that find still returns null for
     * it after a failed registration.
     */
    private static final String NEW_PHONE = "13912345678";
    /**
     * An account whose login leads to WanShanActivity with the "请完善注册信息" toast rather than to
     * MainActivity.
     */
    private static final String INCOMPLETE_PHONE = "13800000024";

    /**
     * Records every request URL, so the test can check that the login call goes to the bare
     * checklogin path with nothing appended.
     */
    @Test
    public void openTheAppAndLogInWithPhone() {
        // The password goes in the request body, not in the URL that logs record.
        List<String> urls = new CopyOnWriteArrayList<>();
        // The shared manager's client is swapped by reflection before any screen opens, so the
        // login request made later passes through the recording interceptor.
        LinkBaseAPIManager base = LinkBaseAPIManager.getInstance(RuntimeEnvironment.getApplication());
        OkHttpClient client = ReflectionHelpers.getField(base, "mClient");
        // The interceptor only records the URL and passes the request on unchanged, so the login
        // behaves as it would without it.
        ReflectionHelpers.setField(base, "mClient", client.newBuilder().addInterceptor(chain -> {
            urls.add(chain.request().url().toString());
            return chain.proceed(chain.request());
        }).build());
        PhoneLoginActivity phone = phoneLogin();
        logIn(phone, HOST_PHONE, PASSWORD);
        assertEquals(MainActivity.class.getName(), waitForStart(phone).getComponent().getClassName());
        assertSession(HOST_PHONE, PASSWORD);
        // An exact match on the whole URL means it carries no query string, so phone and password
        // cannot be in it.
        assertTrue(urls.toString(), urls.contains(LinkBaseAPIManager.BASE_LINK_URL + "user/checklogin"));

        // The login log goes out on a device that gives no device id.
        String[] log = new String[1];
        // The one-element array lets the anonymous callback hand back its result. Success and
        // failure both fill it, so waitFor ends either way, and the "true" check then tells them
        // apart.
        LinkEventAPIManager.getInstance(phone).checkloginlog("1", "1080*1920", new JsonCallback<String>() {
            public void onSuccess(String res) {
                log[0] = res;
            }

            public void onFailure(String errMsg) {
                log[0] = errMsg;
            }
        });
        waitFor(() -> log[0] != null);
        assertTrue(log[0], log[0].contains("true"));
    }

    /**
     * A wrong password and a down server give different toasts, and neither leaves the phone
     * screen.
     */
    @Test
    public void phoneLoginRefusedOrUnreachable() {
        PhoneLoginActivity phone = phoneLogin();
        logIn(phone, HOST_PHONE, "654321");
        waitForToast("用户名或密码不正确");
        server.down(true);
        logIn(phone, HOST_PHONE, PASSWORD);
        waitForToast("登录失败");
        // Checked after both attempts: no Intent was started by either the refused or the failed
        // login.
        assertNull(started(phone));
    }

    /**
     * Follows registration from the phone screen: agreement, SMS code, then the profile screen
     * with the new account already logged in.
     */
    @Test
    public void readTheAgreementGetACodeAndRegister() {
        PhoneLoginActivity phone = phoneLogin();
        click(phone, R.id.register);
        MatriculationActivity reg = open(MatriculationActivity.class, started(phone));
        click(reg, R.id.tv_yins);
        Intent agreement = started(reg);
        // The "types" extra "xy" selects the agreement text, which must be long enough to be real
        // content.
        assertEquals("xy", agreement.getStringExtra("types"));
        assertTrue(text(open(XieyiActivity.class, agreement), R.id.tv_xieyi).length() > 100);
        // Unticked, neither button does anything; ticked, they check the input.
        click(reg, R.id.mCheckBox);
        click(reg, R.id.rbGetCode);
        click(reg, R.id.btReg);
        // No toast has been shown yet in this test, so null proves both clicks were ignored.
        assertNull(ShadowToast.getTextOfLatestToast());
        click(reg, R.id.mCheckBox);
        click(reg, R.id.rbGetCode);
        // With the box ticked, an empty phone field is the first thing checked, before any request
        // goes out.
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());

        String code = getCode(reg, NEW_PHONE);
        // The code button turns into a countdown once a code has been sent.
        waitFor(() -> text(reg, R.id.rbGetCode).startsWith("请等待"));
        fillForm(reg, code, PASSWORD, PASSWORD);
        click(reg, R.id.btReg);
        assertEquals(WanShanActivity.class.getName(), waitForStart(reg).getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("请完善注册信息"));
        // The stub stores exactly the SHA of the password, so the app sends the hash and never the
        // plain text.
        assertEquals(FileUtils.encrySHA(PASSWORD), find("users", "phone", NEW_PHONE).get("password").getAsString());
        assertSession(NEW_PHONE, PASSWORD);
    }

    @Test
    public void registrationMistakes() {
        // Opened directly with "types" set to "phone", without going through the launcher.
        MatriculationActivity reg = open(MatriculationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MatriculationActivity.class).putExtra("types", "phone"));
        // Each pair is a typed number and the toast it must cause: a malformed number, then the
        // already registered host.
        String[][] codeCases = {{"1|123456789", "请输入正确的手机号码"}, {HOST_PHONE, "该手机号已被注册"}};
        for (String[] c : codeCases) {
            type(reg, R.id.etPhoneNum, c[0]);
            click(reg, R.id.rbGetCode);
            waitForToast(c[1]);
        }
        server.down(true);
        type(reg, R.id.etPhoneNum, NEW_PHONE);
        click(reg, R.id.rbGetCode);
        waitForToast("网络错误");
        server.down(false);
        // Columns are code, password, confirmation and expected toast. These are checked without a
        // wait, so they fail locally before any request. An empty confirmation yields "请输入密码", and
        // 12345 is one short of the 6-character minimum.
        String[][] formCases = {{"", PASSWORD, PASSWORD, "请输入验证码"}, {"1", PASSWORD, "", "请输入密码"},
                {"1", "12345", "12345", "密码长度为6-16位"}, {"1", PASSWORD, "654321", "两次输入的密码不一致"}};
        for (String[] c : formCases) {
            fillForm(reg, c[0], c[1], c[2]);
            click(reg, R.id.btReg);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // A well-formed but wrong code passes the local checks. The stub refuses it, and no user
        // record is created.
        fillForm(reg, "000000", PASSWORD, PASSWORD);
        click(reg, R.id.btReg);
        waitForToast("注册失败");
        assertNull(find("users", "phone", NEW_PHONE));
    }

    @Test
    public void resetAForgottenPasswordAndLogIn() {
        PhoneLoginActivity phone = phoneLogin();
        click(phone, R.id.forpassword);
        ForgetpassActivity reset = open(ForgetpassActivity.class, started(phone));
        String code = getCode(reset, HOST_PHONE);
        // Appending a digit gives a code the stub refuses; that failure toast appears only after a
        // delay.
        fillForm(reset, code + "0", "654321", "654321");
        click(reset, R.id.btReg);
        waitForDelayedToast("修改失败");
        fillForm(reset, code, "654321", "654321");
        click(reset, R.id.btReg);
        assertEquals(MainActivity.class.getName(), waitForStart(reset).getComponent().getClassName());
        // The reset takes effect on the stub, and the saved session switches to the new password.
        assertEquals(FileUtils.encrySHA("654321"), find("users", "phone", HOST_PHONE).get("password").getAsString());
        assertSession(HOST_PHONE, "654321");
    }

    @Test
    public void signInWithWeChat() {
        // Set only for this test and cleared in finally even if an assertion fails, so
        // weChatNewcomer, which relies on it being unset, reaches WxLoginActivity.
        System.setProperty("linkevent.wechat", "wx-guest");
        try {
            LoginActivity login = launch();
            click(login, R.id.bt_wechat);
            assertEquals(MainActivity.class.getName(), waitForStart(login).getComponent().getClassName());
            assertEquals(find("users", "phone", GUEST_PHONE).get("token").getAsString(), config().getString("token", null));
            server.down(true);
            // A fresh launch is needed because the first login screen has already moved on to
            // MainActivity.
            click(launch(), R.id.bt_wechat);
            waitForToast("登录失败");
        } finally {
            System.clearProperty("linkevent.wechat");
        }
    }

    @Test
    public void createAnAccountAfterWeChatSignIn() {
        WxLoginActivity wx = weChatNewcomer();
        Spanned prompt = (Spanned) ((TextView) wx.findViewById(R.id.tv_zythree)).getText();
        // The first coloured span in the prompt must cover exactly "掌议".
        ForegroundColorSpan span = prompt.getSpans(0, prompt.length(), ForegroundColorSpan.class)[0];
        assertEquals("掌议", prompt.subSequence(prompt.getSpanStart(span), prompt.getSpanEnd(span)).toString());
        click(wx, R.id.bt_kszc);
        MatriculationActivity reg = open(MatriculationActivity.class, started(wx));
        fillForm(reg, getCode(reg, NEW_PHONE), PASSWORD, PASSWORD);
        click(reg, R.id.btReg);
        // Unlike plain phone registration, this path goes straight to MainActivity, with name and
        // sex taken from the WeChat sign-in.
        assertEquals(MainActivity.class.getName(), waitForStart(reg).getComponent().getClassName());
        // The portrait is saved after the other fields, so its presence is awaited before the
        // record is read.
        waitFor(() -> find("users", "phone", NEW_PHONE).has("portrait"));
        JsonObject user = find("users", "phone", NEW_PHONE);
        assertEquals("新来的小陈", user.get("userName").getAsString());
        assertEquals("M", user.get("sex").getAsString());
    }

    @Test
    public void linkWeChatToAPhoneAccount() {
        WxLoginActivity wx = weChatNewcomer();
        click(wx, R.id.bt_wxdl);
        WxglphoneActivity link = open(WxglphoneActivity.class, started(wx));
        String code = getCode(link, HOST_PHONE);
        type(link, R.id.etYzm, code + "0");
        click(link, R.id.btReg);
        waitForToast("验证码错误");
        server.down(true);
        // The wrong code is still in the field, but with the server down the result is the network
        // failure toast rather than the code error.
        click(link, R.id.btReg);
        waitForToast("关联失败");
        server.down(false);
        type(link, R.id.etYzm, code);
        click(link, R.id.btReg);
        assertEquals(MainActivity.class.getName(), waitForStart(link).getComponent().getClassName());
        JsonObject host = find("users", "phone", HOST_PHONE);
        assertEquals("union-newcomer", host.get("unionid").getAsString());
        assertEquals(host.get("token").getAsString(), config().getString("token", null));
        // Linking also sets the image base path from EventUtils.HOST on port 8088.
        assertEquals("http://" + EventUtils.HOST + ":8088/files", NetUtils.getImagePath());
    }

    @Test
    public void setAnAvatarAndCompleteTheProfile() throws Exception {
        // Storage permission is granted up front, so the avatar flow reaches the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WanShanActivity profile = incompleteProfile();
        click(profile, R.id.bt_jinru);
        // With nothing filled in, the missing avatar is reported first.
        assertEquals("请上传图像", ShadowToast.getTextOfLatestToast());
        // The gallery hands back a picture, the crop app its 320×320 bitmap.
        click(profile, R.id.iv_tx);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_tk).performClick();
        Intent pick = started(profile);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real JPEG is written to the cache, so the Uri handed back from the gallery points at a
        // readable file.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        Bitmap bitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = started(profile);
        // The crop request must carry the same Uri the gallery returned.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(picked), crop.getData());
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
        waitForDelayedToast("上传成功");
        assertEquals(bitmap, ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.iv_tx)).getDrawable()).getBitmap());
        assertTrue(find("users", "phone", INCOMPLETE_PHONE).get("portrait").getAsString().endsWith("avatarPhoto.jpg"));

        click(profile, R.id.bt_jinru);
        assertEquals("请完善所有的信息", ShadowToast.getTextOfLatestToast());
        type(profile, R.id.et_name, "赵新");
        type(profile, R.id.et_gongs, "新启公司");
        type(profile, R.id.et_zhiwei, "工程师");
        // The expected message repeats the previous one, so the toasts are cleared to prove that a
        // fresh toast is shown.
        ShadowToast.reset();
        click(profile, R.id.bt_jinru);
        assertEquals("请完善所有的信息", ShadowToast.getTextOfLatestToast());
        // Choosing the woman icon supplies the last missing field, stored as sex "W".
        click(profile, R.id.iv_women);
        click(profile, R.id.bt_jinru);
        assertEquals(MainActivity.class.getName(), waitForStart(profile).getComponent().getClassName());
        JsonObject user = find("users", "phone", INCOMPLETE_PHONE);
        assertEquals("赵新", user.get("userName").getAsString());
        assertEquals("W", user.get("sex").getAsString());
        assertEquals("工程师", user.get("title").getAsString());
    }

    @Test
    public void skipOrLeaveTheProfile() {
        WanShanActivity profile = incompleteProfile();
        click(profile, R.id.bt_tg);
        // Skipping starts MainActivity at once, with no wait, and closes the profile screen.
        assertEquals(MainActivity.class.getName(), started(profile).getComponent().getClassName());
        assertTrue(profile.isFinishing());
        profile = open(WanShanActivity.class, new Intent(RuntimeEnvironment.getApplication(), WanShanActivity.class));
        // Back on a fresh profile screen returns to LoginActivity instead of skipping ahead.
        profile.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(LoginActivity.class.getName(), started(profile).getComponent().getClassName());
        assertTrue(profile.isFinishing());
    }

    /**
     * Also asserts that the package's launcher intent targets LoginActivity, so each test starts
     * where a user would.
     */
    private static LoginActivity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        return open(LoginActivity.class, launch);
    }

    private static PhoneLoginActivity phoneLogin() {
        LoginActivity login = launch();
        click(login, R.id.bt_phone);
        return open(PhoneLoginActivity.class, started(login));
    }

    /**
     * Unlike the phone button, the WeChat button starts its next screen only after a reply, hence
     * waitForStart.
     */
    private static WxLoginActivity weChatNewcomer() {
        LoginActivity login = launch();
        click(login, R.id.bt_wechat);
        return open(WxLoginActivity.class, waitForStart(login));
    }

    /**
     * Logs in as INCOMPLETE_PHONE and asserts the prompt toast before opening the profile screen
     * from the started Intent.
     */
    private static WanShanActivity incompleteProfile() {
        PhoneLoginActivity phone = phoneLogin();
        logIn(phone, INCOMPLETE_PHONE, PASSWORD);
        Intent next = waitForStart(phone);
        assertTrue(ShadowToast.showedToast("请完善注册信息"));
        return open(WanShanActivity.class, next);
    }

    private static void logIn(PhoneLoginActivity phone, String number, String password) {
        type(phone, R.id.etPhoneNum, number);
        type(phone, R.id.metpasswords, password);
        click(phone, R.id.btReg);
    }

    /** Asks for an SMS code as the screen does and reads it from the stub, as the phone would receive it. */
    private String getCode(Activity screen, final String phone) {
        type(screen, R.id.etPhoneNum, phone);
        click(screen, R.id.rbGetCode);
        waitFor(() -> server.validateCode(phone) != null);
        return server.validateCode(phone);
    }

    /**
     * Registration, reset and the WeChat registration screen share these three field ids.
     */
    private static void fillForm(Activity screen, String code, String password, String confirm) {
        type(screen, R.id.etCode, code);
        type(screen, R.id.etSetPwd, password);
        type(screen, R.id.etConfirmPwd, confirm);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Each poll first idles for 500 before checking, for toasts that the screen posts with a
     * delay.
     */
    private static void waitForDelayedToast(final String text) {
        waitFor(() -> {
            idleFor(500);
            return ShadowToast.showedToast(text);
        });
    }

    /** linkevent.xml holds what the app logs in with (the password only as its SHA-1) and the token Retrofit sends. */
    private void assertSession(String phone, String password) {
        SharedPreferences config = config();
        assertEquals(phone, config.getString("userid", null));
        assertEquals(FileUtils.encrySHA(password), config.getString("password", null));
        assertEquals(find("users", "phone", phone).get("token").getAsString(), config.getString("token", null));
    }

    private static SharedPreferences config() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(LinkBaseAPIManager.LINK_CONFIG_NAME, 0);
    }

    /**
     * Idles 100 between checks and returns the first non-null Intent; the array carries it out of
     * the lambda.
     */
    private static Intent waitForStart(final Activity from) {
        final Intent[] next = new Intent[1];
        waitFor(() -> {
            idleFor(100);
            return (next[0] = started(from)) != null;
        });
        return next[0];
    }
}
