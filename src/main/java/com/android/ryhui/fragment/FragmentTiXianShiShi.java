/*
 * Shows a bank-card withdrawal screen and takes a withdrawal from amount entry to the web payment
 * page. Three GET requests fill shared maps: xianE holds the minimum amount, tixianType holds the
 * isToday flag, and mapMessage holds card and balance data. Two TextWatchers on the amount field
 * clean up the input and work out the fee shown in tv_chongzhihou. The submit button checks the
 * amount, then checks fee authorization when the fee is above zero, then opens the SMS dialog,
 * which runs a countdown Timer. Confirming the dialog validates the code on the server and opens
 * WebActivity with the card, the amount and the fee.
 */
package com.android.ryhui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.utils.DialogUtil;
import com.android.base.utils.NumUtils;
import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.activity.WebActivity;
import com.finance.ryhui.pepe.add.activity.AuthorizeActivity;
import com.finance.ryhui.pepe.add.activity.NormalWebViewActivity;
import com.finance.ryhui.pepe.add.entity.AuthorStateEntity;
import com.finance.ryhui.pepe.add.entity.CommonBean;
import com.finance.ryhui.pepe.add.presenter.ShouqQuanChangePresneter;
import com.finance.ryhui.pepe.data.Preferences;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.JsonParserUtils;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.RequestParams;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

public class FragmentTiXianShiShi extends Fragment implements View.OnClickListener, ShouqQuanChangePresneter.ShouqQuanChangeView {

	/**
	 * Holds the instance most recently built by getInstance; each call overwrites it.
	 */
	private static FragmentTiXianShiShi shishiFragment;
	private View rootView;
	private Context context;
	private ImageView iv_tubiao;
	private TextView tv_yinhang_name,tv_yinhang,tv_keyong,tv_mianfei;
	private Button bt_button;
	/**
	 * Rate applied to the part of the amount above the free allowance when the fee is worked out
	 * in the second TextWatcher.
	 */
	private double key = 0.005;
	private Dialog commonDialog,tiXianDialog,tiShiDialog;
	private TextView tv_phone,tv_title,tv_info,tv_quxiao,tv_queren,tv_chongzhihou,tv_text1;
	private Button register_code_btn,tv_finsh,tv_tishi_finsh;
	private EditText et_yanzheng, et_info;
	private Map<String, String> mapMessage,xianE,tixianType;
	private BitmapUtils bitmapUtils;
	private ImageView iv_shouxufei;
	/**
	 * cash_m_cast is the computed fee and cash_m_final is the amount left after the fee; both are
	 * set only by the fee watcher.
	 */
	private Double cash_m_cast,cash_m_final;
	private Preferences preferences;
	private Timer timer;
	/**
	 * balance and free come from the page-data response; balance has its thousands commas removed
	 * before it is stored.
	 */
	private int tianshu;
	private String balance,free;
	/**
	 * This Handler is created on the main thread, so case 0 updates views there. It runs after
	 * getYeMianData's own label updates, so it sets tv_keyong and tv_mianfei from the raw map
	 * values only when no balance was parsed there.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if(getActivity() != null){
					bitmapUtils = new BitmapUtils(getActivity());
					// The logo URL is Constants.NEW_BANK_LOGO followed by the bankLogo value from
					// the response.
					bitmapUtils.display(iv_tubiao,Constants.NEW_BANK_LOGO+mapMessage.get("bankLogo"));
					tv_yinhang_name.setText(mapMessage.get("bankName"));
					tv_yinhang.setText(Utils.jieQuXingHaosi(mapMessage.get("bankNo")));
					if(balance == null || "".equals(balance)){
						tv_keyong.setText(mapMessage.get("avlBalance"));
						tv_mianfei.setText("免手续费提现余额(元):"+mapMessage.get("free"));
					}
				}

				break;
			default:
				break;
			}
		};
	};
	private TextView mTvTitlea;
	private TextView mTvInfoa;
	private Dialog kuaiJieDialog;
	private View mViewView;
	private Button mTvFinsha;
	private Button mTvCancela;

	public static FragmentTiXianShiShi getInstance(Bundle args) {
		shishiFragment = new FragmentTiXianShiShi();
		if (args != null)
			shishiFragment.setArguments(args);

		return shishiFragment;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 停timer
		if (timer != null ) {
			timer.cancel();
			timer = null;
			recLen = time;
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.tixian_shishi, container, false);
		// context and preferences must be set before init, because the requests started in init
		// use context and the dialogs read the phone number from preferences.
		context = getActivity();
		preferences = Preferences.getInstance(getActivity());
		init();
		return rootView;
	}

	private void init() {
		// The dialogs are built first because their views (tv_phone, et_yanzheng and others) are
		// fields that later handlers use. The limit request also starts before any view lookup.
		initDialog();
		tiXianDialog();
		tiShiDialog();
		getXianE();
		iv_tubiao = (ImageView) rootView.findViewById(R.id.iv_tubiao);
		iv_shouxufei = (ImageView) rootView.findViewById(R.id.iv_shouxufei);
		tv_yinhang_name = (TextView) rootView.findViewById(R.id.tv_yinhang_name);
		tv_yinhang = (TextView) rootView.findViewById(R.id.tv_yinhang);
		tv_keyong = (TextView) rootView.findViewById(R.id.tv_keyong);
		tv_mianfei = (TextView) rootView.findViewById(R.id.tv_mianfei);
		tv_chongzhihou = (TextView) rootView.findViewById(R.id.tv_chongzhihou);
		tv_text1 = (TextView) rootView.findViewById(R.id.tv_text1);
		et_info = (EditText) rootView.findViewById(R.id.et_info);
		bt_button = (Button) rootView.findViewById(R.id.bt_button);

		// Input-cleaning watcher. Every setText call in it fires both watchers again with the
		// corrected text.
		et_info.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().contains(".")) {
					// Keeps at most two decimals. For "12.345" the dot is at index 2, and 6 - 1 -
					// 2 = 3 > 2, so the text becomes "12.34" with the cursor at the end.
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 3);
						et_info.setText(s);
						et_info.setSelection(s.length());
					}
				}
				// A lone "." becomes "0.", and the cursor goes after the dot.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					et_info.setText(s);
					et_info.setSelection(2);
				}

				// A leading zero not followed by a dot is cut back to "0". For example, "05"
				// becomes "0".
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1
						&& !s.toString().substring(1, 2).equals(".")) {
					et_info.setText(s.subSequence(0, 1));
					et_info.setSelection(1);
				} else {
					// The button shows as active only while the field holds non-blank text.
					if (et_info.getText().toString().trim().length() > 0) {
						bt_button.setBackgroundResource(R.drawable.new_user_anniu);
					}else{
						bt_button.setBackgroundColor(getResources().getColor(R.color.no_jine));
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




		// Fee watcher. It shows the fee for the typed amount in tv_chongzhihou and clamps amounts
		// above the balance.
		TextWatcher textWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// This does nothing until getYeMianData has delivered balance and getMianFei has
				// delivered tixianType; getMianFei's response re-applies the typed text.
				if(balance != null && tixianType != null){
					// Both values are parsed here, before the try block, so the catch below covers
					// only the arithmetic and the label updates.
					Double doubleb = Double.parseDouble(balance);
					Double doublec = Double.parseDouble(free);
					 Double d;
					if("".equals(et_info.getText().toString().trim())){
						d = Double.parseDouble("0");
					}else{
						d = Double.parseDouble(et_info.getText().toString().trim());
					}

					if (et_info.getText().toString().trim().length() > 0) {

						try {
							if(doubleb > 0){
								if (d <= doubleb) {
									if (d <= doublec) {
										// tixianType is non-null here, as checked above. Inside
										// the free amount, isToday "false" shows a zero fee, and any other value
										// shows a fixed 2.00.
										if("false".equals(tixianType.get("isToday"))){
											cash_m_final = d;
											tv_chongzhihou.setText("0");

										}else{
											// The fee is computed from the part of the amount
											// above the free allowance at the key rate, with a
											// minimum of 1.00.
											Double doubletemp = Utils.jianfa(d,doublec);
											 cash_m_cast = Utils.chengfa(doubletemp,Double.valueOf(key));
											cash_m_final = d;
											if(cash_m_cast < 1){
												cash_m_cast = 1.00;
											}
											cash_m_cast = Utils.chengfa(d,0.001);
											tv_chongzhihou.setText(Utils.formatFloatNumber(2.00));
										}
									} else {
										// Worked example with balance 1000 and free 200: typing
										// 500 gives (500 - 200) * 0.005 = 1.5. Since 1.5 + 500 <=
										// 1000, cash_m_final stays 500. Typing 300 gives 0.5,
										// which is raised to 1.00.
										Double doubletemp = Utils.jianfa(d,doublec);
										 cash_m_cast = Utils.chengfa(doubletemp,Double.valueOf(key));
										if(cash_m_cast < 1){
											cash_m_cast = 1.00;
										}
										// If amount plus fee goes over the balance, the fee comes
										// out of the amount instead. With balance 1000, free 0 and
										// amount 1000, the fee is 5, and 1005 > 1000, so
										// cash_m_final is 995.
										if(Utils.jiafa(cash_m_cast,d) <= doubleb){
											cash_m_final = d;
										}else{
											cash_m_final = Utils.jianfa(d,cash_m_cast);
										}
										// When isToday is "false", only the computed fee is shown.
										// Any other value adds a fixed 2 to it, so 1.5 shows as
										// 3.5.
										if("false".equals(tixianType.get("isToday"))){
											tv_chongzhihou.setText(Utils.formatFloatNumber(cash_m_cast));

										}else{
											tv_chongzhihou.setText(Utils.formatFloatNumber(cash_m_cast+2));
										}
									}
									if (!(d <= doublec)){
										if("false".equals(tixianType.get("isToday"))){
											tv_chongzhihou.setText(Utils.formatFloatNumber(cash_m_cast));

										}else{
											tv_chongzhihou.setText(Utils.formatFloatNumber(cash_m_cast+2));
										}
									}
								} else {
									// An amount above the balance is replaced by the formatted
									// balance. That setText runs this watcher again with d equal
									// to the balance, which then takes the fee branch.
									if (d != doubleb) {
										if(!doubleb.equals(d)){
											et_info.setText(Utils
													.formatFloatNumber(doubleb));
										}
									}
									Utils.showToastShort(getActivity(),
											"您的余额不足");
								}
							}else{
								if (d != doubleb) {
									if(!doubleb.equals(d)){
										et_info.setText(Utils
												.formatFloatNumber(doubleb));
									}
								}
								Utils.showToastShort(getActivity(),
										"您的余额不足");
							}
						} catch (Exception e) {
							Utils.showToastShort(getActivity(), "请输入正确的金额");
						}
					}else{
						// A blank field shows a fee of "0".
						tv_chongzhihou.setText("0");
					}
				}

			}
		};
		et_info.addTextChangedListener(textWatcher);

		// The fragment itself handles clicks from these views and from the dialog buttons.
		bt_button.setOnClickListener(this);
		tv_text1.setOnClickListener(this);
		iv_shouxufei.setOnClickListener(this);
		// The page data and the first-withdrawal flag load in parallel with the limit request; the
		// fee watcher stays idle until both balance and tixianType are set.
		getYeMianData();
		getMianFei();

	}

	/**
	 * Stores the limit map under tag 0. setData, setTiXianData and chongZhishowDialogText read
	 * xianE.get("limitMoney") directly, so they expect this response to have arrived.
	 */
	public void getXianE() {
		String url = Constants.NEW_PAGE_DATA;
		HttpClientEntity.get(context, url, new HttpResultHandler() {
			@Override
			public void onResultSuccess(ResponseModel model, String result,
										int tag, Header[] headers) {
				super.onResultSuccess(model, result, tag, headers);
				switch (tag) {
					case 0:
						xianE = model.getMap();
						break;

					default:
						break;
				}
			}
		});
	}

	public void getMianFei() {
		String url = Constants.SHOUCI_TIXIAN;
		HttpClientEntity.get(context, url, new HttpResultHandler() {
			@Override
			public void onResultSuccess(ResponseModel model, String result,
										int tag, Header[] headers) {
				super.onResultSuccess(model, result, tag, headers);
				switch (tag) {
					case 0:
						// Writing the same text back re-runs both watchers, so a fee typed before
						// this response came in is now worked out with the new isToday value.
						tixianType = model.getMap();
						if(et_info != null && et_info.getText().length() > 0){
							et_info.setText(et_info.getText().toString());
							// setText moves the cursor to the start, so it is put back at the end.
							et_info.setSelection(et_info.getText().length());
						}
						break;

					default:
						break;
				}
			}
		});
	}

	public void getYeMianData(){
		String url = Constants.NEW_CHONGZHI_XINXI;
		HttpClientEntity.get(context, url, new HttpResultHandler() {
			@Override
			public void onResultSuccess(ResponseModel model, String result,
										int tag, Header[] headers) {
				super.onResultSuccess(model, result, tag, headers);
				switch (tag) {
					case 0:
						mapMessage = model.getMap();
						// avlBalance may contain thousands separators: "1,234.56" becomes
						// "1234.56" before it is parsed.
						balance = mapMessage.get("avlBalance");
						free = mapMessage.get("free");
						if(balance != null){
							balance = balance.replace(",","");
						}
						if(balance != null && !"".equals(balance)){
							// The free-withdrawal label is capped at the balance. With balance 100
							// and free 200 it shows 100; with balance 500 and free 200 it shows
							// 200.
							if(Float.parseFloat(balance) <= Float.parseFloat(free)){
								tv_keyong.setText(balance);
								tv_mianfei.setText("免手续费提现余额(元):"+balance);
							}else{
								tv_keyong.setText(balance);
								tv_mianfei.setText("免手续费提现余额(元):"+free);
							}
						}

						// Lets the Handler fill in the bank logo, name and card number, and the
						// raw labels when no balance was parsed.
						mHandler.sendEmptyMessage(0);
						break;

					default:
						break;
				}
			}
		});
	}

	/**
	 * Runs after the SMS dialog is confirmed. The balance it checks against is the text of
	 * tv_keyong, not the balance field, so commas are removed again here.
	 */
	public void setData() {
		if (NumUtils.isNumber(et_info.getText().toString().trim())&&tv_keyong.getText().toString().trim().length()>0) {
			String amount = et_info.getText().toString().trim();
			String avlBalance = tv_keyong.getText().toString().trim();
			String code = et_yanzheng.getText().toString().trim();
			if(avlBalance != null){
				avlBalance = avlBalance.replace(",","");
			}
			// Checks run in order: missing code, empty amount, amount over balance, amount under
			// limitMoney. Only an amount that passes all of them reaches the server code check.
			if(TextUtils.isEmpty(code)){
				Utils.showToastShort(getActivity(), "请填写手机验证码");
			}else if(TextUtils.isEmpty(amount)){
				Utils.showToastShort(getActivity(), getString(R.string.cast_veri_tip1));
			}else{
				if(Float.parseFloat(amount) > Float.parseFloat(avlBalance)){
					Utils.showToastShort(getActivity(), "您的余额不足");
				}else if (Float.parseFloat(amount)<Float.parseFloat(xianE.get("limitMoney"))){
					Utils.showToastShort(getActivity(), "单笔提现金额至少"+ xianE.get("limitMoney")+"元");
				}else if(TextUtils.isEmpty(code)){
					Utils.showToastShort(getActivity(),
							getString(R.string.login_null_code));
				}else{
					panDuanYanZheng(amount,code);

				}
			}
		} else {
			Utils.showToastShort(getActivity(), "请确认您的提取金额");
		}
	}

	/**
	 * Only a "success" msg from the code check opens WebActivity. The fee sent is the label text,
	 * and the amount goes as a double.
	 */
	private void panDuanYanZheng(final String amount, String code) {
		String url = Constants.JIANXI_YANZHENGMA;
		RequestParams params = new RequestParams();
		// The type value matches the one getMessageCode sends, so the server checks the code
		// issued for this withdrawal.
		params.put("telephone", preferences.getUserPhone());
		params.put("type", "SMS_CAPTCHA_CASH");
		params.put("smsCode",code);
		HttpClientEntity.post(context,params, url, new HttpResultHandler() {
			@Override
			public void onResultJson(String result, Header[]header) {
				super.onResultJson(result, header);
				String msg = JsonParserUtils.jsonParseMsg(result, "msg");
				if ("success".equals(msg)) {
					Intent intent = new Intent(getActivity(),
							WebActivity.class);
					intent.putExtra("type",
							Constants.WEBVIIEW_TAG_CASH);
					intent.putExtra("cardNumber",
							mapMessage.get("bankNo"));
					intent.putExtra("money",
							Double.parseDouble(amount));
					intent.putExtra("txFee", tv_chongzhihou.getText().toString().trim());
					intent.putExtra("category", "1");
					intent.putExtra("cardBankCnaps", "");
					startActivity(intent);
					// Passes the host activity to Constants after WebActivity is launched.
					Constants.setActivity(getActivity());

				} else {
					Utils.showToastShort(context, msg);
				}
			}
		});
	}

	/**
	 * Runs when the submit button is pressed with non-empty text. It checks the format, then the
	 * minimum from xianE, then the large-amount cutoff, where amounts of 50001 or more are turned
	 * away.
	 */
	public void setTiXianData(){
		String amount = et_info.getText().toString().trim();
		if (!NumUtils.isNumber(amount)) {
			Utils.showToastShort(getActivity(), "请输入正确金额");
		} else if(TextUtils.isEmpty(et_info.getText().toString().trim())){
			Utils.showToastShort(getActivity(), "金额不能为空");
		} else if (Float.parseFloat(amount) < Float.parseFloat(xianE.get("limitMoney"))){
			Utils.showToastShort(getActivity(), "单笔提现金额至少"+ xianE.get("limitMoney")+"元");
		}else if(Float.parseFloat(amount) >= 50001){
			Utils.showToastShort(getActivity(), "您的提现金额大于5万，请使用大额提现。");

		}else if(Float.valueOf(tv_chongzhihou.getText().toString().trim())>0){
			getMessageAuthor();
		}else {
			tv_phone.setText("短信验证码已发送到"
					+ Utils.shouJiXingHaosi(preferences.getUserPhone()));
			showDialog();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.bt_button:
				if(et_info.getText().toString().trim().length()>0){
					setTiXianData();
				}else{
					Utils.showToastShort(getActivity(), "请输入提现金额");
				}

				break;
			case R.id.register_code_btn:
				showDialog();
				break;
			case R.id.tv_finsh:
				chongZhidismissDialog();
				break;
			case R.id.tv_tishi_finsh:
				tiShidismissDialog();
				break;
			case R.id.tv_quxiao:
				dismissDialog();
				break;
			// The code dialog is closed before setData runs; if a check fails, the user gets a
			// toast and has to open the dialog again from the submit button.
			case R.id.tv_queren:
				if (timer != null){
				}
				dismissDialog();
				setData();
				break;
			case R.id.tv_text1:
				chongZhishowDialogText();
				break;
			case R.id.iv_shouxufei:
				tiShishowDialogText();
				break;
			default:

				break;
		}

	}
	/**
	 * The countdown starts before the request is sent, so the button is disabled at once. A
	 * non-success msg or a failed request stops the countdown and re-enables the button through
	 * setButtonable.
	 */
	private void getMessageCode(final Button button) {
		String phone = preferences.getUserPhone();
		if (TextUtils.isEmpty(phone)) {
			Utils.showToastShort(getActivity(), getString(R.string.login_null_phone));
		} else {
			setTimer(button);
			String url = Constants.NEW_USER_TIXIAN_MESSAGE;
			RequestParams params = new RequestParams();
			params.put("telephone",phone);
			params.put("type", "SMS_CAPTCHA_CASH");
			HttpClientEntity.post(getActivity(), params, url, new HttpResultHandler() {

				@Override
				public void onResultJson(String result, Header[]header) {
					super.onResultJson(result, header);
					if (JsonParserUtils.jsonParseMsg(result, "msg").equals(
							"success")) {
						Utils.showToastShort(getActivity(),
								getString(R.string.user_send_code));
					} else {
						Utils.showToastShort(getActivity(), ""+result);
						setButtonable();
					}
				}

				@Override
				public void onResultFail(String result, int tag) {

					super.onResultFail(result, tag);
					setButtonable();
				}

			});
		}
	}
	/**
	 * The SMS dialog is built once per view. Its views are kept in fields that showDialog, setData
	 * and the authorization callbacks use.
	 */
	public void initDialog() {
		commonDialog = DialogUtil.createDialog(getActivity(),
				R.layout.duanxin_dialog, R.style.CustomDialog);
		tv_phone = (TextView) commonDialog.findViewById(R.id.tv_phone);
		et_yanzheng = (EditText) commonDialog.findViewById(R.id.et_yanzheng);
		register_code_btn = (Button) commonDialog.findViewById(R.id.register_code_btn);
		tv_quxiao = (TextView) commonDialog.findViewById(R.id.tv_quxiao);
		tv_queren = (TextView) commonDialog.findViewById(R.id.tv_queren);

		register_code_btn.setOnClickListener(this);
		tv_quxiao.setOnClickListener(this);
		tv_queren.setOnClickListener(this);


		DialogUtil.setDialogParams(getActivity(), commonDialog, R.dimen.dialog_width_margin);
	}

	public void showDialog() {
		et_yanzheng.setText("");
		// recLen is 60 only when no countdown is running. So reopening the dialog while a
		// countdown runs does not request a second code.
		if(recLen == 60){
			getMessageCode(register_code_btn);
		}
		tv_queren.setText("确认提现");
		commonDialog.show();
	}

	public void dismissDialog() {
		if (commonDialog != null && commonDialog.isShowing()) {
			commonDialog.dismiss();
		}
	}
	//短信验证码
	private Button getCodeButton;
	/**
	 * The first tick runs after 10 ms, then one runs every 1000 ms. Each tick posts to the UI
	 * thread, lowers recLen and shows it in the format string, so the first shown value is 59. At
	 * 0 it calls setButtonable.
	 */
	public void setTimer(Button getCodeButton) {
		this.getCodeButton = getCodeButton;
		this.getCodeButton.setEnabled(false);
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				getActivity().runOnUiThread(new Runnable() {
					// UI thread
					@Override
					public void run() {
						recLen--;
						String msg = getString(R.string.register_code_timer);
						FragmentTiXianShiShi.this.getCodeButton.setText(String.format(msg, recLen));
						if (recLen <= 0) {
							setButtonable();
						}
					}
				});
			}
		}, 10, 1000);

	}
	/**
	 * Does nothing when no timer is set, so calling it after the timer has already been cleared
	 * has no effect. Otherwise it stops the timer, sets recLen back to time and restores the
	 * button.
	 */
	public void setButtonable() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
			recLen = time;
			getCodeButton.setText(getString(R.string.login_get_code));
			getCodeButton.setEnabled(true);
		}
	}

	/**
	 * time must be declared before recLen, because field initializers run in order and recLen
	 * takes its starting value of 60 from it.
	 */
	private int time = 60;
	private int recLen = time;
	public void tiXianDialog(){
		tiXianDialog = DialogUtil.createDialog(getActivity(),
				R.layout.chongzhi_dialog, R.style.yugaoDialog);
		tv_title = (TextView) tiXianDialog.findViewById(R.id.tv_title);
		tv_info = (TextView) tiXianDialog.findViewById(R.id.tv_info);
		tv_finsh = (Button) tiXianDialog.findViewById(R.id.tv_finsh);

		tv_finsh.setOnClickListener(this);
		// The dialog height is two-thirds of the display height; for a 1920-pixel display that is
		// 1280.
		int height = (int) (getActivity().getWindowManager().getDefaultDisplay().getHeight() / 1.5);
		DialogUtil.setDialogParams(getActivity(), tiXianDialog, R.dimen.dialog_width_margin,height);
	}
	public void  chongZhishowDialogText(){
		tv_title.setText("提现提示");
		// Item 1 takes its minimum from xianE, so this dialog expects the limit response to have
		// arrived.
		tv_info.setText("1.单笔最低提现金额为"+xianE.get("limitMoney")+"元；\n" +
				"2.为了您的资金安全，仅可绑定一张您本人身份证开通的借记卡用于充值及提现；\n" +
				"3.实时提现：支持单笔提现5万以下，实时到帐；\n" +
				"4.联行号：联行号由12位数字组成，用于人民银行大额支付结算，可查询后填写或在提现页面选取，联行号输入错误可能会导致提现失败，但不影响资金安全；\n" +
				"5.大额提现：支持单笔提现5万以上，需填写或选择正确的开户行联行号，大额提现通道开放时间为工作日09:00~16:45，一般30分钟左右到账，实际到账时间以银行处理为准，最晚可能于T+1工作日到账，请耐心等待；\n" +
				"6.每日提现首笔免费，超过收取2元/笔手续费，每日最多可提现10笔；\n" +
				"7.若您充值的资金未出借就提现，将收取提现金额*0.5%（最低1元）的资金交易手续费；\n" +
				"8.如需人工帮助，请拨打400-000-0000或联系在线客服。");
		tiXianDialog.show();
	}
	public void chongZhidismissDialog() {
		if (tiXianDialog != null && tiXianDialog.isShowing()) {
			tiXianDialog.dismiss();
		}
	}

	public void tiShiDialog(){
		tiShiDialog = DialogUtil.createDialog(getActivity(),
				R.layout.chongzhi_tishi_dilog, R.style.yugaoDialog);

		tv_tishi_finsh = (Button) tiShiDialog.findViewById(R.id.tv_tishi_finsh);

		tv_tishi_finsh.setOnClickListener(this);
		int height = (int) (getActivity().getWindowManager().getDefaultDisplay().getHeight() / 1.5);
		DialogUtil.setDialogParams(getActivity(), tiShiDialog, R.dimen.dialog_width_margin,height);
	}
	public void tiShishowDialogText(){
		tiShiDialog.show();
	}
	public void tiShidismissDialog(){
		if (tiShiDialog != null && tiShiDialog.isShowing()) {
			tiShiDialog.dismiss();
		}
	}
	/**
	 * Posts empty params to the authorization-state endpoint and parses the reply with Gson. A
	 * paymentState of "no" hands the decision to ShouqQuanChangePresneter, which gets this
	 * fragment as its view. Any other state opens the SMS dialog directly.
	 */
	public void getMessageAuthor(){
		RequestParams params = new RequestParams();
		HttpClientEntity.post(getContext(), params, Constants.SHOUQUNA_STATE_API, new HttpResultHandler
														  () {

			@Override
			public void onResultJson(String result, Header[]header) {
				super.onResultJson(result, header);
				Gson gson = new Gson();
				AuthorStateEntity mAuthorStateEntity = gson.fromJson(result, AuthorStateEntity.class);
				if("no".equals(mAuthorStateEntity.getPaymentState())){
					ShouqQuanChangePresneter mShouqQuanChangePresneter = new ShouqQuanChangePresneter
							(context, FragmentTiXianShiShi.this);
					mShouqQuanChangePresneter.isCloseShow();
				}else{
					tv_phone.setText("短信验证码已发送到"
							+ Utils.shouJiXingHaosi(preferences.getUserPhone()));
					showDialog();
					tiXianAuthordismissDialog();
				}
			}

		});
	}
	/**
	 * Each call builds a new dialog and replaces kuaiJieDialog. Confirming opens AuthorizeActivity
	 * without closing the dialog; cancelling closes it.
	 */
	public void tiXianAuthorDialog(){
		kuaiJieDialog = DialogUtil.createDialog(getContext(),
				R.layout.dilog_tixian_shouquan,R.style.yugaoDialog);
		mTvCancela = (Button) kuaiJieDialog.findViewById(R.id.tv_cancela);
		mTvFinsha = (Button) kuaiJieDialog.findViewById(R.id.tv_finsha);
		mViewView = kuaiJieDialog.findViewById(R.id.view_view);
		mTvTitlea = (TextView) kuaiJieDialog.findViewById(R.id.tv_titlea);
		mTvInfoa = (TextView) kuaiJieDialog.findViewById(R.id.tv_infoa);

		mTvFinsha.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getContext(), AuthorizeActivity.class);
				startActivity(intent);

			}
		});

		mTvCancela.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
			tiXianAuthordismissDialog();
			}
		});

		int height = (int) (getActivity().getWindowManager().getDefaultDisplay().getHeight() / 1.5);
		DialogUtil.setDialogParams(getActivity(), kuaiJieDialog, R.dimen.dialog_width_margin,height);
	}
	public void  tiXianAuthorDialogText(){
		mTvTitlea.setText("提现授权");
		String message = "根据银行存管合规要求，如有涉及收取手续费的交易，请您先授权。授权后实际扣费为应收手续费，不会产生额外费用，请知悉《缴费授权协议》";
		SpannableString spannableString = new SpannableString(message);
		// The clickable range, offsets 56 to 64 with the end excluded, is tied to this exact
		// message text, so it must be moved if the message changes. Tapping it opens the agreement
		// page in NormalWebViewActivity.
		spannableString.setSpan(new Clickable(new View.OnClickListener() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(getContext(), NormalWebViewActivity.class);
				CommonBean commonBean = new CommonBean();
				commonBean.setTitle("缴费授权协议").setType(Constants.SHOUQAUNXIEYI_TAG);
				intent.putExtra("KAIHU", commonBean);
				startActivity(intent);
			}
		}), 56, 64, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTvInfoa.setText(spannableString);
		// LinkMovementMethod is what makes the span react to taps inside the TextView.
		mTvInfoa.setMovementMethod(LinkMovementMethod.getInstance());
		kuaiJieDialog.show();
	}

	/**
	 * Sends span clicks to a listener passed in when it is built, so each link can have its own
	 * action.
	 */
	class Clickable extends ClickableSpan {
		private final View.OnClickListener mListener;

		public Clickable(View.OnClickListener l) {
			mListener = l;
		}

		/**
		 * 重写父类点击事件
		 */
		@Override
		public void onClick(View v) {
			mListener.onClick(v);
		}

		/**
		 * 重写父类updateDrawState方法 我们可以给TextView设置字体颜色,背景颜色等等...
		 */
		@Override
		public void updateDrawState(TextPaint ds) {
			// super is not called, so ClickableSpan's default link color and underline are not
			// applied; only this color is set.
			ds.setColor(getResources().getColor(R.color.lock_quan));
		}
	}
	public void tiXianAuthordismissDialog(){
		if (kuaiJieDialog != null && kuaiJieDialog.isShowing()) {
			kuaiJieDialog.dismiss();
		}
	}
	/**
	 * A paymentState of "OFF", in any letter case, opens the SMS code dialog. Any other value
	 * builds and shows the fee-authorization dialog.
	 */
	public void isCloseShow(String paymentState) {
		if (paymentState.equalsIgnoreCase("OFF")) {

			tv_phone.setText("短信验证码已发送到"
					+ Utils.shouJiXingHaosi(preferences.getUserPhone()));
			showDialog();
			tiXianAuthordismissDialog();
		} else {

			//扣费授权变更
			tiXianAuthorDialog();
			tiXianAuthorDialogText();
		}
	}
}
