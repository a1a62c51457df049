/*
 * Runs the screen for investing in one project, whose id, title and figures come in as intent
 * extras. getData loads the available balance into AvlBal. The "all" button fills in the largest
 * allowed multiple of 100, and the gift row opens a red-packet picker whose result sets red and
 * giftId. setData checks the amount against the minimum, the step of 100, the balance plus the red
 * packet and the project's remaining amount, then hands it to WebActivity. Any edit to the amount
 * clears a chosen red packet through the text watcher.
 */
package com.finance.ryhui.pepe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.utils.NumUtils;
import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.JsonParserUtils;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class INVestActivity extends BaseActivity {

	private TextView txt_invest_title;
	private TextView txt_invest_top1;
	private TextView txt_invest_top2;
	private TextView txt_invest_top3;
	private TextView txt_yue;
	private EditText edt_invest;
	private Button btn_invest_charge;
	private Button btn_invest_all;
	private Button btn_invest;
	private LinearLayout layout_accord;
	private LinearLayout layout_gift;

	/**
	 * Request codes that onActivityResult uses to tell a recharge return from a red-packet return.
	 */
	private int INTENT_RECHARGE_INVEST = 11;
	private int INTENT_GIFT = 12;

	private String pid;
	private String AvlBal = null;// 可用余额

	/**
	 * The "top_3" extra holds the project's remaining amount, which may contain commas.
	 */
	private String all_m;

	private ImageView img_gift_icon;
	private TextView txt_gift_name;

	private String projectFund;// 项目金额
	/**
	 * 1 while a red packet is chosen, 0 otherwise; the watcher only resets the red-packet row when
	 * this is not 0.
	 */
	private int isLis = 0;
	/**
	 * Red-packet value, added to the balance when setData checks whether the amount is covered.
	 */
	private float red = 0;
	private String giftId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.invest_layout);
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.text_more));
		initView();
		getData();
	}

	public void initView() {
		pid = getIntent().getStringExtra("projectId");
		txt_invest_title = (TextView) findViewById(R.id.txt_invest_title);
		txt_invest_top1 = (TextView) findViewById(R.id.txt_invest_top1);
		txt_invest_top2 = (TextView) findViewById(R.id.txt_invest_top2);
		txt_invest_top3 = (TextView) findViewById(R.id.txt_invest_top3);

		layout_gift = (LinearLayout) findViewById(R.id.layout_gift);
		layout_gift.setOnClickListener(this);
		img_gift_icon = (ImageView) findViewById(R.id.img_gift_icon);
		txt_gift_name = (TextView) findViewById(R.id.txt_gift_name);

		txt_invest_title.setText(getIntent().getStringExtra("title"));
		txt_invest_top1.setText(getIntent().getStringExtra("top_1"));
		txt_invest_top2.setText(getIntent().getStringExtra("top_2"));

		all_m = (getIntent().getStringExtra("top_3"));
		// Commas are removed before parsing, and the figure is shown in units of 10,000:
		// "1,500,000" becomes 1500000 and is shown as 150.
		projectFund = all_m.replace(",", "");
		float f = Float.parseFloat(projectFund) / 10000;
		txt_invest_top3.setText(Utils.getFloatFormat(f) + "");

		txt_yue = (TextView) findViewById(R.id.txt_yue);
		edt_invest = (EditText) findViewById(R.id.edt_invest);
		btn_invest_charge = (Button) findViewById(R.id.btn_invest_charge);
		btn_invest_all = (Button) findViewById(R.id.btn_invest_all);
		btn_invest = (Button) findViewById(R.id.btn_invest);
		btn_invest_charge.setOnClickListener(this);
		btn_invest_all.setOnClickListener(this);
		btn_invest.setOnClickListener(this);

		layout_accord = (LinearLayout) findViewById(R.id.layout_accord);
		layout_accord.setOnClickListener(this);

		edt_invest.addTextChangedListener(textWatcher);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.layout_gift:
			intent = new Intent(INVestActivity.this, INVESTRedPacketActivity.class);
			// The picker is given the amount currently typed in.
			intent.putExtra("money", edt_invest.getText().toString().trim());
			startActivityForResult(intent, INTENT_GIFT);
			break;
		case R.id.btn_invest_charge:
			intent = new Intent(INVestActivity.this, RechargeActivity.class);
			startActivityForResult(intent, INTENT_RECHARGE_INVEST);// 充值
			break;
		case R.id.btn_invest_all:
			if (AvlBal == null || AvlBal.length() <= 0) {
				Utils.showToastShort(INVestActivity.this,
						("您的账户余额不足！"));
				return;
			}

			// Rounds the balance down to whole hundreds: "12,345.67" gives 12345 from formateNum,
			// which becomes 12300.
			double res = Math.floor(formateNum(AvlBal) / 100) * 100;

			String mo = "";
			// The filled amount is capped at the project's remaining amount.
			if (res > Float.parseFloat(projectFund)) {
				mo = ((long) Float.parseFloat(projectFund) + "");
			} else {
				mo = (long) res + "";
			}

			// Only the integer part is put in the box, e.g. "12300".
			if (mo.contains(".")) {
				edt_invest.setText(mo.substring(0, mo.indexOf(".")));
			} else {
				edt_invest.setText(mo);
			}

			break;
		case R.id.layout_accord:
			if (!Utils.isFastClick()) {
				intent = new Intent(INVestActivity.this, WebActivity.class);
				intent.putExtra("type", Constants.WEBVIEW_TAG_HT);
				intent.putExtra("projectId", pid + "");
				startActivity(intent);
			}
			break;
		case R.id.btn_invest:
			String m = edt_invest.getText().toString().trim();
			if (!Utils.isFastClick()) {
				setData(m);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == INTENT_RECHARGE_INVEST) {
			// After a recharge, the balance is fetched again.
			getData();
		} else if (requestCode == INTENT_GIFT) {

			if (data != null) {
				if (!TextUtils.isEmpty(data.getStringExtra("money"))) {
					img_gift_icon
							.setBackgroundResource(R.drawable.invest_gift_icon_yes);

					String m = edt_invest.getText().toString().trim();
					if (TextUtils.isEmpty(m)) {
						Utils.showToastShort(INVestActivity.this,
								("金额不能为空！"));
					}

					if (!TextUtils.isEmpty(m)
							&& !TextUtils.isEmpty(data
									.getStringExtra("money"))) {

						// Shows the amount minus the red packet. With amount 1000 and packet "50",
						// the text shows 950 as deducted from the account.
						Float jian = Float.parseFloat(m)
								- Float.parseFloat(data
										.getStringExtra("money"));
						txt_gift_name.setText("红包折扣金额"
								+ Utils.getFloatFormat(data
										.getStringExtra("money"))
								+ "元,实际扣除账户金额" + Utils.getFloatFormat(jian.floatValue()) + "元");

						txt_gift_name.setTextColor(getResources().getColor(
								R.color.red));

						red = Float.parseFloat(data.getStringExtra("money"));

					}

				}

				if (!TextUtils.isEmpty(data.getStringExtra("id"))) {
					giftId = data.getStringExtra("id");
					// Setting isLis makes the next edit to the amount clear this choice.
					isLis = 1;
					Utils.showLog("321321" + data.getStringExtra("id"));
				}

			}
		}

	}

	/**
	 * 获取可用余额
	 */
	public void getData() {
		String url = Constants.PAY_YUE;
		RequestParams params = new RequestParams();
		HttpClientEntity.post(INVestActivity.this, params, url,
				new HttpResultHandler() {

					@Override
					public void onResultJson(String json, Header[] headers) {
						super.onResultJson(json, headers);
						for (Header header : headers) {
							preferences.getCookieFromHead(header);
						}
						AvlBal = JsonParserUtils.jsonParseMsg(json, "AvlBal");
						txt_yue.setText(AvlBal);
					}

				});
	}

	/**
	 * Removes commas and drops everything after the decimal point, then parses the rest:
	 * "1,234.56" gives 1234. The comma and dot checks look at AvlBal, while the text changed is
	 * the key argument, and every call shown passes AvlBal.
	 */
	public double formateNum(String key) {
		float all;
		if (AvlBal.contains(",")) {
			String reString = key.replace(",", "");

			if (AvlBal.contains(".")) {
				all = Float.parseFloat(reString.substring(0,
						reString.indexOf(".")));
			} else {
				all = Float.parseFloat(reString);
			}
		} else {
			if (AvlBal.contains(".")) {
				all = Float.parseFloat(key.substring(0, key.indexOf(".")));
			} else {
				all = Float.parseFloat(key);
			}
		}
		return all;
	}

	/**
	 * 验证判断
	 * 
	 * @param key
	 */
	public void setData(String key) {

		// Checks run in a fixed order: not empty, numeric, balance loaded, at least 100, a
		// multiple of 100, covered by the balance plus the red packet, and within the project's
		// remaining amount. The first check that fails shows a toast and stops.
		if (!TextUtils.isEmpty(key)) {

			if (NumUtils.isNumber(key)) {

				int m = Integer.parseInt(key);

				if (AvlBal == null || AvlBal.length() <= 0) {
					Utils.showToastShort(INVestActivity.this,
							("您的账户余额不足！"));
					return;
				}

				Utils.showLog("" + m + "&&&" + formateNum(AvlBal));

				if (m < 100) {
					Utils.showToastShort(INVestActivity.this,
							("投标金额需大于100元"));
					return;
				}
				if (m % 100 != 0) {
					Utils.showToastShort(INVestActivity.this,
							("投标金额需为100元的倍数！"));
					return;
				}

				// The red packet counts toward the funds: with a balance of 950 and a packet of
				// 50, an amount of 1000 passes.
				if (m > (formateNum(AvlBal) + red)) {
					Utils.showToastShort(INVestActivity.this,
							("您账号余额不足！"));
					return;
				}

				if (m > Float.parseFloat(projectFund)) {
					Utils.showToastShort(INVestActivity.this,
							("超过项目可投金额！"));
					return;
				}

				Intent web = new Intent(INVestActivity.this, WebActivity.class);
				web.putExtra("type", Constants.WEBVIEW_TAG_INVEST);
				web.putExtra("money", (double) m);
				web.putExtra("projectId", pid);

				// giftId is only added when a red packet is still selected.
				if (giftId != null) {
					web.putExtra("giftId", giftId);
				}

				startActivity(web);
				this.finish();
			} else {

				Utils.showToastShort(INVestActivity.this,
						("请填写正确金额！"));
				return;
			}
		} else {

			Utils.showToastShort(INVestActivity.this,
					("金额不能为空！"));
			return;
		}

	}

	/**
	 * Empties the amount box when a message arrives. Because of the text watcher, this also clears
	 * any chosen red packet.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {

			super.handleMessage(msg);
			edt_invest.setText("");

		}
	};

	/**
	 * The red packet was picked for the amount that was sent to the picker, so any later edit
	 * resets the gift row, giftId and red.
	 */
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (isLis != 0) {
				img_gift_icon.setBackgroundResource(R.drawable.invest_gift_icon);
				txt_gift_name.setText("  请选择红包>");
				txt_gift_name.setTextColor(getResources().getColor(R.color.blue));
				giftId=null;
				isLis = 0;
				red=0;
			}
		}
	};

}
