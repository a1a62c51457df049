/*
 * Tests the update check NewMain makes when it starts, against the latest version set on the
 * shared BackendServer. startHome builds the home screen, waits for the check's background
 * threads, and runs the main looper, so any dialog it raised is the latest one. The latest version
 * changes between cases, and tearDown restores 46 / "8.0" so other tests that start NewMain see no
 * update.
 */
package com.finance.ryhui.pepe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.finance.ryhui.pepe.AppRunner;
import com.finance.ryhui.pepe.AppTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.BackendServer;

/** The update check NewMain makes when the home starts (the installed app is 46 / "8.0"). */
@RunWith(AppRunner.class)
public class UpdateCheckTest {

    @Before
    public void setUp() {
        AppTest.fresh();
    }

    @After
    public void tearDown() {
        // The server is one shared instance, so without this reset a newer version set here would
        // make later NewMain starts show an update dialog.
        BackendServer.shared().setLatestVersion(46, "8.0");
    }

    @Test
    public void aNewerVersionBringsTheUpdateDialog() throws InterruptedException {
        // 47 is above the installed 46, so a dialog appears naming version "8.0".
        BackendServer.shared().setLatestVersion(47, "8.0");
        NewMain home = startHome();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("新版本8.0"));
        assertEquals("下次再说", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The install intent is started only after the download, so the test polls until some
        // activity has been started.
        AppTest.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent install = shadowOf(home).getNextStartedActivity();
        // The started intent must carry the APK MIME type and a file path ending in the version
        // name's APK under ekatong.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("/ekatong/ryhui-8.0.apk"));
    }

    /** The same version asks nothing; a newer major version forces the update; an optional one asks once a run. */
    @Test
    public void sameForcedAndOptionalUpdates() throws InterruptedException {
        // With the server still at 46, the same as the installed app, no dialog appears.
        startHome();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Version 50 / "9.0" gives a forced dialog, whose negative button exits the app instead of
        // postponing.
        BackendServer.shared().setLatestVersion(50, "9.0");
        NewMain home = startHome();
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出程序", forced.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        forced.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The click's effects are queued on the main looper, so it is idled before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("退出程序 ends the app", home.isFinishing());

        // Back to 47 / "8.0", the optional case. The first start may ask; the second start, after
        // its own reset, must show nothing.
        BackendServer.shared().setLatestVersion(47, "8.0");
        startHome();
        startHome();
        assertNull("the optional update asks only once a run", ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Starts the home and waits for its update check to end (its dialog, if any, is then the latest). */
    private static NewMain startHome() throws InterruptedException {
        // Clears recorded dialogs so getLatestAlertDialog returns only one that this start raised,
        // or null.
        ShadowAlertDialog.reset();
        NewMain home = Robolectric.buildActivity(NewMain.class).setup().get();
        // Joins every live thread whose class is nested in NewMain (name starting with
        // "NewMain$"), waiting up to 10 s for each, so the check's network work has finished. The
        // idle that follows then runs the dialog it posted.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith(NewMain.class.getName() + "$")) thread.join(10_000);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }
}
