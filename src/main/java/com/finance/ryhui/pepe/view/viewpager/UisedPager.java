/*
 * Shows a paged list of records fetched from a server endpoint and grows it as the user scrolls.
 * initView inflates the layout and wires a ListView to an adapter over the shared lists, with a
 * hidden footer and an empty-state view. Reaching the bottom bumps page and calls initData, which
 * posts 10 rows per page sorted by usingTime descending. The response handler replaces or appends
 * rows and sets the footer, the empty view and isHasMore, which gates the next scroll load. A
 * failed request steps page back.
 */
package com.finance.ryhui.pepe.view.viewpager;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.base.utils.BasePager;
import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.adapter.MyRedPacketAdapter;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已使用的红包列表界面
 *
 */
public class UisedPager extends BasePager {
    private MyRedPacketAdapter adapter;
    private ListView lv_list;
    /**
     * Set true when a request is sent and false in onFinish, whether the request succeeded or
     * failed.
     */
    private boolean isLoading = false;
    private TextView tv_cash;
    /**
     * One-based page number sent with each request; raised before loading more, lowered on
     * failure, reset to 1 by setPage.
     */
    private int page = 1;
    /**
     * The adapter is built over this same list; it is cleared only when page 1 comes back with
     * rows, so later pages append.
     */
    private ArrayList<HashMap<String, Object>> lists = new ArrayList<HashMap<String, Object>>();
    private View footer_view;
    private LinearLayout view_null;
    private TextView text_null;
    /**
     * Gates scroll-triggered loading; cleared as soon as a load starts and set again only by the
     * response handling.
     */
    private boolean isHasMore = true;

    public UisedPager(Activity context) {
        super(context);
    }

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.common_frag, null);
        initNewView(view);//获取控件 + 初始化监听
        return view;
    }

    private void initNewView(View view) {
        lv_list = (ListView) view.findViewById(R.id.lv_list);
        adapter = new MyRedPacketAdapter(context, lists);
        view_null = (LinearLayout) view.findViewById(R.id.view_null);
        view_null.setVisibility(View.GONE);
        text_null = (TextView) view.findViewById(R.id.text_null);
        text_null.setBackgroundResource(R.color.main_bg_color);

        //# 加载分页数据
        footer_view = LayoutInflater.from(context).inflate(R.layout.common_loadmore_view, null);
        ((TextView) footer_view.findViewById(R.id.load_more_text)).setBackgroundResource(R.color.main_bg_color);
        footer_view.setVisibility(View.GONE);
        // The footer is added before setAdapter, which older Android ListView versions require for
        // footers to appear.
        lv_list.addFooterView(footer_view);

        lv_list.setAdapter(adapter);
        lv_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // getCount includes the footer row, so with 10 rows the count is 11 and this
                    // fires when position 10, the footer, is visible.
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        if (isHasMore) {
                            // Cleared before the request so repeated idle events at the bottom
                            // cannot start a second load of the same page.
                            isHasMore = false;
                            page++;
                            getInvestData();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    public void setPage() {
        // Only resets the counter; the next initData then fetches page 1, and on success it
        // replaces the list instead of appending.
        page = 1;
    }

    @Override
    public void initData() {
        isLoading = true;
        String url = Constants.NEW_USER_MY_RED_USED;
        RequestParams params = new RequestParams();
        params.put("_search", true);
        params.put("page", page);//# 当前页的页数
        // Page size 10; the success handler compares the returned count with this to decide
        // whether more pages exist.
        params.put("rows", 10);
        params.put("sidx", "usingTime");//# 排序参数
        params.put("sord", "desc");
        params.put("forApp", true);
        params.put("filters", getFilter());
        HttpClientEntity.post(context, params, url, new HttpResultHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                isLoading = false;
            }

            @Override
            public void onResultFail(String info, int status) {
                super.onResultFail(info, status);

                // Undoes the increment made before loading more, so the next scroll retries the
                // same page; a failed first page leaves 0, which the next scroll raises back to 1.
                page--;
                isHasMore = true;
            }

            @Override
            public void onResultSuccess(ResponseModel model, String responseString, int statusCode, Header[] headers) {
                super.onResultSuccess(model, responseString, statusCode, headers);
                // Only status 0 is treated as data; any other status leaves the list and flags as
                // they are.
                if (statusCode == 0) {
                    Vector<HashMap<String, Object>> o = model.getMaps();
                    if (o != null && o.size() > 0) {
                        view_null.setVisibility(View.GONE);
                        if (page == 1) {
                            lists.clear();
                        }
                        adapter.requestState = 1;
                        lists.addAll(o);
                        adapter.setData(lists, "1");
                        // A short page means the end: 7 rows hide the footer and stop paging,
                        // while exactly 10 keep the footer and allow another load.
                        if (o.size() != 10) {//# 加载的个数以及全部加载完了
                            setLoadMore(false);
                            isHasMore = false;
                        } else {//# 没有加载完
                            setLoadMore(true);
                            isHasMore = true;
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // No rows on page 1 shows the empty view; no rows on a later page shows a
                        // toast and stops paging.
                        if (page == 1) {
                            view_null.setVisibility(View.VISIBLE);
                        } else {
                            view_null.setVisibility(View.GONE);
                            isHasMore = false;
                            Utils.showToastShort(context, "没有更多数据了");
                            setLoadMore(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Footer visibility and isHasMore are set together, so the footer is shown exactly when
     * scrolling may load another page.
     */
    protected void setLoadMore(boolean isLoadMore) {
        if (isLoadMore && footer_view != null) {
            isHasMore = true;
            footer_view.setVisibility(View.VISIBLE);
        } else {
            isHasMore = false;
            footer_view.setVisibility(View.GONE);
        }
    }

    /**
     * Builds {"groupOp":"AND","rules":[]}, a filter object with an empty rule list.
     */
    private String getFilter() {
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            object.put("groupOp", "AND");
            object.put("rules", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Loads whatever page is current; the scroll listener raises page before calling this.
     */
    public void getInvestData() {
        initData();
    }
}
