/*
 * Requests one page of the project-set list and hands the parsed result to an IMainView.
 * proSetView returns at once and returns the presenter; successView is called later, from the raw
 * JSON handler rather than the ResponseModel one.
 */
package com.finance.ryhui.pepe.add.presenter;

import android.content.Context;

import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.add.entity.XiangMuJiEntity;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class MainPresenter {
    private IMainView mainView;
    private Context context;

    public interface IMainView {
        void successView(XiangMuJiEntity xiangMuJiEntity);
    }


    public MainPresenter(Context context, IMainView mainView) {
        this.context = context;
        this.mainView = mainView;
    }

    /**
     * For example, proSetView(2, 10) sends page=2 and rows=10, with _search=true, empty sort
     * fields and an AND filter group that has no rules.
     */
    public MainPresenter proSetView(int pages, int rows) {
        RequestParams params = new RequestParams();
        params.put("_search", true);
        params.put("rows", rows);
        params.put("page", pages);
        params.put("sidx", "");
        params.put("sord", "");
        params.put("filters", "{\"groupOp\":\"AND\",\"rules\":[]}");
        HttpClientEntity.post(context, params, Constants.XIANGMUJI_LIST_API, new HttpResultHandler() {
            @Override
            public void onResultSuccess(ResponseModel responseModel, String result, int action, Header[] headers) {
                super.onResultSuccess(responseModel, result, action, headers);


            }

            @Override
            public void onResultJson(String json, Header[] headers) {
                super.onResultJson(json, headers);
                XiangMuJiEntity xiangMuJiEntity = new Gson().fromJson(json, XiangMuJiEntity.class);
                mainView.successView(xiangMuJiEntity);
            }
        });

        return this;
    }
}
