/*
 * Fetches the information of one project by its projectId and shows it through an
 * IPreItemSetInfoView. proItem posts the request and returns at once; the raw JSON response is
 * mapped with Gson onto ProItemSetItemEntity and passed to showItemView.
 */
package com.finance.ryhui.pepe.add.presenter;

import android.content.Context;

import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.add.entity.ProItemSetItemEntity;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 项目信息请求
 */
public class PreItemSetInfoPresenter {
    private Context mContext;
    private IPreItemSetInfoView iPreItemSetInfoView;

    public PreItemSetInfoPresenter(Context mContext, IPreItemSetInfoView iPreItemSetInfoView) {
        this.mContext = mContext;
        this.iPreItemSetInfoView = iPreItemSetInfoView;
    }

    /**
     * This view type belongs to this presenter and is separate from the same-named interface in
     * PreSetDetailPresenter.
     */
    public interface IPreItemSetInfoView extends IBaseView{
        void showItemView(ProItemSetItemEntity proItemSetItemEntity);
    }
    
    public PreItemSetInfoPresenter proItem(String projectId) {
        RequestParams params = new RequestParams();
        params.add("projectId", projectId);
        // The view is called only from the raw JSON callback; no failure path is handled here.
        HttpClientEntity.post(mContext, params, Constants.PRO_LEND_ITEMSET_INFO_API, new HttpResultHandler() {
            @Override
            public void onResultJson(String json, Header[] headers) {
                super.onResultJson(json, headers);
                ProItemSetItemEntity proItemSetItemEntity = new Gson().fromJson(json, ProItemSetItemEntity.class);
                iPreItemSetInfoView.showItemView(proItemSetItemEntity);
            }
        });

        return this;
    }

}
