/*
 * Lists the repayment plan of one project, identified by the projectId extra, with the tishi extra
 * as the empty-state text. onCreate calls init, which reads both extras, binds the views and calls
 * getMessageCount. That method posts projectId, parses the JSON array reply into list and sets the
 * empty view's visibility. It then sends message 0 so mHandler builds the adapter from list. The
 * back layout, a field inherited from BaseActivity, closes the screen.
 */
package com.finance.ryhui.pepe.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ryhui.pepe.bean.HkjhBean;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.adapter.TouZiHkjhAdapter;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.JsonParserUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class HkjhListActivity extends BaseActivity {

    private ListView mListView;
    private TouZiHkjhAdapter hkjhadapter;

    private LinearLayout view_null;

    private String pid;
    private String tishi;
    private Context context;
    /**
     * Filled by the network callback and read by mHandler; it is assigned before message 0 is
     * sent, so the adapter sees the full reply.
     */
    List<HkjhBean.DayGathersBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_touzi_layout);
        init();
    }

    private void init() {
        context = this;
        pid = getIntent().getStringExtra("projectId");
        tishi = getIntent().getStringExtra("tishi");

        topBar_left_layout = (LinearLayout) findViewById(R.id.topBar_left_layout);

        view_null = (LinearLayout) findViewById(R.id.view_null);
        TextView text_null = (TextView) findViewById(R.id.text_null);
        text_null.setBackgroundResource(R.color.main_bg_color);
        text_null.setText(tishi);
        // The empty view starts hidden and is shown only once a reply with no entries arrives.
        view_null.setVisibility(View.GONE);

        mListView = (ListView) findViewById(R.id.mListView);
        topBar_left_layout.setOnClickListener(this);
        getMessageCount();
    }

    /**
     * Only message 0 is handled; it comes from getMessageCount after list is filled.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    hkjhadapter = new TouZiHkjhAdapter(context, list);
                    mListView.setAdapter(hkjhadapter);
                    break;
            }
        }
    };

    /**
     * Posts projectId to Constants.NEW_MY_TOUZI_HKJH. The body must be a top-level JSON array,
     * each element mapped to one DayGathersBean. No failure handler is overridden, so on an error
     * the list and empty view keep their state.
     */
    public void getMessageCount() {

        String url = Constants.NEW_MY_TOUZI_HKJH;
        RequestParams params = new RequestParams();
        params.put("projectId", pid);
        HttpClientEntity.post(this, params, url, new HttpResultHandler() {
            @Override
            public void onResultJson(String result, Header[] headers) {
                super.onResultJson(result, headers);
                Gson gson = new Gson();
                JsonParserUtils.jsonParse(result);

                JsonParser parser = new JsonParser();
                JsonArray jsonArray = parser.parse(result).getAsJsonArray();
                List<String> dowloadUrlList = new ArrayList<>();

                list = new ArrayList<>();
                for (JsonElement element : jsonArray) {
                    HkjhBean.DayGathersBean actAccountInfo = gson.fromJson(element, HkjhBean.DayGathersBean.class);
                    list.add(actAccountInfo);
                }

                // An empty array shows view_null with the tishi text; the adapter is still built,
                // with zero rows.
                if (list.size() > 0) {
                    view_null.setVisibility(View.GONE);
                } else {
                    view_null.setVisibility(View.VISIBLE);
                }
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's handler runs first, then the back layout finishes this screen; other ids
        // do nothing here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.topBar_left_layout:
                finish();
                break;
            default:
                break;
        }
    }
}
