/*
 * Settings screen with three rows: change password, clear cache and log out. Changing the password
 * just opens XiugaimmActivity. The other two rows first show a CustomDialog, and its confirm
 * button runs the clean or logout listener field. Logout clears stored configuration, logs an
 * analytics event, opens the login screen and closes the app's activities. Clean builds a loading
 * dialog, clears the yindao data at once, then after 1.5 seconds dismisses the dialog and clears
 * the image cache.
 */
package com.quavovo.event;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.quavovo.R;
import com.quavovo.base.BaseAppActivity;
import com.quavovo.comm.AppManager;
import com.quavovo.comm.DialogUtil;
import com.quavovo.comm.ToastManager;
import com.quavovo.util.EventUtils;
import com.quavovo.view.CustomDialog;
import com.umeng.analytics.MobclickAgent;

public class ShezhiActivity extends BaseAppActivity implements View.OnClickListener{
	private ImageButton btnBack;
	private FrameLayout mfl_xiugai,mfl_clean;
	/**
	 * Row that starts the logout confirmation.
	 */
	private FrameLayout mexid;
	/**
	 * Holds the loading dialog built by the clean listener, so the delayed task can dismiss that
	 * same instance later.
	 */
	private Dialog dlg_loading;
	@Override
	public void onCreate(Bundle savedInstanceState) {//调用父类的 onCreate()方法
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_shezhi);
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
		initViews();
	}

	public void initViews(){
		mexid = (FrameLayout)this.findViewById(R.id.exid);
		mexid.setOnClickListener(this);
		mfl_xiugai = (FrameLayout)this.findViewById(R.id.fl_xiugai);
		mfl_xiugai.setOnClickListener(this);
		mfl_clean = (FrameLayout)this.findViewById(R.id.fl_clean);
		mfl_clean.setOnClickListener(this);
	}
	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
		case R.id.fl_xiugai:
			Intent intent = new Intent(this, XiugaimmActivity.class);
			startActivity(intent);
			break;
		case R.id.fl_clean:
			// The cancel button gets no listener, so only the confirm button starts clearing.
			CustomDialog.Builder builder1 = new CustomDialog.Builder(this);
			builder1.setTitle("提示");
			builder1.setMessage("确定清除缓存？");
			builder1.setPositiveButton("确定",clean);
			builder1.setNegativeButton("取消", null);
			CustomDialog b = builder1.create();
			b.show();
			break;
		case R.id.exid:

			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("确定退出当前账号？");
			builder.setPositiveButton("确定",logout);
			builder.setNegativeButton("取消", null);
			CustomDialog a = builder.create();
			a.show();

			break;
		}
	}
    /**
     * Both listener fields refer to ShezhiActivity.this while the activity is being constructed;
     * they only use it later, when a dialog button is pressed.
     */
    DialogInterface.OnClickListener logout =  new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// 1，取出所有的配置文件数据都删除掉，
			EventUtils.clearConfig(ShezhiActivity.this);
			MobclickAgent.onEvent(ShezhiActivity.this, "Logout");// 友盟Event
			// 2，跳转到登录页面
			Intent intent = new Intent(ShezhiActivity.this, LoginActivity.class);// 跳转login界面
			// FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing LoginActivity in the
			// task, if one is already there.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 清除Activity在栈顶
			startActivity(intent);// 跳转界面
			// 3, 销毁掉此界面
			AppManager.getAppManager().AppExit(ShezhiActivity.this);// activity销毁
			finish();
		}
    };
    DialogInterface.OnClickListener clean =  new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dlg_loading = DialogUtil.createLoadingDialog(ShezhiActivity.this,"清除缓存中...");
			EventUtils.clearyindao(ShezhiActivity.this);
			// new Handler() binds to the looper of the current thread, here the UI thread that
			// handles dialog clicks. The delayed task can therefore dismiss the dialog and show a
			// toast.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					dlg_loading.dismiss();
					//清除缓存
					EventUtils.clearImageAllCache(ShezhiActivity.this);
					ToastManager.getInstance(ShezhiActivity.this).showToast("清除完毕");
					MobclickAgent.onEvent(ShezhiActivity.this, "ClearCache");//友盟Event
				}
			}, 1500);
		}
    };
}
