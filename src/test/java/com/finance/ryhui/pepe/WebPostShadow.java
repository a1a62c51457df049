package com.finance.ryhui.pepe;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's WebView loads nothing; this one also keeps what a screen posted (postUrl), for AppTest.browse. */
@Implements(WebView.class)
public class WebPostShadow extends ShadowWebView {
    String postedUrl;
    byte[] postedData;

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        postedUrl = url;
        postedData = postData;
    }
}
