package com.finance.ryhui.pepe.add.presenter;

import android.content.Context;

import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.add.utils.ChannelUtils;
import com.finance.ryhui.pepe.add.utils.SystemOSUtils;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class ToDoListPresenter {

    private IToDoListView iToDoListView;
    private Context mContext;

    public ToDoListPresenter(Context context, IToDoListView iToDoListView) {
        this.iToDoListView = iToDoListView;
        this.mContext = context;
    }

    public ToDoListPresenter touserOperation() {
        RequestParams params = new RequestParams();
        // The channel and device values come from ChannelUtils and SystemOSUtils and are read
        // again on every call; the version comes from the text_version string resource.
        params.put("popularizeCompany", ChannelUtils.getChannelNameCount(mContext));
        params.put("equipment", SystemOSUtils.getDeviceUniqueID(mContext));
        params.put("type", "android");
        params.put("appVersion", mContext.getResources().getString(R.string.text_version));
        // Both callbacks only delegate to the base handler, so the outcome never reaches the view.
        HttpClientEntity.post(mContext, params, Constants.USER_QUDDASO_API, new HttpResultHandler() {
            @Override
            public void onResultSuccess(ResponseModel responseModel, String mStringResult, int statusCode, Header[] headers) {
                super.onResultSuccess(responseModel, mStringResult, statusCode, headers);
            }

            @Override
            public void onResultFail(String string, int statusCode) {
                super.onResultFail(string, statusCode);
            }
        });
        return this;
    }

    /***
     * 授权弹窗的弹出
     */
    public ToDoListPresenter toDoListShow() {
        RequestParams params = new RequestParams();
        HttpClientEntity.post(mContext, params, Constants.SHOUQUAN_SHOW_API, new HttpResultHandler() {
            @Override
            public void onResultSuccess(ResponseModel responseModel, String mStringResult, int statusCode, Header[] headers) {
                super.onResultSuccess(responseModel, mStringResult, statusCode, headers);
                // Putting the "true" literal first means a null or differently cased flag takes
                // the dismiss branch instead of throwing.
                if ("true".equals(responseModel.getMap().get("flag"))) {
                    String msg = responseModel.getMap().get("msg");
                    iToDoListView.showDialog(msg);
                } else {
                    iToDoListView.dimssDialog();
                }
            }

            @Override
            public void onResultFail(String string, int statusCode) {
                super.onResultFail(string, statusCode);
                // Failure goes to fail, which is separate from dimssDialog, so the screen can tell
                // "no dialog needed" apart from "could not check".
                iToDoListView.fail();
            }
        });
        return this;
    }


    public interface IToDoListView {
        void showDialog(String msg);

        void fail();

        void dimssDialog();
    }
}
