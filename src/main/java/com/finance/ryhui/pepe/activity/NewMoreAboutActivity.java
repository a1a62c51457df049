/*
 * Shows the about screen and runs an in-app update. An API post yields an update-info URL, a
 * background thread fetches and parses that info, and a message to mHandler brings the result back
 * to the main thread, where the versions are compared and a dialog is shown. Accepting the update
 * checks storage permission, downloads the package to RyhuiApp.path and installs it only if its
 * signing certificates match the running app's. The static DialogShow flag and the builder field
 * let the dialog reappear when the user returns from the settings screen. Constants.gengxin is a
 * shared counter that is bumped or reset along the way.
 */
package com.finance.ryhui.pepe.activity;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ryhui.pepe.bean.UpdateInfo;
import com.android.ryhui.pepe.bean.UpdateInfoParser;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.RyhuiApp;
import com.finance.ryhui.pepe.add.dialog.BaseCenterMsgDialog;
import com.finance.ryhui.pepe.add.dialog.listener.BaseListener;
import com.finance.ryhui.pepe.add.entity.UpdateVersionBean;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import org.apache.http.Header;

public class NewMoreAboutActivity extends BaseActivity {

    private RelativeLayout rl_guanwang, rl_weibo;
    private NewMoreAboutActivity context;
    private TextView tv_banben;
    private HttpHandler httpHandler;
    /**
     * Computed once per instance from the external storage root; showProgressNoti writes its file,
     * named update, into this directory.
     */
    String APK_PATH = Environment.getExternalStorageDirectory() + "/" + "ekatong" + "/";
    /**
     * Set to true when showProgressNoti starts; both its onSuccess and onFailure callbacks set it
     * back to false.
     */
    private boolean isDownload;
    private File file;
    /**
     * Holds the parsed API response; only its app update URL is read here.
     */
    private UpdateVersionBean mUpdateVersionUrl;
    private String url;
    private TextView tv_version;
    /**
     * Written by the checkVersionTask worker thread, then read on the main thread by checkVerion
     * and down after message 6 arrives.
     */
    private UpdateInfo updateInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.new_more_about);
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        context = this;
        setTitle("关于");
        rl_guanwang = (RelativeLayout) findViewById(R.id.rl_guanwang);
        rl_weibo = (RelativeLayout) findViewById(R.id.rl_weibo);
        tv_version = (TextView) findViewById(R.id.tv_version);
        // The version shown here comes from a string resource, not from the package info that
        // checkVerion compares.
        tv_version.setText("版本:  V" + getResources().getString(R.string.text_version));
        rl_guanwang.setOnClickListener(this);
        rl_weibo.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Besides the two rows whose listeners init sets, the top bar's right area is handled
            // here and opens a plain text dialog.
            case R.id.topBar_right_layout:
                showDialogText("你好吗", "好", "不好");
                break;
            // Both rows open WebViewActivity, passing the page address under the link extra and
            // the heading under title; the address is also kept in the url field.
            case R.id.rl_guanwang:
                url = "http://www.company.example";
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("link", url);
                intent.putExtra("title", "官网");
                startActivity(intent);
                break;
            case R.id.rl_weibo:
                url = "http://weibo.com/companyweibo";
                Intent intnet1 = new Intent(context, WebViewActivity.class);
                intnet1.putExtra("link", url);
                intnet1.putExtra("title", "官方微博");
                startActivity(intnet1);
                break;

        }
    }

    /**
     * Static, so it is shared by every instance. toSelfSetting sets it to 2 so that onRestart
     * shows the saved update dialog again when the user comes back from settings.
     */
    private static int DialogShow = 1;

    /**
     * Public entry point that starts the chain: API post, then the info fetch, then the dialog.
     */
    public void checkVersion(View view) {

        checkVesrsionNum();
    }


    /**
     * 创建下载任务，显示进度
     *
     * @param downLoadUrl
     */
    private void showProgressNoti(String downLoadUrl) {
        isDownload = true;

        // Makes sure APK_PATH exists as a directory before the download writes into it.
        file = new File(APK_PATH);
        if (!file.exists()) {
            file.mkdirs();
        } else {
            file.delete();
            file.mkdirs();
        }
        final NotificationManager mNotiMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // One builder and notification id 5 are shared by all the callbacks, so each notify
        // replaces the same notification instead of adding a new one.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setContentTitle("示例金融").setDefaults(Notification.DEFAULT_ALL).setSmallIcon(R.drawable.icon_main_p)
                .setTicker("开始下载").setOngoing(true);
        HttpUtils http = new HttpUtils();
        // Downloads to APK_PATH + update with resume on and renaming off; the callbacks below use
        // the builder and manager captured above.
        http.download(downLoadUrl, APK_PATH + "update", true, false, new RequestCallBack<File>() {
            @Override
            public void onStart() {

                builder.setContentText("准备下载").setProgress(0, 0, false).setOngoing(false);
                mNotiMgr.notify(5, builder.build());
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // The progress max and value are the byte counts cast to int: 1048576 total with
                // 262144 current shows a quarter-full bar. Only the lights default is set, so
                // progress updates don't ring or vibrate.
                builder.setProgress((int) total, (int) current, false).setContentText("正在下载").setDefaults(Notification.DEFAULT_LIGHTS);
                mNotiMgr.notify(5, builder.build());
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // With resume on, this exact message is taken to mean the file is already complete
                // on disk, so this path installs it just as onSuccess does.
                if (s.equals("maybe the file has downloaded completely")) {
                    file = new File(APK_PATH, "update");
                    builder.setContentText("下载完成").setContentIntent(notificationIntent(file)).setDefaults(Notification.DEFAULT_SOUND);
                    intallApk(file);
                } else {
                    builder.setContentText("下载失败").setDefaults(Notification.DEFAULT_SOUND);
                }
                mNotiMgr.notify(5, builder.build());

                isDownload = false;
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // The download target was already APK_PATH + update, so this rename points at the
                // same path the file was written to.
                file = new File(APK_PATH, "update");
                responseInfo.result.renameTo(file);

                builder.setContentText("下载完成").setContentIntent(notificationIntent(file))
                        .setDefaults(Notification.DEFAULT_ALL);
                mNotiMgr.notify(5, builder.build());

                Toast.makeText(context, "下载成功,替换安装", Toast.LENGTH_LONG).show();
                intallApk(file);
                isDownload = false;
            }
        });
    }

    /**
     * 创建通知 安装
     *
     * @param file
     */
    private PendingIntent notificationIntent(File file) {
        // Returns null when the signatures don't match, which leaves the notification with no tap
        // action.
        if (!hasOwnSignature(file)) {
            return null;
        }
        Intent intent1 = new Intent();
        intent1.setAction("android.intent.action.VIEW");
        intent1.addCategory("android.intent.category.DEFAULT");
        intent1.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        PendingIntent pit = PendingIntent.getActivity(context, 0,
                intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        return pit;
    }


    private void intallApk(File patch) {
        // Refuses to launch the installer unless the archive is signed with exactly the running
        // app's certificates.
        if (!hasOwnSignature(patch)) {
            Toast.makeText(context, "安装包校验失败", Toast.LENGTH_LONG).show();
            return;
        }
        Intent i = new Intent();
        i.setAction("android.intent.action.VIEW");
        i.addCategory("android.intent.category.DEFAULT");
        i.setDataAndType(Uri.fromFile(patch),
                "application/vnd.android.package-archive");
        // Request code 0 has no case in onActivityResult, so the installer's result is not acted
        // on.
        startActivityForResult(i, 0);
    }

    /**
     * Rebuilt by each checkVerion call and kept so that onRestart can show it again.
     */
    AlertDialog.Builder builder;

    /**
     * 获取HTTP 服务器上版本号
     */
    private void checkVersionTask(final String uri) {
        // The network call runs on a new thread, off the main thread. Its result goes back through
        // mHandler instead of touching views here.
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(uri);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    // The 5000 ms limit bounds only the connect step. A response code other than
                    // 200 ends the thread quietly, and no dialog is shown.
                    conn.setConnectTimeout(5000);
                    int responseCode = conn.getResponseCode();
                    if (responseCode == 200) {
                        InputStream is = conn.getInputStream();
                        updateInfo = UpdateInfoParser.getUpdateInfo(is);
                        Log.e("版本解析数据", "版本号" + updateInfo.getVersionCode() + "  " + updateInfo.getVersion() + "   " + updateInfo.getApkurl() + "  " + updateInfo.getDescription());
                        if (updateInfo != null) {
                            // Message 6 is the only what value mHandler handles; it makes the
                            // handler's thread call checkVerion.
                            mHandler.sendEmptyMessage(6);
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    System.out.println("Url错误");
                } catch (IOException e) {
                    e.printStackTrace();
                    System.out.println("网络错误");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs both on success and after each caught failure, so the connection is
                    // released either way.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }.start();
    }

    /**
     * 获取HTTP 服务器上版本号api
     */
    private void checkVesrsionNum() {
        RequestParams requestParams = new RequestParams();
        // Posts empty parameters to Constants.UPDATE_APP_API; the raw body arrives in
        // onResultJson.
        HttpClientEntity.post(context, requestParams, Constants.UPDATE_APP_API, new HttpResultHandler() {
            @Override
            public void onResultSuccess(ResponseModel responseModel, String result, int statusCode, Header[] headers) {
                super.onResultSuccess(responseModel, result, statusCode, headers);

            }

            @Override
            public void onResultJson(String result, Header[] headers) {
                super.onResultJson(result, headers);
                Gson gson = new Gson();
                try {
                    // Any parse error, including a null bean from an empty body, is swallowed by
                    // the catch and ends the check with no feedback. Only a non-null update URL
                    // moves on to checkVersionTask.
                    mUpdateVersionUrl = gson.fromJson(result, UpdateVersionBean.class);
                    if (mUpdateVersionUrl.getAppUpdateUrl() != null) {
                        Log.e("getAppUpdateUrl", mUpdateVersionUrl.getAppUpdateUrl());
                        checkVersionTask(mUpdateVersionUrl.getAppUpdateUrl());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onResultFail(String error, int statusCode) {
                super.onResultFail(error, statusCode);
                // A failed request is only logged; the user sees nothing.
                Log.e("请求失败1", error);
            }
        });
    }

    /**
     * 版本升级提示
     */
    private void checkVerion() {
        // Two cases are tested in order: first the whole-number part of the installed versionName
        // against the server versionCode (a mandatory update), then the installed versionCode
        // against the server version (an optional one). For example, versionName 2.5 gives 2, so a
        // server versionCode of 3 takes the first branch.
        builder = new AlertDialog.Builder(this);
        // The dialog can't be cancelled, so back and outside taps don't close it; the only ways
        // out are its buttons.
        builder.setCancelable(false);
        if (getVersionCode() < updateInfo.getVersionCode()) {
            builder.setTitle("更新提醒：");
            builder.setMessage(updateInfo.getDescription());

            builder.setPositiveButton("立刻升级", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    checkPermissions();
                }
            });

            // Declining a mandatory update closes every activity the app tracks, then this one.
            builder.setNegativeButton("退出程序", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    application.removeAllActivity();
                    finish();
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            builder.show();
        } else if (getVersion() < updateInfo.getVersion()) {
            builder.setTitle("更新提醒：");
            builder.setMessage(updateInfo.getDescription());
            builder.setPositiveButton("立刻升级", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    checkPermissions();
                }
            });
            builder.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // The later button resets the shared counter to 1 and only closes the dialog.
                    Constants.gengxin = 1;
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            });
            builder.show();
        } else {
            Toast.makeText(context, "已是最新版本", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the package's integer versionCode, or 0 if the package lookup throws.
     */
    private int getVersion() {
        PackageManager packageManager = getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            System.out.println(packInfo.versionCode);
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * Returns versionName read as a float and truncated toward zero, so 3.9 becomes 3; returns 0
     * if the package lookup throws.
     */
    private int getVersionCode() {
        PackageManager packageManager = getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            System.out.println(packInfo.versionName);
            versionCode = (int) Float.parseFloat(packInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    void down() {
        // Downloads the server APK to RyhuiApp.path with no resume and no renaming. Progress and
        // completion are shown through dialog methods inherited from the base class.
        httpHandler = new HttpUtils().download(updateInfo.getApkurl(), RyhuiApp.path, false, false, new RequestCallBack<File>() {

            @Override
            public void onStart() {
                System.out.println();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                System.out.println(current);

                // The percent is current / total * 100 in float, then truncated: 300 of 1200 bytes
                // gives 25. With total 0, the division gives NaN or infinity, and the cast turns
                // these into 0 or Integer.MAX_VALUE.
                showGengXinDialog("正在下载,请稍后", (int) (((current * 1f) / (total * 1f)) * 100));
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // Completion hands off to the inherited install prompt; installApk later finds the
                // file again through RyhuiApp.path.
                anZhuangDialogShow();
                System.out.println(responseInfo);
            }

            @Override
            public void onFailure(HttpException e, String message) {
                System.out.println(message);
                //下载失败
                Constants.gengxin = 1;
            }
        });
    }

    private void checkPermissions() {
        // With WRITE_EXTERNAL_STORAGE granted, the counter is bumped and the download starts at
        // once. Otherwise no runtime request is made; a dialog sends the user to the settings
        // screen to grant it.
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Constants.gengxin++;
            down();
        } else {
            //申请更新权限
            Log.e("是否授予", "是否授予");
            final BaseCenterMsgDialog baseCenterMsgDialog = BaseCenterMsgDialog.newInstance();
            baseCenterMsgDialog.setTitle("温馨提示").setContent("需要存储文件，去授权!").setBaseListener(new BaseListener() {
                @Override
                public void setOnClickListner(View view) {
                    toSelfSetting(context);
                    baseCenterMsgDialog.dismiss();
                }
            }).show(getFragmentManager(), "aa");
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //显示AlertDialog
        if (null != builder && DialogShow == 2) {
            builder.show();
        }
    }

    // 因为拒绝过后我们就获取不了权限了 所以我们只能跳到设置页面 手动授权
    public static void toSelfSetting(Context context) {
        // A static method, so it can be called with any Context; FLAG_ACTIVITY_NEW_TASK lets the
        // start work from a context that is not an activity.
        DialogShow = 2;
        Intent mIntent = new Intent();
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and up opens the app details page for this package; the other branch targets an
        // older settings screen by class name.
        if (Build.VERSION.SDK_INT >= 9) {
            mIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            mIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            mIntent.setAction(Intent.ACTION_VIEW);
            mIntent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
            mIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(mIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10086 is the request code that update uses for the unknown-sources screen; a RESULT_OK
        // return goes on to installApk.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10086:
                    //用户打开允许安装来自未知来源应用权限
                    installApk();
                    break;
            }
        }

    }

    @Override
    void update() {
        // Overrides the base-class hook; the shared counter is bumped before installing.
        Constants.gengxin++;
        // From API 26, installing needs the unknown-sources grant. Without it, the settings screen
        // opens with request code 10086 and onActivityResult carries on from there.
        if (Build.VERSION.SDK_INT >= 26) {
            boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                startActivityForResult(intent, 10086);
            } else {
                installApk();
            }
        } else {
            installApk();
        }
    }

    //安装应用
    private void installApk() {
        // Installs the file that down wrote to RyhuiApp.path, after the same signature check that
        // intallApk uses.
        File file = new File(RyhuiApp.path);
        if (!hasOwnSignature(file)) {
            Toast.makeText(context, "安装包校验失败", Toast.LENGTH_LONG).show();
            return;
        }
        Intent installApkIntent = new Intent(Intent.ACTION_VIEW);
        Uri uri = null;
        //适配android 7.0以上
        if (Build.VERSION.SDK_INT >= 24) {
            // A content URI is built through FileProvider instead of a file URI. The authority
            // string must match the provider declared for the app, and the grant flags let the
            // installer read the file.
            uri = FileProvider.getUriForFile(context.getApplicationContext(), "com.finance.ryhui.pepe.fileProvider", file);
            installApkIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            installApkIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            installApkIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(installApkIntent);
    }

    /**
     * Returns true only when the archive parses, has at least one signature, and its signature
     * array equals the running app's element by element and in order. An unparsable file gives a
     * null archive, so the result is false.
     */
    private boolean hasOwnSignature(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return archive != null && archive.signatures != null && archive.signatures.length > 0
                    && own.signatures != null && Arrays.equals(archive.signatures, own.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Handler显示更新dialog
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 6:
                    checkVerion();
                    break;
            }
        }
    };
}
