/*
 * Asks the server whether the authorization prompt should be shown and passes the checkSwitch
 * value to a ShouqQuanChangeView. It posts an empty request to the same endpoint, and reads the
 * same field, as RepaymentAuthorPresenter.isCloseShow, for screens that need only this check.
 * Failures are not forwarded, and the method returns this for chaining.
 */
package com.finance.ryhui.pepe.add.presenter;

import android.content.Context;

import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class ShouqQuanChangePresneter {

    private Context mContext;
    private ShouqQuanChangeView shouqQuanChangeView;


    public ShouqQuanChangePresneter(Context context, ShouqQuanChangeView shouqQuanChangeView) {
        this.mContext = context;
        this.shouqQuanChangeView = shouqQuanChangeView;
    }

    /***
     * 查询是否需要弹出授权
     * @return ShouqQuanChangePresneter
     */
    public ShouqQuanChangePresneter isCloseShow() {
        RequestParams params = new RequestParams();
        HttpClientEntity.post(mContext, params, Constants.SHOUQAUN_SUO_API, new HttpResultHandler() {
            @Override
            public void onResultSuccess(ResponseModel responseModel, String mStringResult, int statusCode, Header[] headers) {
                super.onResultSuccess(responseModel, mStringResult, statusCode, headers);
                // The value is passed through as a String without parsing, so the view decides how
                // to read it.
                shouqQuanChangeView.isCloseShow(responseModel.getMap().get("checkSwitch"));
            }
        });
        return this;
    }

    public interface ShouqQuanChangeView {
        void isCloseShow(String s);
    }
}
