/*
 * Callback that receives a parsed response model together with its raw response text.
 */
package com.finance.ryhui.pepe.add.callback;

import com.finance.ryhui.pepe.network.ResponseModel;

public interface NetCallBack {

    void dealResultCallBack(ResponseModel response, String responseRawString);

}
