/*
 * Drives a recharge screen: it loads the account balance, the user's quick-pay card and a bank
 * list from the server, keeps the amount field to a two-decimal number, and shows the balance
 * after recharge as the user types. The charge button runs setData, which checks the amount and
 * calls checkQP. Depending on whether PanDuancheckQP earlier found a card of type "QP", checkQP
 * either opens WebActivity for payment or shows the shared notice dialog, whose button then opens
 * it. The flags isBangDing, isBangKa and isLock and the field amount are shared between the
 * network callbacks and onClick. Returning from WebActivity reloads the balance.
 */
package com.finance.ryhui.pepe.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.utils.DialogUtil;
import com.android.base.utils.NumUtils;
import com.android.base.utils.Utils;
import com.android.ryhui.pepe.bean.ChongZhiBean;
import com.android.ryhui.pepe.bean.NewBankBean;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.adapter.MyspinnerAdapter;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.JsonParserUtils;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/**
 * Registers itself as the click listener for most views and routes every tap through onClick;
 * initDialog2, showDialog2 and dismissDialog2 override BaseActivity hooks.
 */
public class NewRechargeActivity extends BaseActivity {
	RelativeLayout rl_yinhangka,rl_show,rl_compile_text;
	private TextView tv_yinhang, tv_yve, tv_tishi, tv_chongzhi_hou,tv_kuaijie_lianjie;
	private Button btn_charge;
	private TextView iv_logo;
	private EditText et_info;
	private PopupWindow popupWindow;

	private LinearLayout layout;
	private ListView listView;
	private MyspinnerAdapter adapter;
	private ArrayList<ChongZhiBean.YinHangBean> list;
	/**
	 * Balance text from the server, possibly with thousands commas; the second TextWatcher strips
	 * the commas from this field in place before parsing it.
	 */
	private String AvlBal;
	/**
	 * One dialog is reused for the tip link and the binding prompt, so tv_info and tv_kaihu are
	 * rewritten before each show.
	 */
	private Dialog commonDialog2;
	private ImageView iv_finish;
	private TextView tv_name, tv_info, tv_kaihu;
	/**
	 * Request code for WebActivity; onActivityResult matches it to reload the balance.
	 */
	private int CHONGZHI = 1;
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initDialog2 runs before init so tv_info and tv_kaihu already exist when clicks or
		// checkQP write to them.
		setContentView(R.layout.new_recharge);
		initDialog2();
		init();
	}

	private void init() {
		// Kept for the intents built inside showPopwindow's anonymous listener.
		context = this;
		Constants.setActivity(this);
		list = new ArrayList<ChongZhiBean.YinHangBean>();
		rl_yinhangka = (RelativeLayout) findViewById(R.id.rl_yinhangka);
		rl_show = (RelativeLayout) findViewById(R.id.rl_show);
		tv_yinhang = (TextView) findViewById(R.id.tv_yinhang);
		et_info = (EditText) findViewById(R.id.et_info);
		btn_charge = (Button) findViewById(R.id.btn_charge);
		iv_logo = (TextView) findViewById(R.id.iv_logo);
		tv_yve = (TextView) findViewById(R.id.tv_yve);

		// 充值提示
		tv_tishi = (TextView) findViewById(R.id.tv_tishi);
		// 充值后余额
		tv_chongzhi_hou = (TextView) findViewById(R.id.tv_chongzhi_hou);
		
		rl_compile_text =(RelativeLayout) findViewById(R.id.rl_compile_text);
		
		tv_kuaijie_lianjie = (TextView) findViewById(R.id.tv_kuaijie_lianjie);
		// The link text is appended after the notice sentence and spans all six characters, from 0
		// to its length.
		SpannableString ss = new SpannableString("查看快捷限额");//定义hyperlink作为最后文本的一部分
        ShuoMClickableSpan shuoMClickableSpan = new ShuoMClickableSpan("查看快捷限额", NewRechargeActivity.this);
        ss.setSpan(shuoMClickableSpan, 0, ("查看快捷限额").length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_kuaijie_lianjie.setText("手机端快捷充值只支持部分银行小额充值，如需大额充值请登录官网通过网银充值。");
        tv_kuaijie_lianjie.append(ss);
        // Without LinkMovementMethod the ClickableSpan would not receive touches.
        tv_kuaijie_lianjie.setMovementMethod(LinkMovementMethod.getInstance());
        tv_kuaijie_lianjie.setOnClickListener(this);
		// edittext的内容改变，来为后面的textview赋值，通过textWather来控制两位小数相加减
		et_info.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				/**
				 * .后面在输入2位，不让输入
				 */
				if (s.toString().contains(".")) {
					// Example: "12.345" has length 6 and the dot at 2, so 6-1-2=3 > 2 and the text
					// is cut to index 5, giving "12.34" with the cursor at the end; setText
					// re-enters this watcher with the shorter text.
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 3);
						et_info.setText(s);
						et_info.setSelection(s.length());
					}
				}
				/**
				 * 如果第一个字母是. 给前面加一个0
				 */
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					et_info.setText(s);
					et_info.setSelection(2);
				}
				/**
				 * 如果第一个是0后面是其他数字，强制输入
				 */
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						et_info.setText(s.subSequence(0, 1));
						et_info.setSelection(1);
						return;
					}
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
		// Sets isBangDing and the card label before the user can tap charge, since checkQP
		// branches on that flag.
		PanDuancheckQP();
		// 充值后余额的操作
		TextWatcher mTextWatcher = new TextWatcher() {
            private float cash_m_final;
            private float cash_m_cast;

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
                // Example: AvlBal "1,000.00" becomes "1000.00", plus input "50" gives 1050.0,
                // which Utils.getjineGeDuan formats for display; an empty field shows AvlBal
                // again.
                if (AvlBal != null && et_info.getText().toString().trim().length() > 0) {
                    if (AvlBal != null) { // 去掉千分位逗号
                            AvlBal = AvlBal.replace(",", "");
                    }
                    tv_chongzhi_hou.setText(Utils.getjineGeDuan(Double.valueOf(
                                    Double.parseDouble(AvlBal)
                                            + Double.parseDouble(et_info.getText().toString().trim()))));
                } else { // 还原为当前余额
                    tv_chongzhi_hou.setText(AvlBal);
                }
            }
        };
		et_info.addTextChangedListener(mTextWatcher);

		// Underlined with HTML because a plain TextView has no underline flag for its text.
		tv_tishi.setText(Html.fromHtml("<u>查看充值提示</u>"));
		rl_yinhangka.setOnClickListener(this);
		btn_charge.setOnClickListener(this);
		rl_show.setOnClickListener(this);
		tv_tishi.setOnClickListener(this);
		rl_compile_text.setOnClickListener(this);
		// getProductData fills the bank list and getData fetches the balance; both results arrive
		// later through their handlers.
		getProductData();
		getData();
	}

	/**
	 * 隐藏虚拟键盘
	 */
	public void closeKeyBoard() {
		// peekDecorView can return null before the window exists, and the token is null while the
		// view is detached, so both are checked before hiding the keyboard.
		View view = this.getWindow().peekDecorView();
		if (view != null) {
			if (view.getWindowToken() != null) {
				InputMethodManager imm = (InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	private String bankCode;
	private Map<String, String> map;
	/**
	 * Set in setData just before checkQP and cleared in checkQP's callback; while set, taps on the
	 * charge button and the link text are ignored.
	 */
	private boolean isLock = false;// 按钮是否加锁
	/**
	 * True only when PanDuancheckQP found a first card whose type column is "QP".
	 */
	private boolean isBangDing = false;// 是否已绑定
	/**
	 * True when the dialog is shown as a binding prompt from checkQP, false when shown from the
	 * tip link; the tv_kaihu click uses it to decide whether to open payment.
	 */
	private boolean isBangKa = false;

	/**
	 * Last amount that passed setData's checks; the tv_kaihu click parses it again for the payment
	 * intent.
	 */
	String amount;

	/**
	 * Runs on a Timer thread after 500 ms; toggleSoftInput flips the keyboard state, so it hides
	 * the keyboard if it is already shown.
	 */
	public static void openKeyBoard(final Context context) {
		// 获取定时器
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			public void run() {
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}

		}, 500);// 延时500毫秒
	}

	public void setData() {
		// 输入金额逻辑确认
		amount = et_info.getText().toString().trim();
		// Checks run in order, so the range test only sees text NumUtils accepts; example: "0.5"
		// parses to 0.5 < 1 and shows the minimum-amount toast, while "1" goes on to checkQP.
		if (!NumUtils.isNumber(amount)) {
			Utils.showToastShort(NewRechargeActivity.this,
					"请输入正确金额");
		} else if (TextUtils.isEmpty(et_info.getText().toString().trim())) {
			Utils.showToastShort(NewRechargeActivity.this, "金额不能为空");
		} else if (Float.parseFloat(amount) < 1) {
			Utils.showToastShort(NewRechargeActivity.this,
					"充值金额应大于等于1元");
		} else {
			isLock = true;
			// 调充值接口
			checkQP(amount);
		}
	}

	public void getData() {
		// Stores each response header's cookie through preferences, then writes the "AvlBal" field
		// into both the balance label and the after-recharge label.
		String url = Constants.NEW_PAY_YUE;
		HttpClientEntity.post(this, new RequestParams(), url,
				new HttpResultHandler() {
					@Override
					public void onResultJson(String jsonString,
							Header[] headers) {
						super.onResultJson(jsonString, headers);
						for (int i = 0; i < headers.length; i++) {
							Header header = headers[i];
							preferences.getCookieFromHead(header);
						}

						// 余额显示
						AvlBal = JsonParserUtils
								.jsonParseMsg(jsonString, "AvlBal");

						tv_yve.setText(AvlBal);
						tv_chongzhi_hou.setText(AvlBal);
					}
				});
	}

	/**
	 * 快捷充值地址
	 */
	public void checkQP(final String amount) {
		String url = Constants.NEW_KUAIJIE_DATA;
		HttpClientEntity.post(this, new RequestParams(), url,
				new HttpResultHandler() {
					@Override
					public void onResultJson(String jsonString,
							Header[] headers) {
						super.onResultJson(jsonString, headers);
						for (int i = 0; i < headers.length; i++) {
							Header header = headers[i];
							preferences.getCookieFromHead(header);
						}
						// A response containing "[]" is treated as having no card data, the same
						// test PanDuancheckQP uses, and leads to the binding prompt with an agree
						// button.
						if (jsonString.contains("[]")) {
							tv_info.setText("1、为了您的资金安全，账户资金将由第三方支付汇付天下托管；\n2、资金托管方的充值手续费由示例金融支付，您可免费充值；\n3、最低充值金额应大于等于1元；\n4、手机端充值为快捷充值，首次充值需绑定一张银行卡作为快捷卡，该卡必须为银行借记卡，不支持存折、信用卡；\n5、只能绑定一张快捷卡，且绑定后只可提现到该卡、其余提现卡将自动解绑；\n6、绑定的快捷卡的开卡身份证和银行预留手机号，必须和您开通汇付天下资金托管账户的身份证和手机号保持一致；\n7、为了您的资金安全，更换快捷卡需要人工审核，请选择常用银行卡作为快捷卡；\n8、您充值的资金若未出借就提现，提现时将收取提现金额*0.5%（最低1元）用于支付资金托管方交易手续费 ，请根据出借安排合理充值 ;\n9、根据资金托管方规定，个人网银/快捷充值资金当日不能提现；\n10、请关注充值金额是否超过快捷限额，如需大额网银充值请登录官网操作；\n11、如需帮助，请拨打400-000-0000或联系在线客服；\n12、快捷充值服务由汇付天下提供。");
							isBangKa = true;
							tv_kaihu.setText("同意");
							showDialog2();
						} else {
							// Relies on isBangDing from the earlier PanDuancheckQP call, not on
							// this response's card data.
							if (isBangDing) {
								// 已绑定快捷卡，直接进入充值页面
								Intent intent = new Intent(
										NewRechargeActivity.this,
										WebActivity.class);
								intent.putExtra("openBankId", bankCode);
								intent.putExtra("type",
										Constants.WEBVIEW_TAG_CHARGE);
								// The validated amount string is sent as a double extra, together
								// with the bankCode chosen in showWindow.
								intent.putExtra("money", Double.parseDouble(amount));
								startActivityForResult(
										intent,
										CHONGZHI);
							} else {
								tv_info.setText("1、为了您的资金安全，账户资金将由第三方支付汇付天下托管；\n2、资金托管方的充值手续费由示例金融支付，您可免费充值；\n3、最低充值金额应大于等于1元；\n4、手机端充值为快捷充值，首次充值需绑定一张银行卡作为快捷卡，该卡必须为银行借记卡，不支持存折、信用卡；\n5、只能绑定一张快捷卡，且绑定后只可提现到该卡、其余提现卡将自动解绑；\n6、绑定的快捷卡的开卡身份证和银行预留手机号，必须和您开通汇付天下资金托管账户的身份证和手机号保持一致；\n7、为了您的资金安全，更换快捷卡需要人工审核，请选择常用银行卡作为快捷卡；\n8、您充值的资金若未出借就提现，提现时将收取提现金额*0.5%（最低1元）用于支付资金托管方交易手续费 ，请根据出借安排合理充值 ;\n9、根据资金托管方规定，个人网银/快捷充值资金当日不能提现；\n10、请关注充值金额是否超过快捷限额，如需大额网银充值请登录官网操作；\n11、如需帮助，请拨打400-000-0000或联系在线客服；\n12、快捷充值服务由汇付天下提供。");
								isBangKa = true;
								tv_kaihu.setText("同意");
								showDialog2();
							}
						}
						// Runs after either branch, so the charge button unlocks once the response
						// is handled.
						isLock = false;
					}

				});
	}

	/**
	 * 判断是否签约
	 */
	public void PanDuancheckQP() {
		String url = Constants.NEW_KUAIJIE_DATA;
		HttpClientEntity.post(this, new RequestParams(), url,
				new HttpResultHandler() {
					@Override
					public void onResultJson(String jsonString,
							Header[] headers) {
						super.onResultJson(jsonString, headers);
						for (int i = 0; i < headers.length; i++) {
							Header header = headers[i];
							preferences.getCookieFromHead(header);
						}

						Gson gson = new Gson();
						new GsonBuilder().setPrettyPrinting().create();
						new JsonParser().parse(jsonString);
						// Starts as an empty bean so the field is non-null even when the response
						// has "[]" and is not parsed.
						bankBean = new NewBankBean();
						if (!jsonString.contains("[]")) {
							bankBean = gson.fromJson(jsonString,
									NewBankBean.class);
							// Reads the first card row: column 2 is its type, column 3 the bank
							// name and column 1 the number masked by Utils.jieQuXingHaosi; if
							// building the name fails, only the masked number is shown.
							if ("QP".equals(bankBean.getCards()[0][2])) {
								iv_logo.setVisibility(View.VISIBLE);
								try {
									tv_yinhang
									.setText(bankBean.getCards()[0][3]
											+ "   "
											+ Utils.jieQuXingHaosi(bankBean
													.getCards()[0][1]));
								} catch (Exception e) {
									tv_yinhang
									.setText(Utils.jieQuXingHaosi(bankBean
											.getCards()[0][1]));
								}
								isBangDing = true;
							} else {
								// A first card of another type hides the logo and asks the user to
								// bind a card on the first recharge.
								iv_logo.setVisibility(View.GONE);
								tv_yinhang.setText("首次快捷充值将接受银行验证绑定快捷卡");
								isBangDing = false;
							}
						}
					}

				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads the balance for any result code, since the payment page reports no amount back
		// here.
		if (requestCode == CHONGZHI) {
			getData();
		}

	}

	private NewBankBean bankBean;
	/**
	 * Created on the main thread during construction, so handleMessage runs there; message 0 comes
	 * from both callbacks in getProductData.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				initView();
				break;
			}
		}
	};

	private void initView() {
		// The adapter wraps the same list instance that getProductData appends to.
		adapter = new MyspinnerAdapter(NewRechargeActivity.this, list);
		// Replaces the listener set in init, so taps on rl_yinhangka no longer reach onClick.
		rl_yinhangka.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	/**
	 * 设置下拉框的宽和高
	 */
	public void showWindow(View v) {
		// Needs initView to have built the adapter first; the popup is as wide as rl_yinhangka and
		// drops down under v.
		layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.mypinner_dropdown, null);
		listView = (ListView) layout.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		// 建立PopupWindow对象，指定宽度和高度
		popupWindow = new PopupWindow(v);
		popupWindow.setWidth(rl_yinhangka.getWidth());
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 窗口背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);
		// 设置此参数获得焦点，否则无法点击
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);// 设置提示的布局
		// 设置窗口位置
		popupWindow.showAsDropDown(v, 0, 0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i,
					long id) {
				// Shows the chosen bank with its single and daily limits and stores its bankCode
				// for the payment intent, then closes the popup and clears the field.
				tv_yinhang.setText(list.get(i).getRemark() + "(单笔限额"
						+ list.get(i).getQuota() + "单日累计限额"
						+ list.get(i).getQuotaForDay() + ")");
				bankCode = list.get(i).getBankCode();
				popupWindow.dismiss();
				popupWindow = null;
			}
		});
	}

	public void getProductData() {
		HttpClientEntity.post(this, new RequestParams(),
				Constants.NEW_BIND_DATA, new HttpResultHandler() {
					private ChongZhiBean chongzhiBean;

					@Override
					public void onResultSuccess(ResponseModel responseModel,
							String jsonString, int rId, Header[] headers) {
						super.onResultSuccess(responseModel, jsonString, rId,
								headers);
						// Only result id 0 stores the response map and asks the handler to rebuild
						// the adapter.
						if (rId == 0) {
							map = responseModel.getMap();
							mHandler.sendEmptyMessage(0);
						}

					}

					@Override
					public void onResultJson(String jsonString,
							Header[] headers) {
						super.onResultJson(jsonString, headers);

						Gson gson = new Gson();
						new GsonBuilder().setPrettyPrinting().create();
						new JsonParser().parse(jsonString);
						chongzhiBean = new ChongZhiBean();
						chongzhiBean = gson.fromJson(jsonString,
								ChongZhiBean.class);

						// Each value of the bean's "one" map is appended in key-iteration order;
						// the list is not cleared here, so another response would append again.
						for (String str : chongzhiBean.one.keySet()) {
							list.add(chongzhiBean.getOne().get(str));
						}

						mHandler.sendEmptyMessage(0);

					}
				});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.rl_show:
			this.finish();
			break;
		case R.id.tv_tishi:
			// With isBangKa false the button, labelled close, only dismisses the dialog.
			isBangKa = false;
			tv_info.setText("1、为了您的资金安全，账户资金将由第三方支付汇付天下托管；\n2、资金托管方的充值手续费由示例金融支付，您可免费充值；\n3、最低充值金额应大于等于1元；\n4、手机端充值为快捷充值，首次充值需绑定一张银行卡作为快捷卡，该卡必须为银行借记卡，不支持存折、信用卡；\n5、只能绑定一张快捷卡，且绑定后只可提现到该卡、其余提现卡将自动解绑；\n6、绑定的快捷卡的开卡身份证和银行预留手机号，必须和您开通汇付天下资金托管账户的身份证和手机号保持一致；\n7、为了您的资金安全，更换快捷卡需要人工审核，请选择常用银行卡作为快捷卡；\n8、您充值的资金若未出借就提现，提现时将收取提现金额*0.5%（最低1元）用于支付资金托管方交易手续费 ，请根据出借安排合理充值 ;\n9、根据资金托管方规定，个人网银/快捷充值资金当日不能提现；\n10、请关注充值金额是否超过快捷限额，如需大额网银充值请登录官网操作；\n11、如需帮助，请拨打400-000-0000或联系在线客服；\n12、快捷充值服务由汇付天下提供。");
			tv_kaihu.setText("关闭");
			showDialog2();
			break;
		case R.id.iv_finish:
			dismissDialog2();
			break;
		// 弹框按钮：未绑定且需绑卡时进入充值页面，否则关闭弹框
		case R.id.tv_kaihu:
			if(isBangDing){
				dismissDialog2();
			}else{
				if(isBangKa){
					Intent intent = new Intent(
							NewRechargeActivity.this,
							WebActivity.class);
					intent.putExtra("openBankId", bankCode);
					intent.putExtra("type",
							Constants.WEBVIEW_TAG_CHARGE);
					// This branch needs isBangKa true, which only checkQP sets after setData has
					// validated amount, so the parse sees a checked number.
					intent.putExtra("money", Double.parseDouble(amount));
					startActivityForResult(
							intent,
							CHONGZHI);
					dismissDialog2();
				}else{
					dismissDialog2();
				}
			}
			break;
		case R.id.rl_compile_text:
			//隐藏虚拟键盘
			closeKeyBoard();
			showPopwindow();
			break;
		case R.id.btn_charge:
			// Same guard as the link text below: while a checkQP request is pending, isLock drops
			// further taps.
			if (!isLock) {
				setData();
			}
			break;
		case R.id.tv_kuaijie_lianjie:
			if (!isLock) {
				setData();
			}
			break;
		}
	}

	@Override
	public void initDialog2() {
		// Built once; tv_kaihu and iv_finish route back to onClick, and tv_info starts with the
		// default notice text.
		commonDialog2 = DialogUtil.createDialog(this, R.layout.my_dialog,
				R.style.CustomDialog);
		iv_finish = (ImageView) commonDialog2.findViewById(R.id.iv_finish);

		tv_name = (TextView) commonDialog2.findViewById(R.id.tv_name);
		tv_name.setText("充值提示:");
		tv_info = (TextView) commonDialog2.findViewById(R.id.tv_info_tishi);
		tv_kaihu = (TextView) commonDialog2.findViewById(R.id.tv_kaihu);
		tv_kaihu.setOnClickListener(NewRechargeActivity.this);
		tv_info.setText("1、为了您的资金安全，账户资金将由第三方支付汇付天下托管；\n2、资金托管方的充值手续费由示例金融支付，您可免费充值；\n3、最低充值金额应大于等于1元；\n4、手机端充值为快捷充值，首次充值需绑定一张银行卡作为快捷卡，该卡必须为银行借记卡，不支持存折、信用卡；\n5、只能绑定一张快捷卡，且绑定后只可提现到该卡、其余提现卡将自动解绑；\n6、绑定的快捷卡的开卡身份证和银行预留手机号，必须和您开通汇付天下资金托管账户的身份证和手机号保持一致；\n7、为了您的资金安全，更换快捷卡需要人工审核，请选择常用银行卡作为快捷卡；\n8、您充值的资金若未出借就提现，提现时将收取提现金额*0.5%（最低1元）用于支付资金托管方交易手续费 ，请根据出借安排合理充值 ;\n9、根据资金托管方规定，个人网银/快捷充值资金当日不能提现；\n10、请关注充值金额是否超过快捷限额，如需大额网银充值请登录官网操作；\n11、如需帮助，请拨打400-000-0000或联系在线客服；\n12、快捷充值服务由汇付天下提供。");
		iv_finish.setOnClickListener(this);
		// 设置弹框的显示位置
		DialogUtil.setDialogParams(this, commonDialog2,
				R.dimen.dialog_width_margin);

	}

	@Override
	public void showDialog2() {
		commonDialog2.show();
	}

	@Override
	public void dismissDialog2() {
		// Guards against dismissing a dialog that was never created or is already hidden.
		if (commonDialog2 != null && commonDialog2.isShowing()) {
			commonDialog2.dismiss();
		}
	}
	/**
	 * 弹出菜单
	 */
	private void showPopwindow() {
		// The first child of the content view anchors the popup at the bottom of the screen.
		ViewGroup viewById = (ViewGroup) findViewById(android.R.id.content);
		View inflate = viewById.getChildAt(0);

		View view = View.inflate(this, R.layout.camera_pop_menu, null);
		Button btn_camera = (Button) view
				.findViewById(R.id.btn_camera_pop_camera);
		Button btn_album = (Button) view.findViewById(R.id.btn_camera_pop_album);
		final Button btn_cancel = (Button) view
				.findViewById(R.id.btn_camera_pop_cancel);
		RelativeLayout rl_cancel = (RelativeLayout) view
				.findViewById(R.id.rl_camera_pop_cancel);
		// The shared camera menu layout is reused, relabelled as recharge records and recharge
		// help.
		btn_camera.setText("充值记录");
		btn_album.setText("充值帮助");
		btn_camera.setTextColor(getResources().getColor(R.color.bangzhu_color));
		btn_album.setTextColor(getResources().getColor(R.color.bangzhu_color));
		btn_cancel.setText("取消");
		// Layout params take pixels, so the cancel button is 200 px wide whatever the screen
		// density.
		btn_cancel.getLayoutParams().width = 200;
		btn_cancel.setBackgroundResource(0);
		int pw = getResources().getDisplayMetrics().widthPixels;
		int ph = getResources().getDisplayMetrics().heightPixels;
		// The popup covers the whole screen; the transparent ColorDrawable(0) background lets
		// outside touches dismiss it.
		final PopupWindow popWindow = new PopupWindow(view, pw, ph);
		popWindow.setAnimationStyle(R.style.AnimBottom);
		popWindow.setBackgroundDrawable(new ColorDrawable(0));

		popWindow.setOutsideTouchable(true);
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				popWindow.dismiss();
			}
		});
		popWindow.setFocusable(true);

		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_camera_pop_camera:
					// Opens the records page with the Constants.NEW_CHONGZHI link and a title
					// extra.
					Intent intent = new Intent(context,JiLuActivity.class);
					intent.putExtra("title", "充值记录");
			        intent.putExtra("link", Constants.NEW_CHONGZHI);
			        startActivity(intent);
					break;
				case R.id.btn_camera_pop_album:
					// Opens the help page in WebViewActivity with a fixed link and title.
					Intent intent0 = new Intent(context,WebViewActivity.class);
					intent0.putExtra("link", "http://www.lender.example/common/helpCenterView/newHelpQuery?type=recharge");
					intent0.putExtra("title", "充值帮助");
					startActivity(intent0);
					break;
				case R.id.rl_camera_pop_cancel:
					popWindow.dismiss();
					break;
				case R.id.btn_camera_pop_cancel:
					popWindow.dismiss();
					break;

				}
			}
		};
		btn_camera.setOnClickListener(listener);
		btn_album.setOnClickListener(listener);
		btn_cancel.setOnClickListener(listener);
		rl_cancel.setOnClickListener(listener);

		popWindow.showAtLocation(inflate, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	/** 实现点击部分文字效果 */
    private class ShuoMClickableSpan extends ClickableSpan {
        String string;
        Context context;

        public ShuoMClickableSpan(String string, Context context) {
            super();
            this.string = string;
            this.context = context;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Overrides the default link color with a resource color and keeps the underline.
            ds.setColor(getResources().getColor(R.color.progress_bar_bg));

            ds.setUnderlineText(true); // 设置下划线
        }

        @Override
        public void onClick(View widget) {
				// Opens the quick-pay limit page at Constants.HOST plus "/bindKJCard";
				// startActivity is the enclosing activity's.
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("link",Constants.HOST+"/bindKJCard");
				intent.putExtra("title","快捷限额");
		        startActivity(intent);
           }
    }
}
