/*
 * Sends bids on a project set and queries bid status and the auto-invest setting, passing each
 * result to an IItemSetTouBiaoView. Every method posts one request and returns the presenter at
 * once, so the callbacks arrive later from the response handler. Only the bid request has a
 * failure path; the two queries call the view only on success.
 */
package com.finance.ryhui.pepe.add.presenter;

import android.content.Context;

import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.add.utils.ChannelUtils;
import com.finance.ryhui.pepe.add.utils.SystemOSUtils;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 项目集投标
 */
public class ItemSetTouBiaoPresenter {
    private Context context;
    private IItemSetTouBiaoView iItemSetTouBiaoView;

    public ItemSetTouBiaoPresenter(Context context, IItemSetTouBiaoView iItemSetTouBiaoView) {
        this.context = context;
        this.iItemSetTouBiaoView = iItemSetTouBiaoView;
    }

    public interface IItemSetTouBiaoView {
        void touBiaoSuccessShow(String msg);

        void toubiaoFailShow();

        void isSuccessView(String returnMsg, String failMsg, String failCode);

        void isAutoShow(String isAutoInvest);
    }


    /**
     * Sends the project-set id, gift id and amount with investType "App", plus the channel name
     * and device id. For example, touBiao("7", "0", "100", null) posts projectListId=7, giftId=0
     * and money=100 with no projectId, because projectId is added only when it is not null.
     */
    public ItemSetTouBiaoPresenter touBiao(String id, String giftId, String money, String projectId) {
        RequestParams params = new RequestParams();
        params.add("projectListId", id);
        params.add("giftId", giftId);
        params.add("money", money);
        params.add("investType", "App");
        if (projectId != null) {
            params.add("projectId", projectId);
        }
        params.add("popularizeCompany", ChannelUtils.getChannelNameCount(context));
        params.add("equipment", SystemOSUtils.getDeviceUniqueID(context));
        HttpClientEntity.post(context, params, Constants.IVEST_BID_API, new HttpResultHandler() {
            @Override
            public void onResultSuccess(ResponseModel responseModel, String result, int action, Header[] headers) {
                super.onResultSuccess(responseModel, result, action, headers);
                String returnMsg = responseModel.getMap().get("msg");
                // The server's "msg" value is passed unchanged to the view as the success text.
                iItemSetTouBiaoView.touBiaoSuccessShow(returnMsg);
            }

            @Override
            public void onResultFail(String reason, int action) {
                super.onResultFail(reason, action);
                // On failure the view callback runs first, then a short toast is shown with the
                // context given to the constructor.
                iItemSetTouBiaoView.toubiaoFailShow();
                Utils.showToastShort(context, "投资失败!");
            }
        });
        return this;
    }


    /**
     * Posts with no parameters, so the result depends on the server session.
     */
    public ItemSetTouBiaoPresenter isSuccessView() {
        RequestParams params = new RequestParams();
        HttpClientEntity.post(context, params, Constants.JIANKONG_TOUZI_API, new HttpResultHandler() {
            @Override
            public void onResultSuccess(ResponseModel responseModel, String result, int action, Header[] headers) {
                super.onResultSuccess(responseModel, result, action, headers);
                String returnMsg = responseModel.getMap().get("returnMsg");
                // Only the exact value "fail" carries failMsg and failCode; any other returnMsg
                // reaches the view with both set to null.
                if ("fail".equals(returnMsg)) {
                    String failMsg = responseModel.getMap().get("failMsg");
                    String failCode = responseModel.getMap().get("failCode");
                    iItemSetTouBiaoView.isSuccessView(returnMsg, failMsg, failCode);
                } else {
                    iItemSetTouBiaoView.isSuccessView(returnMsg, null, null);
                }
            }
        });
        return this;
    }

    /**
     * Posts with no parameters and passes the "isAutoInvest" value to the view as received.
     */
    public ItemSetTouBiaoPresenter isAutoAuthor() {
        RequestParams params = new RequestParams();
        HttpClientEntity.post(context, params, Constants.IS_AUTO_API, new HttpResultHandler() {
            @Override
            public void onResultSuccess(ResponseModel responseModel, String result, int action, Header[] headers) {
                super.onResultSuccess(responseModel, result, action, headers);
                String isAutoInvest = responseModel.getMap().get("isAutoInvest");
                iItemSetTouBiaoView.isAutoShow(isAutoInvest);
            }
        });
        return this;
    }
}
