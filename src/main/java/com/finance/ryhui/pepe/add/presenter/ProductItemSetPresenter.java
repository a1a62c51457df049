/*
 * Asks the server how many projects the project set holds and reports either that count or a
 * failure to an IProductShowView. The single method posts an empty request and routes the outcome
 * to one of the two view callbacks. It returns nothing, so it cannot be chained.
 */
package com.finance.ryhui.pepe.add.presenter;

import android.content.Context;

import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class ProductItemSetPresenter {

    private Context context;
    private IProductShowView iProductShowView;


    public ProductItemSetPresenter(Context context, IProductShowView iProductShowView) {
        this.context = context;
        this.iProductShowView = iProductShowView;
    }

    /**
     * 获取项目集中的项目数量
     */
    public void productItemSet() {
        RequestParams params = new RequestParams();
        HttpClientEntity.post(context, params, Constants.XIANGMUJI_SHOW_API, new HttpResultHandler() {
            @Override
            public void onResultSuccess(ResponseModel responseModel, String mStringResult, int statusCode, Header[] headers) {
                super.onResultSuccess(responseModel, mStringResult, statusCode, headers);
                // The count is passed on as the String stored under projectListCount, without any
                // parsing.
                String count = responseModel.getMap().get("projectListCount");
                iProductShowView.productShowView(count);
            }

            @Override
            public void onResultFail(String string, int statusCode) {
                super.onResultFail(string, statusCode);
                // Failure is forwarded to failview so the screen learns the count could not be
                // loaded.
                iProductShowView.failview();
            }
        });
    }


    public interface IProductShowView {
        void productShowView(String count);

        void failview();
    }
}
