/*
 * Collects a user's profile (name, company, title, sex and avatar), prefilling the fields from the
 * stored user object returned by NetUtils.getUserObject(). The avatar goes through a chain of
 * activity results: the chooser dialog starts the camera (PHOTOHRAPH) or the gallery (PHOTOZOOM),
 * either result starts a crop (PHOTORESOULT), and the cropped bitmap is saved to one file and
 * uploaded. A successful upload sets TXTAG, which the enter button checks along with the text
 * fields and SEXTAG before calling updateuserinfos. A successful update, or the skip button, opens
 * MainActivity; the toolbar arrow and the back key return to LoginActivity.
 */
package com.quavovo.event;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quavovo.R;
import com.quavovo.base.JsonCallback;
import com.quavovo.base.LinkEventAPIManager;
import com.quavovo.comm.DialogUtil;
import com.quavovo.comm.GlideUrlWithToken;
import com.quavovo.comm.ToastManager;
import com.quavovo.util.FileUtils;
import com.quavovo.util.NetUtils;
import com.quavovo.view.MyImageview;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Profile completion screen. Entering the main screen requires an avatar plus a non-empty name,
 * company, title and sex. The skip button bypasses all of these checks.
 */
public class WanShanActivity extends AppCompatActivity implements View.OnClickListener{
    /*
    定义变量
     */
    // 数据相关
    private CircleImageView miv_tx;// 头像的显示ImageView
    private ScrollView msc;// 外层的ScrollView
    private EditText met_name;// 用户姓名
    private EditText met_gongs;//公司名称
    private EditText met_zhiwei;//部门及职务
    private MyImageview miv_man;//男简单按钮
    private MyImageview miv_women;//女简单按钮
    private TextView met_sex;// 显示性别
    private Button mbt_jinru;// 进入按钮
    private Button mbt_tg;//跳过按钮


    /*
        拍照相关
         */
    private Dialog dlg_loading;// 提示信息
    /**
     * Set in startPhotoZoom to the imageName file in the app's external files directory;
     * getDataAndSave takes its own parameter of the same name and writes to that instead.
     */
    private File tempFile;// 零时存放头像文件
    /**
     * The file handed to uploadAvatar, at the same path as tempFile.
     */
    private File file;   // 存放头像文件
    /**
     * Cropped bitmap taken from the crop result's "data" extra; it is shown in miv_tx only after
     * the upload succeeds.
     */
    private Bitmap avatarBitmap;//图片转Bitmap
    /**
     * One fixed name is used for the camera output, the crop target and the upload file, so every
     * new photo overwrites the previous one at the same path.
     */
    private String imageName="avatarPhoto.jpg";// 图片命名
    /**
     * Holds "M" or "W" when set by the sex buttons, or the raw stored value when prefilled; it
     * stays null until one of these happens, which blocks the enter button.
     */
    private String SEXTAG;
    /**
     * True when the stored user already has a non-empty portrait, or after an upload succeeds; the
     * enter button refuses to proceed while it is false.
     */
    private boolean TXTAG=false;

    /*
        图片选择请求相关
         */
    public static final int NONE = 0;       // 未选择图片
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult: camera
     * capture, gallery pick, then crop result.
     */
    public static final int PHOTOHRAPH = 1; // 照相获取图片
    public static final int PHOTOZOOM = 2;  // 缩放
    public static final int PHOTORESOULT = 3;//结果
    /**
     * Read once in initViews and sent with both the profile update and the avatar upload.
     */
    private int userId;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wans);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The navigation arrow behaves like the back key: it opens LoginActivity and finishes this
        // screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(WanShanActivity.this, LoginActivity.class);
                startActivity(mIntent);
                finish();
            }
        });
        // initViews must run first, because initdate writes into the views it looks up.
        initViews();
        initdate();
    }

    private void initViews() {
        // 查找控件
        miv_tx=(CircleImageView) findViewById(R.id.iv_tx);
        msc=(ScrollView) findViewById(R.id.sc);
        met_name=(EditText) findViewById(R.id.et_name);
        met_gongs=(EditText) findViewById(R.id.et_gongs);
        met_zhiwei=(EditText) findViewById(R.id.et_zhiwei);
        miv_man=(MyImageview) findViewById(R.id.iv_man);
        miv_women=(MyImageview) findViewById(R.id.iv_women);
        met_sex=(TextView) findViewById(R.id.et_sex);
        mbt_jinru=(Button) findViewById(R.id.bt_jinru);
        mbt_tg=(Button) findViewById(R.id.bt_tg);
        // 事件监听
        mbt_jinru.setOnClickListener(this);
        miv_tx.setOnClickListener(this);
        miv_man.setOnClickListener(this);
        miv_women.setOnClickListener(this);
        mbt_tg.setOnClickListener(this);
        // The stored user object must hold a numeric userId here, or this line fails during
        // onCreate.
        userId =NetUtils.getUserObject().get("userId").getAsInt();
    }

    /**
     * 初始化数据 时如果有的话填入
     */
    private void initdate() {
        /*
        判断是不是有名字
         */
        if(NetUtils.getUserObject().has("userName")){
            // Each field is filled only when its key is present, so a missing key leaves the field
            // empty for the user to type in.
            met_name.setText(NetUtils.getUserObject().get("userName").getAsString());
        }
		/*
		判断是不是有公司名称
		 */
        if(NetUtils.getUserObject().has("companyName")){
            met_gongs.setText(NetUtils.getUserObject().get("companyName").getAsString());
        }
		/*
		判断是不是有职务
		 */
        if(NetUtils.getUserObject().has("title")){
            met_zhiwei.setText(NetUtils.getUserObject().get("title").getAsString());
        }
		/*
		判断是不是有性别
		 */
        if(NetUtils.getUserObject().has("sex")){
            // Only "M" shows 男; any other stored value shows 女, and SEXTAG keeps that raw value,
            // for example "W".
            if (NetUtils.getUserObject().get("sex").getAsString().equals("M")){
                met_sex.setText("男");
                SEXTAG=NetUtils.getUserObject().get("sex").getAsString();
            }else{
                met_sex.setText("女");
                SEXTAG=NetUtils.getUserObject().get("sex").getAsString();
            }
        }
        /*
        判断是不是有图像
         */
        if(NetUtils.getUserObject().has("portrait")&&!TextUtils.isEmpty(NetUtils.getUserObject().get("portrait").getAsString())){
            TXTAG=true;
            Glide.with(this).load(new GlideUrlWithToken(NetUtils.getImagePath()+NetUtils.getUserObject().get("portrait").getAsString())).crossFade(500).into(miv_tx);
        }
    }

    /**
     * 点击事件监听
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_tx:// 头像
                showDialog();
                break;
            case R.id.bt_tg:// 跳过
                // Skipping checks nothing and sends nothing to the server.
                startMainActivity();
                break;
            case R.id.iv_man:// 男
                met_sex.setText("男");// 设置文字
                // These codes are what updateuserinfos sends; the text view only shows the
                // matching label.
                SEXTAG="M";
                break;
            case R.id.iv_women:// 女
                met_sex.setText("女");// 设置文字
                SEXTAG="W";
                break;

            case R.id.bt_jinru:// 进入
                String userName = met_name.getText().toString().trim();
                String companyName =met_gongs.getText().toString().trim();
                String depName = met_zhiwei.getText().toString().trim();
                // 信息不全
                if(!TXTAG){
                    ToastManager.getInstance(this).showToast("请上传图像");// 提示信息
                    break;
                }
                // Fields are trimmed first, so whitespace-only input counts as empty. A sex must be
                // chosen (or come with the user), since updateuserinfos cannot send a null one.
                if(userName.equals("")||companyName.equals("")||depName.equals("")||SEXTAG==null){
                    ToastManager.getInstance(this).showToast("请完善所有的信息");// 提示信息
                    break;
                }
                // On success the main screen opens and a "CompleteInfo" analytics event is logged;
                // onFailure does nothing, so a failed update leaves the user on this screen with
                // no message.
                LinkEventAPIManager.getInstance(this).updateuserinfos(userId, userName, SEXTAG, companyName, depName, new JsonCallback<String>() {

                    @Override
                    public void onSuccess(String object) {
                        //完成后 进入主页面
                        startMainActivity();
                        // This still runs after startMainActivity, because finish() does not stop
                        // the rest of the callback.
                        MobclickAgent.onEvent(WanShanActivity.this, "CompleteInfo");
                    }

                    @Override
                    public void onFailure(String errMsg) {

                    }
                });
                // 完善信息
                break;

        }
    }

    /**
     * 弹出选择图片对话框
     */
    private void showDialog() {
        // Builds a full-width chooser dialog with take-photo, pick-from-gallery and cancel
        // buttons.
        View mview=getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        final Dialog dialog=new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(mview, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
        Window window=dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // A y offset equal to the screen height pushes the window as low as it can go, so the
        // dialog sits at the bottom edge.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        // Tapping outside the dialog closes it, the same as the cancel button.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // 查找控件
        Button mbt_pz=(Button) window.findViewById(R.id.bt_pz);
        // 设置拍照的点击事件
        mbt_pz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 激活相机
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 判断存储卡是否可用，存储照片文件
                if (SDcardisExist()) {
                    // When storage is mounted, the camera writes the full image to the imageName
                    // file. Otherwise no output is given, and onActivityResult shows the
                    // missing-SD-card message instead of cropping.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getExternalFilesDir(null), imageName)));
                }
                // 跳转
                startActivityForResult(intent, PHOTOHRAPH);
                // 取消对话
                dialog.dismiss();
            }
        });
        // 从手机中选取
        Button mbt_tk=(Button) window.findViewById(R.id.bt_tk);
        // The gallery returns the chosen image's URI in the result data, which onActivityResult
        // passes on to the crop step.
        mbt_tk.setOnClickListener(new View.OnClickListener() {// 照片

            @Override
            public void onClick(View v) {
                // 激活系统图库，选择一张图片
                Intent intent = new Intent();
                // 开启Pictures画面Type设定为image
                intent.setType("image/*");
                // 使用Intent.ACTION_PICK这个Action
                intent.setAction(Intent.ACTION_PICK);
                // 取得相片后返回到本画面
                startActivityForResult(intent, PHOTOZOOM);
                // 取消对话框
                dialog.dismiss();
            }
        });
        //取消
        Button mbt_qx=(Button) window.findViewById(R.id.bt_qx);
        mbt_qx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 取消 关闭对话框
                dialog.dismiss();
            }
        });


    }
    /**
     * 得到图片
     *
     * @param data
     * @return
     */
    public boolean getDataAndSave(Intent data, File tempFile) {
        // Reads the "data" bitmap extra from the crop result and writes it as a JPEG at quality
        // 100 to the given file. It returns false when there are no extras or the file cannot be
        // opened, and true once the stream opened and compress ran.
        FileUtils.verifyStoragePermissions(this);
        boolean flag = false;
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            FileOutputStream ostream = null;
            try {
                ostream = new FileOutputStream(tempFile);
                FileUtils.verifyStoragePermissions(this);
                photo.compress(CompressFormat.JPEG, 100, ostream);
                flag = true;
            } catch (FileNotFoundException e) {
                flag = false;
                e.printStackTrace();
            } finally {
                try {
                    // 文件打开失败时流为空
                    if (ostream != null) {
                        ostream.flush();
                        ostream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return flag;
    }

    /**
     * 实现图片缩放
     *
     * @param uri
     */

    private void startPhotoZoom(Uri uri,String imageName) {
        // Asks for a 1:1 crop at 320x320 with return-data set, so the result comes back as a
        // bitmap in the "data" extra that getDataAndSave and onActivityResult read. A null URI,
        // for example a gallery result with no data, only shows a toast.
        if (uri != null) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            // 设置裁剪
            intent.putExtra("crop", "true");
            // 裁剪框的比例，1：1
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // 裁剪后输出图片的尺寸大小
            intent.putExtra("outputX", 320);
            intent.putExtra("outputY", 320);
            intent.putExtra("return-data", true);
            FileUtils.verifyStoragePermissions(this);
            tempFile = new File(getExternalFilesDir(null), imageName);// 零时存放头像文件
            intent.putExtra("outputFormat", CompressFormat.JPEG.toString());
            startActivityForResult(intent, PHOTORESOULT);
        } else {
            ToastManager.getInstance(this).showToast("图片不存在");

        }
    }
    /**
     * 判断sdcard是否存在
     *
     * @return
     */
    public static boolean SDcardisExist() {
        // Only MEDIA_MOUNTED counts, so storage mounted read-only is treated as absent.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 结果码不等于取消时候
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case PHOTOHRAPH:// 当选择拍照时调用
                    // 判断sdcard是否存在
                    if (SDcardisExist()) {
                        FileUtils.verifyStoragePermissions(this);
                        // The crop reads from the known file rather than from data, because the
                        // camera was told to write there.
                        startPhotoZoom(Uri.fromFile(new File(getExternalFilesDir(null), imageName)),imageName);
                    } else {
                        ToastManager.getInstance(this).showToast("SD卡不存在");
                    }
                    break;
                case PHOTOZOOM:// 当选择图库时
                    // For a gallery pick the URI comes from the result intent itself.
                    startPhotoZoom(data.getData(),imageName);
                    break;
                case PHOTORESOULT:// 返回的结果
                    if (data != null) {
                        //验证权限
                        FileUtils.verifyStoragePermissions(this);
                        // Upload happens only if the bitmap was written, and file then points at
                        // that same path.
                        if(getDataAndSave(data, new File(getExternalFilesDir(null), imageName))){
                            file=new File(getExternalFilesDir(null), imageName);//上传的图片
                            // Kept so the avatar view can be updated once the server accepts the
                            // upload.
                            avatarBitmap=data.getExtras().getParcelable("data");//直接得到Bitmap
                            ByteArrayOutputStream baos= new ByteArrayOutputStream();
                            avatarBitmap.compress(CompressFormat.JPEG, 75, baos);
                            uploadAvatar(file);
                        }
                    }
                    break;
            }
        }
    }


    /**
     * 上传
     */
    public void uploadAvatar(File path ) {
        // 进度条
        dlg_loading = DialogUtil.createLoadingDialog(this, "上传中...");
        // The field name "portrait" matches the key initdate reads the stored avatar from.
        LinkEventAPIManager.getInstance(this).uploadimage(userId, "portrait", path, new JsonCallback<String>() {
            // 返回的结果
            @Override
            public void onSuccess(String object) {
                // The dialog is dismissed and TXTAG is set only after 1500 ms, so pressing enter
                // within that window still shows the upload-avatar message.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dlg_loading.dismiss();
                        // 上传成功  显示上传后的图片
                        TXTAG=true;
                        miv_tx.setImageBitmap(avatarBitmap);
                        ToastManager.getInstance(WanShanActivity.this).showToast("上传成功");
                    }

                }, 1500);
            }
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onFailure(String errMsg) {
                // On failure TXTAG is unchanged, so an earlier avatar, if any, still counts.
                dlg_loading.dismiss();
                ToastManager.getInstance(WanShanActivity.this).showToast("上传失败: "+ errMsg);

            }
        });
    }

    /**
     * Finishing here means back from MainActivity does not return to this screen.
     */
    private void startMainActivity(){
        Intent mainIntent = new Intent();
        mainIntent.setClass(WanShanActivity.this, MainActivity.class);
        startActivity(mainIntent);
        finish();
    }
    @Override
    //重写点击后退键
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retValue = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the first press (repeat count 0) opens LoginActivity and consumes the key;
                // repeats from holding the key go to the default handling.
                if (event.getRepeatCount() == 0) {
                    Intent intent = new Intent(WanShanActivity.this,
                            LoginActivity.class);
                    startActivity(intent);
                    finish();
                    retValue = true;
                } else {
                    retValue = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                retValue = super.onKeyDown(keyCode, event);
                break;


        }

        return retValue;

    }

}
