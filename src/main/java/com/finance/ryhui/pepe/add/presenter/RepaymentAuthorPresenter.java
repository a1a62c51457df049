/*
 * Queries the repayment and payment authorization state, loads the list of items awaiting
 * authorized payment, and checks whether the authorization prompt should appear. Each result goes
 * to an IRepaymentAuthorView. Every method sends one independent request and returns this, so the
 * methods can be chained in any order. The two state checks pass the whole ResponseModel to the
 * view, leaving the screen to interpret its fields; the item list is parsed from the raw JSON into
 * a HelpPayItemEntity.
 */
package com.finance.ryhui.pepe.add.presenter;

import android.content.Context;
import android.util.Log;

import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.add.entity.HelpPayItemEntity;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 还款授权能够执行的交易操作
 */
public class RepaymentAuthorPresenter {

    private Context mContext;
    private IRepaymentAuthorView iRepaymentAuthorView;

    public RepaymentAuthorPresenter(Context context, IRepaymentAuthorView repaymentAuthorView) {
        this.mContext = context;
        this.iRepaymentAuthorView = repaymentAuthorView;
    }

    /**
     * 判断是否是还款授权的操作
     *
     */
    public RepaymentAuthorPresenter repaymentAuthorIsDeal() {
        RequestParams params = new RequestParams();
        HttpClientEntity.post(mContext, params, Constants.HAIKUAN_IS_API, new HttpResultHandler() {
            @Override
            public void onResultSuccess(ResponseModel responseModel, String mStringResult, int statusCode, Header[] headers) {
                super.onResultSuccess(responseModel, mStringResult, statusCode, headers);
                // The view receives the full ResponseModel and decides from it what counts as
                // authorized.
                iRepaymentAuthorView.successRepaymentAuthor(responseModel);
            }

            @Override
            public void onResultJson(String jsonObject, Header[] headers) {
                super.onResultJson(jsonObject, headers);
                // This callback only logs the raw reply; the view is fed from onResultSuccess
                // above.
                Log.e("还款授权", jsonObject);
            }

        });
        return this;
    }

    public RepaymentAuthorPresenter helpPayItem() {
        RequestParams params = new RequestParams();
        // Sends a fixed grid query: page 1 with 25 rows and search turned off. The sort fields in
        // sidx and the sort directions in sord are each given as a comma-separated list of two
        // entries.
        params.put("sord", "asc,desc");
        params.put("page", "1");
        params.put("sidx", "isTrustee,trusteePayDate");
        params.put("rows", 25);
        params.put("_search", false);
        params.put("pager", "project_grid_pager");
        HttpClientEntity.post(mContext, params, Constants.SHOUTOU_ZHIFU_API, new HttpResultHandler() {

            @Override
            public void onResultSuccess(ResponseModel responseModel, String mStringResult, int statusCode, Header[] headers) {
                // Nothing is read from the model here; the list comes from onResultJson below.
                super.onResultSuccess(responseModel, mStringResult, statusCode, headers);

            }

            @Override
            public void onResultJson(String jsonObject, Header[] headers) {
                super.onResultJson(jsonObject, headers);

                Log.e("还款授权", jsonObject);
                HelpPayItemEntity repaymentAuthorEntity = new HelpPayItemEntity();
                Gson gson = new Gson();
                // The JSON body is mapped onto HelpPayItemEntity, replacing the empty instance
                // made above, and the parsed entity is what the view receives.
                repaymentAuthorEntity = gson.fromJson(jsonObject, HelpPayItemEntity.class);
                iRepaymentAuthorView.helpPayItemView(repaymentAuthorEntity);

            }
        });
        return this;
    }


    /**
     * 判断是否是缴费授权的操作
     *
     */
    public RepaymentAuthorPresenter jiaoFeiAuthorIsDeal() {
        RequestParams params = new RequestParams();
        HttpClientEntity.post(mContext, params, Constants.SHOUQUNA_STATE_API, new HttpResultHandler() {
            @Override
            public void onResultSuccess(ResponseModel responseModel, String mStringResult, int statusCode, Header[] headers) {
                super.onResultSuccess(responseModel, mStringResult, statusCode, headers);
                // Logs the raw result, using that same string as the log tag.
                Log.e(mStringResult, mStringResult);
                // As with the repayment check, the whole model goes to the view.
                iRepaymentAuthorView.successJiaoFeiAuthor(responseModel);
            }

            @Override
            public void onResultJson(String jsonObject, Header[] headers) {
                super.onResultJson(jsonObject, headers);
                Log.e("缴费授权", jsonObject);
            }
        });
        return this;
    }

    /***
     * 查询是否需要弹出授权
     */
    public RepaymentAuthorPresenter isCloseShow() {
        RequestParams params = new RequestParams();
        HttpClientEntity.post(mContext, params, Constants.SHOUQAUN_SUO_API, new HttpResultHandler() {
            @Override
            public void onResultSuccess(ResponseModel responseModel, String mStringResult, int statusCode, Header[] headers) {
                super.onResultSuccess(responseModel, mStringResult, statusCode, headers);
                // Only the checkSwitch value is forwarded, as a String. ShouqQuanChangePresneter
                // makes the same request and forwards the same field.
                iRepaymentAuthorView.isCloseShow(responseModel.getMap().get("checkSwitch"));
            }
        });
        return this;
    }


    public interface IRepaymentAuthorView {
        void successRepaymentAuthor(ResponseModel responseModel);

        void helpPayItemView(HelpPayItemEntity helpPayItemEntity);

        void successJiaoFeiAuthor(ResponseModel responseModel);

        void isCloseShow(String s);
    }

}
