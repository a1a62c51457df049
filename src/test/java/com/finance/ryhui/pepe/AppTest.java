package com.finance.ryhui.pepe;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.finance.ryhui.pepe.data.Preferences;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** What the tests share: waiting for replies on the main looper, and following the screens that start. */
public final class AppTest {
    private AppTest() {
    }

    /**
     * Robolectric gives each test a new application but keeps the classes loaded, so the app's own
     * singletons and globals would carry one test's login, preferences and subscribers into the next:
     * each test starts by setting them back to how a freshly started process has them.
     */
    public static void fresh() {
        try {
            Field preferences = Preferences.class.getDeclaredField("instance");
            preferences.setAccessible(true);
            preferences.set(null, null);
            Field subscribers = de.greenrobot.event.EventBus.class.getDeclaredField("typesBySubscriber");
            subscribers.setAccessible(true);
            de.greenrobot.event.EventBus bus = de.greenrobot.event.EventBus.getDefault();
            for (Object subscriber : new ArrayList<>(((Map<?, ?>) subscribers.get(bus)).keySet())) bus.unregister(subscriber);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Constants.isLogin = 1;
        Constants.custId = null;
        Constants.isPsw = 1;
        Constants.isShouShi = false;
        Constants.CASH = 0;
        Constants.SHOUQUAN = 0;
        Constants.gengxin = 1;
        Constants.mainTabsActivity = null;
    }

    /** Runs the main looper until the condition holds (replies of the network layer arrive there), at most 10 s. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.yield();
        }
    }

    /** The intent the activity started last, which must be for the given screen. */
    public static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen was started", intent != null);
        assertTrue("started " + intent.getComponent().getClassName(),
                intent.getComponent().getClassName().equals(screen.getName()));
        return intent;
    }

    /** Starts the screen of the intent, as the system does after startActivity. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
