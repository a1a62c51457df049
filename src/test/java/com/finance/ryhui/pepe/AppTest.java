package com.finance.ryhui.pepe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.finance.ryhui.pepe.data.Preferences;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.JsonParserUtils;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.apache.http.Header;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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

    /**
     * Logs in as the login screen does (its request through the app's network layer, then the same
     * session cookie, preferences and globals), for tests of the jobs behind the login.
     */
    public static void signIn(String account, String password) {
        Context app = RuntimeEnvironment.getApplication();
        final Preferences preferences = Preferences.getInstance(app);
        final String[] reply = new String[1];
        RequestParams params = new RequestParams();
        params.put("account", account);
        params.put("password", password);
        params.put("captcha", "");
        HttpClientEntity.post(app, params, Constants.NEW_USER_LOGIN, new HttpResultHandler() {
            @Override
            public void onResultJson(String json, Header[] headers) {
                for (Header header : headers) preferences.getCookieFromHead(header);
                reply[0] = json;
            }
        });
        idleUntil(() -> reply[0] != null);
        assertEquals(reply[0], "1", JsonParserUtils.jsonParseMsg(reply[0], "infoType"));
        String custId = JsonParserUtils.jsonParseMsg(reply[0], "custId");
        preferences.setLoginID(JsonParserUtils.jsonParseMsg(reply[0], "userId"));
        preferences.setUserPhone(JsonParserUtils.jsonParseMsg(reply[0], "telephone"));
        preferences.setCustId(custId);
        preferences.setLoginUsername(JsonParserUtils.jsonParseMsg(reply[0], "username"));
        preferences.setLoginPassword(JsonParserUtils.jsonParseMsg(reply[0], "md5"));
        if (custId != null && !custId.contains("null")) Constants.custId = custId;
        Constants.isLogin = 0;
        Constants.isShouShi = true;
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
