/*
 * Asks the server, keyed by this device's unique id, whether to show an ad popup, and reports the
 * close of that popup. Each call posts one request and returns the presenter for chaining. The
 * IAdView callback runs only from a successful response.
 */
package com.finance.ryhui.pepe.add.presenter;

import android.content.Context;

import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.add.utils.SystemOSUtils;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.apache.http.Header;

public class AdPresenter {
    private Context mContext;
    private IAdView mAdview;
    /**
     * Keeps the last title received, and is set to an empty string when the response has none.
     */
    String title;


    public interface IAdView {
        void showAdDialog (String logo, String link, String titles);

        void closeAdDialog ();
    }


    public AdPresenter(Context context, IAdView adview) {
        mContext = context;
        mAdview = adview;
    }


    /**
     * The view is told to show the dialog only when the response's "popUp" value is exactly "yes";
     * any other value does nothing.
     */
    public AdPresenter showIsAdDialog() {
        RequestParams params = new RequestParams();
        params.add("equipmentCode", SystemOSUtils.getDeviceUniqueID(mContext));
        HttpClientEntity.post(mContext, params, Constants.IS_AD_SHOW_API, new HttpResultHandler() {
            @Override
            public void onResultSuccess(ResponseModel responseModel, String result, int action, Header[] headers) {
                super.onResultSuccess(responseModel, result, action, headers);
                Map<String, String> map = responseModel.getMap();
                String popUp = map.get("popUp");
                if (popUp.equals("yes")) {
                    String logo = map.get("logo");
                    String link = map.get("link");
                    try {
                        title = map.get ("title");
                    } catch (Exception e) {
                        e.printStackTrace ();
                    }
                    // A missing title becomes "", so showAdDialog never gets a null title, though
                    // logo and link are passed as received.
                    if (title == null) {
                        title = "";
                    }
                    mAdview.showAdDialog(logo, link,title);
                }
            }
        });
        return this;
    }

    /**
     * closeAdDialog on the view runs only after the server accepts the close request, so a failed
     * request leaves the dialog up.
     */
    public AdPresenter closeAdDialog() {
        RequestParams params = new RequestParams();
        params.add("equipmentCode", SystemOSUtils.getDeviceUniqueID(mContext));
        HttpClientEntity.post(mContext, params, Constants.AD_CLOSE_API, new HttpResultHandler() {
            @Override
            public void onResultSuccess(ResponseModel responseModel, String result, int action, Header[] headers) {
                super.onResultSuccess(responseModel, result, action, headers);
                mAdview.closeAdDialog();
            }
        });
        return this;
    }


}
