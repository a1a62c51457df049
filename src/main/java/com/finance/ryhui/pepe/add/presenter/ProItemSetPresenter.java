/*
 * Fetches data for a project-set screen and hands it to an IProItemSetView: the set's details, a
 * list of agreement strings, and a product suggestion URL. Each public method builds its own
 * RequestParams, posts to one endpoint through HttpClientEntity, and returns this so calls can be
 * chained. Results reach the view only through the callbacks, never through the return value. The
 * context and view are set once in the constructor and shared by every request.
 */
package com.finance.ryhui.pepe.add.presenter;

import android.content.Context;

import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.add.entity.ProductDetailEntity;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

public class ProItemSetPresenter {

    private Context mContext;
    /**
     * Receives every result; no callback checks it for null, so it must be set before any reply
     * arrives.
     */
    private IProItemSetView itemSetView;

    public ProItemSetPresenter(Context context, IProItemSetView iProItemSetView) {
        this.mContext = context;
        this.itemSetView = iProItemSetView;
    }


    /**
     * @param projectId 项目id
     * @return ProItemSetPresenter
     */
    public ProItemSetPresenter proItemSetInfo(String projectId) {
        RequestParams params = new RequestParams();
        // The project set id is sent under the key projectListId.
        // ProductMoneyPresenter.getProductItemMoney uses the same endpoint and key but reads
        // remainMoney from the reply instead.
        params.add("projectListId", projectId);
        HttpClientEntity.post(mContext, params, com.finance.ryhui.pepe.Constants.PROJECTLSIT_API, new HttpResultHandler() {
            @Override
            public void onResultJson(String jsonObject, Header[] headers) {
                super.onResultJson(jsonObject, headers);
                Gson gson = new Gson();
                // The raw JSON body, not the ResponseModel, is mapped onto ProductDetailEntity, so
                // that class's field names must match the reply's keys.
                ProductDetailEntity productDetailEntity = gson.fromJson(jsonObject, ProductDetailEntity.class);
                itemSetView.showProItemSetInfo(productDetailEntity);
            }

            @Override
            public void onResultFail(String string, int statusCode) {
                // Only the base handler runs on failure; the view is not notified.
                super.onResultFail(string, statusCode);
            }
        });
        return this;
    }

    /**
     * 获取api提供的协议数据
     *
     * @return ProItemSetPresenter
     */
    public ProItemSetPresenter getProItemXiyi() {
        // No parameters are sent, so the endpoint alone decides what comes back.
        RequestParams params = new RequestParams();
        HttpClientEntity.post(mContext, params, Constants.PROITEMSET_XIYI_API, new HttpResultHandler() {
            @Override
            public void onResultSuccess(ResponseModel responseModel, String mStringResult, int statusCode, Header[] headers) {
                // Delegates only; the agreement list is taken from onResultJson instead.
                super.onResultSuccess(responseModel, mStringResult, statusCode, headers);
            }

            @Override
            public void onResultJson(String jsonObject, Header[] headers) {
                super.onResultJson(jsonObject, headers);
                ArrayList<String> xiYis = new ArrayList<>();
                Gson gson = new Gson();
                // The JSON body is parsed as a list and passed to showXiyi; the empty list built
                // on the line above is replaced by this result.
                xiYis = gson.fromJson(jsonObject, ArrayList.class);
                itemSetView.showXiyi(xiYis);
            }
        });
        return this;
    }

    /***
     * 获取产品建议url
     */
    public ProItemSetPresenter getProductSuggest() {
        RequestParams params = new RequestParams();
        HttpClientEntity.post(mContext, params, Constants.PRODUCT_SUG_API, new HttpResultHandler() {
            @Override
            public void onResultSuccess(ResponseModel responseModel, String mStringResult, int statusCode, Header[] headers) {
                super.onResultSuccess(responseModel, mStringResult, statusCode, headers);
                // The URL is read from the url key of the response map and forwarded unchanged.
                String url = responseModel.getMap().get("url");
                itemSetView.goToProductSug(url);
            }
        });
        return this;
    }


    /**
     * Extends IBaseView, so implementers also take on its members.
     */
    public interface IProItemSetView extends IBaseView {
        void showProItemSetInfo(ProductDetailEntity entity);

        void showXiyi(ArrayList<String> urls);

        void goToProductSug(String url);
    }
}
