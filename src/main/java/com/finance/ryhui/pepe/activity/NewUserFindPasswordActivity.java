/*
 * Lets a user reset a forgotten password using an image captcha, an SMS code sent to their phone,
 * and a new password. init looks up the views, sets the listeners and loads the first captcha
 * image. onClick sends each tap to captcha refresh, SMS request, submit, or the password
 * visibility toggle. Submitting runs findPwdBack1's empty-field checks. Then passWord posts the
 * new password to a rule-check endpoint and, on success, getData posts the reset with state 0; the
 * SMS request goes through getData with state 1, and the state decides how the reply is handled.
 */
package com.finance.ryhui.pepe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.JsonParserUtils;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class NewUserFindPasswordActivity extends BaseActivity {
	private EditText et_phone,et_yanzheng,register_code_phone,et_password;
	private Button register_code_btn;
	private ImageView register_code_image,iv_xianshi;
	/**
	 * Holds this activity so the anonymous listeners and handlers can pass it as a Context; it is
	 * set at the start of init, before any listener can run.
	 */
	private NewUserFindPasswordActivity context;
	/**
	 * Visibility toggle state for the password field, flipped only by taps on iv_xianshi in
	 * onClick.
	 */
	private boolean kejian=false;
	private RelativeLayout rl_register_open;  //提交
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.new_user_find_password);
		super.onCreate(savedInstanceState);
		// init runs after the layout is set because it looks up every view by id.
		init();
	}

	private void init() {
		this.context = NewUserFindPasswordActivity.this;
		et_phone=(EditText) findViewById(R.id.et_phone);
		et_yanzheng=(EditText) findViewById(R.id.et_yanzheng);
		register_code_phone=(EditText) findViewById(R.id.register_code_phone);
		et_password=(EditText) findViewById(R.id.et_password);
		// Strips every space as it is typed: the text is split on spaces, rejoined, written back,
		// and the cursor is put at start. Example: typing a space after "ab" gives start 2, so "ab
		// " becomes "ab" with the cursor at 2. setText fires this listener again, but the rejoined
		// text has no space, so the branch is not entered a second time.
		et_password.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().contains(" ")) {
					Utils.showToastShort(context, "请输入合法的字符！");   //屏蔽空格
					String[] str = s.toString().split(" ");
					String str2 = "";
					for (int i = 0; i < str.length; i++) {
						str2 += str[i];
					}
					et_password.setText(str2);
					et_password.setSelection(start);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		register_code_btn=(Button) findViewById(R.id.register_code_btn);
		rl_register_open =(RelativeLayout) findViewById(R.id.rl_register_open); //提交
		rl_register_open.setOnClickListener(context);
		register_code_btn.setOnClickListener(this);
		register_code_image=(ImageView) findViewById(R.id.register_code_image);
		iv_xianshi=(ImageView) findViewById(R.id.iv_xianshi);
		iv_xianshi.setOnClickListener(this);
		// The first captcha image is loaded here, and tapping the image later reloads it through
		// onClick.
		getImageCode();
		register_code_image.setOnClickListener(context);
		
	}
	/**
	 * Set by findPwdBack1 from the trimmed phone field; the SMS branch of onClick reads the field
	 * into its own local instead.
	 */
	String phone;
	/**
	 * Checks the four fields in order and shows a toast only for the first empty one; only when
	 * all are filled does it call passWord. After trim, comparing with "" is the same test as
	 * TextUtils.isEmpty.
	 */
	public void findPwdBack1(){
		phone = et_phone.getText().toString().trim();  //手机号
		String  et_yanzheng1=et_yanzheng.getText().toString().trim();
		String register_code_phone1=register_code_phone.getText().toString().trim();
		String et_pass=et_password.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {  //手机号为空
			Utils.showToastShort(context, "请输入手机号");
		}else if ("".equals(et_yanzheng1)) {  //验证码为空
			Utils.showToastShort(context, "请输入验证码");
		}else if("".equals(register_code_phone1)) {
			Utils.showToastShort(context, "请先输入手机验证码");
		}else if ("".equals(et_pass)) {  //输入密码为空
			Utils.showToastShort(context, "请输入新密码");
		}else {
			passWord(et_yanzheng1,phone,register_code_phone1,et_pass);  //判断密码是否合规
		}
	}
	
     /**密码规则判断*/
	public void passWord(final String code, final String phone, final String code_phone, final String et_pass) {
		String path = Constants.password_GUIZE;
		RequestParams params1 = new RequestParams();
		params1.put("password", et_pass);
		// Two steps: the reset request (state 0) goes out only when the rule check returns msg
		// "success". Any other msg is shown as a toast.
		HttpClientEntity.post(context, params1, path, new HttpResultHandler() {
			@Override
			public void onResultJson(String result, Header[] headers) {
				super.onResultJson(result, headers);
				// Headers are stored as cookies before msg is read, so this happens whether or not
				// the rule check passes.
				for (int i = 0; i < headers.length; i++) {
					Header header = headers[i];
					preferences.getCookieFromHead(header);
				}
				String msg = JsonParserUtils.jsonParseMsg(result, "msg");
				if (msg.equals("success")) {
					// The reset request is built from passWord's parameters, which are final so
					// this callback can capture them.
					String path = Constants.NEW_USER_findPwdBack;  //找回密码
					RequestParams params = new RequestParams();
					params.put("captcha", code);  //验证码
					params.put("telephone", phone);  //手机号
					params.put("telCaptcha", code_phone);  //手机验证码
					params.put("password", et_pass);  //新密码
					getData(params, 0, path);
				}else {
					Utils.showToastShort(context, msg);
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.register_code_image:
			getImageCode();
			break;
		case R.id.register_code_btn:
			String phone = et_phone.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					Utils.showToastShort(context, getString(R.string.login_null_phone));
				} else if (!preferences.getUserPhone().equals(phone)) {// 判断手机号是否是登录用户的号码
					if (preferences.getUserPhone().equals("")) { // 没有保存的手机号
						// The countdown starts before the request goes out; with state 1, getData
						// calls setButtonable on a failed reply or on a success reply whose body
						// is not exactly {"msg":"success"}.
						setTimer(register_code_btn);// 倒计时
						String path = Constants.NEW_USER_sendPwdBackTel;
						RequestParams params = new RequestParams();
						params.put("telephone", phone);
						params.put("type", "SMS_CAPTCHA_GETPWDBACK");
						getData(params,1,path);
					} else {
						Utils.showToastShort(context,"请输入绑定手机号");
					}
				} else {
					setTimer(register_code_btn);
					String path = Constants.NEW_USER_sendPwdBackTel;
					RequestParams params = new RequestParams();
					params.put("telephone", phone);
					params.put("type", "SMS_CAPTCHA_GETPWDBACK");
					getData(params,1,path);
				}
			break;
		case R.id.rl_register_open://提交
			findPwdBack1();
			break;
		case R.id.iv_xianshi:
			if (kejian) {
				// The kejian flag and the icon flip together, so each tap takes the other branch.
				// The first tap sets TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD.
				et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				iv_xianshi.setBackgroundResource(R.drawable.zhuce_kejian);	//显示密码
				kejian=false;
			}else {
				iv_xianshi.setBackgroundResource(R.drawable.zhuce_bukejian);	//隐藏密码
				et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				kejian=true;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Fetches the find-password captcha into register_code_image; called from init and on each tap
	 * of the image.
	 */
	public void getImageCode() {
		String path = Constants.USER_FIND_PASSWORD_CAPTCHA;
		HttpClientEntity.getImage(context, path, register_code_image);
	}
	
	/**
	 * @param state
	 * 0代表  找回密码
	 * 1代表  发送验证码
	 */
	public void getData(RequestParams params,final int state,String path){
		// A reply with msg "success" is handled by state: a body of exactly {"msg":"success"}
		// gives the success path, while a success with any other fields or spacing calls
		// setButtonable. Any other msg is shown as a toast.
		HttpClientEntity.post(context, params, path, new HttpResultHandler() {
			@Override
			public void onResultJson(String result, Header[] headers) {
				super.onResultJson(result, headers);
				String msg = JsonParserUtils.jsonParseMsg(result, "msg");
				if (msg.equals("success")) {
					switch (state) {
					case 0:
						if (result.equals("{\"msg\":\"success\"}")) {
							Utils.showToastShort(context, "密码找回成功\n正在跳转登录页面");
							// Waits 2000 ms after the success toast, then opens
							// NewUserLoginActivity and finishes this screen.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									Intent mIntent=new Intent(context,NewUserLoginActivity.class);
									startActivity(mIntent);
									finish();
								}
							}, 2000);
						}else {
							setButtonable();
						}
						break;
					case 1:
						if (result.equals("{\"msg\":\"success\"}")) {
							Utils.showToastShort(context, getString(R.string.user_send_code));
						}else {
							setButtonable();
						}
						break;
					default:
						break;
					}
				}else {
					Utils.showToastShort(context, msg);
				}
			}
			
			@Override
			public void onResultFail(String result, int status) {
				super.onResultFail(result, status);
				// Only the SMS request calls setButtonable on failure; a failed reset (state 0) is
				// left to the base handler.
				if (state == 1) {
					setButtonable();
				}
			}
			
		});
	} 
	

}
