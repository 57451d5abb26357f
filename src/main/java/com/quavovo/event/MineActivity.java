/*
 * Edits the signed-in user's profile. initdata fetches the user into mTuser and fills every row,
 * and clicking a row starts an editor for result. Any result that is not cancelled reloads the
 * profile and applies the returned text, picked by result code. The avatar runs as a chain of
 * activity results: a bottom dialog starts the camera (PHOTOHRAPH) or gallery (PHOTOZOOM), either
 * one leads to the system crop (PHOTORESOULT), and the cropped bitmap is saved to the app's
 * external files directory and uploaded. The region is picked with CityPicker, whose getCity
 * callback saves it at once.
 */
package com.quavovo.event;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quavovo.R;
import com.quavovo.base.BaseAppActivity;
import com.quavovo.base.JsonCallback;
import com.quavovo.base.LinkEventAPIManager;
import com.quavovo.bean.Tuser;
import com.quavovo.comm.DialogUtil;
import com.quavovo.comm.GlideUrlWithToken;
import com.quavovo.comm.SwipeBackLayout;
import com.quavovo.comm.ToastManager;
import com.quavovo.util.FileUtils;
import com.quavovo.util.NetUtils;
import com.orhanobut.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import me.leefeng.citypicker.CityPicker;
import me.leefeng.citypicker.CityPickerListener;

public class MineActivity extends BaseAppActivity implements View.OnClickListener, CityPickerListener {
    private RelativeLayout mrl_minne;// 头像
    /**
     * Static so the static changehangy can reach it without an instance; each initViews call
     * rebinds it to the newest MineActivity's view.
     */
    private static TextView mtv_hangy;//行业
    private RelativeLayout mrl_hangy;//行业
    private RelativeLayout mrl_name;// 姓名
    private RelativeLayout mrl_company;// 所属公司
    private RelativeLayout mrl_phone;// 手机号码
    private RelativeLayout mrl_duty;// 职务
    private RelativeLayout mrl_mailbox;// 邮箱
    private RelativeLayout mrl_sex;// 性别
    private RelativeLayout mrl_region;// 所属地区
    private RelativeLayout mrl_description;// 描述
    private TextView mcompany;// 公司
    private ImageView miv_tx;//头像
    private TextView mtv_phone;//手机号码
    private TextView mtv_duty;//职务
    private TextView mtv_mailbo;//邮箱
    private TextView mtv_sex;//性别
    private TextView mtv_name;
    private TextView mtv_region;//所在地区
    private TextView mtv_description;//描述
    /**
     * Stays null until getTuser succeeds; onClick's guard depends on this.
     */
    private Tuser mTuser;
    /**
     * Set only in initdata; uploadAvatar sends this value, so the upload relies on initdata having
     * run in onCreate.
     */
    private int userId;
    private SwipeBackLayout swipeBackLayout;
    /**
     * A new loading dialog is created for each upload and dismissed in both upload callbacks.
     */
    private Dialog dlg_loading;
    private CityPicker cityPicker;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Request codes for the avatar flow.
     */
    public static final int PHOTOHRAPH = 1;// 拍照
    public static final int PHOTORESOULT = 3;// 结果
    public static final int PHOTOZOOM = 2; // 缩放
    /**
     * Has the same value as request code 0 used by every profile editor; onActivityResult has no
     * case for it, so editor results skip the photo branches.
     */
    public static final int NONE = 0;
    private Uri imageUri;
    /**
     * One name is shared by the camera output, the crop input and the saved crop, all under
     * getExternalFilesDir(null), so each new photo overwrites the previous one.
     */
    private String imageName = "headImage.jpg";
    private File picturefile;
    private File tempFile;
    private File fileur;
    private File file;
    /**
     * Holds the cropped bitmap so it can be shown in miv_tx once the upload succeeds.
     */
    private Bitmap croppedPhoto;
    private String mAvatarPhotoPath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The activity is both context and listener, so picks arrive in getCity; onBackPressed
        // also queries this picker.
        cityPicker = new CityPicker(this, this);
        // initViews has to run before initdata because the fetch callback writes into the bound
        // views.
        initViews();
        // 数据初始化
        initdata();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Binds the ten clickable rows to this activity's onClick and looks up the text views they
     * fill.
     */
    private void initViews() {
        mrl_minne = (RelativeLayout) this.findViewById(R.id.rl_minne);
        mrl_name = (RelativeLayout) this.findViewById(R.id.rl_name);
        mrl_company = (RelativeLayout) this.findViewById(R.id.rl_company);
        mrl_phone = (RelativeLayout) this.findViewById(R.id.rl_phone);
        mrl_duty = (RelativeLayout) this.findViewById(R.id.rl_duty);
        mrl_mailbox = (RelativeLayout) this.findViewById(R.id.rl_mailbox);
        mrl_sex = (RelativeLayout) this.findViewById(R.id.rl_sex);
        mrl_region = (RelativeLayout) this.findViewById(R.id.rl_region);
        mrl_description = (RelativeLayout) this.findViewById(R.id.rl_description);
        mrl_hangy = (RelativeLayout) this.findViewById(R.id.rl_hangy);
        miv_tx = (ImageView) this.findViewById(R.id.iv_tx);
        mrl_minne.setOnClickListener(this);
        mrl_name.setOnClickListener(this);
        mrl_company.setOnClickListener(this);
        mrl_phone.setOnClickListener(this);
        mrl_duty.setOnClickListener(this);
        mrl_mailbox.setOnClickListener(this);
        mrl_sex.setOnClickListener(this);
        mrl_region.setOnClickListener(this);
        mrl_description.setOnClickListener(this);
        mrl_hangy.setOnClickListener(this);

        mtv_hangy = (TextView) this.findViewById(R.id.tv_hangy);
        mcompany = (TextView) this.findViewById(R.id.tv_company);
        mtv_phone = (TextView) this.findViewById(R.id.tv_phone);
        mtv_duty = (TextView) this.findViewById(R.id.tv_duty);
        mtv_mailbo = (TextView) this.findViewById(R.id.tv_mailbox);
        mtv_sex = (TextView) this.findViewById(R.id.tv_sex);
        mtv_name = (TextView) this.findViewById(R.id.tv_name);
        mtv_region = (TextView) this.findViewById(R.id.tv_region);
        mtv_description = (TextView) this.findViewById(R.id.tv_description);

    }

    @Override
    public void onClick(View view) {
        // One intent serves all rows, but only the name, company, duty and mailbox rows start it.
        // Every editor uses request code 0. Rows that read mTuser do nothing before it is loaded.
        if (mTuser == null && view != mrl_minne && view != mrl_hangy && view != mrl_region) {
            return;
        }
        Intent intent = new Intent(MineActivity.this, NameActivity.class);
        // The id is read from NetUtils.getUserObject() on every click, not from the userId field,
        // even for rows that never start this intent.
        intent.putExtra("userID", NetUtils.getUserObject().get("userId").getAsInt());
        switch (view.getId()) {
            case R.id.rl_minne:
                // 更换头像
                showDialog();
                break;
            case R.id.rl_name:
                intent.putExtra("type", "userName");
                // With an empty user name no "name" extra is sent, so NameActivity receives only
                // the type and id.
                if (!mTuser.getUserName().equals("")) {
                    intent.putExtra("name", mTuser.getUserName());
                }
                startActivityForResult(intent, 0);
                break;
            case R.id.rl_company:
                intent.putExtra("type", "companyName");
                intent.putExtra("company", mTuser.getCompanyName());
                startActivityForResult(intent, 0);
                break;
            case R.id.rl_duty:
                intent.putExtra("type", "title");
                intent.putExtra("duty", mTuser.getTitle());
                startActivityForResult(intent, 0);
                break;
            case R.id.rl_mailbox:
                intent.putExtra("type", "email");
                intent.putExtra("mailbox", mTuser.getEmail());
                startActivityForResult(intent, 0);
                break;
            case R.id.rl_hangy:
                // Started without extras, so the guard above lets it open before mTuser is loaded.
                Intent hangyeone = new Intent(MineActivity.this, hangyeoneActivity.class);
                startActivityForResult(hangyeone, 0);
                break;
            case R.id.rl_sex:
                Intent sexintent = new Intent(MineActivity.this, SexActivity.class);
                sexintent.putExtra("sex", mTuser.getSex());
                startActivityForResult(sexintent, 0);
                break;
            case R.id.rl_region:
                // The chosen city comes back through getCity, not onActivityResult.
                cityPicker.show();
                break;
            case R.id.rl_description:
                Intent description = new Intent(MineActivity.this, Ideaactivity.class);
                description.putExtra("TYPE", "description");
                description.putExtra("description", mTuser.getUserDesc());
                startActivityForResult(description, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the user by id and fills every row on success. Failure is ignored, so rows keep
     * whatever they showed. Called from onCreate, after each non-cancelled result and after an
     * avatar upload.
     */
    private void initdata() {
        userId = NetUtils.getUserObject().get("userId").getAsInt();
        LinkEventAPIManager.getInstance(MineActivity.this).getTuser(userId, new JsonCallback<Tuser>() {
            @Override
            public void onSuccess(Tuser object) {
                mTuser = object;
                Logger.d(object);
                //头像
                Glide.with(MineActivity.this).load(new GlideUrlWithToken(NetUtils.getImagePath() + mTuser.getPortrait())).asBitmap().error(R.drawable.touxiang).centerCrop().into(miv_tx);
                mtv_name.setText(mTuser.getUserName());//名字
                mcompany.setText(mTuser.getCompanyName());//所属公司
                mtv_phone.setText(mTuser.getPhone2());//手机号码
                mtv_duty.setText(mTuser.getTitle());//职务
                mtv_mailbo.setText(mTuser.getEmail());//邮箱
                // Sex codes map "M" to 男 and "W" to 女; any other value clears the row.
                if (mTuser.getSex().equals("M")) {
                    mtv_sex.setText("男");//性别
                } else if (mTuser.getSex().equals("W")) {
                    mtv_sex.setText("女");//性别
                } else {
                    mtv_sex.setText("");
                }
                // An empty scope leaves the region row as it was, e.g. the text restored or set by
                // getCity.
                if (!mTuser.getScope().equals("")) {
                    mtv_region.setText(mTuser.getScope());//所在地区
                }
                mtv_description.setText(mTuser.getUserDesc());//描述
                mtv_hangy.setText(mTuser.getInterest());//行业
            }

            @Override
            public void onFailure(String errMsg) {

            }
        });
    }

    /**
     * Precondition: some MineActivity must have run initViews first, or mtv_hangy is still null.
     */
    public static void changehangy(String hangye) {
        mtv_hangy.setText(hangye);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_CANCELED (0) is skipped. RESULT_OK (-1) from the camera, gallery or crop
        // also passes, reloads the profile and matches none of codes 1–7.
        if (resultCode != RESULT_CANCELED) {
            initdata();
            // Result codes 1 name, 2 company, 3 duty, 4 mailbox and 7 region carry text in "name";
            // 5 uses "SEX" and 6 "description". For example, code 3 with "name" = X shows X in the
            // duty row at once, and initdata's fetch then overwrites it with the server value.
            if (resultCode == 1) {
                mtv_name.setText(data.getStringExtra("name"));
            }
            if (resultCode == 2) {
                mcompany.setText(data.getStringExtra("name"));
            }
            if (resultCode == 3) {
                mtv_duty.setText(data.getStringExtra("name"));
            }
            if (resultCode == 4) {
                mtv_mailbo.setText(data.getStringExtra("name"));
            }
            if (resultCode == 5) {
                mtv_sex.setText(data.getStringExtra("SEX"));
            }
            if (resultCode == 6) {
                mtv_description.setText(data.getStringExtra("description"));
            }
            if (resultCode == 7) {
                mtv_region.setText(data.getStringExtra("name"));
            }
            // Checked separately from the result codes; editor results use request code 0, which
            // has no case here.
            switch (requestCode) {
                case PHOTOHRAPH:// 当选择拍照时调用
                    if (SDcardisExist()) {
                        FileUtils.verifyStoragePermissions(MineActivity.this);
                        // Crops the file the camera wrote through EXTRA_OUTPUT, which showDialog
                        // sets only when storage is mounted; without mounted storage only a toast
                        // is shown.
                        startPhotoZoom(
                                Uri.fromFile(new File(getExternalFilesDir(null), imageName)), imageName);
                    } else {
                        ToastManager.getInstance(MineActivity.this).showToast("SD卡不存在");
                    }

                    break;
                case PHOTOZOOM: // 当选择图库时调用
                    // The gallery's content Uri from data.getData() goes straight to the crop.
                    startPhotoZoom(data.getData(), imageName);

                    break;
                case PHOTORESOULT:// 返回的结果
                    if (data != null) {
                        FileUtils.verifyStoragePermissions(MineActivity.this);
                        // Because the crop is asked for return-data, the bitmap is in the "data"
                        // extra; it is written to the shared file, and only a successful write
                        // leads to the upload.
                        if (getDataAndSave(data, new File(getExternalFilesDir(null), imageName))) {
                            file = new File(getExternalFilesDir(null), imageName);
                            // Kept so uploadAvatar can show the new avatar without waiting for the
                            // server.
                            croppedPhoto = data.getExtras().getParcelable("data");
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            croppedPhoto.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                            uploadAvatar(file);
                        }
                    }

                    break;
            }
        }
    }

    /**
     * Shows a loading dialog and uploads the file for userId under field "portrait". On success it
     * waits 1500 ms, then dismisses the dialog, reloads the profile and shows the cropped bitmap;
     * initdata's Glide load may later replace that bitmap. On failure it dismisses the dialog and
     * toasts the error.
     */
    public void uploadAvatar(File path) {
        dlg_loading = DialogUtil.createLoadingDialog(MineActivity.this, "上传中...");
        LinkEventAPIManager.getInstance(this).uploadimage(userId, "portrait", path, new JsonCallback<String>() {

            @Override
            public void onSuccess(String response) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dlg_loading.dismiss();
                        initdata();
                        miv_tx.setImageBitmap(croppedPhoto);
                        ToastManager.getInstance(MineActivity.this).showToast("上传成功");
                    }

                }, 1500);
            }

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onFailure(String error) {
                dlg_loading.dismiss();
                ToastManager.getInstance(MineActivity.this).showToast("上传失败: " + error);
            }
        });
    }

    /**
     * Builds the avatar menu as a full-width dialog with four buttons: camera, gallery, cancel,
     * and view, which opens MineLookActivity with types "mine". Each button dismisses the dialog
     * after acting.
     */
    private void showDialog() {
        View view = getLayoutInflater().inflate(R.layout.photo_choose_dialogs, null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view,
                new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                        ActionBar.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();

        // 显示在屏幕底部，宽度满屏
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // The buttons are looked up through the dialog's window, which holds the inflated content
        // view.
        Button mbt_pz = (Button) window.findViewById(R.id.bt_pz);
        mbt_pz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentFromCapture = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // 判断存储卡是否可以用，可用进行存储
                if (SDcardisExist()) {
                    // Without mounted storage the camera still starts, just without EXTRA_OUTPUT.
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getExternalFilesDir(null), imageName)));
                }

                startActivityForResult(intentFromCapture,
                        PHOTOHRAPH);
                dialog.dismiss();
            }
        });
        Button mbt_tk = (Button) window.findViewById(R.id.bt_tk);
        mbt_tk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intentFromGallery = new Intent();
                intentFromGallery.setType(IMAGE_UNSPECIFIED); // 设置文件类型
                intentFromGallery
                        .setAction(Intent.ACTION_PICK);
                startActivityForResult(intentFromGallery,
                        PHOTOZOOM);
                dialog.dismiss();
            }
        });
        Button mbt_qx = (Button) window.findViewById(R.id.bt_qx);
        mbt_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        Button mbt_dt = (Button) window.findViewById(R.id.bt_dt);
        mbt_dt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MineActivity.this, MineLookActivity.class);
                intent.putExtra("types", "mine");
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns true only when the result has extras and the file opens; the bitmap is then written
     * as JPEG at quality 100. A missing file location returns false. An IOException while flushing
     * or closing is only logged, and the result stays true.
     */
    public boolean getDataAndSave(Intent extraData, File file) {
        FileOutputStream outstream = null;
        boolean flag = false;

        FileUtils.verifyStoragePermissions(MineActivity.this);
        Bundle extras = extraData.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            try {
                outstream = new FileOutputStream(file);
                FileUtils.verifyStoragePermissions(MineActivity.this);
                photo.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                flag = true;
            } catch (FileNotFoundException e) {
                flag = false;
                e.printStackTrace();
            } finally {
                if (outstream != null) {
                    try {
                        outstream.flush();
                        outstream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        return flag;
    }

    /**
     * Sends the system crop action a 1:1 crop scaled to 320×320 with return-data on, so the result
     * arrives as a bitmap extra. The imageName argument only feeds tempFile.
     */
    public void startPhotoZoom(Uri uri, String imageName) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
        //设置裁剪
        intent.putExtra("crop", "true");
        //aspectX aspectY :宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //outputX output,outputY : 裁剪图片宽高
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        FileUtils.verifyStoragePermissions(MineActivity.this);
        tempFile = new File(getExternalFilesDir(null), imageName);

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        // The result goes to the save-and-upload branch.
        startActivityForResult(intent, PHOTORESOULT);
    }

    /**
     * True only for MEDIA_MOUNTED; read-only media or any other state returns false.
     */
    public static boolean SDcardisExist() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    @Override
    public void getCity(String s) {
        // The chosen city is shown and sent as "scope" straight away. A failed update puts the
        // previous region back.
        final CharSequence region = mtv_region.getText();
        mtv_region.setText(s);
        // The trimmed row text is sent as "scope"; success needs no action because the row already
        // shows it.
        LinkEventAPIManager.getInstance(MineActivity.this).updateuserinfo(NetUtils.getUserObject().get("userId").getAsInt(), "scope", mtv_region.getText().toString().trim(), new JsonCallback<String>() {
            @Override
            public void onSuccess(String object) {

            }

            @Override
            public void onFailure(String errMsg) {
                mtv_region.setText(region);
                ToastManager.getInstance(MineActivity.this).showToast("保存失败");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back, including the toolbar arrow, closes an open picker first; a second press leaves
        // the activity.
        if (cityPicker.isShow()) cityPicker.close();
        else super.onBackPressed();
    }
}
