/*
 * Runs the change-password screen: the user enters the old password, a new password twice and an
 * image captcha, and the input is checked locally before any request is made. Valid input goes to
 * two chained POSTs. The first checks the new password against the rule endpoint, and the second
 * performs the update only if the first reply's msg is "success". On success a modal dialog built
 * in initDialog tells the user to log in again, and its button clears the login globals and opens
 * the login screen. The captcha image is loaded at start-up, reloaded on tap, and reloaded again
 * after a captcha error.
 */
package com.finance.ryhui.pepe.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.utils.DialogUtil;
import com.android.base.utils.NumUtils;
import com.android.base.utils.Utils;
import com.android.ryhui.pepe.bean.UpdateInfo;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.JsonParserUtils;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 修改密码页面
 */
public class UserUpdatePasswordActivity extends BaseActivity {
	/**
	 * Password and captcha inputs. user_new and user_new_confirm strip spaces as the user types,
	 * and user_old and user_new can be switched between masked and visible text.
	 */
	private EditText user_old, user_new, user_new_confirm, user_code;
	private Context context;
	private boolean isDownload;
	/**
	 * Built only in initDialog, so passWord's success path calls show() on it and depends on
	 * initDialog having run first.
	 */
	private Dialog telDialog;
	private ImageView user_code_image, iv_xianshi, iv_xianshi1;
	private TextView call_ok, call_cancel, tv_tishi, tv_info, tv_time, tv_wangji;
	private UpdateInfo updateInfo;
	/**
	 * Visibility flags for the two eye icons; each tap reads the flag, then flips it. Both start
	 * false, so the first tap takes the else branch and masks the field.
	 */
	private boolean kejian = false;
	private boolean kejian1 = false;
	String APK_PATH = Environment.getExternalStorageDirectory().getPath() + "/ekatong/";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_up_password);
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * Binds the views and click targets, loads the first captcha, and adds the space-stripping
	 * watchers to both new-password fields.
	 */
	private void init() {
		context = this;
		setTitle(getString(R.string.account_update_password));
		user_old = (EditText) findViewById(R.id.user_old);
		user_new = (EditText) findViewById(R.id.user_new);
		tv_wangji = (TextView) findViewById(R.id.tv_wangji);
		user_new_confirm = (EditText) findViewById(R.id.user_new_confirm);
		user_code = (EditText) findViewById(R.id.user_code);
		user_code_image = (ImageView) findViewById(R.id.user_code_image);
		iv_xianshi = (ImageView) findViewById(R.id.iv_xianshi);
		iv_xianshi1 = (ImageView) findViewById(R.id.iv_xianshi1);
		iv_xianshi.setOnClickListener(this);
		iv_xianshi1.setOnClickListener(this);
		user_code_image.setOnClickListener(this);
		tv_wangji.setOnClickListener(this);
		getImageCode();
		user_new.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Removes every space at once. For "ab c", split gives ["ab","c"] and the joined
				// text is "abc"; leading spaces produce empty parts that add nothing. setText
				// fires this watcher again, but the new text has no space, so it does not loop.
				if (s.toString().contains(" ")) {
					Utils.showToastShort(context, "请输入合法的字符！");
					String[] str = s.toString().split(" ");
					String str1 = "";
					for (int i = 0; i < str.length; i++) {
						str1 += str[i];
					}
					user_new.setText(str1);
					// Puts the cursor back at the point where the edit began. After a space typed
					// at the end of "ab", start is 2, which is the end of the cleaned "ab".
					user_new.setSelection(start);

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		user_new_confirm.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Same space stripping as for user_new, applied to the confirmation field.
				if (s.toString().contains(" ")) {
					Utils.showToastShort(context, "请输入合法的字符！");
					String[] str = s.toString().split(" ");
					String str1 = "";
					for (int i = 0; i < str.length; i++) {
						str1 += str[i];
					}
					user_new_confirm.setText(str1);
					user_new_confirm.setSelection(start);

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The button of the success dialog: it clears the login globals, opens the login screen,
		// moves the main tabs back to tab 0, then closes the dialog.
		case R.id.call_ok:
			Constants.isLogin = 1;
			Constants.custId = null;
			startActivity(new Intent(UserUpdatePasswordActivity.this, NewUserLoginActivity.class));
			Constants.mainTabsActivity.tabHost.setCurrentTab(0);
			Constants.mainTabsActivity.setSelected(0);
			dismissDialog();
			break;
		case R.id.iv_xianshi:
			if (kejian) {
				// A true flag shows the old password as plain text and a false flag masks it; the
				// icon drawable changes to match.
				user_old.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				iv_xianshi.setBackgroundResource(R.drawable.zhuce_kejian);
				kejian = false;
			} else {
				iv_xianshi.setBackgroundResource(R.drawable.zhuce_bukejian);
				user_old.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
				kejian = true;
			}
			break;
		case R.id.iv_xianshi1:
			if (kejian1) {
				// Same toggle as above, for the new password field only; the confirmation field is
				// never switched.
				user_new.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				iv_xianshi1.setBackgroundResource(R.drawable.zhuce_kejian);
				kejian1 = false;
			} else {
				iv_xianshi1.setBackgroundResource(R.drawable.zhuce_bukejian);
				user_new.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
				kejian1 = true;
			}
			break;
		// Tapping the captcha image fetches a fresh one into the same view.
		case R.id.user_code_image:
			getImageCode();
			break;
		case R.id.tv_wangji:// forget passWord
			startActivity(new Intent(context, NewUserFindPasswordActivity.class));
			break;
		}
	}

	/**
	 * Sets the first-running flag, opens the main tabs, resets the login globals, blanks the saved
	 * login password, then finishes this screen and clears the activity stack.
	 */
	public void experience(View v) {
		preferences.setFirstRunning(true);
		startActivity(new Intent(context, MainTabsActivity.class));
		Constants.isLogin = 1;
		Constants.custId = null;
		preferences.setLoginPassword("");
		finish();
		application.removeAllActivity();
	}

	/**
	 * 修改密码
	 */
	public void update(View v) {
		updatePassword();
	}

	/** 设置密码 */

	public void updatePassword() {
		// All four values are trimmed, so input made only of spaces counts as empty.
		String oldPassword = user_old.getText().toString().trim();
		String password = user_new.getText().toString().trim();
		String password_confirm = user_new_confirm.getText().toString().trim();
		String captcha = user_code.getText().toString().trim();
		// The checks run in a fixed order and stop at the first failure, which shows one toast and
		// sends nothing. Matching of the two new passwords is checked before NumUtils.isPwd, so
		// the length message only appears once both entries are equal.
		if (TextUtils.isEmpty(oldPassword)) {
			Utils.showToastShort(context, "请输入原密码");
			return;
		} else if (TextUtils.isEmpty(password)) {
			Utils.showToastShort(context, "请输入新密码");
			return;
		} else if (TextUtils.isEmpty(password_confirm)) {
			Utils.showToastShort(context, "请输入确认密码");
			return;
		} else if (!password.equals(password_confirm)) {
			Utils.showToastShort(context,
					getString(R.string.login_equal_password));
			return;
		} else if (!NumUtils.isPwd(password)) {
			Utils.showToastShort(context, "密码必须在8-16位字符之间");
			return;
		} else if (TextUtils.isEmpty(captcha)) {
			Utils.showToastShort(context, getString(R.string.login_null_code));
			return;
		}
		passWord(oldPassword, password, password_confirm, captcha);
	}

	/**
	 * This makes two requests. The new password is first checked against the rule endpoint, and
	 * the update is posted only if that reply is "success". Any other reply shows its message.
	 */
	public void passWord(final String oldPassword, final String password,
			final String password_confirm, final String captcha) {
		// The first request sends only the new password, without the old password or the captcha.
		String url_2 = Constants.password_GUIZE;
		RequestParams params = new RequestParams();
		params.put("password", password);
		HttpClientEntity.post(context, params, url_2,
				new HttpResultHandler() {
					@Override
					public void onResultJson(String jsonString,
							Header[] headers) {
						super.onResultJson(jsonString, headers);

						// Each response header is passed to preferences.getCookieFromHead before
						// the update request below is issued.
						for (int i = 0; headers.length > i; i = i + 1) {
							Header header = headers[i];
							preferences.getCookieFromHead(header);
						}
						String msg = JsonParserUtils.jsonParseMsg(jsonString,"msg");
						if (msg.equals("success")) {
							// This runs only after the rule check replied "success". It sends the
							// old password, both new-password entries and the captcha together.
							String url = Constants.USER_UPDATE_PASSWORD;
							RequestParams params = new RequestParams();
							params.put("oldPassword", oldPassword);
							params.put("newPassword",password);
							params.put("repeatPassword", password_confirm);
							params.put("captcha", captcha);
							HttpClientEntity.post(context, params, url,
									new HttpResultHandler() {
										@Override
										public void onResultJson(
												String jsonString,
												Header[] headers) {
											super.onResultJson(jsonString,headers);
											String msg = JsonParserUtils.jsonParseMsg(jsonString,"msg");
											if (msg.equals("success")) {
												// The dialog cannot be cancelled, so after success
												// the only way out is its login button.
												telDialog.show();
											} else {
												Utils.showToastShort(context,msg);
											}
										}
										@Override
										public void onResultFail(
												String jsonString, int statusCode) {
											super.onResultFail(jsonString,statusCode);
											if (statusCode == 999) {// 返回的头验证如果等于999 则为验证码错误
												// Clears the typed captcha and loads a new image, so
												// the next attempt needs the new code.
												user_code.setText("");
												getImageCode();
											}
										}
									});
						} else {
							Utils.showToastShort(context, msg);
						}
					}
				});
	}

	@Override
	public void initDialog() {
		// Configures the shared dialog as a one-button success notice: the info, time and cancel
		// views are hidden and the confirm button reads "登录". Its click is routed to this
		// activity's onClick under R.id.call_ok.
		telDialog = DialogUtil.createDialog(this, R.layout.common_tel_dialog, R.style.CustomDialog);
		call_ok = (TextView) telDialog.findViewById(R.id.call_ok);
		call_cancel = (TextView) telDialog.findViewById(R.id.call_cancel);
		tv_tishi = (TextView) telDialog.findViewById(R.id.tv_tishi);
		tv_info = (TextView) telDialog.findViewById(R.id.tv_info);
		tv_time = (TextView) telDialog.findViewById(R.id.tv_time);
		tv_tishi.setText("密码修改成功，请重新登录");
		tv_info.setVisibility(View.GONE);
		tv_time.setVisibility(View.GONE);
		call_cancel.setVisibility(View.GONE);
		telDialog.setCancelable(false);
		call_ok.setText("登录");
		call_ok.setOnClickListener(this);
		DialogUtil.setDialogParams(this, telDialog, R.dimen.dialog_width_margin);
	}
	@Override
	public void dismissDialog() {
		// Closes the dialog only if it has been created and is currently showing.
		if (telDialog != null) {
			if (telDialog.isShowing()) {
				telDialog.dismiss();
			}
		}
	}
	/**
	 * Loads the captcha image straight into user_code_image; the typed code is sent later as the
	 * captcha parameter of the update request.
	 */
	public void getImageCode() {
		HttpClientEntity.getImage(context,
				Constants.USER_PASSWORD_CAPTCHA, user_code_image);
	}
}
