package com.android.ryhui.receiver;

import static com.finance.ryhui.pepe.AppTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.finance.ryhui.pepe.AppRunner;
import com.finance.ryhui.pepe.AppTest;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.RyhuiApp;
import com.finance.ryhui.pepe.activity.ListViewActivity;
import com.finance.ryhui.pepe.activity.MainTabsActivity;
import com.finance.ryhui.pepe.activity.NewInvestActivity;
import com.finance.ryhui.pepe.activity.NewUserRedPacketActivity2;
import com.finance.ryhui.pepe.activity.ProductDetailActivity;
import com.finance.ryhui.pepe.activity.SettingsTest;
import com.finance.ryhui.pepe.data.Preferences;
import com.finance.ryhui.pepe.lockpwd.LockPatternUtils;
import com.finance.ryhui.pepe.lockpwd.UnlockGesturePasswordActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;
import standin.BackendServer;

/** An opened push notification leads to the screen its type names (the old product list). */
@RunWith(AppRunner.class)
public class MyReceiverTest {
    private Application app;

    @Before
    public void setUp() {
        AppTest.fresh();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aRedPacketNoticeOpensTheRedPacketsAfterTheGestureLogin() {
        BackendServer.shared().addUser("push6", "13900000601", "pass1234");
        AppTest.signIn("push6", "pass1234");
        Constants.isLogin = 1; // the app was closed: the login is saved, the session gone
        RyhuiApp.getInstance().getLockPatternUtils().saveLockPattern(LockPatternUtils.stringToPattern("3456"));
        open("{\"type\":\"2\",\"investtype\":\"\"}");
        Intent unlock = next(UnlockGesturePasswordActivity.class);
        assertEquals("2", unlock.getStringExtra("tuisong"));
        assertTrue((unlock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        UnlockGesturePasswordActivity gesture = AppTest.open(UnlockGesturePasswordActivity.class, unlock);
        SettingsTest.draw(gesture.findViewById(R.id.gesturepwd_unlock_lockview), 3, 4, 5, 6);
        idleUntil(() -> Constants.isLogin == 0);
        AppTest.started(gesture, NewUserRedPacketActivity2.class);
        AppTest.started(gesture, MainTabsActivity.class);
    }

    /** The routes by type: red packets when logged in, the product list, and any other type. */
    @Test
    public void eachTypeHasItsRoute() {
        Constants.isLogin = 0;
        open("{\"type\":\"2\",\"investtype\":\"\"}");
        next(NewUserRedPacketActivity2.class);
        next(MainTabsActivity.class);

        open("{\"type\":\"1\",\"investtype\":\"2\"}");
        assertEquals("2", next(ListViewActivity.class).getStringExtra("type"));
        next(MainTabsActivity.class);

        // another type with a saved login: the gesture unlock, under the main tabs
        Preferences preferences = Preferences.getInstance(app);
        preferences.setLoginUsername("push6b");
        preferences.setLoginPassword("0123456789abcdef");
        open("{\"type\":\"5\",\"investtype\":\"\"}");
        assertEquals(1, next(MainTabsActivity.class).getIntExtra("index", 0));
        next(UnlockGesturePasswordActivity.class);

        // without one (and for an empty payload) the session is reset first
        preferences.setLoginPassword("");
        Constants.custId = "6212";
        open("{}");
        assertEquals(1, next(MainTabsActivity.class).getIntExtra("index", 0));
        assertTrue((next(MainTabsActivity.class).getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(1, Constants.isLogin);
        assertEquals(null, Constants.custId);

        open("{\"type\":\"1\"}");
        open("not json");
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    /** Type 1 of the lending products opens the old list on its tab; a row opens its detail, which invests in it. */
    @Test
    public void aProductNoticeOpensTheOldProductList() {
        BackendServer.shared().addUser("push6c", "13900000603", "pass1234", true, true, "5000");
        AppTest.signIn("push6c", "pass1234");
        open("{\"type\":\"1\",\"investtype\":\"1\"}");
        Intent intent = next(ListViewActivity.class);
        next(MainTabsActivity.class);
        assertEquals("1", intent.getStringExtra("type"));
        ListViewActivity list = AppTest.open(ListViewActivity.class, intent);
        ListView rows = list.findViewById(R.id.reListview);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list refreshes a second after it opens
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        shadowOf(rows).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = AppTest.started(list, ProductDetailActivity.class);
        assertEquals(1, detail.getIntExtra("urlPosition", 0));
        ProductDetailActivity screen = AppTest.open(ProductDetailActivity.class, detail);
        AppTest.quiet();
        screen.findViewById(R.id.product_invest).performClick();
        String name = AppTest.started(screen, NewInvestActivity.class).getStringExtra("name");
        assertTrue(name, name != null && !name.isEmpty() && name.equals(detail.getStringExtra("name")));
    }

    /** The notification is opened: JPush broadcasts its extras to the receiver. */
    private void open(String extras) {
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, extras);
        new MyReceiver().onReceive(app, opened);
    }

    /** The latest screen started and not yet taken. */
    private Intent next(Class<?> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue("no screen was started", intent != null);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
