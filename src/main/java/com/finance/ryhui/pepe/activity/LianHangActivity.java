/*
 * Looks up bank line entries for the bankCode, province and city passed in the launching Intent
 * and lets the user pick one. getSouSuo posts those three values, and the reply is parsed with
 * Gson into lianHangBean. Message 0 on mHandler then either shows the empty panel or fills the
 * list, with the first row preselected. Tapping tv_compile_text posts the chosen bank name and
 * line number as an EventMain on the default EventBus and closes the screen.
 */
package com.finance.ryhui.pepe.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ryhui.pepe.bean.EventMain;
import com.android.ryhui.pepe.bean.LianHangBean;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.adapter.LianHangAdapter;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.tandong.sa.eventbus.EventBus;

import org.apache.http.Header;

/**
 * 联行搜索页面
 *
 */
public class LianHangActivity extends BaseActivity {

	private Intent intent;
	private LinearLayout topBar_left_layout;
	private ListView lv_list;
	private LianHangBean lianHangBean;
	private LianHangAdapter lAdapter;
	/**
	 * lianHangName and lianHang hold the current choice. They start as the first result, change on
	 * each row tap, and are read when the choice is confirmed.
	 */
	private String lianHangName;
	private String lianHang;
	private LinearLayout ll_no_info;
	private LinearLayout ll_yes_info;
	private TextView tv_compile_text;
	private TextView tv_chaxun;
	private RelativeLayout rl_show;
	private String bankCode;
	private String province;
	private String city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lianhang_list);
		init();
	}

	private void init() {
		// The three extras are sent unchanged as request parameters; a missing extra yields null
		// here.
		bankCode = getIntent().getStringExtra("bankCode");
		province = getIntent().getStringExtra("province");
		city = getIntent().getStringExtra("city");
		tv_compile_text = (TextView) findViewById(R.id.tv_compile_text);
		tv_chaxun = (TextView) findViewById(R.id.tv_chaxun);
		rl_show = (RelativeLayout) findViewById(R.id.rl_show);
		ll_yes_info = (LinearLayout) findViewById(R.id.ll_yes_info);
		ll_no_info = (LinearLayout) findViewById(R.id.ll_no_info);
		topBar_left_layout = (LinearLayout) findViewById(R.id.topBar_left_layout);
		lv_list = (ListView) findViewById(R.id.lv_list);
		rl_show.setOnClickListener(this);
		tv_compile_text.setOnClickListener(this);
		tv_chaxun.setOnClickListener(this);
		// The search starts as soon as the views are bound, so the list stays empty until the
		// reply arrives.
		getSouSuo();
	}

	public void getSouSuo() {
		String url = Constants.LIAN_DONG_SOUSUO;
		RequestParams params = new RequestParams();
		params.put("bankCode", bankCode);
		params.put("province", province);
		params.put("city", city);
		HttpClientEntity.post(this, params, url, new HttpResultHandler() {

			@Override
			public void onResultJson(String str, Header[] headers) {
				super.onResultJson(str, headers);
				Gson gson = new Gson();
				lianHangBean = new LianHangBean();
				// fromJson returns a fresh object, which replaces the instance created on the line
				// before.
				lianHangBean = gson.fromJson(str, LianHangBean.class);
				// The UI is not touched in the callback; message 0 hands the work to mHandler,
				// which was built on the thread that created the activity.
				mHandler.sendEmptyMessage(0);
			}
		});
	}

	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// With no results, tv_compile_text is hidden, so no empty choice can be posted;
				// the underline marks tv_chaxun as the way out.
				if (lianHangBean.getResultData().size() == 0) {
					ll_no_info.setVisibility(View.VISIBLE);
					ll_yes_info.setVisibility(View.GONE);
					tv_compile_text.setVisibility(View.GONE);
					tv_chaxun.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				} else {
					ll_no_info.setVisibility(View.GONE);
					ll_yes_info.setVisibility(View.VISIBLE);
					// Row 0 is preselected, so confirming without a tap sends the first result.
					lianHangName = lianHangBean.getResultData().get(0)
							.getBankName();
					lianHang = lianHangBean.getResultData().get(0).getLineNum();
					setLianHangAdapter();
				}
				break;

			default:
				break;
			}
		}

	};

	private void setLianHangAdapter() {
		lAdapter = new LianHangAdapter(LianHangActivity.this,
				lianHangBean.getResultData());
		lv_list.setAdapter(lAdapter);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter is told the tapped position so it can mark that row as selected.
				lAdapter.changeSelected(position);
				lianHangName = lianHangBean.getResultData().get(position)
						.getBankName();
				lianHang = lianHangBean.getResultData().get(position)
						.getLineNum();
			}
		});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_show:
			finish();
			break;
		case R.id.tv_compile_text:
			// Any subscriber to EventMain on the default bus receives the name and line number
			// chosen here.
			EventBus.getDefault().post(new EventMain(lianHangName, lianHang));
			finish();
			break;
		case R.id.tv_chaxun:
			intent = new Intent(
					LianHangActivity.this, WebViewActivity.class);
			intent.putExtra("link", "http://www.lianhanghao.com");
			intent.putExtra("title", "联行卡查询");
			startActivity(intent);
			break;
		}
	}
}
