/*
 * Handles red-packet operations: a query for how many packets the user holds and their total, and
 * an exchange request whose outcome is shown in a dialog. Both methods post empty parameters and
 * return this for chaining. Results go to an IRedPackageView. The exchange method also takes an
 * optional ProgressDialog, which it closes on failure.
 */
package com.finance.ryhui.pepe.add.presenter;

import android.app.ProgressDialog;
import android.content.Context;

import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class RedPackagePresenter {

    private Context context;
    private IRedPackageView iRedPackageView;

    public RedPackagePresenter(Context context, IRedPackageView iRedPackageView) {
        this.context = context;
        this.iRedPackageView = iRedPackageView;
    }

    /***
     * 查询红包的信息
     * @return RedPackagePresenter
     */
    public RedPackagePresenter redPackageDui() {
        RequestParams params = new RequestParams();
        HttpClientEntity.post(context, params, Constants.ALL_REDPACKAGE_COUNT_API, new HttpResultHandler() {
            @Override
            public void onResultSuccess(ResponseModel responseModel, String mStringResult, int statusCode, Header[] headers) {
                super.onResultSuccess(responseModel, mStringResult, statusCode, headers);
                String total = responseModel.getMap().get("total");
                // The count must be a decimal integer string; for example, "3" becomes 3, but a
                // missing or non-numeric value makes parseInt throw before the view is called.
                int counts = Integer.parseInt(responseModel.getMap().get("count"));
                iRedPackageView.redCountAndMoney(counts, total);
            }
        });
        return this;
    }

    /***
     * 兑换红包功能
     */
    public RedPackagePresenter redPackage(final ProgressDialog pd) {
        RequestParams params = new RequestParams();
        HttpClientEntity.post(context, params, Constants.REDPACKAGE_ALL_API, new HttpResultHandler() {
            @Override
            public void onResultSuccess(ResponseModel responseModel, String mStringResult, int statusCode, Header[] headers) {
                super.onResultSuccess(responseModel, mStringResult, statusCode, headers);
                String mString = responseModel.getMap().get("msg");
                // Success is decided by whether msg contains the text 成功, not by statusCode. A
                // match shows the success dialog with the returned count and total.
                if (mString.contains("成功")) {
                    String count = responseModel.getMap().get("count");
                    String total = responseModel.getMap().get("total");
                    iRedPackageView.showDuiDialog("兑换成功!",count,total);
                } else {
                    // A rejected exchange passes count "0" and a null total, the same values the
                    // failure path below uses.
                    iRedPackageView.showDuiDialog("兑换失败!","0",null);
                }
            }

            @Override
            public void onResultFail(String string, int statusCode) {
                super.onResultFail(string, statusCode);
                iRedPackageView.showDuiDialog("兑换失败!","0",null);
                // pd may be null; it is dismissed only on this failure path, not after a
                // successful reply.
                if (pd != null) {
                    pd.dismiss();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
        return this;
    }


    public interface IRedPackageView {
        void redCountAndMoney(int count, String total);

        void showDuiDialog(String title, String count, String total);

    }
}
