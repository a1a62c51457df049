/*
 * Runs the sign-up screen: it checks the form, posts the registration, and on a recognised success
 * stores the returned cookies and credentials, then switches the page to the capital-account step.
 * It also loads the image captcha and requests the SMS code, using a countdown button that is
 * reset when the send fails. After every registration JSON response, mHandler runs a two-step
 * chain: message 1 fetches GET_FIRST data, and a successful reply posts message 0, which shows the
 * "packetMoney" popup. Back, the left top-bar button and the account-opening result all route on
 * Constants.isLogin, which a successful registration sets to 0.
 */
package com.finance.ryhui.pepe.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.utils.DialogUtil;
import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.lockpwd.CreateGesturePasswordActivity;
import com.finance.ryhui.pepe.lockpwd.SudokuPassWordView;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.JsonParserUtils;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class UserRegisterActivity extends BaseActivity {

	/**
	 * The layout is set before super.onCreate and before init, so every findViewById in init can
	 * resolve a view from user_register instead of returning null.
	 */
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_register);
		super.onCreate(savedInstanceState);

		init();
	}

	private Context context;
	private EditText register_username, register_phone, register_password,
			register_passwordConfirm, register_code;
	private EditText register_code_phone;
	private TextView register_user_deal, register_manager_deal;
	private Button register_open_btn, register_btn;
	private LinearLayout user_register_website_view, user_register_capital_view;
	private TextView call_ok, call_cancel, register_capital, register_website;
	private Dialog telDialog;
	private ImageView register_code_image;
	private Button register_code_btn;
	private EditText et_invitation;
	private TextView float_phone_number;
	private String packetMoney;
	/**
	 * Message 1 triggers getProductData; that request's success handler assigns packetMoney and
	 * then posts message 0. This ordering guarantees packetMoney is set before case 0 reads it.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				String url = Constants.GET_FIRST;
				getProductData(url);
				break;
			case 0:
				// Passes for any non-empty packetMoney, "0" included; a null or empty value skips
				// the popup.
				if ("0".equals(packetMoney) || !TextUtils.isEmpty(packetMoney)) {
					Intent intent = new Intent(UserRegisterActivity.this,
							PopupActivity.class);
					intent.putExtra("packetMoney", packetMoney);
					intent.putExtra("type", 0);
					startActivity(intent);
				}
				break;
			}
		}

	};

	/**
	 * The screen starts with the website view visible and the capital view hidden; registerSuccess
	 * later swaps the two.
	 */
	private void init() {
		setTitle(getString(R.string.text_register));
		setRightView(getString(R.string.text_login), -1);
		context = this;
		register_user_deal = (TextView) findViewById(R.id.register_user_deal);
		register_manager_deal = (TextView) findViewById(R.id.register_manager_deal);
		register_user_deal.setOnClickListener(this);
		register_manager_deal.setOnClickListener(this);

		register_btn = (Button) findViewById(R.id.register_btn);
		register_btn.setOnClickListener(this);

		register_code_btn = (Button) findViewById(R.id.register_code_btn);
		register_code_btn.setOnClickListener(this);

		register_code_image = (ImageView) findViewById(R.id.register_code_image);
		register_code_image.setOnClickListener(this);
		// The first image captcha is requested here, so register_code_image must already be bound
		// on the line above.
		getImageCode();

		register_username = (EditText) findViewById(R.id.register_username);
		register_phone = (EditText) findViewById(R.id.register_phone);
		register_password = (EditText) findViewById(R.id.register_password);
		register_passwordConfirm = (EditText) findViewById(R.id.register_passwordConfirm);
		et_invitation = (EditText) findViewById(R.id.et_invitation);
		register_code_phone = (EditText) findViewById(R.id.register_code_phone);
		register_code = (EditText) findViewById(R.id.register_code);

		user_register_website_view = (LinearLayout) findViewById(R.id.user_register_website_view);
		user_register_capital_view = (LinearLayout) findViewById(R.id.user_register_capital_view);
		user_register_website_view.setVisibility(View.VISIBLE);
		user_register_capital_view.setVisibility(View.GONE);

		register_capital = (TextView) findViewById(R.id.register_capital);
		register_website = (TextView) findViewById(R.id.register_website);
		register_capital.setOnClickListener(this);
		register_website.setOnClickListener(this);

		// Any saved gesture password is deleted each time this screen is built.
		SudokuPassWordView.delPassword(this);
		register_open_btn = (Button) findViewById(R.id.register_open_btn);
		register_open_btn.setOnClickListener(this);

		float_phone_number = (TextView) findViewById(R.id.float_phone_number);
		// The label's own text is wrapped in <u> tags and parsed back through Html.fromHtml, so
		// the number appears underlined with its wording unchanged.
		float_phone_number.setText(Html.fromHtml("<u>"
				+ float_phone_number.getText().toString() + "</u>"));
		float_phone_number.setOnClickListener(this);
	}

	/**
	 * telDialog is assigned only here, so this must run before the float_phone_number case calls
	 * show(). Both dialog buttons are routed to this activity's onClick.
	 */
	public void initDialog() {
		telDialog = DialogUtil.createDialog(this, R.layout.common_tel_dialog,
				R.style.CustomDialog);
		call_ok = (TextView) telDialog.findViewById(R.id.call_ok);
		call_cancel = (TextView) telDialog.findViewById(R.id.call_cancel);
		call_ok.setOnClickListener(this);
		call_cancel.setOnClickListener(this);
		DialogUtil.setDialogParams(this, telDialog, R.dimen.dialog_width_margin);
	}

	public void dismissDialog() {
		if (telDialog != null && telDialog.isShowing())
			telDialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// When isLogin is not 1 (for example 0 after a successful registration), this opens
		// gesture-password creation and clears the activity stack. Otherwise it returns to the
		// main tabs, clears custId and empties the stored login password.
		case R.id.topBar_left_layout:
			if (Constants.isLogin != 1) {
				startActivity(new Intent(context,
						CreateGesturePasswordActivity.class));
				application.removeAllActivity();
			} else {
				startActivity(new Intent(context, MainTabsActivity.class));
				Constants.isLogin = 1;
				Constants.custId = null;
				preferences.setLoginPassword("");
				finish();
				application.removeAllActivity();
			}
			break;
		case R.id.topBar_right_layout:
			startActivity(new Intent(context, NewUserLoginActivity.class));
			finish();
			break;
		case R.id.register_code_image:
			getImageCode();
			break;

		case R.id.register_code_btn:
			getMessageCode(register_code_btn);
			break;

		case R.id.float_phone_number:
			telDialog.show();
			break;

		case R.id.call_ok:
			Utils.call(context);
			dismissDialog();
			break;

		case R.id.call_cancel:
			dismissDialog();
			break;

		case R.id.register_user_deal:
			Intent in = new Intent(UserRegisterActivity.this, OtherWebActivity.class);
			in.putExtra("type", Constants.WEBVIEW_TAG_REGISTER);
			startActivity(in);
			break;

		// isFastClick drops repeated taps. Request code 108 is the one onActivityResult matches.
		case R.id.register_open_btn:
			// 开户功能
			if (Utils.isFastClick()) {
				return;
			}
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("zhuce_kaihu", 1);
			intent.putExtra("type", Constants.WEBVIEW_TAG_OPENACC);
			startActivityForResult(intent, 108);
			break;

		case R.id.register_manager_deal:
			Intent intent1 = new Intent(UserRegisterActivity.this, OtherWebActivity.class);
			intent1.putExtra("type", Constants.WEBVIEW_TAG_REGISTER);
			startActivity(intent1);
			break;

		case R.id.register_btn:
			register();
			break;
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 108&&resultCode == 2){
			if (Constants.isLogin != 1) {
				Intent intent = new Intent(context, CreateGesturePasswordActivity.class);
				intent.putExtra("register", 1);
				startActivity(intent);
				finish();
				application.removeAllActivity();
			} else {
				finish();
			}
		}
	}
	/**
	 * Fields are trimmed and then checked in a fixed order: username, password, confirmation,
	 * match, phone, SMS code, image code. The first failing check shows its toast and no request
	 * is sent. The invitation code is optional and is sent even when empty.
	 */
	public void register() {
		String username = register_username.getText().toString().trim();
		String phone = register_phone.getText().toString().trim();
		String password = register_password.getText().toString().trim();
		String passwordConfirm = register_passwordConfirm.getText().toString()
				.trim();
		String code = register_code.getText().toString().trim();
		String phoneCode = register_code_phone.getText().toString().trim();
		String invitationCode = et_invitation.getText().toString().trim();

		if (TextUtils.isEmpty(username)) {
			Utils.showToastShort(context,
					getString(R.string.login_null_username));
		} else if (TextUtils.isEmpty(password)) {
			Utils.showToastShort(context,
					getString(R.string.login_null_password));
		} else if (TextUtils.isEmpty(passwordConfirm)) {
			Utils.showToastShort(context,
					getString(R.string.login_null_passwordConfirm));
		} else if (!password.equals(passwordConfirm)) {
			Utils.showToastShort(context,
					getString(R.string.login_equal_password));
		} else if (TextUtils.isEmpty(phone)) {
			Utils.showToastShort(context, getString(R.string.login_null_phone));
		} else if (TextUtils.isEmpty(phoneCode)) {
			Utils.showToastShort(context,
					getString(R.string.login_null_phoneCode));
		} else if (TextUtils.isEmpty(code)) {
			Utils.showToastShort(context, getString(R.string.login_null_code));
		} else {
			String url = Constants.USER_REGISTER;
			RequestParams rp = new RequestParams();
			rp.put("username", username);
			rp.put("password", password);
			// The password is sent as passwordRepeat because the check above has already proved it
			// equal to passwordConfirm.
			rp.put("passwordRepeat", password);
			rp.put("telephone", phone);
			rp.put("captcha", code);
			rp.put("telCaptcha", phoneCode);
			rp.put("invitationCode", invitationCode);
			HttpClientEntity.post(context, rp, url, new HttpResultHandler() {

				@Override
				public void onResultSuccess(ResponseModel responseModel,
						String msg, int code, Header[] headers) {
				}

				// The server's "msg" is shown as a toast for every JSON response. On success,
				// every response header is passed to getCookieFromHead, and the "md5" field is
				// stored in place of the typed password.
				public void onResultJson(String json, Header[] headers) {
					super.onResultJson(json, headers);
					String msg = JsonParserUtils.jsonParseMsg(json, "msg");
					Utils.showToastShort(context, msg);
					// Success is recognised only by this exact message text from the server; any
					// other text gets only the toast above.
					if (msg.equals("注册成功")) {
						for (int i = 0; i < headers.length; i++) {
							Header header = headers[i];
							preferences.getCookieFromHead(header);
						}
						preferences.setLoginUsername(username);// 保存用户名
						preferences
								.setLoginPassword(JsonParserUtils.jsonParseMsg(
										json, "md5"));// 保存用户密码

						String telephone = JsonParserUtils.jsonParseMsg(json,
								"telephone");
						String userId = JsonParserUtils.jsonParseMsg(json,
								"userId");
						preferences.setLoginID(userId);
						preferences.setUserPhone(telephone);

						// isLogin 0 is what later sends back, left-bar and account-opening results
						// to gesture-password creation.
						Constants.isLogin = 0;
						registerSuccess();
					}
					// This is posted whether or not registration succeeded, so the GET_FIRST
					// request follows every JSON response.
					mHandler.sendEmptyMessage(1);// 获取红包金额
				}

				@Override
				public void onResultFail(String json, int statusCode) {
					super.onResultFail(json, statusCode);
					if (statusCode == 999) {
						register_code_phone.setText("");
						getImageCode();
					}
				}
			});

		}

	}
	
	/**
	 * Posts with empty parameters. packetMoney is read from the "money" entry of the response map
	 * only when the result code is 0, and only then is message 0 posted.
	 */
	public void getProductData(String url) {
		RequestParams rp = new RequestParams();
		HttpClientEntity.post(this, rp, url, new HttpResultHandler() {

			public void onResultJson(String json, Header[] headers) {
				super.onResultJson(json, headers);

			}

			public void onResultSuccess(ResponseModel responseModel,
					String msg, int code, Header[] headers) {
				super.onResultSuccess(responseModel, msg, code, headers);
				if (code == 0) {

					packetMoney = responseModel.getMap().get("money");
					mHandler.sendEmptyMessage(0);
				}
			}

		});
	}

	/**
	 * 获取手机验证码
	 */
	public void getMessageCode(Button btn) {
		String phone = register_phone.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			Utils.showToastShort(context, getString(R.string.login_null_phone));
		} else {
			setTimer(btn);// 按钮不可用，倒计时
			String url = Constants.USER_REGISTER_MESSAGE;
			RequestParams rp = new RequestParams();
			rp.put("telephone", phone);
			rp.put("type", "SMS_CAPTCHA_REGISTER");
			rp.put("captcha", register_code.getText().toString().trim());
			HttpClientEntity.post(context, rp, url, new HttpResultHandler() {

				@Override
				public void onResultJson(String json, Header[] headers) {
					super.onResultJson(json, headers);
					// Success is detected by a substring of the raw JSON body, not a parsed field;
					// any other body re-enables the button.
					if (json.contains("手机验证码发送成功")) {
						Utils.showToastShort(context,
								getString(R.string.user_send_code));

					} else {
						setButtonable();// 验证码发送失败，重置timer
					}

				}

				@Override
				public void onResultFail(String json, int statusCode) {
					super.onResultFail(json, statusCode);
					setButtonable();// 验证码发送失败，重置timer

				}

			});
		}
	}

	/**
	 * 校验验证码是否正确
	 */
	public void getCheckCode() {
		String url = Constants.USER_REGISTER_CHECK_CAPTCHA;
		String msgcode = register_code.getText().toString().trim();
		RequestParams rp = new RequestParams();
		rp.put("captcha", msgcode);
		HttpClientEntity.post(context, rp, url, new HttpResultHandler() {

			@Override
			public void onResultJson(String json, Header[] headers) {
				super.onResultJson(json, headers);
				Utils.showToastShort(context, ("json==" + json));

			}

		});
	}

	/**
	 * 用户服务协议、网站使用条约
	 */
	public void userAgreement(int flag) {
		Intent intent = new Intent(context, UserAgreementActivity.class);
		intent.putExtra("state", flag);
		startActivity(intent);
	}

	/**
	 * 获取验证码
	 */
	public void getImageCode() {
		HttpClientEntity.getImage(context, Constants.USER_REGISTER_CAPTCHA,
				register_code_image);
	}

	/***
	 * 注册成功
	 */
	public void registerSuccess() {
		user_register_website_view.setVisibility(View.GONE);
		user_register_capital_view.setVisibility(View.VISIBLE);
		Drawable drawable1 = getResources().getDrawable(
				R.drawable.icon_dot_click);
		drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
				drawable1.getMinimumHeight());
		register_capital.setCompoundDrawables(drawable1, null, null, null);
		register_capital.setTextColor(getResources().getColor(R.color.black));

		Drawable drawable2 = getResources().getDrawable(
				R.drawable.icon_dot_normal);
		drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),
				drawable2.getMinimumHeight());
		register_website.setCompoundDrawables(drawable2, null, null, null);
		register_website.setTextColor(getResources().getColor(
				R.color.alpha_grey));

		topBar_right_layout.setVisibility(View.GONE);
	}

	/**
	 * 监听Back键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (Constants.isLogin != 1) {
				startActivity(new Intent(context,
						CreateGesturePasswordActivity.class));
				application.removeAllActivity();
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
