/*
 * Wraps the one-key share dialog. share stores its arguments, sets the platform, text, link and
 * title (chosen by type) and the image, then shows the dialog. Results from the share callback are
 * posted to a Handler, which shows a toast through the stored context.
 */
package com.android.base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import java.util.HashMap;

public class ShareSDKUtils
{
    private Context context;
    private String content, imagePath, url;
    private static ShareSDKUtils instance;

    /**
     * Both branches build a new object, so each call replaces the stored instance with one bound
     * to the given context.
     */
    public static synchronized ShareSDKUtils getInstance(Context pContext)
    {
        if (instance == null) {
            instance = new ShareSDKUtils(pContext);
        }
        else {
            instance = new ShareSDKUtils(pContext);
        }
        return instance;
    }

    public ShareSDKUtils(Context pContext)
    {
        this.context = pContext;
    }

    /**
     * A null platformName leaves the platform unset. A null imagePath makes url serve as the image
     * URL.
     */
    public void share(String platformName, String imagePath, String url,
                      String content, String type, String identity,
                      String title, String prefix)
    {
        this.content = content;
        this.imagePath = imagePath;
        this.url = url;

        // The SDK is initialised on every call, before the share object is built.
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode();
        // 指定分享平台
        if (platformName != null) {
            oks.setPlatform(platformName);
        }
        // text是分享文本，所有平台都需要这个字段
        oks.setText(content);
        // Types "1" and "2" use fixed links and titles. Type "3" builds the link as
        // prefix/identity and sets the given title. Any other type sets no link or title.
        if ("1".equals(type)) {
            oks.setUrl("http://www.finance-app.example/common/mobile/mobileMain/inviteReg/"
                    + identity);
            oks.setTitle("我在金桥赚取好收益，邀您一起安全理财！");
            // This replaces the content text set above, so content is ignored for type "1".
            oks.setText("中国普惠金融联席会指导、国开行金融管理团队打造。100元起投，年化收益7-12%，注册开户再送258元红包");
        }
        else if ("2".equals(type)) {
            oks.setUrl("http://www.finance-app.example");
            oks.setTitle("我在金桥赚取好收益，邀您一起安全理财！");
        }
        else if ("3".equals(type)) {
            oks.setUrl(prefix + "/" + identity);
            oks.setTitle(title);
        }
        // The result callbacks send message codes through the handler, which shows the toast.
        // Cancel sends nothing, so a cancelled share shows no toast.
        oks.setCallback(new PlatformActionListener()
        {

            @Override
            public void onError(Platform platform, int action, Throwable t)
            {
                handler.sendEmptyMessage(1);

            }

            @Override
            public void onComplete(Platform platform, int action,
                                   HashMap<String, Object> res)
            {
                handler.sendEmptyMessage(0);

            }

            @Override
            public void onCancel(Platform platform, int action)
            {
            }
        });
        // imagePath是图片的本地路径，Linked-In以外的平台都支持此参数

        if (imagePath != null) {
            oks.setImagePath(imagePath);
        }
        else {
            oks.setImageUrl(url);
        }
        oks.show(context);
    }

    /**
     * Created with no Looper, so it binds to the looper of the thread that builds the instance.
     * Toasts show there.
     */
    private Handler handler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Utils.showToastShort(context, "分享成功");
                    break;
                case 1:
                    Utils.showToastShort(context, "分享失败");
                    break;
                case 2:
                    Utils.showToastShort(context, "取消分享");
                    break;
            }
        }
    };
}
