/*
 * Runs a four-step password recovery wizard: a username with an image captcha check, then a phone
 * SMS code check, then a new password, and finally a closing panel. Each step's handler validates
 * its fields on the device and shows a toast for the first problem it finds. If the fields pass,
 * it posts them to the server through getData with a step code. getData's callback reads the "msg"
 * field and, on success, calls setShowView to reveal the next panel and sets the matching title
 * from titles.
 */
package com.finance.ryhui.pepe.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.utils.NumUtils;
import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.JsonParserUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class UserFindPasswordActivity extends BaseActivity {

	private Context context;
	/**
	 * Wizard titles, indexed 0 to 3 by step; the resource array needs at least four entries or the
	 * setTitle calls in getData's callback throw.
	 */
	private String[] titles;
	/**
	 * Step panels; position i here pairs with position i in mListStateView, so both lists must
	 * keep the same length and order.
	 */
	private List<View> mListLinear;
	/**
	 * Step indicators; setShowView casts each group's first child to ImageView and second to
	 * TextView, so the layout must keep that order.
	 */
	private List<ViewGroup> mListStateView;
	private EditText password_username, password_code, password_phone,
			password_code_phone, user_new, user_new_confirm;
	private ImageView password_code_image;
	private RelativeLayout password_service_view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_find_password);
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		context = this;
		titles = getResources().getStringArray(R.array.find_password_titles);
		setTitle(titles[0]);
		mListLinear = new ArrayList<View>();
		mListLinear.add(findViewById(R.id.user_ps_view1));
		mListLinear.add(findViewById(R.id.user_ps_view2));
		mListLinear.add(findViewById(R.id.user_ps_view3));
		mListLinear.add(findViewById(R.id.user_ps_view4));
		mListStateView = new ArrayList<ViewGroup>();
		mListStateView.add((ViewGroup) findViewById(R.id.password_state_view1));
		mListStateView.add((ViewGroup) findViewById(R.id.password_state_view2));
		mListStateView.add((ViewGroup) findViewById(R.id.password_state_view3));
		mListStateView.add((ViewGroup) findViewById(R.id.password_state_view4));
		// Starts on the first panel with the first indicator highlighted.
		setShowView(0);
		
		
		password_username = (EditText) findViewById(R.id.password_username);
		password_code = (EditText) findViewById(R.id.password_code);
		password_code_image = (ImageView) findViewById(R.id.password_code_image);
		password_code_image.setOnClickListener(this);  // img点击事件
		getImageCode();    // 获取一张随机出来的图
		password_code_phone = (EditText) findViewById(R.id.password_code_phone);
		password_phone = (EditText) findViewById(R.id.password_phone);
		user_new = (EditText) findViewById(R.id.user_new);
		user_new_confirm = (EditText) findViewById(R.id.user_new_confirm);
		password_service_view = (RelativeLayout) findViewById(R.id.password_service_view);
		// Hidden until step one succeeds; getData then makes it visible.
		password_service_view.setVisibility(View.GONE);
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		// Tapping the captcha image loads a fresh one, so a user who can't read it can get
		// another.
		case R.id.password_code_image:
			getImageCode();
			break;

		}
	}

	/**
	 * Shows only the panel at index and marks its indicator with the selected icon and black text,
	 * while every other panel is hidden and greyed. An index outside 0 to 3 hides all four panels.
	 */
	public void setShowView(int index) {
		for (int i = 0; i < mListLinear.size(); i++) {
			ImageView imageView = (ImageView) mListStateView.get(i)
					.getChildAt(0);
			TextView textView = (TextView) mListStateView.get(i).getChildAt(1);
			if (i == index) {
				mListLinear.get(i).setVisibility(View.VISIBLE);
				imageView.setImageResource(R.drawable.password_icon_click);
				textView.setTextColor(getResources().getColor(R.color.black));
			} else {
				mListLinear.get(i).setVisibility(View.GONE);
				imageView.setImageResource(R.drawable.password_icon_normal);
				textView.setTextColor(getResources()
						.getColor(R.color.light_grey));
			}
		}
	}

	public void btn_next1(View v) {
		findPwdBack1();
	}

	public void btn_next2(View v) {
		findPwdBack2();
	}

	public void btn_next3(View v) {
		findPwdBack3();
	}

	/**
	 * The last panel's button closes the activity, ending the wizard.
	 */
	public void btn_next4(View v) {
		finish();
	}

	// 第一步
	public void findPwdBack1() {
		// 图形验证码 校验
		String username = password_username.getText().toString().trim();
		// The username is checked first, so a missing username is reported even when the captcha
		// is also empty; both values are sent trimmed.
		String code = password_code.getText().toString().trim();
		if (TextUtils.isEmpty(username)) {
			Utils.showToastShort(context, getString(R.string.login_null_username));
		} else if("".equals(code)){
			Utils.showToastShort(context, "请输入验证码");
		} else {
			String url = Constants.USER_findPwdBack1;
			RequestParams params = new RequestParams();
			params.put("username", username);
			params.put("captcha", code);
			// State 0 tells the callback this was the captcha check, whose success advances to
			// panel 1.
			getData(params, 0, url);

		}
	}

	// 第二步
	public void findPwdBack2() {
		// 短信验证码 校验
		String phone = password_phone.getText().toString().trim();
		String phone_code = password_code_phone.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			Utils.showToastShort(context, getString(R.string.login_null_phone));
		} else if (TextUtils.isEmpty(phone_code)) {
			Utils.showToastShort(context, getString(R.string.login_null_code));
		} else {
			String url = Constants.USER_findPwdBack2;
			RequestParams params = new RequestParams();
			params.put("telephone", phone);
			params.put("telCaptcha", phone_code);
			// State 2 is the SMS code check, whose success advances to panel 2; state 1 is used
			// only for sending the code.
			getData(params, 2, url);

		}
	}

	// 第三步
	public void findPwdBack3() {
		// 设置新密码
		String password = user_new.getText().toString().trim();
		String passwordRepeat = user_new_confirm.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {
			Utils.showToastShort(context, getString(R.string.login_null_password));
		} else if (TextUtils.isEmpty(passwordRepeat)) {
			Utils.showToastShort(context,
					getString(R.string.login_null_passwordConfirm));
		} else if (!password.equals(passwordRepeat)) {
			Utils.showToastShort(context,
					getString(R.string.login_equal_password));
		}else if(!NumUtils.isPwd(password)){
			Utils.showToastShort(context, "密码必须在6-16位字符之间");
		}else if(!NumUtils.isPwd(passwordRepeat)){
			Utils.showToastShort(context, "密码必须在6-16位字符之间");
		} else {
			String url = Constants.USER_findPwdBack3;
			RequestParams params = new RequestParams();
			params.put("password", password);
			params.put("passwordRepeat", passwordRepeat);
			// State 3 submits the new password; success moves to the last panel.
			getData(params, 3, url);

		}
	}

	// 发送手机短信验证码
	public void sendPwdBackTel(View v) {
		String phone = password_phone.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			Utils.showToastShort(context, getString(R.string.login_null_phone));
		} else {
			// The SMS button's timer starts before the request goes out; setButtonable in the
			// callback restores the button when sending fails.
			Button button = (Button) findViewById(R.id.password_code_btn);
			setTimer(button);
			String url = Constants.USER_sendPwdBackTel;
			RequestParams params = new RequestParams();
			params.put("telephone", phone);
			params.put("type", "SMS_CAPTCHA_GETPWDBACK");
			// State 1 marks this as the send request, which leaves the current panel in place.
			getData(params, 1, url);

		}
	}

	/**
	 * Posts params to url and routes the reply by state: 0 captcha check, 1 SMS send, 2 SMS check,
	 * 3 new password. A "msg" of "success" advances the wizard, and any other msg is shown as a
	 * toast. state is final so the anonymous handler can read it.
	 */
	public void getData(RequestParams params, final int state, String url) {
		HttpClientEntity.post(context, params, url, new HttpResultHandler() {
			
			@Override
			public void onResultJson(String json, Header[] header) {
				super.onResultJson(json, header);

				String result = JsonParserUtils.jsonParseMsg(json, "msg");
				
				if (result.equals("success")) {
					
					password_service_view.setVisibility(View.GONE);  // 恢复原始状态
					
					switch (state) {
					case 0:
						setShowView(1);
						setTitle(titles[1]);
						// The phone panel's service view appears only after the captcha step
						// passes.
						password_service_view.setVisibility(View.VISIBLE);
						break;
					case 1:
						// Only a body that is exactly {"msg":"success"} counts as sent; a success
						// msg alongside any other fields re-enables the button instead.
						if(json.equals("{\"msg\":\"success\"}")){
							password_service_view.setVisibility(View.VISIBLE); 
							Utils.showToastShort(context,
									getString(R.string.user_send_code));
						}else{ 
							setButtonable(); // 获取短信验证码失败
						}
						break;
					case 2:
						setShowView(2);
						setTitle(titles[2]);
						
						break;
					case 3:

						setShowView(3);
						setTitle(titles[3]);
						break;
					}
				} else {
					// The server's msg text itself is the error shown to the user.
					Utils.showToastShort(context, result);
					if(state==1) setButtonable(); // 获取短信验证码失败
				}
			}

			@Override
			public void onResultFail(String errorNo, int i) {
				super.onResultFail(errorNo, i);
				if(state==1) setButtonable(); // 获取短信验证码失败
			}
		});
	}

	// 获取图形验证码
	public void getImageCode() {
		String url = Constants.USER_FIND_PASSWORD_CAPTCHA;
		// HttpClientEntity.getImage fetches the captcha from the server and places it into the
		// ImageView.
		HttpClientEntity.getImage(context, url, password_code_image);
	}

	
}
