/*
 * Exercises the More tab and the screens it leads to: the intro web page, About, feedback,
 * sharing, the help grid and the service hotline. Screens that a click starts are taken with
 * AppTest.started and built with AppTest.open, so each step also checks the intent. The About
 * tests drive checkVersion against the shared server. They cover the offer dialog, the download
 * with its progress dialog, the file written at RyhuiApp.path, and the install step. That step
 * first asks for permission to install from unknown sources and then compares the package's
 * signature with the app's own. The server's latest version is set to 47 only for the update test
 * and put back to 46 afterwards.
 */
package com.finance.ryhui.pepe.activity;

import static com.finance.ryhui.pepe.AppTest.idleUntil;
import static com.finance.ryhui.pepe.AppTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.finance.ryhui.pepe.AppRunner;
import com.finance.ryhui.pepe.AppTest;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.RyhuiApp;
import com.finance.ryhui.pepe.add.activity.WViewActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import standin.BackendServer;

/** The More tab, the update from the About screen, feedback, the hotline, the device report. */
@RunWith(AppRunner.class)
public class MoreTest {
    private final BackendServer server = BackendServer.shared();

    @Before
    public void setUp() {
        AppTest.fresh();
    }

    @Test
    public void eachMoreRowOpensItsScreen() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.rl_jieshao).performClick();
        // started() takes the queued intent and AppTest.open builds the target screen from it, so
        // the WebView's loaded URL can be read.
        WViewActivity intro = AppTest.open(WViewActivity.class, started(more, WViewActivity.class));
        assertEquals(Constants.YINGYONG_INFO_API, shadowOf((WebView) intro.findViewById(R.id.webview)).getLastLoadedUrl());
        more.findViewById(R.id.rl_guanyu).performClick();
        NewMoreAboutActivity about = AppTest.open(NewMoreAboutActivity.class, started(more, NewMoreAboutActivity.class));
        assertEquals("版本:  V8.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        about.findViewById(R.id.rl_guanwang).performClick();
        assertEquals("http://www.company.example", started(about, WebViewActivity.class).getStringExtra("link"));
        more.findViewById(R.id.rl_yijian).performClick();
        started(more, NewYiJianActivity.class);
        // The share handler is called directly with a null view; OnekeyShare.last holds the share
        // the app configured.
        more.more_share(null);
        assertEquals("http://www.finance-app.example", OnekeyShare.last.getUrl());

        more.findViewById(R.id.rl_bangzhu).performClick();
        NewBangZhuActivity help = AppTest.open(NewBangZhuActivity.class, started(more, NewBangZhuActivity.class));
        GridView topics = help.findViewById(R.id.gridview);
        // The help grid has twelve topics; items 4 and 11 are checked below.
        assertEquals(12, topics.getAdapter().getCount());
        shadowOf(topics).performItemClick(4);
        assertTrue(started(help, WebViewActivity.class).getStringExtra("link").endsWith("newHelpQuery?type=recharge"));
        shadowOf(topics).performItemClick(11);
        // Topic 11 starts nothing, so no intent is queued.
        assertEquals(null, shadowOf(help).getNextStartedActivity());
    }

    /** The hotline row asks first, then dials the service line. */
    @Test
    public void theHotlineDials() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // The handler is called directly with a null view, so the row does not need to be visible.
        more.more_service(null);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("400-000-0000", ((TextView) ask.findViewById(R.id.tv_info)).getText().toString());
        ask.findViewById(R.id.call_ok).performClick();
        Intent dial = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number shown with dashes is dialled without them.
        assertEquals("tel:4000000000", dial.getDataString());
        assertTrue(!ask.isShowing());

        NewBangZhuActivity help = Robolectric.buildActivity(NewBangZhuActivity.class).setup().get();
        help.findViewById(R.id.rl_dianhua).performClick();
        // The cancel path of the same dialog, reached from the help screen, must start nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.call_cancel).performClick();
        assertEquals(null, shadowOf(help).getNextStartedActivity());
    }

    @Test
    public void feedbackOfTwelveCharactersIsSent() {
        NewYiJianActivity feedback = Robolectric.buildActivity(NewYiJianActivity.class).setup().get();
        EditText text = feedback.findViewById(R.id.et_yijian);
        // This text holds eleven characters between its spaces. It is rejected, so the padding
        // does not count toward the twelve-character minimum.
        text.setText("   十一个字的意见意见意见   ");
        feedback.findViewById(R.id.rl_register_open).performClick();
        assertEquals("请输入12个字以上的意见", ShadowToast.getTextOfLatestToast());
        // Exactly twelve characters, the smallest length accepted, so the request is sent.
        text.setText("十二个字的意见意见意见见");
        feedback.findViewById(R.id.rl_register_open).performClick();
        idleUntil(() -> "提交成功，感谢您的宝贵建议".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A newer version is offered, downloaded with progress, checked, and handed to the installer. */
    @Test
    public void theAboutScreenUpdatesTheApp() throws Exception {
        // The storage permission is granted so that the download can write the package file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server.setLatestVersion(47, "8.0");
        NewMoreAboutActivity about = Robolectric.buildActivity(NewMoreAboutActivity.class).setup().get();
        try {
            about.checkVersion(null);
            idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            // The version is restored in finally because the server is shared.
            // theLatestVersionIsTold expects the server to offer no newer version.
            server.setLatestVersion(46, "8.0");
        }
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本8.0：优化出借流程，修复已知问题。", shadowOf(offer).getMessage().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The download finishes asynchronously; a different alert dialog marks its end.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != offer);
        AlertDialog downloaded = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本已下载完成，是否立即安装？", shadowOf(downloaded).getMessage().toString());
        // The progress dialog is found among all dialogs shown, because the latest dialog is now
        // the install prompt.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof ProgressDialog).findFirst().get();
        assertEquals("正在下载,请稍后", shadowOf(progress).getMessage().toString());
        assertTrue(!progress.isShowing());
        assertEquals("stand-in package ryhui-8.0.apk\n", new String(Files.readAllBytes(new File(RyhuiApp.path).toPath()), "UTF-8"));

        // the installer gets only a package signed as the app is
        ShadowPackageManager packages = shadowOf(about.getPackageManager());
        // The app's own signature is set on its package info, and the archive gets a different
        // one, so the first install attempt must fail the comparison.
        Signature own = new Signature("0a0b0c0d");
        packages.getInternalMutablePackageInfo(about.getPackageName()).signatures = new Signature[] { own };
        PackageInfo archive = new PackageInfo();
        archive.packageName = about.getPackageName();
        archive.signatures = new Signature[] { new Signature("0e0f") };
        packages.setPackageArchiveInfo(RyhuiApp.path, archive);
        // With installs from unknown sources not allowed, the install button first sends the user
        // to that settings screen.
        packages.setCanRequestPackageInstalls(false);
        downloaded.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent unknownSources = shadowOf(about).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, unknownSources.getAction());
        // Returning RESULT_OK resumes the install; the mismatched signature yields the failure
        // toast and no installer intent.
        shadowOf(about).receiveResult(unknownSources, Activity.RESULT_OK, null);
        assertEquals("安装包校验失败", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(about).getNextStartedActivity());
        // Once the archive carries the app's signature, the same result opens the package
        // installer.
        archive.signatures = new Signature[] { own };
        shadowOf(about).receiveResult(unknownSources, Activity.RESULT_OK, null);
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void theLatestVersionIsTold() {
        NewMoreAboutActivity about = Robolectric.buildActivity(NewMoreAboutActivity.class).setup().get();
        // With the server at version 46, the check finds nothing newer and only shows a toast.
        about.checkVersion(null);
        idleUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }
}
