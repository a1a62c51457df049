/*
 * Lets the user edit and save a shipping address made of a recipient name, a phone number, a
 * street address and a three-level region choice (province, city, district). On create it posts
 * for the saved record, fills the fields through the handler, then fetches the region list for
 * each level with initLianDong. The province reply sends message 0, which runs initView to wire
 * the region rows, so the pickers do nothing until that list arrives. Each level keeps a working
 * code and a confirmed copy, and picking a higher level clears the lower ones. Saving checks every
 * field and posts the region codes with the text fields.
 */
package com.finance.ryhui.pepe.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.utils.Utils;
import com.android.ryhui.pepe.bean.ShiBean;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.adapter.ShengJiLianDongAdapter;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.JsonParserUtils;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Description： 新-我的 - 收货地址==保存收货地址 <br>
 */
public class NewShouHuoActivity1 extends BaseActivity {

	/**
	 * The activity itself, used as the context for toasts, view inflation and every request.
	 */
	private Context context;

	private RelativeLayout rl_show;
	private RelativeLayout rl_register_open;
	private EditText et_name;
	private EditText et_phone;
	private EditText et_dizhi;

	/**
	 * Tapping one of these rows opens its level's drop-down; the matching text view shows the
	 * chosen name or a placeholder.
	 */
	private RelativeLayout sp_shengfen;
	private RelativeLayout sp_chengshi;
	private RelativeLayout sp_quxian;
	private TextView tv_shengfen;
	private TextView tv_chengshi;
	private TextView tv_quxian;
	private LinearLayout layout;
	private LinearLayout shilayout;
	private LinearLayout xianlayout;
	private ListView listView;
	private ListView xianlistView;
	private ListView shilistView;

	private ShengJiLianDongAdapter adapterSheng;
	private ShengJiLianDongAdapter adapterShi;
	private ShengJiLianDongAdapter adapterQu;

	/**
	 * One popup per region level, built again on each open and set to null after an item is
	 * picked.
	 */
	private PopupWindow popupWindow;
	private PopupWindow xianpopupWindow;
	private PopupWindow shipopupWindow;
	private boolean biaoshi = true;
	/**
	 * Working province and city codes, cleared when a picker opens and read by validation and by
	 * the save request.
	 */
	private String ShengCode;
	private String ShiCode;
	/**
	 * Confirmed copies of the codes, changed only by a saved record or a picked item; the province
	 * and city dismiss listeners copy them back into the working codes.
	 */
	private String ShengCode1;
	private String ShiCode1;

	private String xianCountry;
	private String xianCountry1;
	private ShiBean shibean;
	private ImageView iv_fangxiang;
	private ImageView iv_chengshi;
	private ImageView iv_quxian;
	/**
	 * Region lists for levels 0, 1 and 2, replaced by each initLianDong reply and null until the
	 * first one arrives.
	 */
	List<ShiBean> listShengbean;
	List<ShiBean> listShibean;
	List<ShiBean> listXianbean;

	private int index2 = 0;

	private String name;
	private String phone;
	private String dizhi;
	private String xiangxidizhi;

	/**
	 * Key/value fields of the saved address, set by initData before message 1 is sent.
	 */
	private Map<String, String> map;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_shouhuo_activity1);
		init();
		initData();
	}

	/**
	 * Binds the form views and wires only the back and save rows; the region rows are wired later
	 * in initView.
	 */
	private void init() {
		context = this;
		rl_show = (RelativeLayout) findViewById(R.id.rl_show);
		rl_register_open = (RelativeLayout) findViewById(R.id.rl_register_open);
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_dizhi = (EditText) findViewById(R.id.et_dizhi);

		sp_shengfen = (RelativeLayout) findViewById(R.id.sp_shengfen);
		sp_chengshi = (RelativeLayout) findViewById(R.id.sp_chengshi);
		sp_quxian = (RelativeLayout) findViewById(R.id.sp_quxian);
		tv_shengfen = (TextView) findViewById(R.id.tv_shengfen);
		tv_chengshi = (TextView) findViewById(R.id.tv_chengshi);
		tv_quxian = (TextView) findViewById(R.id.tv_quxian);
		iv_fangxiang = (ImageView) findViewById(R.id.iv_fangxiang);
		iv_chengshi = (ImageView) findViewById(R.id.iv_chengshi);
		iv_quxian = (ImageView) findViewById(R.id.iv_quxian);

		rl_show.setOnClickListener(this);
		rl_register_open.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_show:
			this.finish();
			break;
		case R.id.rl_register_open:
			name = et_name.getText().toString().trim();
			phone = et_phone.getText().toString().trim();
			dizhi = et_dizhi.getText().toString().trim();
			xiangxidizhi = tv_quxian.getText().toString().trim();

			// Checks run in a fixed order (name, phone, street address, province, city, district),
			// and only the first empty one shows a toast, so the request is sent only when all six
			// are filled.
			if (TextUtils.isEmpty(name)) {
				Utils.showToastShort(context,"请输入收件人姓名");
			} else if(TextUtils.isEmpty(phone)){
				Utils.showToastShort(context,"请输入收件人手机号");
			}else if(TextUtils.isEmpty(dizhi)){
				Utils.showToastShort(context,"请填写详细的地址");
			}else if (TextUtils.isEmpty(ShengCode)) {
				Utils.showToastShort(context,"请选择省份");
			}else if (TextUtils.isEmpty(ShiCode)) {
				Utils.showToastShort(context,"请选择城市");
			}else if (TextUtils.isEmpty(xianCountry)) {
				Utils.showToastShort(context,"请选择区/县");
			}else{
				initTiJiaoData();
			}

			break;
		}
	}

	@Override
	public void initData() {
		String url = Constants.NEW_USER_MY_SHOUHUO;
		RequestParams requestParams = new RequestParams();
		HttpClientEntity.post(context, requestParams, url, new HttpResultHandler() {

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onResultFail(String message, int code) {
				super.onResultFail(message, code);
			}

			@Override
			public void onResultJson(String json, Header[] headers) {
				super.onResultJson(json, headers);
				System.out.println(json);
			}

			@Override
			public void onResultSuccess(ResponseModel model, String json, int status, Header[] headers) {
				super.onResultSuccess(model, json, status, headers);
				if (status == 0) {
					map = model.getMap();
					mHandler.sendEmptyMessage(1);
				}
			}
		});
	}

	/**
	 * Runs UI work from network replies: 1 fills the form from the saved record, 0 wires the
	 * pickers once provinces are loaded, and 4 confirms a save. Messages 2 and 3 have no case, so
	 * the city and district lists are read only when their popups open.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// The literal "<null>" is shown as an empty name.
				et_name.setText(map.get("username").equals("<null>") ? "" : map.get("username"));
				et_phone.setText(map.get("telephone"));
				et_dizhi.setText(map.get("address"));
				tv_shengfen.setText("".equals(map.get("province")) ? "请选择省" : map.get("province"));
				tv_chengshi.setText("".equals(map.get("city")) ? "请选择市" : map.get("city"));
				// The district placeholder is chosen by whether countryCode is empty, but the
				// label shows the "country" value; for example countryCode "" shows the
				// placeholder even when a name is present.
				tv_quxian.setText("".equals(map.get("countryCode")) ? "请选择区/县" : map.get("country"));
				// Working and confirmed codes both start from the saved record, so dismissing a
				// popup without a choice falls back to these values.
				ShengCode = map.get("proviceCode");
				ShengCode1 = map.get("proviceCode");
				ShiCode = map.get("cityCode");
				ShiCode1 = map.get("cityCode");
				xianCountry = map.get("countryCode");
				xianCountry1 = map.get("countryCode");

				// Loads all three levels, using the saved province and city codes as parents for
				// levels 1 and 2.
				initLianDong(0);
				initLianDong(1);
				initLianDong(2);

				break;
			case 0:
				initView();
				break;
			case 4:
				Utils.showToastShort(context,"保存成功");
				break;

			}
		}
	};

	/**
	 * Inflates one copy of the same drop-down layout per level, each with its own list view, then
	 * wires the three region rows.
	 */
	private void initView() {
		layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.mypinner_dropdown, null);// 列表
																									// id
																									// 布局
		listView = (ListView) layout.findViewById(R.id.listView);// 加载listview

		xianlayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.mypinner_dropdown, null);// 列表
																										// id
																										// 布局
		xianlistView = (ListView) xianlayout.findViewById(R.id.listView);// 加载listview

		shilayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.mypinner_dropdown, null);// 列表
																										// id
																										// 布局
		shilistView = (ListView) shilayout.findViewById(R.id.listView);// 加载listview
		sp_shengfen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				tv_chengshi.setText("请选择市");
				tv_quxian.setText("请选择区/县");
				// Opening the province picker clears all three working codes and the lower labels;
				// on dismiss only the province code is restored, so city and district must be
				// picked again before saving passes validation.
				ShengCode = "";
				ShiCode = "";
				xianCountry = "";
				showWindowSheng(view);
			}

		});
		sp_chengshi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The city picker needs a province code; null and empty are both refused.
				if ("".equals(ShengCode) || ShengCode == null) {
					Utils.showToastShort(context,"请选择省");
				} else {
					// Clearing the city and district codes here makes validation fail until new
					// ones are picked.
					ShiCode = "";
					xianCountry = "";
					tv_quxian.setText("请选择区/县");
					showWindowShi(view);
				}
			}

		});
		sp_quxian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The district picker opens only once a city code is set.
				if ("".equals(ShiCode) || ShiCode == null) {
					Utils.showToastShort(context,"请选择市");
				} else {
					showWindowXian(view);
				}
			}

		});
	}

	/**
	 * Shows the province list below the tapped row at the row's width; picking an item sets the
	 * province, resets the lower confirmed codes and fetches the cities for it.
	 */
	public void showWindowSheng(View parent) {
		adapterSheng = new ShengJiLianDongAdapter(this, listShengbean, "0");
		listView.setAdapter(adapterSheng);

		popupWindow = new PopupWindow(parent);
		popupWindow.setWidth(sp_shengfen.getWidth());
		// -2 is the WRAP_CONTENT layout value, so the popup is only as tall as its list.
		popupWindow.setHeight(-2);
		// With a background set plus outside touch and focus, a tap outside the popup or the back
		// key closes it, which runs the dismiss listener.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		popupWindow.showAsDropDown(parent, 0, 0);
		iv_fangxiang.setBackgroundResource(R.drawable.shouhuo_liandong_yes);

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Undoes the clear from the row click when no item was chosen; after a pick both
				// codes are already equal.
				ShengCode = ShengCode1;
				iv_fangxiang.setBackgroundResource(R.drawable.shouhuo_liandong_no);
				popupWindow.dismiss();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				tv_shengfen.setText(listShengbean.get(position).getName());
				ShengCode = listShengbean.get(position).getCode();
				ShengCode1 = listShengbean.get(position).getCode();
				ShiCode1 = "";
				xianCountry1 = "";
				index2 = 1;
				// Level 1 posts the new ShengCode as its parent, so the city list is fetched for
				// the province just picked.
				initLianDong(1);
				iv_fangxiang.setBackgroundResource(R.drawable.shouhuo_liandong_no);
				popupWindow.dismiss();
				popupWindow = null;
			}
		});
	}

	/**
	 * Shows the district list from the last level 2 reply. Opening it does not clear the district
	 * code, so closing it without a choice keeps the earlier one.
	 */
	public void showWindowXian(View parent) {
		adapterQu = new ShengJiLianDongAdapter(this, listXianbean, "2");
		xianlistView.setAdapter(adapterQu);

		xianpopupWindow = new PopupWindow(parent);
		xianpopupWindow.setWidth(sp_quxian.getWidth());
		xianpopupWindow.setHeight(-2);
		xianpopupWindow.setBackgroundDrawable(new BitmapDrawable());
		xianpopupWindow.setOutsideTouchable(true);
		xianpopupWindow.setFocusable(true);
		xianpopupWindow.setContentView(xianlayout);
		xianpopupWindow.showAsDropDown(parent, 0, 0);
		xianpopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				iv_quxian.setBackgroundResource(R.drawable.shouhuo_liandong_no);
				xianpopupWindow.dismiss();
			}
		});

		iv_quxian.setBackgroundResource(R.drawable.shouhuo_liandong_yes);

		xianlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				index2 = 2;
				iv_quxian.setBackgroundResource(R.drawable.shouhuo_liandong_no);
				tv_quxian.setText(listXianbean.get(position).getName());
				xianCountry = listXianbean.get(position).getCode();
				xianCountry1 = listXianbean.get(position).getCode();
				xianpopupWindow.dismiss();
				xianpopupWindow = null;
			}
		});
	}

	/**
	 * Shows the city list; picking an item sets both city codes, fetches that city's districts and
	 * updates the label.
	 */
	public void showWindowShi(View parent) {
		adapterShi = new ShengJiLianDongAdapter(this, listShibean, "1");
		shilistView.setAdapter(adapterShi);

		shipopupWindow = new PopupWindow(parent);
		shipopupWindow.setWidth(sp_chengshi.getWidth());
		shipopupWindow.setHeight(-2);
		shipopupWindow.setBackgroundDrawable(new BitmapDrawable());
		shipopupWindow.setOutsideTouchable(true);
		shipopupWindow.setFocusable(true);
		shipopupWindow.setContentView(shilayout);
		shipopupWindow.showAsDropDown(parent, 0, 0);

		shipopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Restores the city code cleared when the row was tapped if the popup closes
				// without a pick.
				ShiCode = ShiCode1;
				iv_chengshi.setBackgroundResource(R.drawable.shouhuo_liandong_no);
				shipopupWindow.dismiss();
			}
		});

		iv_chengshi.setBackgroundResource(R.drawable.shouhuo_liandong_yes);

		shilistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				ShiCode = listShibean.get(position).getCode();
				ShiCode1 = listShibean.get(position).getCode();
				// ShiCode is set just above because level 2 sends it as the parent id.
				initLianDong(2);
				tv_chengshi.setText(listShibean.get(position).getName());
				iv_chengshi.setBackgroundResource(R.drawable.shouhuo_liandong_no);
				shipopupWindow.dismiss();
				shipopupWindow = null;

			}
		});
	}

	/**
	 * Fetches one region level: 0 has no parent, 1 sends ShengCode and 2 sends ShiCode as
	 * parentId. The reply body is parsed as a JSON array of ShiBean into that level's list, then a
	 * message with the level's code is sent.
	 */
	public void initLianDong(final int index) {
		String[] strArry = new String[3];
		strArry[0] = Constants.NEW_USER_MY_SHENG;
		strArry[1] = Constants.NEW_USER_MY_SHI;
		// Cities and districts share one endpoint and differ only by the parent id sent.
		strArry[2] = Constants.NEW_USER_MY_SHI;
		String url = strArry[index];
		RequestParams requestParams = new RequestParams();
		if (index == 1) {
			requestParams.put("parentId", ShengCode);
		} else if(index == 2){
			requestParams.put("parentId", ShiCode);
		}
		HttpClientEntity.post(context, requestParams, url, new HttpResultHandler() {

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onResultFail(String message, int code) {
				super.onResultFail(message, code);
			}

			@Override
			public void onResultJson(String json, Header[] headers) {
				super.onResultJson(json, headers);

				Gson gson = new Gson();
				shibean = new ShiBean();
				if (index == 0) {
					// The province reply is the one that triggers initView through message 0.
					listShengbean = gson.fromJson(json, new TypeToken<List<ShiBean>>() {
					}.getType());
					mHandler.sendEmptyMessage(0);
				} else if (index == 1) {
					listShibean = gson.fromJson(json, new TypeToken<List<ShiBean>>() {
					}.getType());
					mHandler.sendEmptyMessage(2);
				} else {
					listXianbean = gson.fromJson(json, new TypeToken<List<ShiBean>>() {
					}.getType());
					mHandler.sendEmptyMessage(3);
				}
			}

			@Override
			public void onResultSuccess(ResponseModel model, String json, int status, Header[] headers) {
				super.onResultSuccess(model, json, status, headers);
			}
		});
	}

	/**
	 * Posts the region codes, not their labels, together with the trimmed name, phone and street
	 * address taken in onClick.
	 */
	public void initTiJiaoData() {
		String url = Constants.NEW_USER_MY_TIJIAO;
		RequestParams requestParams = new RequestParams();
		requestParams.put("province", ShengCode);
		requestParams.put("city", ShiCode);
		requestParams.put("address", dizhi);
		requestParams.put("country", xianCountry);
		requestParams.put("username", name);
		requestParams.put("telephone", phone);

		HttpClientEntity.post(context, requestParams, url, new HttpResultHandler() {

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onResultFail(String message, int code) {
				super.onResultFail(message, code);
			}

			@Override
			public void onResultJson(String json, Header[] headers) {
				super.onResultJson(json, headers);
				System.out.println(json);
				// Only a "msg" field equal to "success" counts as a save and shows the
				// confirmation; the screen stays open either way.
				if("success".equals(JsonParserUtils.jsonParseMsg(json, "msg"))){
					mHandler.sendEmptyMessage(4);
				}
			}
		});
	}

}
