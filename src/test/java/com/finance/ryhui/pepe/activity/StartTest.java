/*
 * Tests how the app starts. On a fresh install, WelcomActivity shows a four-page guide, and a tap
 * on the last page opens MainTabsActivity. A later run with saved first-run and version
 * preferences skips the guide and opens the tabs after a delay. MainTabsActivity's bottom views
 * switch the TabHost's tabs, and the user tab starts the login screen while nobody is signed in.
 * Every test starts from AppTest.fresh().
 */
package com.finance.ryhui.pepe.activity;

import static com.finance.ryhui.pepe.AppTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.finance.ryhui.pepe.AppRunner;
import com.finance.ryhui.pepe.AppTest;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.data.Preferences;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The launcher screen, the guide on a first run, the main tabs. */
@RunWith(AppRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppTest.fresh();
    }

    @Test
    public void firstRunWalksTheGuideToTheMainTabs() {
        WelcomActivity welcome = Robolectric.buildActivity(WelcomActivity.class).setup().get();
        ViewPager pager = welcome.findViewById(R.id.pager);
        // The guide has four pages, so index 3 passed to setCurrentItem is the last one.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        // Runs the main looper's queued work so the pager settles on page 3 before its children
        // are searched.
        shadowOf(Looper.getMainLooper()).idle();
        // ViewPager keeps only pages near the current one as children, and their child order need
        // not follow page order. The loop therefore picks the child whose welcom_last_view is
        // visible and falls back to child 0.
        View lastPage = pager.getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.findViewById(R.id.welcom_last_view).getVisibility() == View.VISIBLE) lastPage = page;
        }
        ViewGroup last = lastPage.findViewById(R.id.welcom_last_view);
        assertEquals(View.VISIBLE, last.getVisibility());
        // The last page's button is the first child of welcom_last_view; tapping it should leave
        // the guide for the tabs.
        last.getChildAt(0).performClick();
        started(welcome, MainTabsActivity.class);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void laterRunGoesStraightToTheMainTabs() {
        Preferences preferences = Preferences.getInstance(RuntimeEnvironment.getApplication());
        // A first-running flag of true together with product version 46 is what this test uses to
        // reach the later-run path instead of the guide.
        preferences.setFirstRunning(true);
        preferences.setProductVersion(46);
        WelcomActivity welcome = Robolectric.buildActivity(WelcomActivity.class).setup().get();
        // The background view shows at once; the start of the tabs only happens once the clock has
        // advanced.
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.welcom_bg).getVisibility());
        // Advances the main looper's clock by 1500 ms so the launcher's delayed start runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        started(welcome, MainTabsActivity.class);
    }

    @Test
    public void myTabWhileLoggedOutOpensTheLogin() {
        MainTabsActivity tabs = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
        // Robolectric's TabHost keeps the tabs' intents and the current tab, and hosts no activity.
        assertEquals(NewMain.class.getName(), tab(tabs).getComponent().getClassName());
        // The bottom views switch tabs in this order: money, then more, then user. Each switch is
        // checked through the class name in the current tab's intent.
        tabs.findViewById(R.id.bottom_money_view).performClick();
        assertEquals(NewMoneyActivity.class.getName(), tab(tabs).getComponent().getClassName());
        assertTrue(tabs.findViewById(R.id.bottom_money_view).isSelected());
        tabs.findViewById(R.id.bottom_more_view).performClick();
        assertEquals(MoreActivity.class.getName(), tab(tabs).getComponent().getClassName());
        // While logged out, the user tab starts the login screen, yet the TabHost's current tab
        // still becomes index 3.
        tabs.findViewById(R.id.bottom_user_view).performClick();
        started(tabs, NewUserLoginActivity.class);
        assertEquals(3, tabs.tabHost.getCurrentTab());
    }

    /**
     * Returns the content intent of the tab spec currently selected in tabs.tabHost, read through
     * two Robolectric shadows.
     */
    private static Intent tab(MainTabsActivity tabs) {
        return shadowOf(shadowOf(tabs.tabHost).getCurrentTabSpec()).getContentAsIntent();
    }
}
