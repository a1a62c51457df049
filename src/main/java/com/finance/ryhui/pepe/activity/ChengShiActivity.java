/*
 * Lets the user pick a province and then a city from a bottom wheel popup, type a bank keyword,
 * and hand all three to LianHangActivity. Provinces are fetched once on start into arr. Confirming
 * a province stores its code, clears the current city and fetches that province's cities into
 * shiArr. The shengshibiao flag decides which array the shared popup's confirm button reads, so
 * onClick must set it before opening the popup. Both network callbacks fill the arrays
 * asynchronously: until data arrives, the province row ignores taps and the city row shows a
 * toast.
 */
package com.finance.ryhui.pepe.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.utils.Utils;
import com.android.ryhui.pepe.bean.LianHangShengBean;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.wheel.ArrayWheelAdapter;
import com.finance.ryhui.wheel.WheelView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Description:城市联动选择
 * 
 */
public class ChengShiActivity extends BaseActivity{
	private RelativeLayout rl_layou_sheng;
	private RelativeLayout rl_layou_shi;
	private RelativeLayout rl_show;
	private TextView tv_sheng;
	private TextView tv_shi;
	private Button bt_button;
	private EditText et_sousuo;
	/**
	 * True while the popup lists provinces, false while it lists cities.
	 */
	private boolean shengshibiao = true;
	
	private List lianHangSheng;
	private List lianHangShi;
	/**
	 * The wheel index picks an element of these arrays directly, so the array read on confirm must
	 * be the one the wheel is showing.
	 */
	private LianHangShengBean[] arr;
	private LianHangShengBean[] shiArr;
	
	/**
	 * 滚轮控件
	 */
	private WheelView mViewCity;
	/**
	 * 当前省的名称
	 */
	protected String mCurrentProviceName = "";
	/**
	 * 当前市的名称
	 */
	protected String mCurrentCityName = "";
	/**
	 * key - 省 value - 市
	 */
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/**
	 * key - 市 values - 区
	 */
	protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
	/**
	 * Code of the chosen province, sent as parentId when fetching cities; it stays null until a
	 * province is confirmed.
	 */
	private String code;
	private String city;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chengshi_xuanze);
		init();
	}

	private void init() {
		rl_layou_sheng = (RelativeLayout) findViewById(R.id.rl_layou_sheng);
		rl_layou_shi = (RelativeLayout) findViewById(R.id.rl_layou_shi);
		rl_show = (RelativeLayout) findViewById(R.id.rl_show);
		tv_sheng = (TextView) findViewById(R.id.tv_sheng);
		tv_shi = (TextView) findViewById(R.id.tv_shi);
		et_sousuo = (EditText) findViewById(R.id.et_sousuo);
		bt_button = (Button) findViewById(R.id.bt_button);
		rl_layou_sheng.setOnClickListener(this);
		rl_layou_shi.setOnClickListener(this);
		bt_button.setOnClickListener(this);
		rl_show.setOnClickListener(this);
		getLianDong();
	}
	
	/**
	 * 获取联动的省
	 */
	public void getLianDong(){
		final String url = Constants.LIAN_DONG_SHENG;
		RequestParams params = new RequestParams();
		// The three filter fields are sent as empty strings for the province request.
		params.put("bankCode", "");
		params.put("province", "");
		params.put("city", "");
		
		HttpClientEntity.post(ChengShiActivity.this, params, url, new HttpResultHandler() {
			@Override
			public void onResultJson(String json, Header[] headers) {
				super.onResultJson(json, headers);
				Gson gson = new Gson(); 
				// The body is parsed as a JSON array of LianHangShengBean, and the raw List field
				// keeps that result.
				lianHangSheng = gson.fromJson(json, new TypeToken<List<LianHangShengBean>>(){}.getType()); 
				// 转成数组供滚轮使用
				int size = lianHangSheng.size(); 
				arr = (LianHangShengBean[]) lianHangSheng.toArray(new LianHangShengBean[size]); 
				}

		});	
	}
	
	/**
	 * 获取联动的市
	 */
	public void getLianShi(){
		final String url = Constants.LIAN_DONG_SHI;
		RequestParams params = new RequestParams();
		// Uses the province code saved by the confirm handler, so this runs only after a province
		// was picked.
		params.put("parentId", code);
		
		HttpClientEntity.post(ChengShiActivity.this, params, url, new HttpResultHandler() {
			@Override
			public void onResultJson(String json, Header[] headers) {
				super.onResultJson(json, headers);
				Gson gson = new Gson(); 
				lianHangShi = gson.fromJson(json, new TypeToken<List<LianHangShengBean>>(){}.getType()); 
				// 转成数组供滚轮使用
				int size = lianHangShi.size(); 
				shiArr = (LianHangShengBean[]) lianHangShi.toArray(new LianHangShengBean[size]); 
				}

		});	
	}
	
	private void showPopwindow(){

				// The first child of the content view is the anchor for showing the popup at the
				// bottom of the screen.
				final View parent = ( (ViewGroup)this.findViewById(android.R.id.content) ).getChildAt(0);
			
				View v = View.inflate(this, R.layout.gunlun_dialog, null);
				TextView tv_quxiao = (TextView) v.findViewById(R.id.tv_quxiao);
				TextView tv_queding = (TextView) v.findViewById(R.id.tv_queding);
				mViewCity = (WheelView) v.findViewById(R.id.id_district);
			
				int w = getResources().getDisplayMetrics().widthPixels;
				int h = getResources().getDisplayMetrics().heightPixels;
				
				// The popup is sized to the full display, so its translucent background covers the
				// whole screen.
				final PopupWindow popupWindow = new PopupWindow( v, w, h );//根据实际需求设置长宽 
				PopupWindow.OnDismissListener dismisslistener= new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
							popupWindow.dismiss();
					}
				};
				
				popupWindow.setAnimationStyle(R.style.AnimBottom);
				popupWindow.setFocusable(true); //点击外面的控件也可以使得PopUpWindow dimis 
				popupWindow.setOutsideTouchable( true ); 
				popupWindow.setBackgroundDrawable(new ColorDrawable(0)); 
				popupWindow.setOnDismissListener(dismisslistener);
				
				
				View.OnClickListener OnClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
							case R.id.tv_quxiao://取消
								popupWindow.dismiss();
								break;
							case R.id.tv_queding://确定
								if(shengshibiao){
									int pCurrent = mViewCity.getCurrentItem(); 
									mCurrentProviceName = arr[pCurrent].getName();
									code = arr[pCurrent].getCode();
									tv_sheng.setText(mCurrentProviceName);
									// Clearing shiArr and the city name makes the city row refuse
									// to open until the new province's cities arrive, so a city
									// from the previous province cannot be chosen.
									shiArr = null;
									mCurrentCityName = "";
									tv_shi.setText(mCurrentCityName);
									getLianShi();
									popupWindow.dismiss();
								}else{
									int pCurrent = mViewCity.getCurrentItem();	
									mCurrentCityName = shiArr[pCurrent].getName();
									tv_shi.setText(mCurrentCityName);
									popupWindow.dismiss();
								}
								break;
						}
					}
				}; 
				
				tv_quxiao.setOnClickListener(OnClickListener);
				tv_queding.setOnClickListener(OnClickListener);
				
				// Replaces the transparent background set above with black at alpha 0x30, a light
				// dim over the screen.
				popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
				popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//显示位置 
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.rl_layou_sheng:
				// Before the province response arrives, arr is null and the tap is ignored.
				if(arr == null){
					break;
				}
				shengshibiao = true;
				showPopwindow();
				// The adapter is set after showPopwindow because that method inflates a new
				// WheelView and assigns it to mViewCity.
				mViewCity.setViewAdapter(new ArrayWheelAdapter<LianHangShengBean>(ChengShiActivity.this, arr));
				mViewCity.setVisibleItems(7); 
				break;
			case R.id.rl_layou_shi:
				shengshibiao = false;
				// Both are needed: code shows that a province was confirmed, and shiArr shows that
				// its cities have loaded.
				if(code == null || shiArr == null){
					Utils.showToastShort(ChengShiActivity.this, "请先选择省份");
				}else{
					showPopwindow();
					mViewCity.setViewAdapter(new ArrayWheelAdapter<LianHangShengBean>(ChengShiActivity.this, shiArr));
					mViewCity.setVisibleItems(7); 
				}				
				break;
			case R.id.bt_button:
				Intent intent = new Intent(ChengShiActivity.this,LianHangActivity.class);
				intent.putExtra("bankCode", et_sousuo.getText().toString().trim());
				// The names start as empty strings, so if nothing was picked the next screen
				// receives a blank province or city.
				intent.putExtra("province", mCurrentProviceName);
				intent.putExtra("city", mCurrentCityName);
				startActivity(intent);
				finish();
				break;
			case R.id.rl_show:
				finish();
				break;
		default:
			break;
		}		
	}
	
}
