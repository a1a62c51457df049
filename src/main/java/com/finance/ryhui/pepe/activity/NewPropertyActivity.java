/*
 * Shows the user's asset breakdown on a single screen. init looks up the text views and starts one
 * POST to Constants.NEW_PROPERT_LIST. A successful reply with code 0 stores its map in a field and
 * signals mHandler. The handler then writes each map value into its text view. Tapping rl_show
 * closes the screen.
 */
package com.finance.ryhui.pepe.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.apache.http.Header;

public class NewPropertyActivity extends BaseActivity {
    ListView mListView;
    /**
     * Written by the network callback and read by mHandler, which only runs after the callback has
     * set it.
     */
    private Map<String, String> map;
    private TextView tv_zongzichan, tv_keyong, tv_dongjie, tv_benjin, tv_lixi,
            tv_shengli, tv_shouyi, tv_yizhuan_lixi, tv_fanli, tv_fanli_xianjin,
            tv_shenglibao;
    private Context context;
    private RelativeLayout rl_show;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views already exist if the base class
        // looks any up there.
        setContentView(R.layout.property_list);
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        context = this;
        rl_show = (RelativeLayout) findViewById(R.id.rl_show);
        mListView = (ListView) findViewById(R.id.mListView);
        tv_zongzichan = (TextView) findViewById(R.id.tv_zongzichan);
        tv_keyong = (TextView) findViewById(R.id.tv_keyong);
        tv_dongjie = (TextView) findViewById(R.id.tv_dongjie);
        tv_benjin = (TextView) findViewById(R.id.tv_benjin);
        tv_lixi = (TextView) findViewById(R.id.tv_lixi);
        tv_shengli = (TextView) findViewById(R.id.tv_shengli);
        tv_shouyi = (TextView) findViewById(R.id.tv_shouyi);
        tv_yizhuan_lixi = (TextView) findViewById(R.id.tv_yizhuan_lixi);
        tv_fanli = (TextView) findViewById(R.id.tv_fanli);
        tv_fanli_xianjin = (TextView) findViewById(R.id.tv_fanli_xianjin);
        tv_shenglibao = (TextView) findViewById(R.id.tv_shenglibao);
        rl_show.setOnClickListener(this);
        getProductNum();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_show:
                finish();
                break;
        }
    }

    /**
     * 获取资产数据
     */
    public void getProductNum() {
        RequestParams params = new RequestParams();
        // Sends empty parameters. A reply with any code other than 0 leaves every field at its
        // layout text.
        HttpClientEntity.post(context, params, Constants.NEW_PROPERT_LIST, new HttpResultHandler() {
            @Override
            public void onResultSuccess(ResponseModel result, String resultStr, int code, Header[] headers) {
                super.onResultSuccess(result, resultStr, code, headers);
                if (code == 0) {
                    map = result.getMap();
                    // Hands off to the main-thread handler so that the views are updated from
                    // there.
                    mHandler.sendEmptyMessage(0);
                }
            }
        });
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A missing "total" key counts as having no data, and all eleven fields show
                    // "0.00". When it is present, each field takes its own key, so "AvlBal" fills
                    // the available balance and "FrzBal" the frozen balance.
                    if (map.get("total") == null) {
                        tv_zongzichan.setText("0.00");
                        tv_keyong.setText("0.00");
                        tv_dongjie.setText("0.00");
                        tv_benjin.setText("0.00");
                        tv_lixi.setText("0.00");
                        tv_shengli.setText("0.00");
                        tv_shouyi.setText("0.00");
                        tv_yizhuan_lixi.setText("0.00");
                        tv_fanli.setText("0.00");
                        tv_fanli_xianjin.setText("0.00");
                        tv_shenglibao.setText("0.00");
                    } else {
                        tv_zongzichan.setText(map.get("total"));
                        tv_keyong.setText(map.get("AvlBal"));
                        tv_dongjie.setText(map.get("FrzBal"));
                        tv_benjin.setText(map.get("collectCapital"));
                        tv_lixi.setText(map.get("collectInterest"));
                        tv_shengli.setText(map.get("totalAsset"));
                        tv_shouyi.setText(map.get("earnedInRYH"));
                        tv_yizhuan_lixi.setText(map.get("earnInterest"));
                        tv_fanli.setText(map.get("insteadCash"));
                        tv_fanli_xianjin.setText(map.get("rebateCash"));
                        tv_shenglibao.setText(map.get("toTalProfit"));
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
