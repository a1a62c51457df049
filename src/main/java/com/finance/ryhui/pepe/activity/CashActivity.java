/*
 * Runs the withdrawal screen: getData loads the bound cards, balance and fee-free amount from the
 * server, the amount box's watcher recomputes the fee and payout on every edit, cash_code_btn asks
 * the server for an SMS code, and setData checks the form before sending the amount and code to
 * WebActivity. The watcher reads balance and free, which only getData fills in, so it does nothing
 * until that response has arrived. onActivityResult calls getData again, so the cards and balance
 * are reloaded whenever an activity started for a result returns here.
 */
package com.finance.ryhui.pepe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.utils.NumUtils;
import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.Entity.CardItem;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.adapter.CardAdapter;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.JsonParserUtils;
import com.finance.ryhui.pepe.view.MeaListview;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

public class CashActivity extends BaseActivity {

	/**
	 * Static so other classes can reach this tip label; onDestroy sets it back to null.
	 */
	public static TextView qp_tips;

	private TextView cash_yue;
	private EditText cash_money;
	private TextView cash_cast;
	private TextView cash_result;
	private EditText cash_code_phone;

	private Button cash_code_btn;

	/**
	 * Payout shown in cash_result, as worked out by the amount watcher.
	 */
	private float cash_m_final;
	/**
	 * Fee shown in cash_cast; it is zero while the amount stays within the fee-free amount.
	 */
	private float cash_m_cast;
	private float cash_m_get;
	private Button btn_bind;
	private Button btn_getcash;

	/**
	 * Raw JSON array text of the bound cards, as returned by getData.
	 */
	private String cards;
	private String balance;
	private String defaultCardId;
	private CardAdapter adapter;
	private MeaListview card_listview;
	private List<CardItem> list;
	/**
	 * Fee-free amount from the server, kept as text and parsed by the watcher.
	 */
	private String free;
	private RelativeLayout layout_float_cash;
	/**
	 * JSON text of a single card; when it is present, only this card is listed.
	 */
	private String qpCard;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.cash_layout);
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.account_incash));
		initView();
		getData();
	}

	public void initView() {
		layout_float_cash = (RelativeLayout) findViewById(R.id.layout_float_cash);
		cash_yue = (TextView) findViewById(R.id.cash_yue);
		card_listview = (MeaListview) findViewById(R.id.card_listview);
		cash_money = (EditText) findViewById(R.id.cash_money);
		cash_cast = (TextView) findViewById(R.id.cash_cast);
		cash_result = (TextView) findViewById(R.id.cash_result);
		cash_code_phone = (EditText) findViewById(R.id.cash_code_phone);
		btn_getcash = (Button) findViewById(R.id.btn_getcash);
		btn_getcash.setOnClickListener(this);
		cash_code_btn = (Button) findViewById(R.id.cash_code_btn);
		cash_code_btn.setOnClickListener(this);
		btn_bind = (Button) findViewById(R.id.btn_bind);
		btn_bind.setOnClickListener(this);
		qp_tips = (TextView) findViewById(R.id.qp_tips);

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

				if (balance == null) {
					return;
				}
				// Both strings are parsed on every edit, so free must already be set whenever
				// balance is set.
				float value_yue = (float) Double.parseDouble(balance);
				float value_free = (float) Double.parseDouble(free);

				if (cash_money.getText().toString().trim().length() > 0) {
					try {
						float value_get = (float) Double.parseDouble(cash_money
								.getText().toString().trim());
						if (value_yue > 0) {
							// Amounts above the balance only show a toast, and the fee and payout
							// labels keep their last values.
							if (value_get <= value_yue) {

								if (value_get <= value_free) {
									cash_m_cast = 0;
									cash_m_final = value_get;

								} else {
									// Only the part above the fee-free amount is charged at the
									// key rate. With free 200 and amount 500, noFree is 300 and
									// the fee is 300 × 0.005 = 1.5.
									float noFree = value_get - value_free;

									cash_m_cast = (float) (noFree * key);

									// The fee is never below 1. With free 0 and amount 100, 0.5 is
									// raised to 1.
									if (cash_m_cast < 1)
										cash_m_cast = 1;

									// 提现足够
									if ((cash_m_cast + value_get) <= value_yue) {
										cash_m_final = value_get;

									} else { // 不够加扣手续费
										// If the amount plus the fee goes over the balance, the
										// fee comes out of the amount. With balance 1000, free 0
										// and amount 1000, the fee is 5 and the payout is 995.
										cash_m_final = value_get - cash_m_cast;

									}
								}

								cash_cast.setText(Utils
										.getFloatFormat(cash_m_cast) + "");
								cash_result.setText(Utils
										.getFloatFormat(cash_m_final) + "");

							} else {
								Utils.showToastShort(CashActivity.this, "您的余额不足");
							}

						} else {
							Utils.showToastShort(CashActivity.this, "您的余额不足");

						}

					} catch (Exception e) {
						// Catches text that Double.parseDouble cannot read, such as a lone ".".
						Utils.showToastShort(CashActivity.this, "请输入正确的金额");
					}

				}
			}
		};
		cash_money.addTextChangedListener(textWatcher);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.cash_code_btn:
			getMessageCode(cash_code_btn);
			break;
		case R.id.btn_getcash:
			// Utils.isFastClick filters repeated taps so the web page is not opened twice.
			if (!Utils.isFastClick()) {
				setData();
			}
			break;
		case R.id.btn_bind:

			if (!Utils.isFastClick()) {
				Intent setCashPwd = new Intent(CashActivity.this,
						WebActivity.class);
				setCashPwd.putExtra("type", Constants.WEBVIEW_TAG_BINDCARD);
				// Opens the bind-card page with request code 101 and then closes this screen.
				startActivityForResult(setCashPwd, 101);
				this.finish();
			}

			break;
		}
	}

	/**
	 * 提现
	 */
	public void setData() {

		// Checks that the amount is numeric and that the balance label has already been filled by
		// getData.
		if (!NumUtils.isNumber(cash_money.getText().toString().trim())
				|| cash_yue.getText().toString().trim().length() <= 0) {
			Utils.showToastShort(CashActivity.this, "请确认您的提取金额");
			return;
		}
		String money = cash_money.getText().toString().trim();
		String yue = cash_yue.getText().toString().trim();
		String code = cash_code_phone.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			Utils.showToastShort(CashActivity.this, "请填写手机验证码");
			return;
		}
		if (TextUtils.isEmpty(money)) {

			Utils.showToastShort(CashActivity.this,
					getString(R.string.cast_veri_tip1));
			return;
		}
		// Compares against the balance text as it is shown on screen, not against the balance
		// field.
		if (Float.parseFloat(money) > Float.parseFloat(yue)) {
			Utils.showToastShort(CashActivity.this, "您的余额不足");
			return;
		}

		if (TextUtils.isEmpty(code)) {
			Utils.showToastShort(CashActivity.this,
					getString(R.string.login_null_code));
			return;
		}

		Intent webCash = new Intent(CashActivity.this, WebActivity.class);
		webCash.putExtra("type", Constants.WEBVIIEW_TAG_CASH);
		// The amount goes as a double extra. The captcha is passed along with it.
		webCash.putExtra("money", Double.parseDouble(money));
		// The fee is not sent; only the amount typed in and the SMS code go to the web page.
		webCash.putExtra("captcha", code);
		startActivity(webCash);

	}

	/**
	 * 获取验证码
	 */
	public void getMessageCode(final Button tv) {

		// The code goes to the phone number saved in preferences, so the request is only made when
		// that number is present.
		final String phone=preferences.getUserPhone();
		if (TextUtils.isEmpty(phone)) {
			Utils.showToastShort(CashActivity.this,
					getString(R.string.login_null_phone));
			return;
		}

		// The button's countdown starts before the request is made, so it runs even if the send
		// fails.
		setTimer(tv);
		String url = Constants.CASH_MESSAGE;
		RequestParams params = new RequestParams();
		params.put("type", "SMS_CAPTCHA_CASH");
		HttpClientEntity.post(CashActivity.this, params, url,
				new HttpResultHandler() {

					@Override
					public void onResultJson(String json, Header[] headers) {
						super.onResultJson(json, headers);

						// The server replies with plain "success"; any other reply text is shown
						// to the user as it is.
						if (json.equals("success")) {

							Utils.showToastShort(CashActivity.this,
									getString(R.string.user_send_code));

						} else {
							Utils.showToastShort(CashActivity.this, json + "");
						}

					}

				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getData();
	}

	/**
	 * 获取绑定银行卡和余额
	 */
	public void getData() {
		String url = Constants.BIND_DATA;
		RequestParams params = new RequestParams();
		HttpClientEntity.post(CashActivity.this, params, url,
				new HttpResultHandler() {

					@Override
					public void onResultJson(String json, Header[] headers) {
						super.onResultJson(json, headers);

						// Cookies from the response headers are handed to preferences for later
						// requests.
						for (Header header : headers) {
							preferences.getCookieFromHead(header);
						}

						// A reply holding an empty cards array means no card is bound, so the
						// layout_float_cash panel is shown instead of the list.
						if (!json.contains("{\"cards\":[]}")) {

							cards = JsonParserUtils.jsonParseMsg(json, "cards");
							balance = JsonParserUtils.jsonParseMsg(json,
									"balance");
							free = JsonParserUtils.jsonParseMsg(json, "free");
							qpCard = JsonParserUtils.jsonParseMsg(json, "qpCard");
							defaultCardId = JsonParserUtils.jsonParseMsg(json,
									"defaultCardId");

							try {
								// Each element of cards is itself a JSON array whose first three
								// strings make up a CardItem.
								JSONArray oJSONArray = new JSONArray(cards);

								if (oJSONArray.length() > 0) {
									layout_float_cash.setVisibility(View.GONE);
									list = new ArrayList<CardItem>();
									cash_yue.setText(Utils
											.getFloatFormat(balance));

									// With no qpCard, every bound card is listed and the adapter
									// gets false; otherwise only qpCard is listed and the adapter
									// gets true.
									if (qpCard==null||qpCard.contains("null")) {

										for (int i = 0; i < oJSONArray.length(); i++) {
											String sJsonObj = oJSONArray
													.optString(i);
											JSONArray item = new JSONArray(
													sJsonObj);
											CardItem cardItem = new CardItem(
													item.optString(0),
													item.optString(1),
													item.optString(2));
											list.add(cardItem);
										}
										adapter = new CardAdapter(
												CashActivity.this, list,
												defaultCardId, false);

									}else {
										
										JSONArray item = new JSONArray(qpCard);
										CardItem cardItem = new CardItem(
												item.optString(0),
												item.optString(1),
												item.optString(2));
										list.add(cardItem);
										adapter = new CardAdapter(
												CashActivity.this, list,
												defaultCardId, true);
									}
									
									card_listview.setAdapter(adapter);

								} else {
									layout_float_cash.setVisibility(View.VISIBLE);
								}

							} catch (JSONException e) {
								// Unparseable card data is handled the same way as having no
								// cards.
								e.printStackTrace();
								layout_float_cash.setVisibility(View.VISIBLE);
							}

						} else {
							layout_float_cash.setVisibility(View.VISIBLE);
						}
					}

				});
	}

	/**
	 * Fee rate applied to the part of the amount above free: 0.005 per unit.
	 */
	private double key = 0.005;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference so it no longer points at a view of this destroyed activity.
		qp_tips = null;
	}

}
