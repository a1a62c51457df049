/*
 * Shows a recharge or withdrawal history, chosen by the "title" intent extra, fetched from the URL
 * in the "link" extra. getTradeInvest posts to that URL and parses the JSON into a JiLuBean. Its
 * map of group key to record array is flattened into datas as a header row (null bean) followed by
 * that group's records. It then sends handler message 0, which fills in the cumulative total and
 * attaches a RecordAdapter over datas. The adapter renders headers as pinned sections and records
 * through getTypeName, and tapping rl_show closes the screen.
 */
package com.finance.ryhui.pepe.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ryhui.pepe.bean.JiLuBean;
import com.android.ryhui.pepe.bean.NewUserRecordBean;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PinnedSectionListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;

public class JiLuActivity extends BaseActivity {

	private TextView tv_text;
	private TextView tv_text_info;
	private LinearLayout view_null;
	private String title;
	String url;
	private Context context;
	private RelativeLayout rl_show;
	private ListView listView;
	private RecordAdapter adapter;
	private JiLuBean jiLuBean;
	/**
	 * Flat rows for the list: a null bean marks a group header, otherwise the row is one record
	 * under that key.
	 */
	private List<RecordData> datas;
	/**
	 * Group keys in the map's iteration order; rows are built from the last key back to the first.
	 */
	private List<String> keys;
	/**
	 * Colour resources picked by getTypeName: index 0 for income, 1 for pay, 2 for every other
	 * kind.
	 */
	private int[] colors = new int[]{R.color.common_red, R.color.common_zhi,R.color.record_invest_normal};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tixian_jilu_activity);
		init();
	}

	private void init() {
		topBar_title = (TextView) findViewById(R.id.topBar_title);
		tv_text = (TextView) findViewById(R.id.tv_text);
		tv_text_info = (TextView) findViewById(R.id.tv_text_info);
		view_null = (LinearLayout) findViewById(R.id.view_null);
		view_null.setVisibility(View.GONE);
		
		rl_show = (RelativeLayout) findViewById(R.id.rl_show);
		rl_show.setOnClickListener(this);
		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("link");
		// The label is chosen now and set again when the response arrives; any title other than
		// the recharge-record one is treated as withdrawals.
		if ("充值记录".equals(title)) {
			tv_text.setText("累计充值(元)");
		} else {
			tv_text.setText("累计提现(元)");
		}
		topBar_title.setText(title);
		context = this;
		
		getTradeInvest();
		
		listView = (ListView) findViewById(R.id.mListView);
		
	}

	/**获取充值提现信息*/
	public void getTradeInvest() {
		RequestParams params = new RequestParams();
		HttpClientEntity.post(context, params, url, new HttpResultHandler() {
			@Override
			public void onResultSuccess(ResponseModel responseModelModel, String statusMsg, int statusCode, Header[] headers) {
				super.onResultSuccess(responseModelModel, statusMsg, statusCode,headers);

			}

			@Override
			public void onResultJson(String responseJson, Header[] headers) {
				super.onResultJson(responseJson, headers);
				Log.i("abc", "json = " + responseJson);
				Gson gson = new Gson();
				new GsonBuilder().setPrettyPrinting().create();
				new JsonParser().parse(responseJson);
				jiLuBean = new JiLuBean();
				jiLuBean = gson.fromJson(responseJson, JiLuBean.class);
				keys = new ArrayList<String>();
				// Keys are copied into a list so they can be walked by index in reverse.
				Iterator it = jiLuBean.getMap().keySet().iterator();
				datas = new ArrayList<RecordData>();
				while(it.hasNext()) {
					String key = (String)it.next();
					keys.add(key); 
				}
				
				// Example: keys [A, B] with A holding one record and B two give rows B header, B1,
				// B2, A header, A1.
				for (int i = 0; i < keys.size(); i++) { 
					datas.add(new RecordData(keys.get(keys.size()-1-i),
							null)); 
					NewUserRecordBean.TimeBean[] beans = jiLuBean.getMap().get(keys.get(keys.size()-1-i));
					for (int j =0; j<beans.length; j++) {
						datas.add(new RecordData(keys.get(keys.size()-1-i),  
								beans[j]));
					}
				}
				// The empty-state view appears only when the response produced no rows at all.
				if (datas.size()>0) {
					view_null.setVisibility(View.GONE);
				} else {
					view_null.setVisibility(View.VISIBLE);
				}
				// The total and list adapter are applied in mHandler's message 0 branch.
				mHandler.sendEmptyMessage(0);
			}
			@Override
			public void onResultFail(String statusMsg, int statusCode) {
				super.onResultFail(statusMsg, statusCode);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_show:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * The no-argument Handler uses the looper of the thread that constructs the activity, so
	 * handleMessage runs there.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if ("充值记录".equals(title)) {
					tv_text.setText("累计充值(元)");
					// A null or empty total from the server is shown as "0.00".
					if (jiLuBean.getSumRecharge() != null
							&& !"".equalsIgnoreCase(jiLuBean.getSumRecharge())) {
						tv_text_info.setText(jiLuBean.getSumRecharge());
					} else {
						tv_text_info.setText("0.00");
					}
				} else {
					tv_text.setText("累计提现(元)");
					if (jiLuBean.getSumCash() != null
							&& !"".equalsIgnoreCase(jiLuBean.getSumCash())) {
						tv_text_info.setText(jiLuBean.getSumCash());
					} else {
						tv_text_info.setText("0.00");
					}
				}
				// A fresh adapter is attached after each response, reading the datas list built
				// for it.
				adapter = new RecordAdapter();
				listView.setAdapter(adapter);
				break;
			}
		}

	};
	
	class RecordAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

		/**
		 * Header rows use view type 0 and record rows type 1; these match getItemViewType and the
		 * pinned check on type 0.
		 */
		private final int type1 = 0;

		private final int type2 = 1;

		private int itemTypeCount = 2;

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Because getViewTypeCount reports two types, a recycled convertView always has the
			// layout and holder for this row's type.
			int type = getItemViewType(position);
			ViewHolder1 holder1 = null;
			ViewHolder2 holder2 = null;

			if (convertView == null) {
				switch (type) {
				// 分组标识的view
				case type1:
					convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.record_listview_title, null);
					holder1 = new ViewHolder1();
					holder1.recordTitle = (TextView) convertView.findViewById(R.id.record_title);
					convertView.setTag(holder1);
					break;
					// 条目内容的view
				case type2:
					convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.new_my_tradeinvest_item, null);
					holder2 = new ViewHolder2();
					holder2.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
					holder2.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
					holder2.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
					holder2.tv_jine = (TextView) convertView.findViewById(R.id.tv_jine);
					holder2.tv_tim_title = (TextView) convertView.findViewById(R.id.tv_tim_title);
					convertView.setTag(holder2);
					break;
				}

			} else {
				switch (type) {
				case type1:
					holder1 = (ViewHolder1) convertView.getTag();
					break;
				case type2:
					holder2 = (ViewHolder2) convertView.getTag();
					break;
				}
			}

			// 对view数据的填充或修改
			RecordData data = datas.get(position);
			// bean is null for header rows and is only read in the record branch.
			NewUserRecordBean.TimeBean bean = data.getBean();
			switch (type) {
			case type1:
				holder1.recordTitle.setText(data.getKey());
				break;
			case type2:
				String recordType = bean.getType();
				String time = bean.getDateCreated();
				String money = bean.getMoney();
				String lendingLogo  = bean.getLendingLogo();
				// getTypeName fills the badge and signed amount itself and returns the record name
				// shown in tv_name.
				holder2.tv_name.setText(getTypeName(recordType, holder2.tv_type,holder2.tv_jine,money, datas.get(position).getBean().getDescription(), lendingLogo));
				holder2.tv_time.setText(time);
				break;
			}

			return convertView;
		}

		/**
		 *  视图类型(标识和条目)的数量
		 */
		@Override
		public int getViewTypeCount() {
			return itemTypeCount;
		}

		@Override
		public int getItemViewType(int position) {
			// 根据bean是否为空来设置加载子布局
			int type1 = 0;
			// This local type1 shadows the field; the row type comes from whether the row has a
			// bean, 0 without and 1 with.
			if (datas.get(position).getBean() == null) {
				type1 = 0;
			} else {
				type1 = 1;
			}
			return type1;
		}

		class ViewHolder1 {
			TextView recordTitle;
		}

		class ViewHolder2 {
			TextView tv_type;
			TextView tv_name;
			TextView tv_time;
			TextView tv_jine;
			TextView tv_tim_title;
		}

		/**
		 * isItemViewTypePinned---true, 你创建的标识view会跟着当前ListView滚动的父布局走，形成假悬浮的效果
		 */
		@Override
		public boolean isItemViewTypePinned(int viewType) {
			// Only header rows (type 0) stick to the top while the list scrolls.
			return viewType == 0;
		}

		/** 根据lendingLogo设置收支标识和金额，返回记录类型名称*/
		public String getTypeName(String recordType, TextView tv_type, TextView tv_jine,
				String money, String message, String lendingLogo) {
			// Example: lendingLogo "pay" with money "100.00" shows "-100.00" beside the "支" badge
			// in colors[1]; "freeze", "unfreeze" and unknown values leave the amount unsigned in
			// colors[2].
			String record_title = "提现";
			if ("充值记录".equals(title)) { // 充值记录
				record_title = "充值";
			}
			int color = colors[2];
			if ("income".equals(lendingLogo)) {
				money = "+"+money;
				tv_type.setText("收");
				tv_type.setBackgroundResource(R.drawable.design_red_point);
				color = colors[0];
			} else if ("pay".equals(lendingLogo)) {
				money = "-"+money;
				tv_type.setText("支");
				tv_type.setBackgroundResource(R.drawable.design_zhi_point);
				color = colors[1];
			} else if("freeze".equals(lendingLogo)) {
				tv_type.setText("冻");
				tv_type.setBackgroundResource(R.drawable.design_dong_point);
			} else if ("unfreeze".equals(lendingLogo)){
				tv_type.setText("解");
				tv_type.setBackgroundResource(R.drawable.design_jie_point);
			} else {
				tv_type.setText("");
				// Resource id 0 clears any badge background left over from a recycled row.
				tv_type.setBackgroundResource(0);
			}
			tv_jine.setText(money);
			tv_jine.setTextColor(context.getResources().getColor(color));
			return record_title;
		}
	}
	

	/**
	 * One list row: the group key plus either null for the header or the record shown under it.
	 */
	class RecordData {
		String key;
		NewUserRecordBean.TimeBean bean;

		public RecordData(String key, NewUserRecordBean.TimeBean bean) {
			this.key = key;
			this.bean = bean;
		}

		public String getKey() {
			return key;
		}

		public NewUserRecordBean.TimeBean getBean() {
			return bean;
		}
	}

}
