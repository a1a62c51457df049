/*
 * Shows a paged product list, ten rows per page, in a pull-to-refresh list view. The list's
 * refresh and load-more callbacks reach refresh and loadMore, which set page after a one-second
 * delay and call getlieBiao; true replaces the rows, false appends to them. init builds the
 * adapter, whose item click opens a message dialog leading to LendAuthorActivity, and it loads
 * page one. The fragment is registered on the default EventBus while its view exists, and an
 * EventLieBiao with message 0 reruns init.
 */
package com.finance.ryhui.pepe.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.utils.Utils;
import com.android.ryhui.pepe.bean.EventLieBiao;
import com.android.ryhui.pepe.bean.ItemsBean;
import com.android.ryhui.pepe.bean.XinShouBean;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.adapter.NewProductListAdapter;
import com.finance.ryhui.pepe.add.activity.LendAuthorActivity;
import com.finance.ryhui.pepe.add.adapter.base.OnItemClickListenerMsg;
import com.finance.ryhui.pepe.add.dialog.BaseCenterMsgDialog;
import com.finance.ryhui.pepe.add.dialog.listener.BaseListener;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.finance.ryhui.pepe.view.listview.widget.SimpleFooter;
import com.finance.ryhui.pepe.view.listview.widget.SimpleHeader;
import com.finance.ryhui.pepe.view.listview.widget.ZrcListView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.lidroid.xutils.HttpUtils;
import com.loopj.android.http.RequestParams;
import com.tandong.sa.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentItems extends Fragment {
    private ZrcListView mListView;
    private View rootView;
    private Context context;
    private Handler handler;
    /**
     * 1-based page number. It is reset to 1 before a refresh and incremented before a load-more,
     * and it is not rolled back when that load fails or returns nothing.
     */
    private int page = 1;
    /**
     * Holds the instance most recently created by getInstance.
     */
    public static FragmentItems creditFragment;
	private HttpUtils httpUtils;
	private XinShouBean lieBiaoBean;
	private ItemsBean itemsBean;

	public static FragmentItems getInstance(Bundle bundle) {
		creditFragment = new FragmentItems();
		if (bundle != null) {
			creditFragment.setArguments(bundle);
		}
		return creditFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_items, container, false);
		// Paired with the unregister in onDestroyView, so events arrive from view creation until the
		// view is destroyed.
		EventBus.getDefault().register(this);
		init();
		return rootView;
	}
    @Override
    public void onDestroyView() {
    	super.onDestroyView();
    	EventBus.getDefault().unregister(this);
    }
    @Override
    public void onDestroy() {
    	super.onDestroy();
    }
    public void onEventMainThread(EventLieBiao paySuccess) {
		// Message 0 rebuilds the adapter and reloads page one; other values are ignored.
		if (paySuccess.getMsg()==0) {
			init();
		}
	}
    /**
     * b chooses between refresh (true: clear and refill) and load-more (false: append). The caller
     * must set page beforehand.
     */
    public void getlieBiao(final boolean b) {
		
		RequestParams params = new RequestParams();
		params.put("_search", true);
		// rows is the page size, and the check for exactly 10 rows below depends on it, so change
		// both together.
		params.put("rows", 10);
		params.put("page", page);
		params.put("sidx", "");
		params.put("sord","");
		// The filter sent has no rules, so no row filtering is requested.
		params.put("filters", "{\"groupOp\":\"AND\",\"rules\":[]}");
		HttpClientEntity.post(context, params, Constants.NEW_LIEBIAO_LIST, new HttpResultHandler(){
			@Override
			public void onResultJson(String result, Header[] headers) {
				super.onResultJson(result, headers);
				System.out.println(result);
				Gson gson = new Gson();
				 GsonBuilder builder = new GsonBuilder();
				 Gson gson2 = builder.setPrettyPrinting().create();
				JsonParser jsonParser = new JsonParser();
				 jsonParser.parse(result);
				 lieBiaoBean=new XinShouBean();
				 lieBiaoBean=gson.fromJson(result, XinShouBean.class);
				if (b) {
					list.clear();
					if (lieBiaoBean.getRows().size()>0) {
						list.addAll(lieBiaoBean.getRows());
						npAdapter.setData(list);
						npAdapter.notifyDataSetChanged();
						mListView.setRefreshSuccess("");
						mListView.setLoadMoreSuccess();
						
						// Only after a refresh, a full page of 10 starts loading the next page at
						// once, while a shorter page turns load-more off.
						if (lieBiaoBean.getRows().size()==10) {
							mListView.startLoadMore();
						}else {
							mListView.stopLoadMore();
						}
					}else {
						// An empty first page still pushes the now-empty list to the adapter, so
						// stale rows disappear, and the refresh is reported as failed.
						npAdapter.setData(list);
						npAdapter.notifyDataSetChanged();
						mListView.setRefreshFail("加载失败");
						mListView.stopLoadMore();
					}
					mListView.setClickable(true);
				}else {
					if (lieBiaoBean.getRows().size()>0) {
						list.addAll(lieBiaoBean.getRows());
						npAdapter.setData(list);
						npAdapter.notifyDataSetChanged();
						mListView.setLoadMoreSuccess();
						
					}else {
						// On load-more, an empty page stops further loading and shows a
						// no-more-data toast; page keeps its incremented value.
						mListView.stopLoadMore();
						Utils.showToastShort(getActivity(), "无更多数据！");
					}
				}
			}
			@Override
			public void onResultSuccess(ResponseModel model,
					String resultString, int resultCode, Header[] headers) {
				super.onResultSuccess(model, resultString, resultCode, headers);
				
			}
			@Override
			public void onResultFail(String msg, int code) {
				super.onResultFail(msg, code);
				// Ends whichever indicator is running, so the list does not stay in its loading
				// state.
				if (b) {
					mListView.setRefreshFail("加载失败");
				} else {
					mListView.stopLoadMore();
				}
			}
		});
	}
    @Override 
    public void onResume() {
    	super.onResume();
    	// Each resume starts the list's refresh. mListView already exists here because init runs
    	// in onCreateView, which comes before onResume.
    	mListView.refresh();
    }
    @SuppressWarnings("deprecation")
	private void initListView() {
        float density = getResources().getDisplayMetrics().density;
        // An offset of 1 dp converted to pixels; for example, density 3.0 gives 3 px.
        mListView.setFirstTopOffset((int) (density * 1));

        // 设置下拉刷新的样式（可选，但如果没有Header则无法下拉刷新）
        SimpleHeader header = new SimpleHeader(getActivity());
        header.setTextColor(getResources().getColor(R.color.xiala_text_color));
        header.setCircleColor(0xff33bbee);
        mListView.setHeadable(header);

        // 设置加载更多的样式（可选）
        SimpleFooter footer = new SimpleFooter(getActivity());
        footer.setCircleColor(0xff33bbee);
        mListView.setFootable(footer);

        // 设置列表项出现动画（可选）
        mListView.setItemAnimForTopIn(R.anim.topitem_in);
        mListView.setItemAnimForBottomIn(R.anim.bottomitem_in);

        // 下拉刷新事件回调（可选）
        mListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                refresh();
            }
        });

        // 加载更多事件回调（可选）
        mListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                loadMore();
            }
        });
    }

    private void refresh() {
    	// The Runnable runs on handler, created in init, 1000 ms later, and page is reset only
    	// when it runs.
    	handler.postDelayed(new Runnable() {

            @Override
            public void run() {
            	page=1;
            	getlieBiao(true);
            }
        }, 1 * 1000);
    }

    private void loadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            	// page is incremented inside the delayed Runnable, immediately before the request
            	// that uses it.
            	page++;
            	getlieBiao(false);
            }
        }, 1 * 1000);
    }
    
    /**
     * Builds a filter with groupOp AND and one rule, percent lt 100. A JSONException is printed,
     * and the partly built object is still returned.
     */
    public String getFilter() {
		JSONObject filter = new JSONObject();
		JSONArray array = new JSONArray();
		JSONObject array2 = new JSONObject();
		try {
			array2.put("field", "percent");
			array2.put("op", "lt");
			array2.put("data", 100);
			array.put(array2);
			filter.put("groupOp", "AND");
			filter.put("rules", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return filter.toString();
	}

    private void init() {
        context = getActivity();
        handler = new Handler();
        // The adapter is built before list is reassigned below, so it gets the previous list (null
        // on the first call). It receives the current list through setData in getlieBiao.
        npAdapter=new NewProductListAdapter(context, list);
        npAdapter.setOnItemClickListsner(new OnItemClickListenerMsg() {

			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void setItemOnClickListener(View v, int position, String content) {
				 // Shows a dialog with the clicked item's content text; its button opens
				 // LendAuthorActivity and then dismisses the dialog.
				 final BaseCenterMsgDialog msgDialog = BaseCenterMsgDialog.newInstance();
				 msgDialog.setTitle("提示消息")
                         .setContent(content)
                         .setBaseListener(new BaseListener() {
                             @TargetApi(Build.VERSION_CODES.HONEYCOMB)
							@Override
                             public void setOnClickListner(View v) {
                                 Intent intent=new Intent(context, LendAuthorActivity.class);
                                 startActivity(intent);
                                 msgDialog.dismiss();
                             }
                         })
                         .show(getActivity().getFragmentManager(),"sss");
			}
        	
		});
        mListView = (ZrcListView) rootView.findViewById(R.id.mListView);
        initListView();
        // list must exist before getlieBiao runs, because its callback clears and fills this list.
        list = new ArrayList<XinShouBean.XinRowsBean>();
        mListView.setAdapter(npAdapter);
        getlieBiao(true);
        
    }
    
   
    /**
     * Rows shown by the adapter. init replaces it with a new list each time, and a refresh clears
     * and refills it.
     */
    List<XinShouBean.XinRowsBean> list;
    NewProductListAdapter npAdapter;
}
