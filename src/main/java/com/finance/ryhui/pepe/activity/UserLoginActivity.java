/*
 * Runs the login screen. Each time it is created it deletes the stored gesture password, fetches a
 * captcha image and resets the session to logged out: Constants.isLogin becomes 1,
 * Constants.custId becomes null, and the saved password, login id and email are emptied. login()
 * checks the three fields and posts them. Its response handler stores the response header cookies
 * and the user's details, then completes the login only when infoType is "1". The back key and the
 * top-bar left button share one exit path: open MainTabsActivity while logged out, then clear the
 * application's tracked activities.
 */
package com.finance.ryhui.pepe.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class UserLoginActivity extends BaseActivity {

	private Context context;
	private Button login_btn;
	private ImageView login_code_image;
	private EditText login_username, login_code, login_password;
	private TextView forget_password; // 找回登录密码

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.init();
	}

	private void init() {
		context = this;
		setRightView(this.getString(R.string.text_register), -1);
		login_username = (EditText) super.findViewById(R.id.login_username);
		login_code = (EditText) super.findViewById(R.id.login_code);
		login_btn = (Button) super.findViewById(R.id.login_btn);
		login_btn.setOnClickListener(this);
		// Fills in the username that a successful login saved in preferences, so a returning user
		// only types the password and captcha.
		login_username.setText(preferences.getLoginUsername());
		login_code_image = (ImageView) super.findViewById(R.id.login_code_image);
		login_code_image.setOnClickListener(this);

		//删除手势密码
		SudokuPassWordView.delPassword(this);
		// Loads the captcha when the screen opens, so a code can be typed before the first login
		// attempt.
		getImageCode();
		// These are the logged-out values; the back paths restore them too, and only a successful
		// login sets isLogin to 0.
		Constants.isLogin = 1;
		Constants.custId = null;
		preferences.setLoginPassword("");
		preferences.setLoginID("");
		preferences.setUserEmail("");
		forget_password = (TextView) super.findViewById(R.id.forget_password);
		forget_password.setOnClickListener(this);

	}

	/*
	 * 监听点击
	 */
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			// Same as the BACK branch of onKeyDown: go to the main tabs logged out, finish, and
			// remove all activities the application tracks.
			case R.id.topBar_left_layout:
				Intent intent = new Intent(context, MainTabsActivity.class);
				startActivity(intent);
				Constants.isLogin = 1;
				Constants.custId = null;
				preferences.setLoginPassword("");
				this.finish();
				application.removeAllActivity();
				break;
			case R.id.topBar_right_layout:
				// 注册
				register();
				break;
			case R.id.login_code_image:
				// 验证码
				getImageCode();
				break;
			case R.id.login_btn:
				// 登录
				login();
				break;

			case R.id.forget_password:
				Intent intent2 = new Intent(context, UserFindPasswordActivity.class);
				startActivity(intent2);
				break;

			default:
				break;
		}
	}

	/**
	 * 注册****************************************************
	 */

	public void register() {
		Intent intent = new Intent(context, UserRegisterActivity.class);
		startActivity(intent);

	}

	/**
	 * 登录*****************************************************
	 */

	public void login() {
		// Fields are checked in order: username, password, captcha. The first empty one shows its
		// toast and returns, and no request is sent.
		final String username = login_username.getText().toString().trim();
		String password = login_password.getText().toString().trim();
		String code = login_code.getText().toString().trim();
		if (TextUtils.isEmpty(username)) {
			Utils.showToastShort(context, this.getString(R.string.login_null_username));
			return;
		} else if (TextUtils.isEmpty(password)) {
			Utils.showToastShort(context, this.getString(R.string.login_null_password));
			return;
		} else if (TextUtils.isEmpty(code)) {
			Utils.showToastShort(context, this.getString(R.string.login_null_code));
			return;
		} else {
			String url = Constants.USER_LOGIN;
			RequestParams requestParams = new RequestParams();
			requestParams.put("account", username);
			requestParams.put("password",password);
			requestParams.put("captcha", code);
			// Sends the form as account, password and captcha to Constants.USER_LOGIN; the
			// anonymous handler below runs when the response arrives.
			HttpClientEntity.post(context, requestParams, url, new HttpResultHandler() {
				public void onResultJson(String result,Header[] headers) {
					super.onResultJson(result, headers);
					// Every response header goes to preferences.getCookieFromHead before the body
					// is read.
					for (int i = 0; i < headers.length; i++) {
						Header header = headers[i];
						preferences.getCookieFromHead(header);


					}
					// Each value is read from the JSON body by key. The user id, phone and email
					// are saved whatever infoType turns out to be.
					String ifonType = JsonParserUtils.jsonParseMsg(result, "infoType");
					String custId = JsonParserUtils.jsonParseMsg(result, "custId");
					String telephone = JsonParserUtils.jsonParseMsg(result, "telephone");
					String email = JsonParserUtils.jsonParseMsg(result, "email");
					String userId = JsonParserUtils.jsonParseMsg(result, "userId");
					String userName = JsonParserUtils.jsonParseMsg(result, "username");
                    JsonParserUtils.jsonParseMsg(result, "username");

					preferences.setLoginID(userId);
					preferences.setUserPhone(telephone);
					preferences.setUserEmail(email);
					preferences.setLoginUserPortrait(username);//用户头像


					// custId is copied only when the parsed text has no "null" in it. For example,
					// "null" leaves Constants.custId at the null that init set.
					if (!custId.contains("null")) {
						Constants.custId = custId;
					}
					// Only infoType "1" completes the login. It saves the username and the md5
					// value, sets isLogin to 0, opens CreateGesturePasswordActivity with hongbao=1
					// and clears the tracked activities. Any other value leaves this screen as it
					// is.
					if (ifonType.equals("1")) {
						preferences.setLoginUsername(userName);
						preferences.setLoginPassword(JsonParserUtils.jsonParseMsg(result, "md5"));
						Constants.isLogin = 0;
						Intent intent = new Intent(context, CreateGesturePasswordActivity.class);
						intent.putExtra("hongbao",1);
						startActivity(intent);
						application.removeAllActivity();
					}


				}

				@Override
				public void onResultFail(String json, int resultResponse) {
					super.onResultFail(json, resultResponse);
					// For fail code 999 the typed captcha is cleared and a new image is fetched,
					// so the retry uses a fresh code.
					if (resultResponse==999) {
						login_code.setText("");
						getImageCode();
					}
				}
			});
		}
	}

	/**
	 * 验证验证码是否正确**************************************************
	 */
	public void getCheckCode() {
		// Posts only the captcha to the register check endpoint and toasts the raw reply. Only a
		// body of exactly "true" goes on to login().
		String url = Constants.USER_REGISTER_CHECK_CAPTCHA;
		String code = login_code.getText().toString().trim();
		RequestParams requestParams = new RequestParams();
		requestParams.put("captcha", code);
		HttpClientEntity.post(context, requestParams, url,new HttpResultHandler(){
			public void onResultJson(String result,Header[] headers) {
				super.onResultJson(result,headers);
				Utils.showToastShort(context, "json==" + result);
				if (result.equals("true")) {
					login();
				}
			}
		});
	}



	/**
	 * 验证码
	 */
	public void getImageCode() {
		// Loads the image straight into login_code_image. It is called on open, when the image is
		// tapped and after a 999 failure.
		HttpClientEntity.getImage(context, Constants.USER_LOGIN_CAPTCHA, login_code_image);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//按下的如果是BACK
		if ((keyCode == KeyEvent.KEYCODE_BACK) ) {
			Intent intent = new Intent(context, MainTabsActivity.class);
			startActivity(intent);
			Constants.isLogin = 1;
			Constants.custId = null;
			preferences.setLoginPassword("");
			this.finish();
			application.removeAllActivity();
		}
		return super.onKeyDown(keyCode, event);
	}
}
