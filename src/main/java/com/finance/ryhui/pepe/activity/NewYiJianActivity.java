/*
 * Collects a feedback text and an optional phone number and posts them to the feedback endpoint.
 * When the login flag allows it, the stored username is sent as well. The submit button's click
 * handler checks the text length before calling getTradeInvest. The reply's msg field decides
 * which toast appears.
 */
package com.finance.ryhui.pepe.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class NewYiJianActivity extends BaseActivity {
	private Context context;
	RelativeLayout rl_register_open;// 提交按钮
	EditText et_yijian,et_phone;

	@Override
	public void onCreate(Bundle bundle) {
		setContentView(R.layout.new_yijian_fankui);
		super.onCreate(bundle);
		this.init();
	}

	private void init() {
		this.context = this;
		rl_register_open=(RelativeLayout) findViewById(R.id.rl_register_open);
		et_phone=(EditText) findViewById(R.id.et_phone);
		et_yijian=(EditText) findViewById(R.id.et_yijian);
		// onClick is overridden below, so the submit button is routed through this activity's
		// switch.
		rl_register_open.setOnClickListener(this);
	}

	// 提交意见反馈
	public void getTradeInvest(final String suggestion, final String phone) {
		String url = Constants.NEW_YIJIAN;

		RequestParams params = new RequestParams();

		// The stored username is sent only when Constants.isLogin equals 0; in every other case an
		// empty username is sent.
		params.put("username",Constants.isLogin == 0 ? preferences.getLoginUsername(): "");
		params.put("suggestion", suggestion);
		params.put("phone", phone);

		HttpClientEntity.post(context, params, url, new HttpResultHandler() {

			@Override
			public void onResultSuccess(ResponseModel model,
					String json, int statusCode, Header[] headers) {
				super.onResultSuccess(model, json, statusCode, headers);

				// A toast appears only for status 0; it reports success when the msg field equals
				// "success" and failure for any other value.
				if (statusCode == 0) {
					if ("success".equals(model.getMap().get("msg"))) {
						Utils.showToastShort(context, "提交成功，感谢您的宝贵建议");
					} else {
						Utils.showToastShort(context, "发送失败");

					}
				}
			}

			@Override
			public void onResultFail(String msg, int code) {
				super.onResultFail(msg, code);

			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_register_open:
			String suggestion = et_yijian.getText().toString().trim();
			String phone = et_phone.getText().toString().trim();
			// The length is counted after trimming, so 11 characters plus surrounding spaces are
			// still rejected. The phone number is sent without any check.
			if (suggestion.length()<12) {
				Utils.showToastShort(context, "请输入12个字以上的意见");
				return;
			}
			getTradeInvest(suggestion, phone);
			break;

		default:
			break;
		}
	}
}
