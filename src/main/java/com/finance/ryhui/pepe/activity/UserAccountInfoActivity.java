/*
 * Shows the stored phone number and email on the account settings screen and routes taps to
 * logout, password change and gesture change. Values are read from the preferences object
 * inherited from the base activity; nothing is fetched over the network.
 */
package com.finance.ryhui.pepe.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.android.base.utils.CustomDialog;
import com.android.base.utils.CustomDialog.BtnClickInterface;
import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.lockpwd.UnlockGesturePasswordActivity;

/**
 * 账户设置
 *
 */
public class UserAccountInfoActivity extends BaseActivity {

	private Context context;
	
	private TextView account_info_phone;
	private TextView account_info_email;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_account_info);
		super.onCreate(savedInstanceState);
		
		init();
	}
	
	/**
	 * 初始化
	 */
	private void init() {
		context = this;
		setTitle(getString(R.string.text_bottom_user));
		
		account_info_phone = (TextView) findViewById(R.id.account_info_phone);
		account_info_email = (TextView) findViewById(R.id.account_info_email);
		account_info_phone.setText(Utils.getTextString(preferences.getUserPhone()));
		// The email counts as unbound when it is empty or contains the text "null" anywhere, so a
		// stored "null" shows the bind prompt instead of an address.
		if(preferences.getUserEmail().contains("null") || TextUtils.isEmpty(preferences.getUserEmail())){
			account_info_email.setText("请登录网站绑定");
		}else{
			account_info_email.setText(Utils.getTextString(preferences.getUserEmail()));
		}
	}
	
	/**
	 * 退出
	 */
	public void exit(View view) {
		//点击后弹出对话框，让用户确认是否要退出当前账号，确认后跳转到登陆界面
		CustomDialog.showDoubleDialog(this,
				 R.id.btn_opened_charge,
				 Gravity.CENTER,
				 0,
				 0,
				 "您确认要退出当前账号？",
				 "确定",
				 "取消",
				 new BtnClickInterface() {
					
					@Override
					public void onEnsureBtnClick() {   //点击确定，跳转到登陆界面
						// This activity is finished and the application's activity list is cleared
						// before the login screen is started, so login opens after the existing
						// screens are closed.
						UserAccountInfoActivity.this.finish();
						application.removeAllActivity();
						Intent intent = new Intent(context, NewUserLoginActivity.class);
						startActivity(intent);
					}
					
					@Override
					public void onCancelBtnClick() {
						// Cancelling does nothing further, and the user stays signed in on this
						// screen.
						return;
					}
				});
	}
	
	//修改密码
	public void user_account_password(View view){
		// The method is public, takes a single View and returns void, the signature Android needs
		// for a layout onClick handler. The view argument is unused.
		Intent intent = new Intent(context, UserUpdatePasswordActivity.class);
		startActivity(intent);
	}
	
	//修改手势
	public void user_account_ps(View view){
		Intent intent = new Intent(context, UnlockGesturePasswordActivity.class);
		// Unlike the password screen, the gesture screen is started with an integer extra "type"
		// set to 1.
		intent.putExtra("type", 1);
		startActivity(intent);
	}
}
