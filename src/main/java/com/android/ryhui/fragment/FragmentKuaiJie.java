/*
 * Drives a quick bank-card recharge screen: on view creation it fires two independent GET
 * requests, one telling whether the bound card supports quick recharge (success) and one returning
 * the card, balance and limit data (mapMessage), and whichever answer lands second fills in the
 * limit text. The amount field is normalised as the user types and a live "balance after recharge"
 * figure is recomputed from the stored balance. The "next" button validates the amount and hands
 * it to a web view screen; a separate SMS-code dialog can post the amount plus code directly and
 * routes the outcome to a result screen or a failure dialog. A shared countdown (timer, recLen)
 * gates how often an SMS code may be requested.
 */
package com.android.ryhui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.utils.DialogUtil;
import com.android.base.utils.NumUtils;
import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.RyhuiApp;
import com.finance.ryhui.pepe.activity.NewResultActivity;
import com.finance.ryhui.pepe.activity.NewXiuGaiActivity;
import com.finance.ryhui.pepe.activity.WebViewActivity;
import com.finance.ryhui.pepe.add.activity.NormalWebViewActivity;
import com.finance.ryhui.pepe.add.entity.CommonBean;
import com.finance.ryhui.pepe.data.Preferences;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.JsonParserUtils;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.RequestParams;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/**
 * 充值界面
 * 
 */
public class FragmentKuaiJie extends Fragment implements OnClickListener{
	/** 银行图标 */
	ImageView iv_tubiao;
	/** 银行卡号 */
	TextView tv_yinhang;
	/** 可用余额 */
	TextView tv_keyong;
	/** 充值后余额 */
	TextView tv_chongzhihou;
	/** 银行限额 */
	TextView tv_xiane;
	/** 银行名称 */
	TextView tv_yinhang_name;
	 /** 失败提示框的确定按钮*/
	private LinearLayout confirm_layout;
	/**
	 * Title and message views of the failure dialog, bound in shiBaiDialog() and filled by
	 * showShiBaiDialog().
	 */
	private TextView dialog_title;
	private TextView dialog_info;
	/**失败返回码*/
	private TextView dialog_info_fanhui;
	/**
	 * Built once in init() and reused for every failed checkQP() call.
	 */
	private Dialog shiBaiDialog;
	/**标题*/
	private TextView tv_title;
	/** 提示内容*/
	private TextView tv_info;
	/**
	 * Tip text whose trailing "修改手机号" link opens the phone-change screen.
	 */
	private TextView tv_text_info;
	private TextView tv_text_info_2;
	/**
	 * Tapping this view opens the transfer-recharge tip dialog.
	 */
	private TextView tv_text1;
	 /** 文字提示的完成*/
	private Button tv_finsh;
	/** 快捷充值提示框*/
	private Dialog kuaiJieDialog;
	/** 提示获取验证码dialog */
	private Dialog commonDialog;
	/** 确定按钮 */
	private TextView tv_queren;
	/** 取消按钮 */
	private TextView tv_quxiao;
	/** 显示手机号的文本 */
	private TextView tv_phone;
	/** 输入验证码的EditText */
	private EditText et_yanzheng;
	/** 倒计时的获取验证码按钮 */
	private Button getCodeButton;
	/**
	 * Field map of the last successful checkQP() response.
	 */
	private Map<String, String> map;
	/**
	 * Failure text and return code parsed in checkQP()'s failure callback and shown by
	 * showShiBaiDialog(); both stay null if parsing yields nothing.
	 */
	private String messages;
	private String retCodeJx;

	EditText et_info;
	private Button register_code_btn;
	Button bt_button;
	private BitmapUtils bitmapUtils;
	protected Preferences preferences;
	/**
	 * Non-null only while an SMS countdown is running.
	 */
	private Timer timer;
	/**
	 * Countdown length in seconds; recLen is reset to it whenever the countdown stops.
	 */
	private int time = 60;
	/**
	 * Seconds left on the countdown; showDialog() only requests a new code while it equals 60,
	 * i.e. no countdown is in progress.
	 */
	private int recLen = time;
	/**
	 * Raw balance string from the server; the amount watcher strips its commas in place before
	 * parsing.
	 */
	private String AvlBal;
	/** 快捷充值支持信息*/
	private Map<String, String> zhiChiMessage;
	/** 是否支持快捷充值*/
	private String success;
	/** 上下文 */
	private Context context;
	/**
	 * Holds the most recently created instance from getInstance(); each call replaces it.
	 */
	private static FragmentKuaiJie kuaijieFragment;
	 /** 用户充值信息*/
	private Map<String, String> mapMessage;
	/** 充值金额*/
	String money;

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {

		// Only the context and preferences are captured here; view binding waits for onViewCreated
		// so that init() receives the inflated view.
		View view=inflater.inflate(R.layout.kuaijie_fragment, null);
		context = getActivity();
    	preferences = Preferences.getInstance(this.getActivity());
		return view;

	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		init(view);
		
	}
	
	/** 创建这个fragment的实例*/
	public static FragmentKuaiJie getInstance(Bundle bundle) {
		// Arguments are attached only when a bundle is supplied, so a null bundle yields a
		// fragment with no arguments.
		kuaijieFragment = new FragmentKuaiJie();
		if (bundle != null) {
			kuaijieFragment.setArguments(bundle);
		}
		return kuaijieFragment;
		
	}
	/** 视图销毁时取消计时器 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stopping the timer here keeps its task from touching the activity after the view is
		// gone, and resetting recLen lets the next dialog request a fresh code.
		if (timer != null) {
			timer.cancel();
			timer = null;
			recLen = time;
		}
	}
	
	/**初始化控件*/
	private void init(View view) {
		// 判断快捷充值判断
		getKuaiJiePanDuan();
		//初始化弹框
		initDialog();
		// 快捷充值提示框
		chongZhiDialog();
		// The dialogs are created before the views are bound; both network requests are
		// asynchronous, so their callbacks may arrive in either order relative to each other.
		shiBaiDialog();
		iv_tubiao = (ImageView) view.findViewById(R.id.iv_tubiao);
		tv_yinhang = (TextView) view.findViewById(R.id.tv_yinhang);
		tv_keyong = (TextView) view.findViewById(R.id.tv_keyong);
		tv_chongzhihou = (TextView) view.findViewById(R.id.tv_chongzhihou);
		tv_text1 = (TextView) view.findViewById(R.id.tv_text1);
		tv_text_info_2 = (TextView) view.findViewById(R.id.tv_text_info_2);

		tv_xiane = (TextView) view.findViewById(R.id.tv_xiane);
		tv_text_info = (TextView) view.findViewById(R.id.tv_text_info);

		tv_yinhang_name = (TextView) view.findViewById(R.id.tv_yinhang_name);

		et_info = (EditText) view.findViewById(R.id.et_info);
		bt_button = (Button) view.findViewById(R.id.bt_button);

		// A transparent highlight hides the default tint that appears when the link span is
		// tapped.
		tv_text_info.setHighlightColor(getResources().getColor(android.R.color.transparent));
		SpannableString spannableString = new SpannableString(
				"银行卡的银行预留手机号需与示例通绑定手机号一致,才可使用快捷充值。修改手机号");
		// The span covers the last five characters, the words "修改手机号", so only that phrase is
		// clickable.
		spannableString.setSpan(
				new Clickable(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getActivity(),
								NewXiuGaiActivity.class);
						startActivity(in);
					}
				}),
				"银行卡的银行预留手机号需与示例通绑定手机号一致,才可使用快捷充值。修改手机号".length() - 5,
				"银行卡的银行预留手机号需与示例通绑定手机号一致,才可使用快捷充值。修改手机号".length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_text_info.setText(spannableString);
		tv_text_info.setMovementMethod(LinkMovementMethod.getInstance());

		tv_text_info_2.setHighlightColor(getResources().getColor(android.R.color.transparent));
		SpannableString spannableString2 = new SpannableString(
				"请关注您的充值金额是否超限,大额充值请使用转账充值。快捷限额");
		// The span covers the last four characters, "快捷限额", which open the limit page in a web
		// view.
		spannableString2.setSpan(
				new Clickable(new OnClickListener() {
					@Override
					public void onClick(View v) {
						 /**此页面是查看快捷充值的当前银行卡限额*/
						Intent intent = new Intent(context, WebViewActivity.class);
						intent.putExtra("link", Constants.HOST + "/bindKJCard");
						intent.putExtra("title", "快捷限额");
						startActivity(intent);
					}
				}),
				"请关注您的充值金额是否超限,大额充值请使用转账充值。快捷限额".length() - 4,
				"请关注您的充值金额是否超限,大额充值请使用转账充值。快捷限额".length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_text_info_2.setText(spannableString2);
		tv_text_info_2.setMovementMethod(LinkMovementMethod.getInstance());
		bt_button.setOnClickListener(this);
		tv_text1.setOnClickListener(this);

		et_info.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// Caps input at two decimal places: for "12.345" the dot is at index 2 and 6-1-2 =
				// 3 > 2, so the text is cut to "12.34" and the cursor is moved to the end.
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 3);
						// setText re-enters this watcher with the new text, which then passes the
						// checks unchanged.
						et_info.setText(s);
						et_info.setSelection(s.length());
					}
				}
				// A lone "." becomes "0." with the cursor placed after the dot.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					et_info.setText(s);
					et_info.setSelection(2);
				}

				// Rejects leading zeros: "05" is reset to "0", while "0.5" is kept because its
				// second character is the dot; the early return skips the button recolouring for
				// that pass.
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						et_info.setText(s.subSequence(0, 1));
						et_info.setSelection(1);
						return;
					}
				}
				// The next button looks active whenever the field is non-empty, although onClick
				// still checks support and amount validity.
				if (et_info.getText().toString().trim().length() > 0) {
					bt_button.setBackgroundResource(R.drawable.new_user_anniu);
				} else {
					bt_button.setBackgroundColor(getResources().getColor(R.color.no_jine));
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Runs after all views are bound so that the handler message it triggers finds them set.
		getkuaijieWorkData();
		
	}
	
	
	/** 获取银行卡支持信息*/
	public void getKuaiJiePanDuan() {
		// Fetches whether the card supports quick recharge; success holds the server's "msg" value
		// and gates every recharge path in onClick.
		String  url = Constants.KUAIJIE_PANDUAN;
		HttpClientEntity.get(context, url , new HttpResultHandler() {
			public void onResultSuccess(ResponseModel rm, String result, int code,Header[] headers) {
				super.onResultSuccess(rm, result, code, headers);
				if (code == 0) {
					zhiChiMessage = rm.getMap();
					success = zhiChiMessage.get("msg");
					// Covers the case where the card data arrived first: the handler then showed
					// limits only if success was already set, so this callback fills them in once
					// support is confirmed.
					if (mapMessage != null && tv_xiane != null && "success".equals(success)
							&& !"notBank".equals(mapMessage.get("msg"))) {
						tv_xiane.setText("限额:单笔"+ mapMessage.get("bankOneLimit") + ",单日累计"+ mapMessage.get("bankDayLimit") + ",单月累计"+ mapMessage.get("bankMonthLimit"));
					}
				}
			}
		});
	}
	
	/** 获取用户充值信息*/
	public void getkuaijieWorkData() {
		// Fetches card and balance data; on code 0 it stores the map and balance, then hands
		// display work to mHandler with message 3.
		String url = Constants.NEW_CHONGZHI_XINXI;
		HttpClientEntity.get(context, url, new HttpResultHandler() {

			@Override
			public void onResultSuccess(ResponseModel rm, String result,int code, Header[] headers) {
				super.onResultSuccess(rm, result, code, headers);
				if (code == 0) {
					mapMessage = rm.getMap();
					AvlBal = mapMessage.get("avlBalance");
					if (mapMessage != null) {
						mHandler.sendEmptyMessage(3);
					}
				}

			}

		});
	}

	@Override
	public void onClick(View v) {
		// Both the next button and the code button require success to equal "success"; otherwise a
		// toast says the card is unsupported.
		switch (v.getId()) {
		case R.id.bt_button:// 下一步
			if(("success").equals(success)){
				setData();// 下一步
			}else{
				Utils.showToastShort(context, "此银行卡暂不支持快捷充值！");
			}
			break;
		case R.id.register_code_btn:// 获取短信验证码
			// The code button stops any running countdown and resets recLen to 60 before going
			// through the same setData() path as the next button.
			if (timer != null) {
				timer.cancel();
			}
			if(("success").equals(success)){
				recLen=60;
				setData();// 下一步
			}else{
				Utils.showToastShort(context, "此银行卡暂不支持快捷充值！");
			}
			
			break;
		case R.id.confirm_layout://确定
			dismissShiBaiDialog();
			break;
		case R.id.tv_finsh://完成
			chongZhidismissDialog();
			break;
		case R.id.tv_quxiao:// 取消
			dismissDialog();
			break;
		case R.id.tv_queren:// 确定
			if (timer != null) {
			}
			// Posts the amount captured by the last setData() call together with the typed SMS
			// code.
			checkQP();
			break;
		case R.id.tv_text1:

			chongZhishowDialogText();
			break;
		}

	}

	public void getMessageCode() {
		// Requests an SMS code for the stored phone number, or shows a toast if no phone is saved.
		if (TextUtils.isEmpty(preferences.getUserPhone())) {
			Utils.showToastShort(context,
					getString(R.string.login_null_phone));
		} else {
			String url = Constants.NEW_USER_BanK;
			RequestParams params = new RequestParams();
			params.put("srvAuthType", "directRechargeOnline");//直接充值
			params.put("mobile", preferences.getUserPhone());// 手机号

			// The countdown starts as soon as the request is sent, not when the server replies.
			setTimer(register_code_btn);
			HttpClientEntity.post(context, params, url,new HttpResultHandler() {
				@Override
				public void onResultJson(String json, Header[] headers) {
					super.onResultJson(json, headers);
					// Success is detected by substring: any response JSON containing "success"
					// shows the code-sent toast.
					if (json.contains("success"))
						Utils.showToastShort(context,getString(R.string.user_send_code));

				}

				@Override
				public void onResultFail(String json, int flag) {
					super.onResultFail(json, flag);
				}
			});
		}
	}
	/**
	 * Checks run in order: numeric, non-empty, then at least 1, so "0.5" is rejected with the
	 * minimum-amount toast and "12" goes on to the web view carrying a CommonBean with the title,
	 * recharge type and amount.
	 */
	public void setData() {
		money = et_info.getText().toString().trim();
		if(!NumUtils.isNumber( money)){
			Utils.showToastShort(getActivity(), "请输入正确金额");
			return;
		}
		if(TextUtils.isEmpty(et_info.getText().toString().trim())){
			Utils.showToastShort(getActivity(), "金额不能为空");
			return;
		}
		if(Float.parseFloat(money)<1){
			Utils.showToastShort(getActivity(), "充值金额应大于等于1元");
			return;
		}
				CommonBean common = new CommonBean();
				common.setTitle("快捷充值").setType(Constants.CHONGZHI_TAG).setMoney(money);
				Intent i=new Intent(context,NormalWebViewActivity.class);
				i.putExtra("KAIHU", common);
				startActivity(i);
	}
	
	/**
	 * Sends money and smsCode; a code 0 reply always leads to the result screen and closes the
	 * host activity, while a failure reply shows the failure dialog instead.
	 */
	public void checkQP() {

		String url = Constants.JIANGXI_CHONGZHI;// 充值请求接口
		RequestParams params = new RequestParams();
		params.add("money", money);				// 充值金额
		params.add("smsCode", et_yanzheng.getText().toString().trim());// 验证码

		HttpClientEntity.post(getActivity(), params, url,new HttpResultHandler() {

					@Override
					public void onResultSuccess(ResponseModel rm,String result, int code,Header[] headers) {
						super.onResultSuccess(rm, result, code, headers);

						if (code == 0) {
							map = rm.getMap();
							// Only the exact message "充值成功" counts as success (type 2 with the
							// amount as a double); any other code-0 message becomes type 3
							// carrying retCodeJx.
							if("充值成功".equals(map.get("msg"))){
								Intent intent = new Intent(getActivity(), NewResultActivity.class);
								intent.putExtra("type",2);
								intent.putExtra("money",Double.parseDouble(money));
								startActivity(intent);
								getActivity().finish();
							}else{
								Intent intent2 = new Intent(getActivity(), NewResultActivity.class);
								intent2.putExtra("type",3);
								intent2.putExtra("res",map.get("retCodeJx"));
								startActivity(intent2);
								getActivity().finish();
							}

							 dismissDialog();
						}
					}
					 @Override
					 public void onResultFail(String json, int code) {
					 super.onResultFail(json, code);
					 // Both values are parsed from the raw failure JSON and stored in fields so
					 // that showShiBaiDialog() can read them.
					 messages = JsonParserUtils.jsonParseMsg(json, "msg");
					 retCodeJx=JsonParserUtils.jsonParseMsg(json, "retCodeJx");
					
					 dismissDialog();
					 showShiBaiDialog();// 弹出对话框
					
					 }
				});

	}

	// 充值失败弹出提示框
	public void shiBaiDialog() {
		shiBaiDialog = DialogUtil.createDialog(getActivity(),
				R.layout.shibai_dialog, R.style.CustomDialog);
		dialog_title = (TextView) shiBaiDialog.findViewById(R.id.dialog_title);
		dialog_info= (TextView) shiBaiDialog.findViewById(R.id.dialog_info);
		dialog_info_fanhui=(TextView) shiBaiDialog.findViewById(R.id.dialog_info_fanhui);
		confirm_layout = (LinearLayout) shiBaiDialog.findViewById(R.id.confirm_layout);
		/**确定点击事件*/
		confirm_layout.setOnClickListener(this);
		 
		DialogUtil.setDialogParams(getActivity(), shiBaiDialog,
				R.dimen.dialog_width_margin);
	}

	public void showShiBaiDialog() {
		// When neither message nor code could be parsed, a fixed length-error text and code are
		// shown; if only one is missing, the other view is set to null.
		if(messages==null&&retCodeJx==null){
			dialog_info.setText("请求参数长度超长");
			dialog_info_fanhui.setText("JX900012");
		}else{
			dialog_info.setText(messages);
			dialog_info_fanhui.setText(retCodeJx);
		}
		dialog_title.setText("充值失败");
		Log.e("dialog=====", messages+"==="+retCodeJx);
		shiBaiDialog.show();
	}

	public void dismissShiBaiDialog() {
		if (shiBaiDialog != null && shiBaiDialog.isShowing()) {
			shiBaiDialog.dismiss();
		}
	}
	/**
	 * Disables the given button and ticks every 1000 ms after a 10 ms delay; each tick runs on the
	 * UI thread, so counting down from 60 shows 59 almost at once and reaches 0 on the sixtieth
	 * tick, about 59 s later.
	 */
	public void setTimer(Button getCodeButton) {
		this.getCodeButton = getCodeButton;
		this.getCodeButton.setEnabled(false);
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				getActivity().runOnUiThread(new Runnable() {
							public void run() {
								// recLen is shared with showDialog() and onClick, so it is changed
								// only on the UI thread.
								recLen--;
								String timerFormat = getString(R.string.register_code_timer);
								getCodeButton.setText(String.format(timerFormat,recLen));
								if (recLen <= 0) {
									setButtonable();
								}
							}
						});
			}
		}, 10, 1000);
	}

	/**
	 * Cancels and drops the timer, restores recLen to 60 and re-enables the button with its
	 * original label; it does nothing if no timer exists.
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
	 * Lets a span forward its click to an ordinary OnClickListener, so each link in the tip texts
	 * can hold its own action.
	 */
	class Clickable extends ClickableSpan {
		private final OnClickListener mListener;

		public Clickable(OnClickListener l) {
			mListener = l;
		}

		@Override
		public void onClick(View v) {
			mListener.onClick(v);
		}

		public void updateDrawState(TextPaint ds) {// 重写父类的updateDrawState方法，更改对应属性
			ds.setColor(getResources().getColor(R.color.lock_quan));
			// setFlags replaces all paint flags with the underline flag alone.
			ds.setFlags(TextPaint.UNDERLINE_TEXT_FLAG);
		}

	}

	/**
	 * Message 3 is sent by getkuaijieWorkData() once the card data has arrived and fills the card
	 * section from mapMessage.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 3:// 刷新界面
				// A "notBank" message means no card data, and the card views are left untouched;
				// the balance is shown after stripping commas, e.g. "1,234.50" parses to 1234.5
				// before formatting.
				if (!"notBank".equals(mapMessage.get("msg"))) {
					//带星银行卡号最后四位
					tv_yinhang.setText(Utils.jieQuXingHaosi(mapMessage.get("bankNo")));
					// 可用余额
					tv_keyong.setText(Utils.getjineGeDuan(Double.valueOf(Double.parseDouble(mapMessage.get("avlBalance").replace(",", "")))));
					tv_yinhang_name.setText(mapMessage.get("bankName"));
					Log.i("abc", "-------------isrunning------------");
					// Depends on the support request having already answered; if it has not, the
					// unsupported text shows until getKuaiJiePanDuan() overwrites it.
					if ("success".equals(success)) {			
						tv_xiane.setText("限额:单笔"+ mapMessage.get("bankOneLimit") + ",单日累计"+ mapMessage.get("bankDayLimit") + ",单月累计"+ mapMessage.get("bankMonthLimit"));
					}else{
						tv_xiane.setText("此银行卡不支持快捷充值！");
					}

					// Loads the bank logo from the logo base URL plus the file name returned by
					// the server.
					bitmapUtils = new BitmapUtils(RyhuiApp.getInstance());

					// 加载图片
					bitmapUtils.display(iv_tubiao, Constants.NEW_BANK_LOGO
							+ "/" + mapMessage.get("bankLogo"));
					// Before any amount is typed, the after-recharge figure equals the formatted
					// current balance.
					if (mapMessage.get("avlBalance") != null) {
						tv_chongzhihou.setText(Utils.getjineGeDuan(Double
								.valueOf(Double.parseDouble(mapMessage
										.get("avlBalance").replace(",", "")))));
					}
				}
				// Recomputes the after-recharge balance on every edit; it is added each time
				// message 3 is handled, so repeated messages stack additional watchers on the
				// field.
				TextWatcher cashWatcher = new TextWatcher() {
					private float cash_m_cast;
					private float cash_m_final;

					@Override
					public void beforeTextChanged(CharSequence s, int start,int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start,int before, int count) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						// Example: AvlBal "1,000.00" and input "50" become 1000.0 + 50.0 = 1050.0,
						// which is then formatted for display.
						if (AvlBal != null && et_info.getText().toString().trim().length() > 0) {

							// 可用余额
							if (AvlBal != null) {
								// The comma-free value is written back, so later edits parse it
								// directly.
								AvlBal = AvlBal.replace(",", "");
							}

							// 可用余额+输入的金钱
							double cash_m_cast = Double.parseDouble(AvlBal)
									+ Double.parseDouble(et_info.getText()
											.toString().trim());
							// 显示界面
							tv_chongzhihou.setText(Utils.getjineGeDuan(Double
									.valueOf(cash_m_cast)));

						} else {
							// With the field empty, the raw balance string is shown without
							// formatting.
							tv_chongzhihou.setText(AvlBal);

						}
					}
				};
				// Added after the input-normalising watcher, so it sees text that has already been
				// trimmed to two decimals.
				et_info.addTextChangedListener(cashWatcher);
				break;

			}
		};
	};

	/** 填写验证码的初始化窗口 */
	public void initDialog() {
		// Builds the SMS-code dialog once and routes its code, cancel and confirm buttons through
		// this fragment's onClick; register_code_btn is the button that setTimer() counts down on.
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

		DialogUtil.setDialogParams(this.getActivity(), commonDialog,
				R.dimen.dialog_width_margin);
	}

	public void showDialog() {
		et_yanzheng.setText("");
		// Clears any old code, and requests a new one only when no countdown is running (recLen ==
		// 60); otherwise it just reopens the dialog.
		if (recLen == 60) {
			getMessageCode();// 向服务器发送获得验证码的请求
		}
		commonDialog.show();
	}

	public void dismissDialog() {
		if (commonDialog != null && commonDialog.isShowing()) {
			commonDialog.dismiss();
		}
	}
 /**快捷充值提示弹出*/	
	public void chongZhiDialog() {
		kuaiJieDialog = DialogUtil.createDialog(getActivity(),
				R.layout.chongzhi_dialog, R.style.yugaoDialog);
		tv_title = (TextView) kuaiJieDialog.findViewById(R.id.tv_title);
		tv_info = (TextView) kuaiJieDialog.findViewById(R.id.tv_info);
		tv_finsh = (Button) kuaiJieDialog.findViewById(R.id.tv_finsh);
		tv_finsh.setOnClickListener(this);

		// The tip dialog's height is two thirds of the screen height, e.g. 1920 px gives
		// (int)(1920 / 1.5) = 1280.
		int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
		DialogUtil.setDialogParams(getActivity(), kuaiJieDialog,
				R.dimen.dialog_width_margin, (int) (height / 1.5));
	}

	// 弹出转账充值提示
	public void chongZhishowDialogText() {
		// Reuses the single tip dialog and sets its title and text each time before showing it.
		tv_title.setText("转账充值提示");
		tv_info.setText(R.string.chongzhi_kuaijie_tishi);

		kuaiJieDialog.show();

	}

	public void chongZhidismissDialog() {
		if (kuaiJieDialog != null && kuaiJieDialog.isShowing()) {
			kuaiJieDialog.dismiss();
		}
	}

}
