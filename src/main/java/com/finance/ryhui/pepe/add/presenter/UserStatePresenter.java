/*
 * Looks up the user's role and the repayment authorization state and reports both to an
 * IUserStateView. Each method sends one request and returns this for chaining. Neither method
 * forwards failures to the view.
 */
package com.finance.ryhui.pepe.add.presenter;

import android.content.Context;

import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class UserStatePresenter {

    private Context mContext;
    private IUserStateView iUserStateView;

    public UserStatePresenter(Context context, IUserStateView iUserStateView) {
        this.mContext = context;
        this.iUserStateView = iUserStateView;
    }

    public UserStatePresenter repaymentAuthorIsDeal(RequestParams params) {
        // Posts to the same endpoint as RepaymentAuthorPresenter.repaymentAuthorIsDeal, but sends
        // whatever params the caller builds instead of an empty set.
        HttpClientEntity.post(mContext, params, Constants.HAIKUAN_IS_API, new HttpResultHandler() {
            @Override
            public void onResultSuccess(ResponseModel responseModel, String mStringResult, int statusCode, Header[] headers) {
                super.onResultSuccess(responseModel, mStringResult, statusCode, headers);
                iUserStateView.successRepaymentAuthor(responseModel);
            }
        });
        return this;
    }

    public UserStatePresenter getUserState() {
        RequestParams params = new RequestParams();
        HttpClientEntity.post(mContext, params, Constants.USER_ROLE_API, new HttpResultHandler() {
            @Override
            public void onResultSuccess(ResponseModel responseModel, String mStringResult, int statusCode, Header[] headers) {
                super.onResultSuccess(responseModel, mStringResult, statusCode, headers);
                // The role is taken from the msg field of the reply, not from a dedicated role
                // key, and is passed on as a String.
                String role = responseModel.getMap().get("msg");
                iUserStateView.userRoleView(role);
            }
        });
        return this;
    }

    public interface IUserStateView {
        void userRoleView(String role);

        void successRepaymentAuthor(ResponseModel responseModel);
    }
}
