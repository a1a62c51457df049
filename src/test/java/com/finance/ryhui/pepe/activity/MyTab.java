package com.finance.ryhui.pepe.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.finance.ryhui.pepe.AppTest;

import org.robolectric.Robolectric;

/** What the tests of the "我的" entries share. */
final class MyTab {
    private MyTab() {
    }

    /** Taps the entry on the "我的" tab and opens the screen it starts. */
    static <T extends Activity> T open(int entry, Class<T> screen) {
        NewUserCenterActivity center = Robolectric.buildActivity(NewUserCenterActivity.class).setup().get();
        center.findViewById(entry).performClick();
        return AppTest.open(screen, AppTest.started(center, screen));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }
}
