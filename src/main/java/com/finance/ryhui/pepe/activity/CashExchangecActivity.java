/*
 * Lets the user redeem a red-packet exchange card. The screen loads an image captcha, and the
 * login button posts the typed card code and captcha to the exchange endpoint. The biaoshi flag is
 * shared by the server callback, initDialog and onClick. It decides whether the single telDialog
 * shows a success message that closes the screen or a customer-service call prompt.
 */
package com.finance.ryhui.pepe.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.utils.DialogUtil;
import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.JsonParserUtils;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * @Description: 红包兑换卡 兑换
 */
public class CashExchangecActivity extends BaseActivity {
	private RelativeLayout rl_show;
	
	private TextView float_phone_number;
	private EditText login_username;
	private ImageView login_code_image;
	private EditText login_code;
	private Button login_btn;
	private Dialog telDialog;
	private TextView call_ok;
	private TextView call_cancel;
	
	private TextView tv_info;
	private TextView tv_time;	
	private TextView tv_tishi;
	/**
	 * True means the dialog is the call prompt; it is set false only when the server reports a
	 * successful exchange, so the next OK click finishes the activity.
	 */
	private boolean biaoshi = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.cash_exchange_activity);
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		//现金券兑换
		Constants.CASH = 1;
		
		setTitle("红包兑换卡");
		
		login_code_image = (ImageView) findViewById(R.id.login_code_image);
		login_username = (EditText) findViewById(R.id.login_username);		
		rl_show = (RelativeLayout) findViewById(R.id.rl_show);
		login_code = (EditText) findViewById(R.id.login_code);
		login_btn = (Button) findViewById(R.id.login_btn);
		rl_show.setOnClickListener(this);
		
		login_code_image.setOnClickListener(this);
		
		float_phone_number = (TextView) findViewById(R.id.float_phone_number);
		float_phone_number.setOnClickListener(this);
		login_btn.setOnClickListener(this);
		// The captcha image is requested as soon as the views are bound, so a code is on screen
		// before the first submit.
		getImageCode();
	}

	/**
	 * 获取图片验证码
	 */
	public void getImageCode(){
		HttpClientEntity.getImage(this, Constants.USER_CASH_CAPTCHA, login_code_image);
	}
	
	public void login(){
		String cardPasswd=login_username.getText().toString().trim();
		String captcha = login_code.getText().toString().trim();
		// The card code is checked before the captcha, so with both fields empty only the
		// card-code toast appears and no request is sent.
		if (TextUtils.isEmpty(cardPasswd)) {
			Utils.showToastShort(this, "请输入兑换码");
		}else 	if (TextUtils.isEmpty(captcha)) {
			Utils.showToastShort(this, getString(R.string.login_null_code));
		}else {
			String url = Constants.NEW_USER_CASH_DUIHUAN;
			RequestParams params = new RequestParams();
			params.put("cardPasswd", cardPasswd);
			params.put("captcha", captcha);
			HttpClientEntity.post(this, params, url, new HttpResultHandler() {
				@Override
				public void onResultJson(final String json,final Header[] headers) {
					super.onResultJson(json,headers);
					String msg = JsonParserUtils.jsonParseMsg(
							json, "msg");
					
					// Every response header is passed to preferences before the message is
					// checked, so session cookies are stored whether or not the exchange
					// succeeded.
					for (int i = 0; i < headers.length; i++) {
						Header header = headers[i];
						// 保存session
						preferences.getCookieFromHead(header);
					}
					// Success is detected only by an exact match on the returned msg text; any
					// other message is shown as a toast.
					if ("兑换成功".equals(msg)) {
						biaoshi = false;
						initDialog();
						telDialog.show();
					}else {
						Utils.showToastShort(CashExchangecActivity.this, msg);
					}
				}
				@Override
				public void onResultFail(String json, int code) {
					super.onResultFail(json, code);
					// 验证码错误时清空并刷新验证码
					if (code==999) {
						login_code.setText("");
						getImageCode();
					}
				}
			});
		}
	}

	/**
	 * biaoshi 为 false 时显示兑换成功提示，否则显示客服电话对话框
	 */
	@Override
	public void initDialog() {
		// Each call builds a new dialog and replaces telDialog, so callers set biaoshi first and
		// then show the result.
		if (!biaoshi) {
			telDialog = DialogUtil.createDialog(this, R.layout.common_tel_dialog,R.style.CustomDialog);
			call_ok = (TextView) telDialog.findViewById(R.id.call_ok);
			call_cancel = (TextView) telDialog.findViewById(R.id.call_cancel);
			tv_tishi = (TextView) telDialog.findViewById(R.id.tv_tishi);
			tv_info = (TextView) telDialog.findViewById(R.id.tv_info);
			tv_time = (TextView) telDialog.findViewById(R.id.tv_time);
			// The success layout hides the hint, the time line and the cancel button, leaving a
			// single OK button.
			tv_tishi.setVisibility(View.GONE);
			tv_info.setText("兑换成功");
			tv_time.setVisibility(View.GONE);
			call_ok.setText("确定");
			call_cancel.setVisibility(View.GONE);
			call_ok.setOnClickListener(this);
			DialogUtil.setDialogParams(this, telDialog,R.dimen.dialog_width_margin);
		}else {
			telDialog = DialogUtil.createDialog(this, R.layout.common_tel_dialog,R.style.CustomDialog);
			call_ok = (TextView) telDialog.findViewById(R.id.call_ok);
			call_cancel = (TextView) telDialog.findViewById(R.id.call_cancel);
			call_ok.setOnClickListener(this);
			call_cancel.setOnClickListener(this);
			DialogUtil.setDialogParams(this, telDialog,R.dimen.dialog_width_margin);
		}
	}

	@Override
	public void dismissDialog() {
		// Does nothing when no dialog exists yet or it is already hidden.
		if (telDialog != null && telDialog.isShowing()) {
			telDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_show:
				finish();
				break;
				
			case R.id.login_code_image:
				getImageCode();
				break;
			case R.id.login_btn:
				login();
				break;
			case R.id.float_phone_number:
				// Forces call-prompt mode even after a success, because initDialog reads the flag
				// to pick the layout.
				biaoshi = true;
				initDialog();
				telDialog.show();
				break;
			case R.id.call_ok:
				// After a success, OK closes the dialog and the screen; otherwise it places the
				// call and closes only the dialog.
				if (!biaoshi) {
					dismissDialog();
					finish();
				}else {
					Utils.call(this);
					dismissDialog();
				}
				
				break;
			case R.id.call_cancel:
				
				dismissDialog();
				break;
					
			default:
				break;
		}
	}
}
