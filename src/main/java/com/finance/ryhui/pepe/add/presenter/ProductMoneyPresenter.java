/*
 * Loads the amount still available for a single project or for a project set and sends it, as a
 * String, to IGetMoneyView.getMoneyShow. Both methods post one request and report through the same
 * callback. A view that calls both therefore cannot tell from the callback which request a value
 * came from. Failures are not reported to the view.
 */
package com.finance.ryhui.pepe.add.presenter;

import android.content.Context;

import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class ProductMoneyPresenter {
    private Context context;
    private IGetMoneyView iGetMoneyView;

    public ProductMoneyPresenter(Context context, IGetMoneyView iGetMoneyView) {
        this.context = context;
        this.iGetMoneyView = iGetMoneyView;
    }

    /**
     * 获取项目/项目集的金额
     *
     * @param id
     */
    public void getProductMoney(String id) {
        RequestParams params = new RequestParams();
        // The id goes under the generic key id, unlike the set lookup below, which uses
        // projectListId.
        params.put("id", id);
        HttpClientEntity.post(context, params, Constants.NEW_XIANGMU_XIANGQING, new HttpResultHandler() {
            @Override
            public void onResultSuccess(ResponseModel responseModel, String mStringResult, int statusCode, Header[] headers) {
                super.onResultSuccess(responseModel, mStringResult, statusCode, headers);
                // The amount is forwarded only when statusCode is 0; with any other code the view
                // is not updated.
                if (statusCode == 0) {
                    String money = responseModel.getMap().get("available");
                    iGetMoneyView.getMoneyShow(money);
                }
            }
        });
    }

    /**
     * 获取项目集的金额
     *
     * @param projectListId
     */
    public void getProductItemMoney(String projectListId) {
        RequestParams params = new RequestParams();
        params.add("projectListId", projectListId);
        HttpClientEntity.post(context, params, com.finance.ryhui.pepe.Constants.PROJECTLSIT_API, new HttpResultHandler() {
            @Override
            public void onResultSuccess(ResponseModel responseModel, String mStringResult, int statusCode, Header[] headers) {
                super.onResultSuccess(responseModel, mStringResult, statusCode, headers);
                // Here the figure comes from remainMoney rather than available, and no statusCode
                // check is made.
                String money = responseModel.getMap().get("remainMoney");
                iGetMoneyView.getMoneyShow(money);
            }
        });
    }

    public interface IGetMoneyView{
        void getMoneyShow(String money);
    }
}
