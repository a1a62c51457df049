/*
 * Signs a user in with account and password, plus an image captcha in rl_code_image that mHandler
 * makes visible after repeated failures. init deletes the saved gesture password, marks the user
 * logged out, blanks the stored user details and loads a captcha. onClick sends each tap to back,
 * register, captcha refresh, login, forgot-password or the visibility toggle. login checks the
 * fields, posts them, stores cookies and the returned user fields, and on infoType "1" saves the
 * account, sets Constants.isLogin to 0 and opens gesture-password setup. Back, by key or top bar,
 * returns to MainTabsActivity with the login state reset.
 */
package com.finance.ryhui.pepe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.lockpwd.CreateGesturePasswordActivity;
import com.finance.ryhui.pepe.lockpwd.SudokuPassWordView;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.JsonParserUtils;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**登录*/
public class NewUserLoginActivity extends BaseActivity {
	private EditText et_phone,et_password,et_yanzheng;
	private ImageView login_code_image,iv_xianshi;
	private NewUserLoginActivity context;
	private View view_xian;
	/**
	 * Counts failures other than status 999, stopping at 1. Example: the first such failure raises
	 * it from 0 to 1, and the second and every later one post message 0 to reveal the captcha row.
	 */
	private int cuowushu=0;  //登录失败的次数
	private RelativeLayout rl_register_open,rl_code_image;  //登录
	private LinearLayout topBar_right_layout;   //注册
	private boolean kejian=false;
	private TextView forget_password;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.new_login);
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		context=NewUserLoginActivity.this;
		et_phone=(EditText) findViewById(R.id.et_phone);
		et_password=(EditText) findViewById(R.id.et_password);
		et_yanzheng=(EditText) findViewById(R.id.et_yanzheng);
		rl_register_open=(RelativeLayout) findViewById(R.id.rl_register_open);	 //登录
		view_xian=findViewById(R.id.view_xian);
		rl_register_open.setOnClickListener(this);
		iv_xianshi=(ImageView) findViewById(R.id.iv_xianshi);
		iv_xianshi.setOnClickListener(this);
		rl_code_image=(RelativeLayout) findViewById(R.id.rl_code_image);
		rl_code_image.setOnClickListener(this);
		topBar_right_layout=(LinearLayout) findViewById(R.id.topBar_right_layout);  //注册
		topBar_right_layout.setOnClickListener(this);
		// Prefilled with the username saved by the last successful login.
		et_phone.setText(preferences.getLoginUsername());
		login_code_image=(ImageView) findViewById(R.id.register_code_image);
		login_code_image.setOnClickListener(this);
		//删除已经保存的手势密码
		SudokuPassWordView.delPassword(this);
		getImageCode();  //获取验证码
		// Opening this screen counts as logged out: isLogin is 1, custId is null, and the saved
		// password, id, email and phone are blanked. Because the phone is blank, the find-password
		// screen opened from here accepts any phone for the SMS code unless a later login reply
		// has stored one.
		Constants.isLogin = 1;
		Constants.custId = null;
		preferences.setLoginPassword("");
		preferences.setLoginID("");
		preferences.setUserEmail("");
		preferences.setUserPhone("");
		forget_password=(TextView) findViewById(R.id.forget_password);  //忘记密码
		forget_password.setOnClickListener(this);
	}
 
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.topBar_left_layout:  //返回
			// Mirrors onKeyDown: opens MainTabsActivity, marks the user logged out, clears the
			// saved password and finishes.
			Intent mIntent0 = new Intent(context,MainTabsActivity.class);
			startActivity(mIntent0);
			Constants.isLogin = 1;
			Constants.custId = null;
			preferences.setLoginPassword("");
			finish();
			break;
		case R.id.topBar_right_layout: // 注册
			register();
			break;
		case R.id.register_code_image://获取验证码
			getImageCode();
			break;
		case R.id.rl_register_open://登录
			login();
			break;
		case R.id.iv_xianshi:
			if (kejian) {
				// Each tap flips kejian and the icon together, so taps alternate between visible
				// and hidden input types.
				et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				iv_xianshi.setBackgroundResource(R.drawable.zhuce_kejian);	//显示密码
				kejian=false;
			}else {
				iv_xianshi.setBackgroundResource(R.drawable.zhuce_bukejian);	//隐藏密码
				et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				kejian=true;
			}
			break;
		case R.id.forget_password:   //忘记密码
			Intent mIntent=new Intent(context,NewUserFindPasswordActivity.class);
			startActivity(mIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * 注册
	 */
	public void register() {
		// Finishing here removes the login screen from the back stack once registration opens.
		Intent mIntent=new Intent(context,NewUserRegisterActivity.class);
		startActivity(mIntent);
		finish();
	}

	/**
	 * 登录 执行登录接口
	 */
	public void login() {
		// The captcha is required only while rl_code_image is visible, but it is always posted, as
		// an empty string when the row is hidden.
		String et_phone1 = et_phone.getText().toString().trim();   //手机号
		String et_password1 =et_password.getText().toString().trim();   //密码
		String et_yanzheng1=et_yanzheng.getText().toString().trim();   //验证码
		if (TextUtils.isEmpty(et_phone1)) {  //手机号为空
			Utils.showToastShort(context, getString(R.string.login_null_username));
		}else if (TextUtils.isEmpty(et_password1)) {   //密码为空
			Utils.showToastShort(context, getString(R.string.login_null_password));
		}else if(rl_code_image.getVisibility() == View.VISIBLE && TextUtils.isEmpty(et_yanzheng1)){
			Utils.showToastShort(context, getString(R.string.login_null_code));
		}else{
			String path = Constants.NEW_USER_LOGIN;//login
			RequestParams params = new RequestParams();
			params.put("account", et_phone1);
			params.put("password", et_password1);
			params.put("captcha", et_yanzheng1);
			HttpClientEntity.post(context, params, path,new HttpResultHandler() {
						@Override
						public void onResultJson(String result,Header[] headers) {
							super.onResultJson(result, headers);
							// Cookies are stored from every header whether or not the login
							// succeeded.
							for (int i = 0; i < headers.length; i++) {
								Header header = headers[i];
								preferences.getCookieFromHead(header);
							}
							String infoType = JsonParserUtils.jsonParseMsg(result, "infoType");  //1代表成功
							String msg = JsonParserUtils.jsonParseMsg(result, "msg");  //返回的信息
							String custId = JsonParserUtils.jsonParseMsg(result, "custId");  //客户编号
							String telephone = JsonParserUtils.jsonParseMsg(result, "telephone");  //手机号
							String email = JsonParserUtils.jsonParseMsg(result, "email");  //邮箱
							String userId = JsonParserUtils.jsonParseMsg(result, "userId");  //用户Id
							String username = JsonParserUtils.jsonParseMsg(result, "username");  //用户名
							// These fields are saved before infoType is checked, so a failed reply
							// also overwrites the blanks set in init with whatever was parsed.
							preferences.setLoginID(userId);
							preferences.setUserPhone(telephone);
							preferences.setUserEmail(email);
							preferences.setCustId(custId);
							// custId becomes global only when it is present and does not contain
							// the text "null".
							if (custId != null && !custId.contains("null")) {
								Constants.custId = custId;
							}
							if(msg != null){
								Utils.showToastShort(context, msg);
							}
							if ("1".equals(infoType)) {  //1是成功
								preferences.setLoginUsername(username);
								// The md5 field from the reply, not the typed password, is saved
								// as the login password.
								preferences.setLoginPassword(JsonParserUtils.jsonParseMsg(result, "md5"));	
								Constants.isLogin = 0;
								// The gesture-password screen gets the extra hongbao=1, and
								// application.removeAllActivity is called after it starts.
								Intent mIntent = new Intent(context,CreateGesturePasswordActivity.class);
								mIntent.putExtra("hongbao", 1);
								startActivity(mIntent);
								application.removeAllActivity();
							}
						}
						
						@Override
						public void onResultFail(String result, int status) {
							super.onResultFail(result, status);
							// Status 999 clears and reloads the captcha without counting a
							// failure.
							if(status==999){  //清空并重新获取验证码
								et_yanzheng.setText("");
								getImageCode();
							} else{  
								if(cuowushu<1){
									cuowushu++;
								}else{
									mHandler.sendEmptyMessage(0);
								}
							}
							
						}
					});
		}
	}
	
	/**
	 * Message 0 reveals the captcha row and its divider. The Handler is created with the activity,
	 * so messages run on the thread that built it.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				rl_code_image.setVisibility(View.VISIBLE);
				view_xian.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 获取验证码
	 */
	public void getImageCode() {
		// Called on start, on each tap of the image, and after a status-999 failure.
		String path = Constants.USER_LOGIN_CAPTCHA;  //验证码的接口
		HttpClientEntity.getImage(context, path, login_code_image);  //展示图片
	} 
	
	/**
	 * 返回键 操作
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key gives the same logged-out reset as the top-bar back button, and
		// super.onKeyDown still runs for every key.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent mIntent = new Intent(context,MainTabsActivity.class);
			startActivity(mIntent);
			Constants.isLogin = 1;
			Constants.custId = null;
			preferences.setLoginPassword("");
			finish();
			
		}
		return super.onKeyDown(keyCode, event);
	}

}
