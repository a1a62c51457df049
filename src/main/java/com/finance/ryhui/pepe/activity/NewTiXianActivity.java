/*
 * Runs a withdrawal screen: onCreate binds the views, then getData loads the balance, free quota
 * and minimum amount, and getYinHangData loads the bank-card table into bankBean. As the user
 * types an amount, one TextWatcher normalises the text and the watcher field recomputes the fee
 * and the credited amount from balance, free, key, tianshu and tixianType. The method dropdown
 * switches between standard (category "1") and instant (category "2") withdrawal, and picking
 * instant fetches workday data through getWorkData. btn_getcash checks the amount against these
 * fetched values, then setData passes the amount, category, card and SMS code to WebActivity, and
 * getData runs again when that activity returns.
 */
package com.finance.ryhui.pepe.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.android.ryhui.pepe.bean.NewBankBean;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.Entity.CardItem;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.adapter.MyTiXianSpinnerAdapter;
import com.finance.ryhui.pepe.adapter.MyTiXianYinHangSpinnerAdapter;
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
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 提现界面
 */

public class NewTiXianActivity extends BaseActivity{

	private ArrayList<String[][]> yinHanglist;
	/**
	 * Labels for the withdrawal-method dropdown; index 0 maps to category "1" and index 1 to
	 * category "2".
	 */
	private ArrayList<String> list;
	private TextView tv_tixian_yinhang,tv_wenhao,tv_kaihu,cash_cast,cash_yue,tv_mianfei_tixian,cash_result,tv_tishi,tv_name
	,tv_text,tv_yinhang,call_ok,tv_info_tishi,tv_info,tv_time,tv_kuaijie,call_cancel,tv_tixian_dilog;
	private Dialog commonDialog2,telDialog;
	private ImageView  iv_finish,iv_xiala,iv_fangxiang;

	private EditText cash_money ,register_code_phone;
	/**
	 * Raw strings taken from the getData response; balance and free stay null until it arrives,
	 * and the fee watcher does nothing while balance is null. limitMoney is the standard minimum
	 * checked in onClick; bankId is set by the pickers, while setData reads the card through
	 * kuaijieIndex.
	 */
	private String cards,balance,free,qpCard,defaultCardId,limitMoney,tishiInfo,bankId;

	/**
	 * Day count parsed from getWorkData's workDays; it stays 0 until a workday response parses,
	 * and it feeds the instant-withdrawal fee.
	 */
	private  int tianshu;
	private MyTiXianSpinnerAdapter adapter;
	private MyTiXianYinHangSpinnerAdapter yinhangadapter;
	private LinearLayout layout;
	private ListView listView;
	private PopupWindow popupWindow;
	private Button btn_getcash,register_code_btn;
	RelativeLayout rl_show,rl_tixian,rl_compile_text,rl_tixian_yinhang;
	
	private Context context;
	/**
	 * Response map from getWorkData; it is null until that request returns, and onClick treats
	 * null as not a workday.
	 */
	private Map<String, String> mapMessage;
	/**
	 * Rate the watcher applies when the amount goes above the free quota, before the minimum fee
	 * of 1 is enforced.
	 */
	private double key = 0.005;
	private   NewBankBean bankBean;
	/**
	 * Request code for the WebActivity launch; onActivityResult matches it to reload the data.
	 */
	private int TIXIAN = 0;
	/**
	 * Sent to WebActivity as "category"; showWindow sets it to position + 1, so "1" is standard
	 * and "2" is instant.
	 */
	private String category = "1";
	/**
	 * true for standard withdrawal and false for instant; it picks the fee branch inside watcher.
	 */
	private boolean tixianType = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_tixian);
		init();
		getData();
		initView();
		getYinHangData();


	}
	public void closeKeyBoard() {
		// 收起软键盘
		View view = getWindow().peekDecorView();
		// peekDecorView returns null when the window has no decor yet, so these checks skip hiding
		// when no attached window exists.
		if(view != null && view.getWindowToken() != null)
		{
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	public static void  openKeyBoard(final Context context){
		// Toggles the soft keyboard after a 500 ms delay on the Timer's background thread, which
		// gives the target view time to appear; each call creates a new Timer.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
					public void run() {
						InputMethodManager inputManager = (InputMethodManager) context
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager
								.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}, 500);
	}
	private void init(){
		context = this;
		rl_show = (RelativeLayout) findViewById(R.id.rl_show);
		rl_tixian = (RelativeLayout) findViewById(R.id.rl_tixian);
		rl_compile_text = (RelativeLayout) findViewById(R.id.rl_compile_text);
		rl_tixian_yinhang  = (RelativeLayout) findViewById(R.id.rl_tixian_yinhang);
		tv_tixian_yinhang = (TextView)findViewById(R.id.tv_tixian_yinhang);
		tv_wenhao = (TextView)findViewById(R.id.tv_wenhao);
		cash_yue = (TextView)findViewById(R.id.cash_yue);
		tv_tixian_dilog = (TextView)findViewById(R.id.tv_tixian_dilog);
		tv_yinhang = (TextView)findViewById(R.id.tv_yinhang);
		iv_xiala = (ImageView)findViewById(R.id.iv_xiala);
		iv_fangxiang = (ImageView)findViewById(R.id.iv_fangxiang);
		register_code_btn = (Button) findViewById(R.id.register_code_btn);
		tv_text = (TextView)findViewById(R.id.tv_text);
		cash_money = (EditText) findViewById(R.id.cash_money);
		cash_cast =(TextView)findViewById(R.id.cash_cast);
		tv_kuaijie =(TextView)findViewById(R.id.tv_kuaijie);

		cash_result =(TextView)findViewById(R.id.cash_result);
		tv_mianfei_tixian =(TextView)findViewById(R.id.tv_mianfei_tixian);
		btn_getcash= (Button) findViewById(R.id.btn_getcash);
		register_code_phone =(EditText)findViewById(R.id.register_code_phone);
		
		// Normalises the typed amount. setText inside this callback re-enters both watchers, so
		// each branch leaves the text in its final form. Examples: "12.345" has three digits after
		// the point and is cut to "12.34"; "." becomes "0."; "05" becomes "0" because its second
		// character is not a point.
		cash_money.addTextChangedListener(new  TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				 if(s.toString().contains(".")&&s.length()-1-s.toString().indexOf(".")>2)  
			        {  
			                s = s.toString().subSequence(0,  
			                        s.toString().indexOf(".") + 3);  
			                cash_money.setText(s);  
			                cash_money.setSelection(s.length());  
			        }  
			        // substring(0) returns the whole trimmed text, so this matches only when the
			        // entire field is a single point.
			        if(s.toString().trim().substring(0).equals(".")){  
			                s = "0" + s;  
			                cash_money.setText(s);  
			                cash_money.setSelection(2);  
			        }  

			        // A leading 0 is kept only when a point follows it, so "0.5" survives while
			        // "07" is reduced to "0".
			        if(s.toString().startsWith("0") && s.toString().trim().length()>1){  
			                if(!s.toString().substring(1, 2).equals(".")){  
			                	cash_money.setText(s.subSequence(0, 1));
			                	cash_money.setSelection(1);  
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
		
		// Registered after the normaliser. As an instance field initialiser, watcher is already
		// assigned when init runs.
		cash_money.addTextChangedListener(watcher);

		rl_tixian.setOnClickListener(this);
		rl_show.setOnClickListener(this);
		register_code_btn.setOnClickListener(this);
		tv_wenhao.setOnClickListener(this);
		tv_tixian_dilog.setText(  Html.fromHtml("<u>查看提现提示</u>"));
		tv_tixian_dilog.setOnClickListener(this);
		rl_compile_text.setOnClickListener(this);
		btn_getcash.setOnClickListener(this);
	}
	/**
	 * Recomputes the fee (cash_cast) and the credited amount (cash_result) after every edit. How a
	 * case is chosen, with balance 500 and free 200: an input of 150 takes the within-quota
	 * branch, 300 takes the over-quota branch, and 600 is above the balance, so it only shows a
	 * toast and the previous figures stay on screen.
	 */
	private TextWatcher watcher = new TextWatcher() {
		private Double cash_m_final,cash_m_cast;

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
			// balance is null until getData's response is parsed; free is read here on the
			// assumption that getData filled it in the same response.
			if (balance !=null) {
				Double banlanceD = Double.parseDouble(balance);
				Double freeD = Double.parseDouble(free);
				Double freeinputD = 0.0;
				if (cash_money.getText().toString().trim().length()>0) {//金额输入框 有输入值
					try {
					    Double input = Double.parseDouble(cash_money.getText().toString().trim());
					    if (banlanceD>0) {
					    	if (input<=banlanceD) {// 输入金额 <= 可用余额
					    		if (input<=freeD) {// 输入金额 <= 每日免费提现
					    			// Standard withdrawal within the free quota charges nothing
					    			// and credits the full amount. Instant withdrawal still
					    			// charges the instant fee, built from input, 0.001 and
					    			// tianshu, and also credits the full amount.
					    			if(tixianType){
					    				// 手续费=0, 实际到账= 输入的金额
					    				freeinputD=  input;
					    				cash_cast.setText("0");
							    		cash_result.setText(Utils.formatFloatNumber(input));
							    	}else{
							    		// 手续费 = 输入金额*0.1%*天数, 实际到账= 输入的金额
							    		freeinputD=  input;
							    		cash_cast.setText(Utils.formatFloatNumber(Utils.chengfa(Utils.chengfa(input, 0.001),tianshu)));
							    		cash_result.setText(Utils.formatFloatNumber(freeinputD));
							    	}
								}else{
									if(tixianType){
										// Over the quota, the fee is derived from input, the quota
										// held in freeinputD and key; any result below 1 is raised
										// to 1.0, so a computed 0.4 becomes 1.0. When the amount
										// plus the fee no longer fits the balance, the fee is
										// taken out of the credited amount instead.
										freeinputD=freeD;
										cash_m_cast =  Utils.chengfa(Utils.jianfa(input, freeinputD), key);// 手续费
										if (cash_m_cast<1) { // 手续费<1时, 按手续费=1
											cash_m_cast = 1.0;
										}
										if (Utils.jiafa(cash_m_cast, input)<=banlanceD) {// 输入金额 + 手续费 <= 可用余额
											// 实际到账 =    输入的金额
											cash_m_final = input;
										} else {// 输入金额 + 手续费 > 可用余额
											// 实际到账 =  输入金额 -  手续费
											cash_m_final = Utils.jianfa(input, cash_m_cast);
										}
										cash_cast.setText(Utils.formatFloatNumber(cash_m_cast));
									}else{
										// Instant withdrawal over the quota: freeinputD is reused
										// to hold the instant fee built from input, 0.001 and
										// tianshu. The standard fee, with its 1.0 floor, is built
										// from input, free and key, and Utils.jiafa combines the
										// two fees before the same balance check.
										freeinputD=  Utils.chengfa(Utils.chengfa(input, 0.001),tianshu);
										cash_m_cast =  Utils.chengfa(Utils.jianfa(input, freeD), key);
										if (cash_m_cast<1) {
											cash_m_cast = 1.0;
										}
										cash_m_cast = 	Utils.jiafa(cash_m_cast, freeinputD);
										if (Utils.jiafa(cash_m_cast, input)<=banlanceD) {// 输入金额 + 手续费 <= 可用余额
											// 实际到账 =    输入的金额
											cash_m_final = input;
										} else {// 输入金额 + 手续费 > 可用余额
											// 实际到账 =  输入金额 -  手续费
											cash_m_final = Utils.jianfa(input, cash_m_cast);
										}
										cash_cast.setText(Utils.formatFloatNumber(cash_m_cast));
									}
									if (input<=freeD) {
									
									}else{
										// Writes the fee again, together with cash_m_final, which
										// one of the two branches above has set.
										cash_cast.setText(Utils.formatFloatNumber(cash_m_cast));
										cash_result.setText(Utils.formatFloatNumber(cash_m_final));
									}
								
								}
							} else {
								// An amount above the balance, or any amount when the balance is
								// zero or negative, only raises a toast; cash_cast and cash_result
								// keep their old values.
								Utils.showToastShort(NewTiXianActivity.this, "您的余额不足");
							}
						} else {
							Utils.showToastShort(NewTiXianActivity.this, "您的余额不足");
						}
					} catch (Exception e) {
						// Any failure while parsing the text ends here with a toast, and the
						// figures stay unchanged.
						Utils.showToastShort(NewTiXianActivity.this, "请输入正确的金额");
					}
				}else{
					// An empty field resets both figures to "0".
					cash_cast.setText("0");
					cash_result.setText("0");
				}
			
			}
		}
	};
	/**
	 * Builds the explanation dialog that tv_wenhao opens. It is not cancelable and its cancel
	 * button is hidden, so only call_ok closes it, through onClick and dismissDialog.
	 */
	@Override
	public void initDialog() {
		telDialog = DialogUtil.createDialog(this, R.layout.common_tel_dialog,
				R.style.CustomDialog);
		call_ok = (TextView) telDialog.findViewById(R.id.call_ok);
		call_cancel= (TextView) telDialog.findViewById(R.id.call_cancel);
		tv_tishi = (TextView) telDialog.findViewById(R.id.tv_tishi);
		tv_info = (TextView) telDialog.findViewById(R.id.tv_info);
		tv_time= (TextView) telDialog.findViewById(R.id.tv_time);
		tv_tishi.setText("提示");
		tv_info.setVisibility(View.VISIBLE);
		tv_tishi.setTextColor(getResources().getColor(R.color.tishi_dialog));
		tv_info.setTextColor(getResources().getColor(R.color.info_dialog));
		tv_tishi.setTextSize(20);
		tv_info.setTextSize(14);
		tv_info.setText("可提现金额 = 可用余额 - 当日个人网银/ 快捷充值金额 - 提现处理中金额");
		tv_time.setVisibility(View.GONE);
		call_cancel.setVisibility(View.GONE);
		telDialog.setCancelable(false);
		call_ok.setText("关闭");
		call_ok.setOnClickListener(this);
		DialogUtil.setDialogParams(this, telDialog,
				R.dimen.dialog_width_margin);
	}
	/**
	 * Guarded, so a call_ok click does nothing when the dialog was never built or is already
	 * hidden.
	 */
	@Override
	public void dismissDialog() {
		if (telDialog != null && telDialog.isShowing()) {
			telDialog.dismiss();
		}
		
	}
	
	  /**
	   * Shows a full-screen popup from the bottom that reuses the camera_pop_menu layout,
	   * relabelled as withdrawal records, help and cancel; the activity's own content view is the
	   * anchor.
	   */
	  private void showPopwindow() {
	    	View  view = ((ViewGroup)this.findViewById(android.R.id.content)).getChildAt(0);
	    	View poupWindow = View.inflate(this, R.layout.camera_pop_menu, null);
	    	Button btn_camera_pop_camera = (Button) poupWindow.findViewById(R.id.btn_camera_pop_camera);
	    	Button btn_camera_pop_album = (Button) poupWindow.findViewById(R.id.btn_camera_pop_album);
	    	Button btn_camera_pop_cancel = (Button) poupWindow.findViewById(R.id.btn_camera_pop_cancel);
	    	RelativeLayout rl_camera_pop_cancel = (RelativeLayout) poupWindow.findViewById(R.id.rl_camera_pop_cancel);
	    	
	    	
	    	btn_camera_pop_camera.setText("提现记录");
	    	btn_camera_pop_album.setText("提现帮助");
	    	btn_camera_pop_cancel.setText("取消");
	    	
	    	btn_camera_pop_camera.setTextColor(getResources().getColor(R.color.bangzhu_color));
	    	btn_camera_pop_album.setTextColor(getResources().getColor(R.color.bangzhu_color));
	    	// The width is set in pixels, and the cleared background resource removes the button's
	    	// default look.
	    	btn_camera_pop_cancel.getLayoutParams().width = 200;
	    	btn_camera_pop_cancel.setBackgroundResource(0);
	    	
	    	int widths = getResources().getDisplayMetrics().widthPixels;
			int height = getResources().getDisplayMetrics().heightPixels;
	    	final PopupWindow popWindow = new PopupWindow(poupWindow, widths, height);

	    	// 设置动画效果
	    	popWindow.setAnimationStyle(R.style.AnimBottom);
	    	popWindow.setFocusable(true);
	    	// 设置外部是否可点击
	    	popWindow.setOutsideTouchable(true);
	    	// Overwritten by the translucent 0x30000000 drawable that is set just before
	    	// showAtLocation.
	    	popWindow.setBackgroundDrawable(new ColorDrawable(0));
	    	popWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
	    	{
	    		@Override
	    		public void onDismiss()
	    		{
	    			popWindow.dismiss();
	    		}
	    	});
	    	// Both the cancel button and the layout around it dismiss the popup. The records entry
	    	// opens JiLuActivity with Constants.NEW_TIXIAN_JILU, and the help entry opens a
	    	// WebViewActivity page.
	    	final View.OnClickListener popClickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.btn_camera_pop_camera:
					{
						Intent intent = new Intent(context, JiLuActivity.class);
						intent.putExtra("title", "提现记录");
						intent.putExtra("link", Constants.NEW_TIXIAN_JILU);
						startActivity(intent);
						break;
					}
					case R.id.btn_camera_pop_album:
					{
						Intent intent  = new Intent(context,WebViewActivity.class);
						intent.putExtra("link", "http://help.example/common/helpCenterView/newHelpQuery?type=cash");
						intent.putExtra("title", "提现帮助");
						startActivity(intent);
						break;
					}					
					case R.id.rl_camera_pop_cancel:
						popWindow.dismiss();
						break;
					case R.id.btn_camera_pop_cancel:
						popWindow.dismiss();
						break;
					}

				}
	    	};
	    	btn_camera_pop_camera.setOnClickListener(popClickListener);
	    	btn_camera_pop_album.setOnClickListener(popClickListener);
	    	btn_camera_pop_cancel.setOnClickListener(popClickListener);
	    	rl_camera_pop_cancel.setOnClickListener(popClickListener);
	    	popWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
			popWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	  /**
	   * Builds the method adapter and binds rl_tixian to showWindow. This listener supersedes the
	   * one set in init, so rl_tixian clicks never reach onClick.
	   */
	  private void initView() {
			// 提现方式
			list = new ArrayList<String>();
			list.add("普通提现          T+1个工作日到账");
			list.add("即时提现          当日到账");
			adapter = new MyTiXianSpinnerAdapter(NewTiXianActivity.this, list);
			rl_tixian.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showWindow(v);
				}
			});
		}
	     /**
	      * Called after bankBean is parsed. It scans every row and keeps in kuaijieIndex the last
	      * row whose column 2 is "QP"; for a table whose rows 0 and 2 both carry "QP",
	      * kuaijieIndex ends as 2. If such a row exists, that card is shown as fixed with the
	      * tv_kuaijie marker and no picker; otherwise the arrow appears and rl_tixian_yinhang
	      * opens showYinHangWindow.
	      */
	     private void yinHangView(){
	    	 yinhangadapter = new MyTiXianYinHangSpinnerAdapter(NewTiXianActivity.this, bankBean.getCards());
	    	 boolean isQP = false;
	    	 for (int i = 0; i < bankBean.getCards().length; i++) {
				if ("QP".equals(bankBean.getCards()[i][2])) {
					isQP =true;
					kuaijieIndex = i;
				}
			}
	    	 if (isQP) {
	 			// If building the combined column-3 text throws, the label falls back to
	 			// Utils.jieQuXingHaosi of column 1 alone.
	 			try {
					tv_tixian_yinhang.setText(bankBean.getCards()[kuaijieIndex][3]
							+ "   "+Utils.jieQuXingHaosi(bankBean.getCards()[kuaijieIndex][1]));
				} catch (Exception e) {
					tv_tixian_yinhang.setText(Utils.jieQuXingHaosi(bankBean.getCards()[kuaijieIndex][1]));
				}
	 			iv_xiala.setVisibility(View.GONE);
	 			tv_kuaijie.setVisibility(View.VISIBLE);
			}  else{
				iv_xiala.setVisibility(View.VISIBLE);
				tv_kuaijie.setVisibility(View.GONE);
				rl_tixian_yinhang.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showYinHangWindow(v);
					}
				});
			}
	     	
	     }
		/**
		 * Opens a dropdown under parent, as wide as rl_tixian, listing the two methods;
		 * iv_fangxiang shows the open icon until the popup is dismissed or an item is picked.
		 */
		public void showWindow(View parent) {
			layout = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.mypinner_dropdown, null);
			listView = (ListView) layout.findViewById(R.id.listView);
			listView.setAdapter(adapter);
			popupWindow = new PopupWindow(parent);
			popupWindow.setWidth(rl_tixian.getWidth());
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setContentView(layout);
			popupWindow.showAsDropDown(parent, 0, 0);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							iv_fangxiang.setBackgroundResource(R.drawable.shouhuo_liandong_no);
							popupWindow.dismiss();
						}
					});
			iv_fangxiang.setBackgroundResource(R.drawable.shouhuo_liandong_yes);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView, View itemView,
								int position, long id) {
							// Picking instant (position 1) starts getWorkData and clears the
							// amount. Clearing re-runs the watcher, and then the fee and result
							// are forced to "0.00". Picking standard resets bankId to the first
							// card row.
							if (position==1) {
								getWorkData();
								tv_text.setText("当日到账");
								tv_yinhang.setText("即时提现");
								tixianType = false;
								cash_money.setText("");
								cash_cast.setText("0.00");
								cash_result.setText("0.00");
								bankId = "000";
							}else{
								tv_text.setText("T+1个工作日到账");
								tv_yinhang.setText("普通提现");
								tixianType = true;
								bankId = bankBean.getCards()[0][1];
								cash_money.setText("");
								cash_cast.setText("0.00");
								cash_result.setText("0.00");
							}
							iv_fangxiang.setBackgroundResource(R.drawable.shouhuo_liandong_no);
							category = (position+1)+"";
							popupWindow.dismiss();
							// The next open always builds a new PopupWindow, so the reference is
							// dropped here.
							popupWindow = null;
						}
					});
		}
		/**
		 * Builds the same dropdown over yinhangadapter. A pick stores the row in kuaijieIndex,
		 * which setData sends, and updates the card label the same way yinHangView does.
		 */
		public void showYinHangWindow(View parent) {
			layout = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.mypinner_dropdown, null);
			listView = (ListView) layout.findViewById(R.id.listView);
			listView.setAdapter(yinhangadapter);
			popupWindow = new PopupWindow(parent);
			popupWindow.setWidth(rl_tixian.getWidth());
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setContentView(layout);
			popupWindow.showAsDropDown(parent, 0, 0);
			iv_xiala.setBackgroundResource(R.drawable.shouhuo_liandong_yes);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							iv_xiala.setBackgroundResource(R.drawable.shouhuo_liandong_no);
							popupWindow.dismiss();
						}
					});

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> adapterView, View itemView,
								int position, long id) {
							bankId = bankBean.getCards()[position][1];
							kuaijieIndex = position;
							try {
								tv_tixian_yinhang.setText(bankBean.getCards()[position][3]
										+ "   "+Utils.jieQuXingHaosi(bankBean.getCards()[position][1]));
							} catch (Exception e) {
								tv_tixian_yinhang.setText(Utils.jieQuXingHaosi(bankBean.getCards()[position][1]));
							}
							iv_xiala.setBackgroundResource(R.drawable.shouhuo_liandong_no);
							popupWindow.dismiss();
							popupWindow = null;
						}
					});
		}
		
		
	/**
	 * Row of bankBean.getCards() that setData sends as bankId. yinHangView and a pick in
	 * showYinHangWindow set it.
	 */
	int kuaijieIndex = 0;
	
	/**
	 * Handles clicks from the main views and from both dialogs: iv_finish and tv_kaihu come from
	 * commonDialog2, and call_ok comes from telDialog.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		
		case R.id.rl_show: 
			finish();
		break;
		case R.id.register_code_btn:
			getMessageCode(register_code_btn);
	
			break;
		case R.id.call_ok:
			dismissDialog();
			break;
		case R.id.iv_finish:
			dismissDialog2();
			break;
		case R.id.tv_kaihu:
			dismissDialog2();
			break;
        case R.id.rl_compile_text:
        	closeKeyBoard();
        	showPopwindow();
			break;
		case R.id.tv_wenhao:
             // telDialog is built by initDialog, which must have run before this click.
             telDialog.show();
			
			break;
		case R.id.btn_getcash:
			// Checks run in order: empty text first, then the minimum for each method. Standard
			// only checks limitMoney; instant needs at least 200, then limitMoney, then a workday
			// answer from getWorkData. With limitMoney "100", an instant request of 150 stops at
			// the 200 check, while a standard one of 150 goes on to setData.
			if (!Utils.isFastClick()) {
				if ("".equals(cash_money.getText().toString().trim())) {
					Utils.showToastShort(NewTiXianActivity.this, "请输入提现金额");
				}else{
					if (!"2".equals(category)) {
						if (limitMoney != null && Double.parseDouble(limitMoney)>Double.parseDouble(cash_money.getText().toString().trim())) {
							Utils.showToastShort(NewTiXianActivity.this, "普通提现，单笔最低提现"+limitMoney+"元");
						}else {
							setData();
						}
					 }else{
						 if (Double.parseDouble(cash_money.getText().toString().trim())<200) {
							 Utils.showToastShort(NewTiXianActivity.this, "即时提现，单笔最低提现200元");
						 }else if (limitMoney != null && Double.parseDouble(limitMoney)>Double.parseDouble(cash_money.getText().toString().trim())) {
								Utils.showToastShort(NewTiXianActivity.this, "普通提现，单笔最低提现"+limitMoney+"元");
							}else if (mapMessage == null || !"true".equals(mapMessage.get("isWorkDay"))) {
								Utils.showToastShort(NewTiXianActivity.this, "非工作时间不能用即时提现，请你选择普通提现。");
							}else {
								setData();
						}
					}
				
				}
			}
			break;

		case R.id.tv_tixian_dilog:
			closeKeyBoard();
			showDialog2();
			break;
		default:
			break;
		}
	
	}
	/**
	 * Builds the withdrawal-tips dialog. Its tv_info_tishi receives tishiInfo from getData, and
	 * both iv_finish and tv_kaihu close it through onClick.
	 */
	@Override
	public void initDialog2() {
		commonDialog2 = DialogUtil.createDialog(this,
				R.layout.my_dialog, R.style.CustomDialog);
		iv_finish = (ImageView) commonDialog2.findViewById(R.id.iv_finish);
		tv_info_tishi = (TextView) commonDialog2.findViewById(R.id.tv_info_tishi);
		tv_kaihu = (TextView) commonDialog2.findViewById(R.id.tv_kaihu);
		tv_kaihu.setOnClickListener(this);
		tv_name = (TextView) commonDialog2.findViewById(R.id.tv_name);
		tv_name.setText("提现提示:");
		Window window = commonDialog2.getWindow();
		if (commonDialog2 != null && window != null) {
			// Sizes the dialog to its content and centres it before DialogUtil.setDialogParams is
			// called with dialog_width_margin.
			WindowManager.LayoutParams params = window.getAttributes();
			if (params != null) {
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				params.gravity = Gravity.CENTER;
			}
		}
		iv_finish.setOnClickListener(this);
		DialogUtil.setDialogParams(this, commonDialog2,
				R.dimen.dialog_width_margin);
	}
	@Override
	public void showDialog2() {
		commonDialog2.show();
	}
	@Override
	public void dismissDialog2() {
		if (commonDialog2 != null && commonDialog2.isShowing()) {
			commonDialog2.dismiss();
		}
		
	}
	/**
	 * Final check before leaving for WebActivity. The amount must pass NumUtils.isNumber, and
	 * cash_yue must already hold a balance from getData. The SMS code is required, and the amount
	 * is compared with cash_yue as floats, so 500.01 against a balance of 500 is refused. The card
	 * sent is column 1 of the kuaijieIndex row, and Constants.setActivity receives this activity
	 * once the launch is requested.
	 */
	public void setData(){
		if (NumUtils.isNumber(cash_money.getText().toString().trim()) && cash_yue.getText().toString().trim().length() > 0) {
			String getCast = cash_money.getText().toString().trim();
			String cash_Yue_cast =cash_yue.getText().toString().trim();
			String code = register_code_phone.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				Utils.showToastShort(NewTiXianActivity.this, "请填写手机验证码");
			} else if (TextUtils.isEmpty(getCast)) {
				Utils.showToastShort(NewTiXianActivity.this, getString(R.string.cast_veri_tip1));
			} else if (Float.parseFloat(getCast) > Float.parseFloat(cash_Yue_cast)) {
				Utils.showToastShort(NewTiXianActivity.this, "您的余额不足");
			} else if (TextUtils.isEmpty(code)) {
				Utils.showToastShort(NewTiXianActivity.this, getString(R.string.login_null_code));
			} else {
				Intent intent = new Intent(NewTiXianActivity.this, WebActivity.class);
				intent.putExtra("type", Constants.WEBVIIEW_TAG_CASH);
				intent.putExtra("money", Double.parseDouble(getCast));
				intent.putExtra("category", category);
				intent.putExtra("bankId", bankBean.getCards()[kuaijieIndex][1]);
				intent.putExtra("captcha",code );
				startActivityForResult(intent, TIXIAN);
				Constants.setActivity(this);
			}
		} else {
			Utils.showToastShort(NewTiXianActivity.this, "请确认您的提取金额");
		}
		
	}
	
	/**
	 * Any return with request code TIXIAN, whatever the resultCode, reloads getData so the balance
	 * and quota reflect the withdrawal.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TIXIAN ) {
			getData();
		}
	}
	
	
		/**
		 * Requests the cash SMS code for the stored phone number. setTimer runs before the
		 * request; a reply whose msg is not "success" shows the raw JSON and calls setButtonable,
		 * and a network failure also calls setButtonable.
		 */
		private void getMessageCode(Button button) {
			String telephone = preferences.getUserPhone();
			if (TextUtils.isEmpty(telephone)) {
				Utils.showToastShort(NewTiXianActivity.this, getString(R.string.login_null_phone));
			} else {
				setTimer(button);
				String url = Constants.NEW_USER_TIXIAN_MESSAGE;
				RequestParams params = new RequestParams();
				params.put("telephone", telephone);
				params.put("type", "SMS_CAPTCHA_CASH");

				HttpClientEntity.post(NewTiXianActivity.this, params, url,
						new HttpResultHandler() {
							@Override
							public void onResultJson(String json, Header[] headers) {
								super.onResultJson(json, headers);
								String state = JsonParserUtils.jsonParseMsg(json,
										"msg");

								if (state.equals("success")) {
									Utils.showToastShort(NewTiXianActivity.this, getString(R.string.user_send_code));
								} else {
									Utils.showToastShort(NewTiXianActivity.this,json+"");
									setButtonable();
								}
							}

							@Override
							public void onResultFail(String failString, int statusCode) {
								super.onResultFail(failString, statusCode);
								setButtonable();
							}
						});
			}
	}
	/**
	 * Posts with empty params; each response header is passed to preferences.getCookieFromHead
	 * before parsing. A body containing {"cards":[]} leaves every field untouched, so balance
	 * stays null and the fee watcher stays idle.
	 */
	public void getData() {
		String url = Constants.NEW_PAGE_DATA;
		RequestParams params = new RequestParams();
		HttpClientEntity.post(NewTiXianActivity.this, params, url,
				new HttpResultHandler() {
					@Override
					public void onResultJson(String json,
							Header[] headers) {
						super.onResultJson(json, headers);
						for (int i = 0; i < headers.length; i++) {
							Header header = headers[i];
							preferences.getCookieFromHead(header);
						}

						if (!json.contains("{\"cards\":[]}")) {
							cards = JsonParserUtils.jsonParseMsg(json, "cards");
							balance = JsonParserUtils.jsonParseMsg(json, "balance");
							free = JsonParserUtils.jsonParseMsg(json, "free");
							qpCard = JsonParserUtils.jsonParseMsg(json, "qpCard");
							defaultCardId = JsonParserUtils.jsonParseMsg(json, "defaultCardId");
							limitMoney = JsonParserUtils.jsonParseMsg(json, "limitMoney");
							// The tips text embeds limitMoney, so it is rebuilt on every load.
							tishiInfo ="1、提现条件：用户完成身份认证、开通汇付天下托管账户、绑定银行卡后，才能申请提现；每用户每日可提现1次；根据资金托管方规定，个人网银/快捷充值的资金当日不能提现。\n" +
									"2、预计到账时间:\n" +
									"1)普通提现：单笔最低提现金额"+limitMoney+"元，每日21:00前申请普通提现，将于T+1个工作日到账，每日21:00后申请普通提现，视同第二日申请。如遇周六日/法定节假日，到账时间将顺延至下一个工作日。除法定节假日外，周一至周四21:00提现到账时间为第二日，周四21:00至周日申请提现，将会在下周一到账。" +
									" 实际到账时间依据资金托管方及提现银行而有所差异，请耐心等待。\n" +
									"2)即时取现：单笔最低提现金额200元，工作日（除法定节假日外，为周一至周五)8:00-17:30可发起即时取现，提现资金将在当日到账。\n" +
									"3、提现手续费\n" +
									"1)普通提现：若您充入的资金用于出借、示例平台将替您支付到期本息的资金托管方交易手续费，您可免费提现；若您充入资金未经出借就提现，则每笔提现将收取资金托管方交易手续费：提现金额*0.5%（最低1元）。\n" +
									"2)即时取现：即时取现手续费计算规则同普通提现，另需额外支付资金托管方手续费：提现金额*0.1%，若你在节假日（包括周六日/法定节假日）前一个工作日即时取现，资金托管方手续费为：提现金额*0.1%*(节假日天数+1)。\n" +
									"4、普通提现、即时取现服务由资金托管方汇付天下提供。\n" +
									"5、如有疑问请联系在线客服或拨打400-000-0000";
							// tv_info_tishi is assigned in initDialog2, which must have run before
							// this response arrives.
							tv_info_tishi.setText(tishiInfo);
							try {
								if (cards != null) {
									JSONArray array = new JSONArray(cards);

									// cash_yue gets the balance in both branches; with a balance
									// of 80 and a free quota of 200, the quota label reads 80.
									if (array.length() > 0) {
										// 免费提现额度取余额与免费额度中的较小值
										if (Float.parseFloat(balance) <= Float
												.parseFloat(free)) {
											cash_yue.setText(balance);
											tv_mianfei_tixian.setText(balance);
										} else {
											cash_yue.setText(balance);
											tv_mianfei_tixian
													.setText(free);
										}

										if (qpCard == null
												|| qpCard.contains("null")) {
											for (int i = 0; i < array
													.length(); i++) {
												String card1 = array.optString(i);
												JSONArray array1 = new JSONArray(
														card1);
												new CardItem(
														array1.optString(0),
														array1.optString(1),
														array1.optString(2));
											}
										} else {
											JSONArray array1 = new JSONArray(
													qpCard);
											new CardItem(
													array1.optString(0),
													array1.optString(1),
													array1.optString(2));
										}
									}
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}
	});
	}
	
	
	/**
	 * Fetches workday data for instant withdrawal. Only statusCode 0 stores the map. On a workday,
	 * workDays becomes tianshu, and a non-numeric value leaves tianshu unchanged; on other days a
	 * toast points the user to standard withdrawal.
	 */
	public void getWorkData() {
		String url = Constants.NEW_WOKR_DATA;
		HttpClientEntity.get(context,url, new HttpResultHandler() {

			@Override
			public void onResultSuccess(ResponseModel reponseResult,
					String result, int statusCode, Header[] headers) {
				super.onResultSuccess(reponseResult, result, statusCode, headers);
				if (statusCode == 0) {
					mapMessage = reponseResult.getMap();
					if ("true".equals(mapMessage.get("isWorkDay"))) {
						try {
							tianshu = Integer.parseInt(mapMessage.get("workDays"));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}else{
						Utils.showToastShort(NewTiXianActivity.this, "非工作时间不能用即时提现，请你选择普通提现。");
					}
				}
			}
		});
	}
	/**
	 * Loads the card table. A "[]" anywhere in the body skips parsing, so bankBean is not set.
	 * Otherwise Gson fills bankBean, row 0 becomes the default bankId and label, and yinHangView
	 * then chooses between a fixed "QP" card and the picker.
	 */
	public void getYinHangData() {
		String url = Constants.NEW_KUAIJIE_DATA;
		RequestParams params = new RequestParams();
		HttpClientEntity.post(NewTiXianActivity.this, params, url,
				new HttpResultHandler() {
					@Override
					public void onResultJson(String json,
							Header[] headers) {
						super.onResultJson(json, headers);
						for (int i = 0; i < headers.length; i++) {
							Header header = headers[i];
							preferences.getCookieFromHead(header);
						}
						
						if(!json.contains("[]")){
							Gson gson = new Gson();
							GsonBuilder builder = new GsonBuilder();
							builder.setPrettyPrinting().create();

							JsonParser parser = new JsonParser();
							parser.parse(json);
							 bankBean=new NewBankBean();
							 bankBean = gson.fromJson(json, NewBankBean.class);
							 bankId  = bankBean.getCards()[0][1];
							try {
							tv_tixian_yinhang.setText(bankBean.getCards()[0][3]
									+ "   "+Utils.jieQuXingHaosi(bankBean.getCards()[0][1]));
							} catch (Exception e) {
								tv_tixian_yinhang.setText(Utils.jieQuXingHaosi(bankBean.getCards()[0][1]));
							}
							yinHangView();
						
						}

					}
				});
	}
	

}
