/*
 * Lists the user's red packets ten at a time and lets them cash out all of them at once. initData
 * fetches the current page from the red-package API into lists, which the adapter displays. A
 * scroll listener asks for the next page when the list comes to rest at its bottom, and the fields
 * page and isHasMore keep those requests in order. Cashing out goes through RedPackagePresenter,
 * for which this pager is the IRedPackageView: redCountAndMoney offers a confirmation dialog, and
 * showDuiDialog reports the outcome and reloads from page one.
 */
package com.finance.ryhui.pepe.add.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.utils.BasePager;
import com.android.base.utils.Utils;
import com.android.ryhui.pepe.bean.Model;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.add.adapter.MyExChangeRedPacketAdapter;
import com.finance.ryhui.pepe.add.dialog.RedPackageDialog;
import com.finance.ryhui.pepe.add.dialog.listener.OnClickListenerButton;
import com.finance.ryhui.pepe.add.presenter.RedPackagePresenter;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑现红包
 */
public class ExchangeRedPager extends BasePager implements View.OnClickListener, RedPackagePresenter.IRedPackageView {
    private ListView lv_list;
    private TextView text_null;
    private TextView tv_cash;
    private ImageView iv_cash;
    private RelativeLayout rl_cash;
    private MyExChangeRedPacketAdapter adapter;
    private boolean isLoading = false;// 是否正在加载数据
    private int page = 1;
    private ArrayList<HashMap<String, Object>> lists = new ArrayList<HashMap<String, Object>>();
    private boolean isHasMore = true;// 是否还有更多
    private View footer_view;//脚布局

    private Intent intent;
    private TextView dialog_title;
    private TextView confirm_content;
    private TextView confirm_cancel;
    private TextView confirm_ok;
    private ArrayList<String> yzList;
    private LinearLayout view_null;
    private boolean status;
    private HashMap<Integer, Model> httpImage;
    private List<Integer> clickPositions;
    /**
     * Count from the latest redCountAndMoney call, reduced in showDuiDialog by the number of
     * packets cashed.
     */
    private int redCount;
    RedPackageDialog redPackageDialog;
    RedPackagePresenter redPackagePresenter;

    /**
     * Created when the user confirms the cash-out dialog and dismissed in showDuiDialog; it stays
     * null until the first confirmation.
     */
    private ProgressDialog progressDialog = null;

    //红包
    public ExchangeRedPager(Context context, Activity activity) {
        super(context, activity);
    }

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.common_frag, null);
        httpImage = new HashMap<>();
        initNewView(view);
        return view;
    }

    private void initNewView(View view) {
        redPackagePresenter = new RedPackagePresenter(context, this);

        lv_list = (ListView) view.findViewById(R.id.lv_list);
        adapter = new MyExChangeRedPacketAdapter(context, lists);

        view_null = (LinearLayout) view.findViewById(R.id.view_null);
        view_null.setVisibility(View.GONE);
        text_null = (TextView) view.findViewById(R.id.text_null);
        text_null.setBackgroundResource(R.color.main_bg_color);

        tv_cash = (TextView) view.findViewById(R.id.tv_cash);
        tv_cash.setVisibility(View.VISIBLE);
        tv_cash.setText("全部兑现");
        tv_cash.setTextColor(context.getResources().getColor(R.color.color_money_yes));
        tv_cash.setBackgroundResource(R.drawable.bg_redpackage_style);
        // Top and bottom padding become 10 pixels, and the left padding is reused for the right
        // side.
        tv_cash.setPadding(tv_cash.getPaddingLeft(), 10, tv_cash.getPaddingLeft(), 10);
        tv_cash.setOnClickListener(this);
        iv_cash = (ImageView) view.findViewById(R.id.iv_cash);
        iv_cash.setVisibility(View.GONE);
        rl_cash = (RelativeLayout) view.findViewById(R.id.rl_cash);
        rl_cash.setVisibility(View.VISIBLE);

        // The footer is added before setAdapter and starts hidden; setLoadMore toggles it. Because
        // it is a list footer, view.getCount() in the scroll listener counts it as a row.
        footer_view = LayoutInflater.from(context).inflate(R.layout.common_loadmore_view, null);
        TextView load_more_text = (TextView) footer_view.findViewById(R.id.load_more_text);
        load_more_text.setBackgroundResource(R.color.main_bg_color);
        footer_view.setVisibility(View.GONE);
        lv_list.addFooterView(footer_view);
        lv_list.setAdapter(adapter);

        // 为listview 添加滚动事件,并且判断到停止滚动的时候是否滚动到底部
        lv_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
                // 表示滚动没有任何状态
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 最后一个可见的条目
                    int lastPosition = view.getLastVisiblePosition();
                    // 表示滚动到底部
                    if (lastPosition == (view.getCount() - 1)) {
                        // 用于判断是否还有更多的数据
                        if (isHasMore) {
                            // With 10 items plus the footer, getCount() is 11, and the bottom
                            // counts as reached when position 10 is the last one visible. Clearing
                            // isHasMore before the request stops further idle events at the bottom
                            // from asking for the same page again. The response or onResultFail
                            // sets it back.
                            isHasMore = false;
                            page = page + 1;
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

    /**
     * 获取数据
     */
    @Override
    public void initData() {
        /** 标识当前正在加载数据 */
        isLoading = true;

        final String url = Constants.REDPACKAGE_API;
        RequestParams params = new RequestParams();

        // page is the 1-based page number held in the field. rows is fixed at 10, which is also
        // the size onResultSuccess checks to decide whether more pages exist.
        params.put("_search", true);
        params.put("page", page);
        params.put("rows", 10);
        params.put("sidx", "");
        params.put("sord", "desc");
        params.put("filters", getFilter());

        HttpClientEntity.get(context, params, url, new HttpResultHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                /** 标识数据已经加载完毕 */
                isLoading = false;
            }

            @Override
            public void onResultFail(String msg, int statusCode) {
                super.onResultFail(msg, statusCode);
                // Undoes the increment made by the scroll listener and reopens loading, so the
                // next scroll to the bottom retries the same page.
                page = page - 1;
                isHasMore = true;
            }

            @Override
            public void onResultSuccess(ResponseModel m, String strResult,
                                        int resultCode, Header[] headers) {
                super.onResultSuccess(m, strResult, resultCode, headers);
                // Only resultCode 0 is handled; any other code leaves lists, page and isHasMore as
                // they are.
                if (resultCode == 0) {
                    Vector<HashMap<String, Object>> maps = m.getMaps();
                    if (maps != null && maps.size() > 0) {
                        view_null.setVisibility(View.GONE);
                        // Page 1 (first load or refresh) replaces the list, and later pages append
                        // to it.
                        if (page == 1) {
                            lists.clear();
                        }
                        // 表示数据请求状态值没有失败
                        adapter.requestState = 0;
                        lists.addAll(maps);
                        adapter.setData(lists, "3");
                        // 判断是否还有更多
                        if (maps.size() != 10) {
                            // A short page means the end. For example, 7 rows on page 3 hide the
                            // footer and stop paging, while exactly 10 keep it open. A total that
                            // is a multiple of ten therefore costs one more request, which comes
                            // back empty and is handled below.
                            setLoadMore(false);
                            isHasMore = false;
                        } else {
                            setLoadMore(true);
                            isHasMore = true;
                        }
                        adapter.notifyDataSetChanged();

                    } else {
                        // An empty first page shows the empty-state view; an empty later page only
                        // ends paging with a toast.
                        if (page == 1) {
                            view_null.setVisibility(View.VISIBLE);
                        } else {
                            view_null.setVisibility(View.GONE);
                            Utils.showToastShort(context, "没有更多数据了");
                            isHasMore = false;
                            setLoadMore(false);
                        }
                    }
                }
            }
        });
    }

    // 设置是否显示加载更多
    protected void setLoadMore(boolean isVisibility) {
        // 如果列表进行加载
        if (isVisibility && footer_view != null) {
            // Keeps isHasMore in step with the footer, so a visible footer means the scroll
            // listener may load another page.
            isHasMore = true;
            footer_view.setVisibility(View.VISIBLE);
        } else {
            isHasMore = false;
            footer_view.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the filters value {"groupOp":"AND","rules":[]}, an AND group with no rules, so no
     * filter condition is sent.
     */
    private String getFilter() {
        JSONObject filters = new JSONObject();
        JSONArray rules = new JSONArray();
        try {
            filters.put("groupOp", "AND");
            filters.put("rules", rules);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return filters.toString();
    }

    public void getInvestData() {
        initData();
    }

    /**
     * 刷新
     */
    public void shuaXin() {
        // Resetting to page 1 makes onResultSuccess clear lists before adding the response.
        page = 1;
        initData();
    }

    @Override
    public void setPage() {

    }

    /**
     * 监听
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The presenter is normally created in initNewView; it is created again here only if it is
        // still null.
        switch (v.getId()) {
            case R.id.tv_cash:
                if (redPackagePresenter == null) {
                    redPackagePresenter = new RedPackagePresenter(context, this);
                }
                redPackagePresenter.redPackageDui();
                break;
        }
    }

    /**
     * 获取是否兑现成功
     */
    @Override
    public void showDuiDialog(String result, String numCount, String redPackage) {
        if (progressDialog != null)
            progressDialog.dismiss();
        // Clearing lists and notifying the adapter empties the list on screen at once. initData on
        // page 1 then refills it when its response arrives.
        if (lists != null)
            lists.clear();
        // The failure test is true when result is a substring of "失败" or when numCount is "0".
        // Both branches reload page one, and only the success branch adjusts redCount.
        if ("失败".contains(result) || "0".equals(numCount)) {
            Utils.showToastShort(context, "兑现失败，请重试或联系客服!");
            page = 1;
            initData();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            Utils.showToastShort(context, "兑现成功" + numCount + "个红包，兑现金额" + redPackage + "元");
            page = 1;
            initData();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // numCount must parse as a decimal integer here. Example: redCount 5 and numCount "3"
            // leave redCount at 2.
            int i = Integer.parseInt(numCount);
            redCount -= i;
        }
    }

    /**
     * 获取总个数和总金额
     */
    @Override
    public void redCountAndMoney(final int count, String money) {
        // count is stored before the check, so redCount follows the latest report even when it is
        // zero.
        redCount = count;
        if (count <= 0) {
            Utils.showToastShort(context, "当前无可兑现红包!");
        } else {
            redPackageDialog = RedPackageDialog.newInstance()
                    .setCtx("您共有" + count + "个奖励可兑现，总额为" + money + "元")
                    .setOnClickListenerButton(new OnClickListenerButton() {
                        @Override
                        public void OnClick(View view) {
                            if (count <= 0) {
                                Utils.showToastShort(context, "当前无可兑现红包!");
                            } else {
                                // The progress dialog is both handed to the presenter and kept in
                                // the field, so showDuiDialog can dismiss it when the result
                                // arrives.
                                progressDialog = ProgressDialog.show(context, "请稍等...", "获取数据中...", true);
                                redPackagePresenter.redPackage(progressDialog);
                            }
                            // The confirmation dialog closes after the click in either case.
                            redPackageDialog.dismiss();
                        }
                    });
            redPackageDialog.show(activity.getFragmentManager(), "aa");
        }
    }

}
