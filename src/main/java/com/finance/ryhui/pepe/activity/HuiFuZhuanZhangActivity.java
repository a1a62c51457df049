/*
 * Lets the user pick one of their bound bank cards and confirm a withdrawal with an SMS code. The
 * amount shown comes from the "money" intent extra. huiFu fetches the card list, switches the
 * layout between the card and code views and an add-card row, and stores the first card's id in
 * bankId. Tapping the card row then opens a dropdown that can change bankId, getMessageCode
 * requests a code and drives the shared countdown fields, and the next button sends the code to
 * panDuanYanZheng, which opens the withdrawal page with bankId. The Timer and the EventBus
 * registration are released in onDestroy.
 */
package com.finance.ryhui.pepe.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.utils.Utils;
import com.android.ryhui.pepe.bean.EventMain;
import com.android.ryhui.pepe.bean.HuiFuBean;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.adapter.HuiFuAdapter;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.JsonParserUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.loopj.android.http.RequestParams;
import com.tandong.sa.eventbus.EventBus;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

public class HuiFuZhuanZhangActivity extends BaseActivity {
	private Context context;
	private String money;
	private TextView tv_topBar_right;//查看说明
	private TextView tv_text2;
	private TextView tv_keyong;//可用余额
	private TextView tv_zhuanchu;//转出
	private TextView tv_yinhang;
	private TextView tv_duanxin;
	private ImageView iv_fangxiang;//右箭头
	private RelativeLayout rl_yinhang;
	private RelativeLayout rl_tianjia;  
	private RelativeLayout rl_yanzheng;//验证码
	private RelativeLayout rl_layou;//银行
	private EditText ev_yanzheng;//验证码
	private Button bt_button;//下一步
	private Button bt_chongzhi;//重新获取验证码

	private Map<String, String>yveMap;//存储
	private LinearLayout layout;//银行卡下拉列表
	private ListView listView;
	private HuiFuBean huiFuBean;
	private HuiFuAdapter huifuAdapter;
	private PopupWindow popupWindow;
	/**
	 * Holds index 1 of the selected card row. It starts as the first card after huiFu, is replaced
	 * by a dropdown choice, and is passed to WebActivity as "bankId".
	 */
	private String bankId;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huifu_zhuanzhang);
		// Registered here and unregistered in onDestroy, so onEventMainThread can close the screen
		// for as long as it exists.
		EventBus.getDefault().register(this);
		init();
	}

	private void init(){
		context = this;
		// Must be a numeric string, because the Double.valueOf calls below throw on null or
		// non-numeric text.
		money= getIntent().getStringExtra("money");
		tv_topBar_right=(TextView)findViewById(R.id.tv_topBar_right);
		tv_text2=(TextView)findViewById(R.id.tv_text2);
		tv_keyong=(TextView)findViewById(R.id.tv_keyong);
		tv_zhuanchu=(TextView)findViewById(R.id.tv_zhuanchu);
		tv_yinhang=(TextView)findViewById(R.id.tv_yinhang);
		tv_duanxin=(TextView)findViewById(R.id.tv_duanxin);
		iv_fangxiang=(ImageView)findViewById(R.id.iv_fangxiang);
		rl_yinhang=(RelativeLayout)findViewById(R.id.rl_yinhang);
		rl_tianjia=(RelativeLayout)findViewById(R.id.rl_tianjia);
		rl_yanzheng=(RelativeLayout)findViewById(R.id.rl_yanzheng);
		rl_layou=(RelativeLayout)findViewById(R.id.rl_layou);
		rl_yinhang=(RelativeLayout)findViewById(R.id.rl_yinhang);
		bt_chongzhi=(Button)findViewById(R.id.bt_chongzhi);
		ev_yanzheng=(EditText)findViewById(R.id.ev_yanzheng);
		bt_button=(Button)findViewById(R.id.bt_button);


		// rl_yinhang first routes to onClick, which opens the bind-card page. Once cards are
		// loaded, yinHangView replaces its listener with the dropdown.
		tv_topBar_right.setOnClickListener(this);
		tv_text2.setOnClickListener(this);
		rl_yinhang.setOnClickListener(this);
		bt_button.setOnClickListener(this);
		bt_chongzhi.setOnClickListener(this);
		rl_tianjia.setOnClickListener(this);

		// The same amount fills both the available-balance and the transfer-out fields.
		tv_keyong.setText(Utils.getjineGeDuan(Double.valueOf(money)));
		tv_zhuanchu.setText(Utils.getjineGeDuan(Double.valueOf(money)));
		huiFu();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always closes this screen and does not pass the key on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a running countdown so its task no longer posts button updates after the activity
		// is gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus calls this on the main thread for each posted EventMain. Only message 6 is handled,
	 * and it closes this screen.
	 */
	public void onEventMainThread(EventMain event) {
		int msg = event.getMsg();
		if (6 == msg) {
			finish();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so the card request is posted twice on first
		// start. It reloads the list each time the screen comes back, for example from the
		// bind-card web page.
		huiFu();
	}
	/**
	 * Posts an empty request for the user's cards. The length of the raw body, not a parsed field,
	 * decides which layout is shown.
	 */
	public void huiFu(){
		String url=Constants.HUIFU_YINHANGKA;
		RequestParams requestParams = new RequestParams();
		HttpClientEntity.post(context, requestParams, url, new HttpResultHandler() {
			@Override
			public void onResultJson(String body, Header[] headers) {
				super.onResultJson(body, headers);
				Gson json = new Gson();
				GsonBuilder gsonb = new GsonBuilder();
				Gson gson = gsonb.setPrettyPrinting().create();
				JsonParser jp = new JsonParser();
				JsonElement je = jp.parse(body);
				huiFuBean=new HuiFuBean();
				// A body of four characters or fewer means "no cards": the card, SMS and
				// next-button views are hidden and only the add-card row shows.
				if(body.length()>4){//判断有无银行卡
					rl_tianjia.setVisibility(View.GONE);
					tv_text2.setVisibility(View.VISIBLE);
					rl_layou.setVisibility(View.VISIBLE);
					rl_yinhang.setVisibility(View.VISIBLE);
					tv_duanxin.setVisibility(View.VISIBLE);
					rl_yanzheng.setVisibility(View.VISIBLE);
					bt_button.setVisibility(View.VISIBLE);
					huiFuBean=json.fromJson(body, HuiFuBean.class);
					// Each card is a list of strings. Index 1 of the first row becomes the
					// preselected id and is also the number that is masked for display.
					bankId=huiFuBean.getCards().get(0).get(1);//选择的banlId
					// If reading index 3 fails, for example on a shorter row, the label falls back
					// to the masked number alone.
					try {
						tv_yinhang.setText(huiFuBean.getCards().get(0).get(3)+"   "+Utils.jieQuXingHaosi(huiFuBean.getCards().get(0).get(1)));
					} catch (Exception e) {
						tv_yinhang.setText(Utils.jieQuXingHaosi(huiFuBean.getCards().get(0).get(1)));
					}

					yinHangView();
				}else {
					rl_tianjia.setVisibility(View.VISIBLE);
					tv_text2.setVisibility(View.GONE);
					rl_layou.setVisibility(View.GONE);
					rl_yinhang.setVisibility(View.GONE);
					tv_duanxin.setVisibility(View.GONE);
					rl_yanzheng.setVisibility(View.GONE);
					bt_button.setVisibility(View.GONE);
				}

			}

			@Override
			public void onResultFail(String result, int code) {
				super.onResultFail(result, code);
			}
		});
	}

	/**
	 * Builds the dropdown adapter from the loaded cards and points rl_yinhang's click at the
	 * dropdown. This runs again on every reload that finds cards.
	 */
	private void yinHangView() {

		huifuAdapter = new HuiFuAdapter(HuiFuZhuanZhangActivity.this, huiFuBean.getCards());
		rl_yinhang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showYinHangWindow(v);
			}
		});

	}

	public void showYinHangWindow(View v) {
		// A new popup and list are inflated on every tap. The popup is as wide as rl_yinhang and
		// anchored below the tapped view.
		layout = (LinearLayout) LayoutInflater.from(HuiFuZhuanZhangActivity.this).inflate(R.layout.mypinner_dropdown, null);
		listView=(ListView)layout.findViewById(R.id.listView);
		listView.setAdapter(huifuAdapter);
		popupWindow = new PopupWindow(v);
		popupWindow.setWidth(rl_yinhang.getWidth());
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// With a background set plus outside-touchable and focusable, a tap outside the popup or
		// the back key dismisses it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		popupWindow.showAsDropDown(v, 0,0);
		// The arrow shows the open state while the popup is up. Both the dismiss listener and the
		// item click set it back.
		iv_fangxiang.setBackgroundResource(R.drawable.shouhuo_liandong_yes);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				iv_fangxiang.setBackgroundResource(R.drawable.shouhuo_liandong_no);
				popupWindow.dismiss();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int postion,
									long id) {
				// Picking a row updates bankId and the label with the same index-1/index-3 rule
				// and fallback used in huiFu.
				bankId=huiFuBean.getCards().get(postion).get(1);//选择的banlId
				try {
					tv_yinhang.setText(huiFuBean.getCards().get(postion).get(3)+"   "+Utils.jieQuXingHaosi(huiFuBean.getCards().get(postion).get(1)));
				} catch (Exception e) {
					tv_yinhang.setText(Utils.jieQuXingHaosi(huiFuBean.getCards().get(postion).get(1)));
				}
				iv_fangxiang.setBackgroundResource(R.drawable.shouhuo_liandong_no);
				popupWindow.dismiss();//隐藏窗口
				popupWindow = null;
			}
		});
	}
	//重新获取验证码的点击
	private void getMessageCode(Button getCodeButton){
		// Without a stored phone number, nothing is sent and no countdown starts.
		String phone=preferences.getUserPhone();
		if (TextUtils.isEmpty(phone)) {
			Utils.showToastShort(context, getString(R.string.login_null_phone));
			return;
		}
		// The countdown starts before the reply arrives. A non-success reply or a failed request
		// calls setButtonable, which stops it and re-enables the button.
		setTimer(getCodeButton);
		String registerTwoUrl= Constants.NEW_USER_TIXIAN_MESSAGE;
		RequestParams requestParams = new RequestParams();
		requestParams.put("telephone", phone);//手机号码,用于发送验证码
		requestParams.put("type", "SMS_CAPTCHA_CASH");//类型
		HttpClientEntity.post(context, requestParams, registerTwoUrl, new HttpResultHandler() {

			@Override
			public void onResultJson(String json, Header[] headers) {
				super.onResultJson(json, headers);
				String msg = JsonParserUtils.jsonParseMsg(json, "msg");
				if (msg.equals("success")){
					Utils.showToastShort(context, getString(R.string.user_send_code));
				}else {
					// Shows the raw response body as the error text.
					Utils.showToastShort(context, json+"");
					setButtonable();
				}
			}

			@Override
			public void onResultFail(String result, int code) {
				super.onResultFail(result, code);
				setButtonable();
			}

		});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
			case R.id.bt_button://下一步
				String yanzheng=ev_yanzheng.getText().toString().trim();
				// There is no local check, so an empty code is still sent to the server.
				panDuanYanZheng(yanzheng);
			break;

			case R.id.tv_text2://说明
				// The explanation link, the card row before cards load, and the add-card row all
				// open the same bind-card web page with an empty title.
				intent=new Intent(context,WebViewActivity.class);
				intent.putExtra("link", Constants.HOST+"/app/back/archives/appBank/appBindCard");
				intent.putExtra("title", "");
				startActivity(intent);
				break;
				
			case R.id.rl_yinhang://其它银行卡
				intent=new Intent(context,WebViewActivity.class);
				intent.putExtra("link", Constants.HOST+"/app/back/archives/appBank/appBindCard");
				intent.putExtra("title", "");
				startActivity(intent);
				break;
				
			case R.id.bt_chongzhi://重新验证码
				getMessageCode(bt_chongzhi);
				break;
				
			case R.id.rl_tianjia://添加银行卡
				intent=new Intent(context,WebViewActivity.class);
				intent.putExtra("link", Constants.HOST+"/app/back/archives/appBank/appBindCard");
				intent.putExtra("title", "");
				startActivity(intent);
				break;
				
			default:
				break;
		}

	}

	/** 
	 * 判断验证码是否正确 
	 * @param code 验证码
	 */
	private void panDuanYanZheng(String code){
		// Sends the phone, type and captcha. On "success" it opens the withdrawal page with
		// HUIFU_TIXIAN_TYPE and the selected bankId and closes this screen; otherwise it toasts
		// the server's msg. Failures go to the default handler.
		String url= Constants.HUIFU_YANZHENG;
		RequestParams requestParams = new RequestParams();
		requestParams.put("telephone", preferences.getUserPhone());
		requestParams.put("type", "SMS_CAPTCHA_CASH");
		requestParams.put("captcha", code);
		HttpClientEntity.post(context, requestParams, url, new HttpResultHandler() {

			@Override
			public void onResultJson(String json, Header[] headers) {
				super.onResultJson(json, headers);
				String msg = JsonParserUtils.jsonParseMsg(json, "msg");
				if ("success".equals(msg)) {
					Intent intent = new Intent(context, WebActivity.class);
					intent.putExtra("type", Constants.HUIFU_TIXIAN_TYPE);
					intent.putExtra("bankId",bankId );// 银行卡id
					startActivity(intent);
					finish();
				} else {
					Utils.showToastShort(context, msg);
				}
			}

		});
	}

	/**
	 * 时间读秒
	 */
	private Timer timer;
	/**
	 * Countdown length in ticks. recLen counts down from it and setButtonable resets recLen to it.
	 */
	private int time = 60;
	private int recLen = time;
	private Button getCodeButton;
	@Override
	public void setTimer(Button getCodeButton) {
		this.getCodeButton = getCodeButton;
		this.getCodeButton.setEnabled(false);
		timer = new Timer();
		// The first tick comes after 10 ms, then one every second. With 60, the first tick shows
		// 59, and on the 60th tick recLen reaches 0 and setButtonable stops the timer.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// Timer ticks run on a background thread, so recLen and the button are changed
				// only inside runOnUiThread.
				runOnUiThread(new Runnable() {
					public void run() {
						recLen--;
						String textString = getString(R.string.register_code_timer);

						HuiFuZhuanZhangActivity.this.getCodeButton.setText(String.format(textString, recLen));
						if(recLen <= 0){
							setButtonable();
						}
					}
				});
			}
		}, 10, 1000);
	}

	@Override
	public void setButtonable() {

		// Acts only while a timer exists, so a second call after the countdown ends or a request
		// fails changes nothing.
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
			recLen = time;
			getCodeButton.setText(getString(R.string.login_get_code));
			getCodeButton.setEnabled(true);
		}
	}

}
