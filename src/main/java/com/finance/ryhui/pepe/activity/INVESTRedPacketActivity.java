/*
 * Lists the user's red packets for an investment and returns the one the user taps if it fits the
 * amount and the term. init copies money, top_2 and monthOrDay from the intent into static fields,
 * using 0 or "" when an extra is missing so values from an earlier launch are not reused.
 * initListView sets up the list, and getTradeInvest loads it from the server. A tap checks the
 * amount against threshold and the term against limitTime. It then finishes with result 12 (money
 * and id) or 13 (rate and id).
 */
package com.finance.ryhui.pepe.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.adapter.NewInvestRedPacketAdapter;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.JsonParserUtils;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Vector;

import org.apache.http.Header;

/**
 * 代金券显示页面
 */
public class INVESTRedPacketActivity extends BaseActivity {
	/**
	 * Static, so these values are shared by all instances and kept between launches until init
	 * overwrites them.
	 */
	public static int money=0;//0表示未传输
	public static double top_2=0;//0表示未传输
	public static String  monthOrDay;

	private  Context     context;
	private TextView    text_null;
	private ListView    listView;
	private NewInvestRedPacketAdapter adapter;
	private Vector<HashMap<String, Object>>  lists ;
	private Handler                             handler = new Handler();
	private View                                footer_view;
	private LinearLayout      view_null;
	private double hongbaolimitTime;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.invest_gift);
		super.onCreate(savedInstanceState);
		init();
	}

	private void init(){
		context = this;
		if (!TextUtils.isEmpty(getIntent().getStringExtra("money"))) {
			// Uses Integer.parseInt, so the extra must be a whole-number string; a value such as
			// "100.5" throws.
			money = Integer.parseInt(getIntent().getStringExtra("money"));
		}else{
			money=0;
		}
		if (!TextUtils.isEmpty(getIntent().getStringExtra("top_2"))) {
			top_2 = Double.parseDouble(getIntent().getStringExtra("top_2"));
		}else{
			top_2=0;
		}
		if (!TextUtils.isEmpty(getIntent().getStringExtra("monthOrDay"))) {
			monthOrDay =getIntent().getStringExtra("monthOrDay");
		}else{
			monthOrDay="";
		}
		setTitle("请选择红包");
		initListView();
	}
	public void initListView() {
		lists             = new Vector<>();
		adapter           = new NewInvestRedPacketAdapter(context,lists);
		listView          = ( ListView )findViewById( R.id.lv_list );

		footer_view          = LayoutInflater.from(context).inflate(R.layout.common_loadmore_view, null);
		footer_view.setVisibility(View.GONE);
		view_null            = (LinearLayout)findViewById(R.id.view_null);
		text_null	         = (TextView)findViewById(R.id.text_null);
		text_null.setBackgroundResource(R.color.no_info_color);
		view_null.setVisibility(View.GONE);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,View view,final int position,long id) {	//词条点击事件
				// A limitTime of the text "null" counts as 1.0.
				String s=(String) lists.get(position).get("limitTime");
				if ("null".equals(s)) {
					s="1.0";
				}
				// Checks run in order: amount entered, amount at least the threshold, then term
				// fits. Each failure shows its own toast and keeps the screen open.
				if (money>0) {
					if (money>=Float.parseFloat(lists.get(position).get("threshold").toString())) {
						hongbaolimitTime=Double.parseDouble(s);
						// For day terms limitTime is multiplied by 30 before comparing. Example:
						// limitTime "2" with "day" gives 60, which passes when top_2 is 90 and
						// fails at 30.
						if ("day".equals(monthOrDay)) {
							hongbaolimitTime=Double.parseDouble(s)*30;
						}else if ("天".equals(monthOrDay)) {
							hongbaolimitTime=Double.parseDouble(s)*30;
						}
						if ((hongbaolimitTime)<=top_2) {
							// A giftTypeId of "instead_cash" returns code 12 with money; any other
							// type returns code 13 with rate.
							if ("instead_cash".equals(lists.get(position).get("giftTypeId"))) {

								Intent intent = new Intent();
								intent.putExtra("money", lists.get(position).get("money").toString());
								intent.putExtra("id", lists.get(position).get("id").toString());
								setResult(12, intent);
								finish();
							}else {
								Intent intent = new Intent();
								intent.putExtra("rate", lists.get(position).get("rate").toString());
								intent.putExtra("id", lists.get(position).get("id").toString());
								setResult(13, intent);
								finish();
							}
						}else {
							Utils.showToastShort(INVESTRedPacketActivity.this, "出借期限不符合该红包的使用条件");
						}
					}else {
						Utils.showToastShort(INVESTRedPacketActivity.this, "出借金额需满足使用条件");

					}
				}else {
					Utils.showToastShort(INVESTRedPacketActivity.this, "请先输入出借金额");
				} 
			}
		});
		getTradeInvest();
	}

	/**
	 * 红包列表查询
	 */
	public void getTradeInvest() {
		String url = Constants.NEW_TOUZI_USER_MY_RED;
		RequestParams requestParams = new RequestParams();
		requestParams.add("limit", top_2+"");//标期
		requestParams.add("quota", money+"");//金额
		// Unlike the static field, which holds "" when the extra is missing, monthOrDay here is
		// read raw from the intent and may be null.
		requestParams.add("monthOrDay", getIntent().getStringExtra("monthOrDay"));//月(month)  天(day)
		// 发送网络请求
		HttpClientEntity.post(context, requestParams, url,
				new HttpResultHandler() {
					@Override
					public void onResultSuccess(ResponseModel respModel,
							String msg, int code, Header[] header) {
						super.onResultSuccess(respModel, msg, code, header);

					}
					public void onResultJson(String json,Header[] header) {
						super.onResultJson(json, header);
						// Rows are appended to lists without clearing it first. A parsed list that
						// is null or empty shows view_null, and an empty body changes nothing.
						if (json.length()>0) {
							ResponseModel  responseModel	= JsonParserUtils.jsonParseArray(json);
							Vector<HashMap<String, Object>> mapses = responseModel.getMaps();
							Utils.showLog("##"+responseModel.getMaps().toString());
							if (mapses != null&&mapses.size()>0) {
								lists.addAll(mapses);
								adapter.setData(lists);
								adapter.notifyDataSetChanged();
							} else {
								view_null.setVisibility(View.VISIBLE);
							}
						}

					};
					public void onResultFail(String result, int code) {
						super.onResultFail(result, code);
					};
					@Override
					public void onFinish() {
						super.onFinish();
					}
				});

	}
}
