/*
 * Binds records, each a map of values, to rows that show name, investMoney, backMoney and
 * waitMoney, plus an icon only for records flagged as project lists. Every bind attaches fresh
 * MyTouZiOnClick listeners to four areas of the row, and the listener branches on the tapped
 * view's id to open one of three other screens. The contract area instead starts a chain of POST
 * requests: getHeTong, then getNewHeTong, then getHeTongUrl, each step run only from the previous
 * one's success callback. The chain ends by opening WebActivity with the tag and extras that the
 * last reply selects.
 */
package com.finance.ryhui.pepe.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.activity.ActContentByDefinedView;
import com.finance.ryhui.pepe.activity.HkjhListActivity;
import com.finance.ryhui.pepe.activity.WebActivity;
import com.finance.ryhui.pepe.add.activity.ProItemSetInfoActivity;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.http.Header;

public class NewMyTouZiAdapter extends BaseAdapter {
    Context context;
    /**
     * Click listeners read this vector again at tap time using their bound position, so a tap uses
     * whatever entry sits at that index then.
     */
    Vector<HashMap<String, Object>> lists;
    /**
     * Chooses the prompt text that the ll_jihua tap passes on to HkjhListActivity.
     */
    private boolean type;

    public NewMyTouZiAdapter(Context context,
                             Vector<HashMap<String, Object>> lists, boolean type) {
        this.context = context;
        this.lists = lists;
        this.type = type;
    }

    /**
     * Replaces the list without calling notifyDataSetChanged, so visible rows pick up the new data
     * only after that is called or the rows are rebound.
     */
    public void setData(Vector<HashMap<String, Object>> lists) {
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists != null ? lists.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates only when no recycled view is given; the holder kept in the tag saves the
        // findViewById lookups on later binds.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.new_touzi_list_item, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_touzi_info = (TextView) convertView.findViewById(R.id.tv_touzi_info);
            holder.tv_yihui_info = (TextView) convertView.findViewById(R.id.tv_yihui_info);
            holder.tv_daihui_info = (TextView) convertView.findViewById(R.id.tv_daihui_info);
            holder.ll_hetong = (LinearLayout) convertView.findViewById(R.id.ll_hetong);
            holder.ll_jihua = (LinearLayout) convertView.findViewById(R.id.ll_jihua);
            holder.mImgJi = (ImageView) convertView.findViewById(R.id.img_ji);
            holder.mLnRoot = (LinearLayout)convertView.findViewById(R.id.ln_root);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each value is cast to CharSequence, so these four keys must hold text or null; any other
        // type throws ClassCastException.
        holder.tv_name.setText((CharSequence) lists.get(position).get("name"));
        holder.tv_touzi_info.setText((CharSequence) lists.get(position).get("investMoney"));
        holder.tv_yihui_info.setText((CharSequence) lists.get(position).get("backMoney"));
        holder.tv_daihui_info.setText((CharSequence) lists.get(position).get("waitMoney"));
        // Hides the icon when isProjectList is missing or "no" and shows it for "yes"; any other
        // value leaves the visibility the recycled row had before.
        if(lists.get(position).get("isProjectList")==null||lists.get(position).get("isProjectList").equals("no")){
            holder.mImgJi.setVisibility(View.GONE);
        }else if(lists.get(position).get("isProjectList").equals("yes")){
            holder.mImgJi.setVisibility(View.VISIBLE);
        }
        // A new listener is built on every bind so that a recycled row reports its current
        // position, not the one it was first created for.
        holder.ll_hetong.setOnClickListener(new MyTouZiOnClick(position));
        holder.ll_jihua.setOnClickListener(new MyTouZiOnClick(position));
        holder.mImgJi.setOnClickListener(new MyTouZiOnClick(position));
        holder.mLnRoot.setOnClickListener(new MyTouZiOnClick(position));
        return convertView;
    }

    class ViewHolder {
        TextView tv_name, tv_touzi_info, tv_yihui_info, tv_daihui_info;
        LinearLayout ll_hetong, ll_jihua;
        ImageView mImgJi;
        private LinearLayout mLnRoot;
    }

    /**
     * One instance per clickable area; the position is fixed when bound, and the tapped view's id
     * picks the action.
     */
    class MyTouZiOnClick implements View.OnClickListener {
        int position;
        public ViewHolder holder;
        HashMap<String, Object> mapa;

        public MyTouZiOnClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Whole-row tap: copies the record's fields into extras for
                // ActContentByDefinedView; each get is cast to String, so these keys must hold
                // strings or null.
                case R.id.ln_root:
                    Intent intent = new Intent(context, ActContentByDefinedView.class);
                    intent.putExtra("id", (String) lists.get(position).get("id"));
                    intent.putExtra("name", (String) lists.get(position).get("name"));
                    intent.putExtra("insuranceName", (String) lists.get(position).get("insuranceName"));
                    intent.putExtra("projectstatus", (String) lists.get(position).get("projectStatus"));
                    intent.putExtra("top_2", (String) lists.get(position).get("limitTime"));
                    intent.putExtra("studentLoan", (String) lists.get(position).get("studentLoan"));
                    intent.putExtra("insuranceName", (String) lists.get(position).get("insuranceName"));
                    // Adds xinshou only when product is exactly the string "5"; a numeric 5 stored
                    // in the map would not match.
                    if ("5".equals(lists.get(position).get("product"))) {
                        intent.putExtra("xinshou", true);
                    }
                    // The emptiness check runs first so the equals call below never sees null; for
                    // "yes" the product value is passed again, this time as subprojectId.
                    if (!TextUtils.isEmpty((CharSequence) lists.get(position).get("isProjectList"))) {
                        if (lists.get(position).get("isProjectList").equals("yes")) {
                            intent.putExtra("isProjectList", "yes");
                            intent.putExtra("subprojectId", (String) lists.get(position).get("product"));
                        }
                    }
                    context.startActivity(intent);
                    break;
                case R.id.ll_hetong:
                    // The contract request is sent only when Utils.isFastClick returns false.
                    if (!Utils.isFastClick()) {
                        String projectId = (String) lists.get(position).get("id");
                        getHeTong(projectId);// 合同
                    }
                    break;
                case R.id.ll_jihua:
                    Intent intent1 = new Intent(context, HkjhListActivity.class);
                    String projectId = (String) lists.get(position).get("id");
                    // type, set at construction, picks which of two prompt strings the next screen
                    // receives.
                    if (type) {
                        intent1.putExtra("tishi", "将于满标后生成回款计划");
                    } else {
                        intent1.putExtra("tishi", "暂无数据");
                    }
                    intent1.putExtra("projectId", projectId);
                    context.startActivity(intent1);
                    break;
                case R.id.img_ji:
                    // The icon tap opens ProItemSetInfoActivity with only the record id.
                    Intent intent2 = new Intent(context, ProItemSetInfoActivity.class);
                    intent2.putExtra("id", (String) lists.get(position).get("id"));
                    context.startActivity(intent2);
                    break;
            }
        }
    }

    /**
     * 合同网络请求
     */
    private void getHeTong(final String projectId) {
        // First step of the contract chain: posts projectId to USER_HETONG. Only retCode 0 is
        // handled; on "loading" the reply's content is toasted, on "finish" the chain moves to
        // getNewHeTong, and any other msg, including none, opens WebActivity with WEBVIEW_TAG_HT.
        RequestParams params = new RequestParams();
        params.add("projectId", projectId);
        HttpClientEntity.post(context, params, Constants.USER_HETONG,
                new HttpResultHandler() {
                    @Override
                    public void onResultSuccess(ResponseModel resultModel, String result, int retCode, Header[] headers) {
                        super.onResultSuccess(resultModel, result, retCode, headers);
                        if (retCode == 0) {
                            Map<String, String> map = resultModel.getMap();
                            if ("loading".equals(map.get("msg"))) {
                                Utils.showToastShort(context, map.get("content"));
                            } else if ("finish".equals(map.get("msg"))) {
                                getNewHeTong(projectId);
                            } else {
                                Intent intent = new Intent(context, WebActivity.class);
                                intent.putExtra("type", Constants.WEBVIEW_TAG_HT);
                                intent.putExtra("title", "合同");
                                intent.putExtra("projectId", projectId);
                                context.startActivity(intent);
                            }
                        }
                    }
                });

    }

    /**
     * 合同查询，旧版还是新版
     */
    private void getNewHeTong(final String projectId) {
        // Second step, reached only from a "finish" reply: "new" goes on to getHeTongUrl, "old"
        // opens WebActivity with WEBVIEW_TAG_HT, and any other msg or a nonzero retCode ends the
        // chain with no screen opened.
        RequestParams params = new RequestParams();
        params.add("projectId", projectId);
        HttpClientEntity.post(context, params, Constants.NEW_USER_HETONG,
                new HttpResultHandler() {
                    @Override
                    public void onResultSuccess(ResponseModel resultModel, String result, int retCode, Header[] headers) {
                        super.onResultSuccess(resultModel, result, retCode, headers);
                        if (retCode == 0) {
                            Map<String, String> map = resultModel.getMap();
                            if ("new".equals(map.get("msg"))) {
                                getHeTongUrl(projectId);
                            } else if ("old".equals(map.get("msg"))) {
                                Intent intent = new Intent(context, WebActivity.class);
                                intent.putExtra("type", Constants.WEBVIEW_TAG_HT);
                                intent.putExtra("title", "合同");
                                intent.putExtra("projectId", projectId);
                                context.startActivity(intent);
                            }
                        }
                    }
                });

    }

    /**
     * 合同网络请求,新版合同的URL
     */
    private void getHeTongUrl(final String projectId) {
        // Last step: on retCode 0 the reply's url value is passed as hetongURL together with
        // WEBVIEW_NEW_TAG_HT, so WebActivity gets both the address and the projectId.
        RequestParams params = new RequestParams();
        params.add("projectId", projectId);
        HttpClientEntity.post(context, params, Constants.USER_HETONG_URL,
                new HttpResultHandler() {
                    private Map<String, String> hetongMap;

                    @Override
                    public void onResultSuccess(ResponseModel resultModel, String result, int retCode, Header[] headers) {
                        super.onResultSuccess(resultModel, result, retCode, headers);
                        if (retCode == 0) {
                            hetongMap = resultModel.getMap();
                            Intent intent = new Intent(context, WebActivity.class);
                            intent.putExtra("type", Constants.WEBVIEW_NEW_TAG_HT);
                            intent.putExtra("hetongURL", hetongMap.get("url"));
                            intent.putExtra("title", "合同");
                            intent.putExtra("projectId", projectId);
                            context.startActivity(intent);
                        }
                    }
                });

    }

}
