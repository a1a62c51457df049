package com.finance.ryhui.pepe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.finance.ryhui.pepe.activity.MainTabsActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: with the backend stand-in running (AppRunner), launches the manifest's launcher activity
 * as a phone does, walks on like a first-time user (the guide's last page, "立即体验") until the main
 * tabs show, and writes a PNG of that screen (with the current tab's screen in it, and a dialog shown
 * over it) to the path in the system property screen.png (default target/screen.png).
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = open(launch);
        for (int step = 0; step < 10 && !(screen instanceof MainTabsActivity); step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            tapGuideButton(screen);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) throw new IllegalStateException("the app stopped at " + screen);
            screen = open(next);
        }
        Intent tabIntent = shadowOf(shadowOf(((MainTabsActivity) screen).tabHost).getCurrentTabSpec()).getContentAsIntent();
        Activity tab = open(tabIntent);
        // The replies and images arrive from other threads: let the app run for three seconds.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        String path = System.getProperty("screen.png", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(path)) {
            draw(screen, tab).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The app shows " + screen.getClass().getSimpleName() + " with "
                + tab.getClass().getSimpleName() + "; the screen is in " + path);
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** On the first run the launcher shows the guide: go to its last page and tap its button. */
    private static void tapGuideButton(Activity screen) {
        View pager = screen.findViewById(R.id.pager);
        if (!(pager instanceof ViewPager) || ((ViewPager) pager).getAdapter() == null) return;
        ViewPager guide = (ViewPager) pager;
        guide.setCurrentItem(guide.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < guide.getChildCount(); i++) {
            ViewGroup last = guide.getChildAt(i).findViewById(R.id.welcom_last_view);
            if (last != null && last.getVisibility() == View.VISIBLE) last.getChildAt(0).performClick();
        }
    }

    /**
     * The main tabs' window with the tab's screen drawn where the tab content goes (a phone hosts the
     * tab's activity there; Robolectric's TabHost keeps only the tab's intent).
     */
    private static Bitmap draw(Activity tabs, Activity tab) {
        View window = tabs.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        window.draw(canvas);
        View content = tabs.findViewById(android.R.id.tabcontent);
        int[] at = new int[2];
        content.getLocationInWindow(at);
        View page = ((ViewGroup) tab.findViewById(android.R.id.content)).getChildAt(0);
        page.measure(View.MeasureSpec.makeMeasureSpec(content.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(content.getHeight(), View.MeasureSpec.EXACTLY));
        page.layout(0, 0, content.getWidth(), content.getHeight());
        canvas.save();
        canvas.translate(at[0], at[1]);
        canvas.clipRect(0, 0, content.getWidth(), content.getHeight());
        page.draw(canvas);
        canvas.restore();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) continue;
            View decor = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((bitmap.getWidth() - decor.getWidth()) / 2f, (bitmap.getHeight() - decor.getHeight()) / 2f);
            decor.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }
}
