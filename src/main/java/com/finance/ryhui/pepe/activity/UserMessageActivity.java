/*
 * Shows the user's messages as a list paged ten at a time, with a footer for loading more.
 * onResume and message 3 of mHandler reload from page 1. Scrolling to the end while isHasMore is
 * true increments page and calls getMessage. getMessage drops any response whose page no longer
 * matches the current page. Changes to lists reach the adapter only through mHandler messages or
 * dataChanged. Tapping an item opens UserMessageDetailActivity and marks that one message. The
 * top-bar right text marks every loaded message at once.
 */
package com.finance.ryhui.pepe.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.adapter.MyMessageAdapter;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserMessageActivity extends BaseActivity implements AbsListView.OnScrollListener,AdapterView.OnItemClickListener{

	private ListView listView;
	private MyMessageAdapter adapter;
	private Context context;
	/**
	 * Comma-joined ids built by setMessageMark(list, isbol) and sent inside brackets; each call
	 * with a non-null list resets it.
	 */
	String ids="";
	private View footer_view;
	private TextView load_more_text;
	private Vector<HashMap<String, Object>> lists;
	/**
	 * True while edit mode is off. showView flips it each time it runs.
	 */
	private boolean identify=true;
	private TextView tv_compile_text,tv_all_text;
	/**
	 * True when the next tap on tv_all_text selects all. Both branches of that tap empty yzList
	 * and redraw the list.
	 */
	private boolean all=true;
	private RelativeLayout rl_show;
	private Animation animation;
	private boolean isCheckStatus=false;
	private ArrayList<String>  yzList;
	private Map<Integer,Boolean> isCheckMap;
	private LinearLayout topBar_left_layout;
	private boolean status;
	private boolean isHasMore=true;//用于记录list集合中是否还有数据
	private Handler handler=new Handler();
	/**
	 * One-based number of the page last requested; each page holds up to ten rows.
	 */
	private int page=1;
	/**
	 * Created on the first item click and reused after that; each click replaces its "map" extra.
	 */
	private Intent intent=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_message);
		super.onCreate(savedInstanceState);
		init();
	}
	private void init() {
		tv_compile_text=(TextView) super.findViewById(R.id.topBar_right_text);
		tv_compile_text.setVisibility(View.VISIBLE);
		rl_show=(RelativeLayout) super.findViewById(R.id.rl_show);
		topBar_left_layout=(LinearLayout) super.findViewById(R.id.topBar_left_layout);
		tv_all_text=(TextView) super.findViewById(R.id.tv_all_text);
		context = this;
		setTitle(this.getString(R.string.user_message));
		tv_compile_text.setOnClickListener(this);
		tv_all_text.setOnClickListener(this);
		initListView();
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_all_text:
				if(all==true){//全选
					tv_all_text.setText("取消全选");
					yzList.clear();
					dataChanged();
					all=false;
				}else{//取消全选
					tv_all_text.setText("全选");
					yzList.clear();
					dataChanged();
					all=true;
				}
				break;
			// yzList is refilled with the ids of all loaded messages. A successful mark sends
			// message 3, which reloads from page 1.
			case R.id.topBar_right_text:
				yzList.clear();
				for (int i = 0; i < lists.size(); i++) {

					yzList.add( (String) lists.get(i).get("id") );
				}
				setMessageMark(yzList ,true);
				break;

			default:
				break;
		}
	}
	/**
	 * Hands the same lists vector to the adapter again and invalidates it, so every row is
	 * redrawn.
	 */
	private void dataChanged() {
		adapter.setData(lists);
		adapter.notifyDataSetInvalidated();
	}
	/**
	 * 显示编辑框和复选框
	 */
	private void showView() {
		// Toggles edit mode. Entering it hides rl_show and the back layout, shows the select-all
		// text, clears yzList and passes "1" to adapter.setAnim. Leaving it reverses the views and
		// passes "2".
		if(identify==true){//显示编辑框和复选框
			rl_show.setVisibility(View.GONE);
			topBar_left_layout.setVisibility(View.GONE);
			tv_all_text.setVisibility(View.VISIBLE);
			tv_compile_text.setText("取消编辑");
			tv_all_text.setText("全选");
			yzList.clear();
			dataChanged();
			all=true;
			status=true;
			adapter.setAnim("1");
			adapter.notifyDataSetInvalidated();
			identify=false;
		}else{//点击 取消编辑 隐藏编辑框和复选框
			rl_show.setVisibility(View.VISIBLE);
			topBar_left_layout.setVisibility(View.VISIBLE);
			tv_all_text.setVisibility(View.GONE);
			tv_compile_text.setText("编辑");
			status=false;
			adapter.setAnim("2");
			adapter.notifyDataSetInvalidated();
			identify=true;
		}
	}

	/**
	 * 初始化ListVivew
	 */
	public void initListView() {
		// The footer starts hidden; only setLoadMore(true) shows it.
		footer_view = LayoutInflater.from(context).inflate(
				R.layout.common_loadmore_view, null);
		footer_view.setVisibility(View.GONE);
		load_more_text = (TextView) footer_view.findViewById(R.id.load_more_text);
		TextView load_more_text = (TextView) footer_view.findViewById(R.id.load_more_text);
		load_more_text.setBackgroundResource(R.color.main_bg_color);

		yzList=new ArrayList<String>();
		lists = new Vector<HashMap<String, Object>>();
		adapter = new MyMessageAdapter(context, lists);
		listView = (ListView) findViewById(R.id.reListview);
		// The footer is added before setAdapter because older ListView versions reject footers
		// added after an adapter is set.
		listView.addFooterView(footer_view);//添加底部布局
		listView.setAdapter(adapter);

		listView.setOnScrollListener(this);//设置监听

		listView.setOnItemClickListener(this);
	}
	/**
	 * 获取动画
	 * @return
	 */
	protected LayoutAnimationController getAnimationController() {

		// Each row slides from 50 pixels to the right back to its place over 300 ms. A delay
		// factor of 0 starts all rows together.
		AnimationSet set = new AnimationSet(true);

		animation = new TranslateAnimation(50.0f, 0.0f, 0f, 0f);
		animation.setDuration(300);
		set.addAnimation(animation);
		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.0f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		return controller;

	}
	/**
	 * 进入界面的时候请求
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from page 1 whenever the screen returns, for example after the detail view, so
		// marked messages show their new state.
		page=1;
		getMessage();

		listView.setSelection(0);
	}
	/**
	 * 网络请求数据
	 */
	public void getMessage() {
		String url = Constants.NEW_USER_MY_MESSAGE;
		RequestParams requestParams = new RequestParams();
		// page and rows=10 choose a page of ten; filters carries the JSON built by getFilter.
		requestParams.put("_search",true );
		requestParams.put("page",page );
		requestParams.put("rows",10 );
		requestParams.put("sidx","" );
		requestParams.put("sord","" );
		requestParams.put("forApp",true);
		requestParams.put("filters",getFilter());
		// Records which page this request is for, so the callbacks can tell whether a newer
		// request has replaced it.
		final int requestPage = page;

		HttpClientEntity.post(context, requestParams, url, new HttpResultHandler(){
			@Override
			public void onResultSuccess(ResponseModel model, String json, int resultResponse, Header[] headers) {
				super.onResultSuccess(model, json, resultResponse, headers);
				// page changed while the request was out, for example onResume reset it to 1, so
				// this late response is ignored.
				if (requestPage!=page) return;

				if (resultResponse==0){
					Vector<HashMap<String, Object>> maps = model.getMaps();
					int size = lists.size();
					System.out.println(size);
					if (maps!=null&&maps.size()>0){
						// Page 1 replaces the list and later pages append. With 25 messages the
						// pages hold 10, 10 and 5; the short third page hides the footer and stops
						// further loading.
						if (requestPage==1){
							lists.clear();
							lists.addAll(maps);
						}else {
							lists.addAll(maps);
						}
						mHandler.sendEmptyMessage(2);
						if (maps.size()!=10){
							setLoadMore(false);
							isHasMore = false;
						}else {
							setLoadMore(true);
							isHasMore = true;
						}
					}else {
						// An empty page after the first removes the footer from the ListView, so
						// the end-of-list check then compares against the last message row.
						if (requestPage!=1){
							load_more_text.setText("没有更多数据了");
							Utils.showToastShort(context, "没有更多数据了");
							isHasMore=false;
							listView.removeFooterView(footer_view);
							setLoadMore(false);
						}else {
							// An empty first page clears rows from an earlier load, so an emptied
							// inbox shows no old messages.
							lists.clear();
							mHandler.sendEmptyMessage(2);
							setLoadMore(false);
						}
					}


				}
			}

			@Override
			public void onResultFail(String json, int resultResponse) {
				super.onResultFail(json, resultResponse);
				if (requestPage!=page) return;

				// Undoes the page++ done by the scroll trigger. For later pages isHasMore is
				// restored, so the next scroll to the end retries the same page.
				page--;
				if (requestPage>1) isHasMore=true;
			}

			@Override
			public void onFinish() {
				super.onFinish();

			}
		});
	}

	/**
	 * Message codes: 0 toasts that nothing is selected, 1 toasts success, redraws and empties
	 * yzList, 2 refreshes the adapter from lists, and 3 reloads from page 1 and scrolls to the
	 * top.
	 */
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					Toast.makeText(UserMessageActivity.this, "您没有选中消息", Toast.LENGTH_SHORT).show();
					break;
				case 1:

					Toast.makeText(UserMessageActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
					adapter.setData(lists);
					adapter.notifyDataSetInvalidated();
					yzList.clear();
					break;
				case 2:
					adapter.setData(lists);
					adapter.notifyDataSetChanged();

					break;
				case 3:
					page=1;
					getMessage();
					listView.setSelection(0);
					break;
			}

		}
	};

	//==============================消息列表上滑=================================================================
	/**
	 * 显示加载更多
	 */
	public void setLoadMore(boolean isshow) {
		// Keeps isHasMore in step with the footer. A null footer counts as no more data.
		if (isshow && footer_view != null) {
			isHasMore=true;
			footer_view.setVisibility(View.VISIBLE);
		} else {
			isHasMore=false;
			footer_view.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the footer, so the last position equals getCount()-1 once the footer
		// is reached. isHasMore is set to false before the request, so repeated idle events cannot
		// start a second load of the same page.
		if (scrollState == SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount()-1 && isHasMore) {
			isHasMore=false;
			page++;
			getMessage();

		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {

	}

	//===================================json解析===================================
	public String getFilter(){

		// Produces {"groupOp":"AND","rules":[{"field":"state","op":"in","data":[1,2]}]}, which
		// limits the list to states 1 and 2.
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray=new JSONArray();
		JSONObject object = new JSONObject();
		JSONArray spaceArray=new JSONArray();
		try {
			object.put("field","state" );
			object.put("op","in" );
			spaceArray.put(1);
			spaceArray.put(2);
			object.put("data",spaceArray);
			jsonArray.put(object);
			jsonObject.put("groupOp","AND");
			jsonObject.put("rules",jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject.toString();
	}
	//=========================================item点击事件=================================
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);

		if (intent==null){
			intent = new Intent(context, UserMessageDetailActivity.class);
		}
			// Skips taps on the footer. With 10 messages the footer sits at position 10, and 10-1
			// >= 10 is false.
			if (lists.size()-1>=position){
				intent.putExtra("map",lists.get(position));
				startActivity(intent);
				setMessageMark(position);
			}

			mHandler.sendEmptyMessage(2);
	}
	//=================================================================================
	/**
	 * 标记消息
 	 */
	public void setMessageMark(int index){
		String url=Constants.NEW_USER_MY_MESSAGE_MARK;

		RequestParams requestParams = new RequestParams();

		// The message id is stored as a String and must parse as an int, or NumberFormatException
		// is thrown.
		int id = Integer.parseInt((String) lists.get(index).get("id"));

		JSONObject object = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		jsonArray.put(id);

		try {
			object.put("ids",jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The server receives the id as the text "[id]", for example "[42]".
		requestParams.put("ids", "["+id+"]");

		HttpClientEntity.post(context, requestParams, url,new HttpResultHandler(){
			@Override
			public void onResultSuccess(ResponseModel model, String json, int resultResponse, Header[] headers) {
				super.onResultSuccess(model, json, resultResponse, headers);
				// On success only the adapter is refreshed; the list is not reloaded here.
				mHandler.sendEmptyMessage(2);
			}

			@Override
			public void onResultFail(String json, int resultResponse) {
				super.onResultFail(json, resultResponse);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 *
	 * 标记或删除
	 * @param list
	 * @param isbol
	 */
	public void setMessageMark(ArrayList<String> list,boolean isbol){
		String url;
		// isbol true posts to the mark endpoint and false posts to the delete endpoint; both send
		// the same ids parameter.
		if (isbol){
			 url=Constants.USER_MY_MESSAGE_MARK;
		}else {
			 url=Constants.USER_MY_DELETE_MARK;
		}


		RequestParams requestParams = new RequestParams();

		if (list!=null){
			ids="";
			// Joins ids with commas and no trailing comma: ["3","7"] gives "3,7", sent as "[3,7]".
			// An empty list sends "[]".
			for (int i = 0; i < list.size(); i++) {
				int id = Integer.parseInt(list.get(i));
				JSONObject object = new JSONObject();
				JSONArray jsonArray = new JSONArray();
				jsonArray.put(id);
				try {
					object.put("ids",jsonArray);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (i!=list.size()-1){
					ids=ids+id+",";
				}else {
					ids=ids+id;
				}
			}

		}

		requestParams.put("ids","["+ids+"]" );


		HttpClientEntity.post(context, requestParams, url,new HttpResultHandler(){
			@Override
			public void onResultSuccess(ResponseModel model, String json, int resultResponse, Header[] headers) {
				super.onResultSuccess(model, json, resultResponse, headers);
				mHandler.sendEmptyMessage(3);
			}

			@Override
			public void onResultFail(String json, int resultResponse) {
				super.onResultFail(json, resultResponse);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
}
