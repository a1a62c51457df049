/*
 * Fetches the details of a project set by its projectListId and shows them through its own nested
 * IPreItemSetInfoView. proItem posts the request and returns at once; the raw JSON response is
 * mapped with Gson onto ProSetDetailEntity and passed to showItemView.
 */
package com.finance.ryhui.pepe.add.presenter;

import android.content.Context;

import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.add.entity.ProSetDetailEntity;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 项目集详情请求
 */
public class PreSetDetailPresenter {
    private Context mContext;
    private IPreItemSetInfoView iPreItemSetInfoView;

    public PreSetDetailPresenter(Context mContext, IPreItemSetInfoView iPreItemSetInfoView) {
        this.mContext = mContext;
        this.iPreItemSetInfoView = iPreItemSetInfoView;
    }

    /**
     * Shares its name with PreItemSetInfoPresenter's view interface but is a separate type that
     * takes ProSetDetailEntity.
     */
    public interface IPreItemSetInfoView extends IBaseView{
        void showItemView(ProSetDetailEntity proItemSetItemEntity);
    }
    
    public PreSetDetailPresenter proItem(String id) {
        RequestParams params = new RequestParams();
        params.add("projectListId", id);
        // The id goes out as projectListId, unlike PreItemSetInfoPresenter, which sends projectId.
        HttpClientEntity.post(mContext, params, Constants.PROITEMSET_INFO_API, new HttpResultHandler() {
            @Override
            public void onResultJson(String json, Header[] headers) {
                super.onResultJson(json, headers);
                ProSetDetailEntity proItemSetItemEntity = new Gson().fromJson(json, ProSetDetailEntity.class);
                iPreItemSetInfoView.showItemView(proItemSetItemEntity);
            }
        });

        return this;
    }

}
