/*
 * Loads the first page of a product list from the server, shows it in a ListView, and opens
 * ProductDetailActivity when a row is tapped. onCreateView stores rootView and calls init, which
 * keeps the host activity as context and posts the request. The response callback parses the JSON
 * into lieBiaoBean and sends message 0 to mHandler. The handler then binds the adapter and the
 * click listener, so the list has no rows until a response arrives. getInstance also keeps the
 * newest instance in the static creditFragment.
 */
package com.finance.ryhui.pepe.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.ryhui.pepe.bean.XinShouBean;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.adapter.NewProductListAdapter;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 转让
 *
 */
public class FragmentTransfer extends Fragment {
    private View rootView;
    public static FragmentTransfer creditFragment;
    private Context context;
    private ListView lv_list;
    /**
     * Parsed response. It is null until the first response arrives, and both the adapter and the
     * row click listener read it.
     */
    private XinShouBean lieBiaoBean;
    /**
     * 数据加载完成后设置列表点击事件
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 means the list data has arrived. The rows are bound and the click listener
            // attached only after lieBiaoBean has been replaced by parsed data.
            switch (msg.what) {
                case 0:
                    lv_list = (ListView) rootView.findViewById(R.id.lv_list);
                    lv_list.setAdapter(new NewProductListAdapter(context, lieBiaoBean.getRows()));

                    lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(context, ProductDetailActivity.class);
                            // The clicked position is used directly as an index into
                            // lieBiaoBean.getRows(). This relies on the adapter showing the rows
                            // in the same order.
                            intent.putExtra("id", lieBiaoBean.getRows().get(position).getCell().getId());
                            intent.putExtra("name", lieBiaoBean.getRows().get(position).getCell().getName());
                            // The static Constants.SHANG_YE flag is cleared before each detail
                            // screen starts.
                            Constants.SHANG_YE = false;
                            startActivity(intent);

                        }
                    });

                    break;

            }
        }
    };


    public static FragmentTransfer getInstance(Bundle bundle) {
        // Each call replaces the static creditFragment, so it always holds the most recently
        // created instance.
        creditFragment = new FragmentTransfer();
        if (bundle != null) {
            creditFragment.setArguments(bundle);
        }
        return creditFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView must be set before init starts the request, because the handler later looks up
        // the list inside it.
        rootView = inflater.inflate(R.layout.fragment_items, container, false);
        init();
        return rootView;
    }

    /**
     * 获取数据
     */
    public void getlieBiao() {
        RequestParams requestParams = new RequestParams();
        // Asks for page 1 with 10 rows, empty sort fields, and a filter group with an empty rules
        // array.
        requestParams.put("_search", true);
        requestParams.put("rows", 10);
        requestParams.put("page", 1);
        requestParams.put("sidx", "");
        requestParams.put("sord", "");
        requestParams.put("filters", "{\"groupOp\":\"AND\",\"rules\":[]}");
        HttpClientEntity.post(context, requestParams, Constants.PRODUCT_STUDY_LIST, new HttpResultHandler() {
            @Override
            public void onResultJson(String json, Header[] headers) {
                super.onResultJson(json, headers);
                System.out.println(json);
                Gson gson = new Gson();
                GsonBuilder builder = new GsonBuilder();
                builder.setPrettyPrinting().create();
                JsonParser jp = new JsonParser();
                jp.parse(json);
                lieBiaoBean = new XinShouBean();
                // Gson maps the raw JSON onto XinShouBean and replaces the empty instance created
                // on the line above.
                lieBiaoBean = gson.fromJson(json, XinShouBean.class);
                // The list is touched only through the handler's message 0, not inside the network
                // callback.
                mHandler.sendEmptyMessage(0);

            }

            @Override
            public void onResultSuccess(ResponseModel rm, String responseBody, int rollBackCode, Header[] headers) {
                super.onResultSuccess(rm, responseBody, rollBackCode, headers);
            }
        });
    }


    /**
     * 初始化加载
     */
    private void init() {
        // The host activity is captured here, in onCreateView. Both the request and the list
        // adapter use it.
        context = getActivity();
        getlieBiao();
    }


}
