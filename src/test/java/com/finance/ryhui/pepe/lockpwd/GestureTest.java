/*
 * Tests the gesture password: setting it, unlocking with it, and changing it. Touches are drawn on
 * the screen's LockPatternView, and the results are checked through the header text, toasts,
 * started activities, and the LockPatternUtils saved in RyhuiApp. savedLoginAndGesture prepares a
 * saved login and the L gesture, then starts WelcomActivity so it goes to the unlock screen. draw
 * turns 3 × 3 cell numbers into one touch stroke and runs the main looper afterward, so each
 * drawing's effects are visible at once.
 */
package com.finance.ryhui.pepe.lockpwd;

import static com.finance.ryhui.pepe.AppTest.idleUntil;
import static com.finance.ryhui.pepe.AppTest.open;
import static com.finance.ryhui.pepe.AppTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.finance.ryhui.pepe.AppRunner;
import com.finance.ryhui.pepe.AppTest;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.RyhuiApp;
import com.finance.ryhui.pepe.activity.MainTabsActivity;
import com.finance.ryhui.pepe.activity.NewSheZhiActivity;
import com.finance.ryhui.pepe.activity.NewUserLoginActivity;
import com.finance.ryhui.pepe.activity.NewUserRedPacketActivity2;
import com.finance.ryhui.pepe.activity.WelcomActivity;
import com.finance.ryhui.pepe.data.Preferences;
import com.finance.ryhui.pepe.lockpwd.view.LockPatternView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** Set and change the gesture password; unlock with it. */
@RunWith(AppRunner.class)
public class GestureTest {
    /**
     * Cells are numbered row * 3 + column. L (0, 3, 6, 7) runs down the left column and ends at
     * the bottom middle, which matches the string "0367". Z (0, 1, 2, 4, 6, 7, 8) is the top row,
     * the centre and the bottom row, which matches "0124678".
     */
    private static final int[] L = { 0, 3, 6, 7 };
    private static final int[] Z = { 0, 1, 2, 4, 6, 7, 8 };

    @Before
    public void setUp() {
        AppTest.fresh();
    }

    @Test
    public void afterLoginTheGestureIsDrawnTwiceAndSaved() {
        Intent fromLogin = new Intent(RuntimeEnvironment.getApplication(), CreateGesturePasswordActivity.class)
                .putExtra("hongbao", 1);
        CreateGesturePasswordActivity create = open(CreateGesturePasswordActivity.class, fromLogin);
        assertEquals("请绘制手势密码", header(create));
        // The same gesture drawn twice is saved. After that, "0367" passes the check and a
        // different pattern does not.
        draw(create, L);
        assertEquals("请再次绘制手势密码", header(create));
        draw(create, L);
        assertEquals("手势密码设置成功", ShadowToast.getTextOfLatestToast());
        // With "hongbao" 1 and no "register" extra, the tabs get 0, which is also getIntExtra's
        // default.
        assertEquals(0, started(create, MainTabsActivity.class).getIntExtra("register", 0));
        assertTrue(RyhuiApp.getInstance().getLockPatternUtils().checkPattern(LockPatternUtils.stringToPattern("0367")));
        assertFalse(RyhuiApp.getInstance().getLockPatternUtils().checkPattern(LockPatternUtils.stringToPattern("0124")));
    }

    @Test
    public void tooShortAndMismatchedDrawingsStartOver() {
        Intent fromResult = new Intent(RuntimeEnvironment.getApplication(), CreateGesturePasswordActivity.class)
                .putExtra("register", 2);
        CreateGesturePasswordActivity create = open(CreateGesturePasswordActivity.class, fromResult);
        // Three cells are below the minimum of four, so the screen asks for a new first drawing.
        draw(create, 0, 1, 2);
        assertEquals("至少连接4个点，请重新绘制", header(create));
        // L then Z is a mismatch: nothing is saved, and the next Z becomes a new first drawing
        // that must be repeated.
        draw(create, L);
        draw(create, Z);
        assertEquals("与上次绘制不一致，请重新绘制", header(create));
        assertFalse(RyhuiApp.getInstance().getLockPatternUtils().savedPatternExists());
        draw(create, Z);
        assertEquals("请再次绘制手势密码", header(create));
        draw(create, Z);
        // A "register" value of 2 given to the create screen is passed on to the main tabs.
        assertEquals(2, started(create, MainTabsActivity.class).getIntExtra("register", 0));
    }

    /** A later start with a saved login: the right gesture logs in again and opens the main tabs. */
    @Test
    public void laterStartUnlocksWithTheGesture() {
        Activity welcome = savedLoginAndGesture("unlock_a", "13700000201");
        Intent intent = started(welcome, UnlockGesturePasswordActivity.class);
        UnlockGesturePasswordActivity unlock = open(UnlockGesturePasswordActivity.class, intent);
        assertEquals("欢迎您！unlock_a", ((TextView) unlock.findViewById(R.id.tv_name)).getText().toString());
        // A wrong gesture leaves 4 tries, so five in all; the later test counts down to 0 after
        // five wrong drawings.
        draw(unlock, Z);
        assertEquals("密码错误，还可以再输入4次", ((TextView) unlock.findViewById(R.id.gesturepwd_unlock_text)).getText().toString());
        draw(unlock, L);
        idleUntil(() -> shadowOf(unlock).peekNextStartedActivity() != null);
        started(unlock, MainTabsActivity.class);
        // A right gesture signs in again: isLogin is 0, isShouShi is true, and custId matches the
        // server's id for the user.
        assertEquals(0, Constants.isLogin);
        assertTrue(Constants.isShouShi);
        assertEquals(BackendServer.shared().custId("unlock_a"), Constants.custId);
    }

    @Test
    public void pushTargetShortPatternsFiveFailuresAndTheLinks() {
        // Adds "tuisong" = "2" to the intent the launcher built; with it, unlocking starts the red
        // packet screen and then the main tabs.
        Intent push = started(savedLoginAndGesture("unlock_b", "13700000202"), UnlockGesturePasswordActivity.class)
                .putExtra("tuisong", "2");
        UnlockGesturePasswordActivity unlock = open(UnlockGesturePasswordActivity.class, push);
        // Two cells is too short and only shows a toast; it does not count as a wrong try.
        draw(unlock, 0, 1);
        assertEquals("输入长度不够，请重试", ShadowToast.getTextOfLatestToast());
        draw(unlock, L);
        idleUntil(() -> shadowOf(unlock).peekNextStartedActivity() != null);
        started(unlock, NewUserRedPacketActivity2.class);
        started(unlock, MainTabsActivity.class);

        UnlockGesturePasswordActivity wrong = open(UnlockGesturePasswordActivity.class, push);
        for (int i = 0; i < 5; i++) draw(wrong, Z);
        assertEquals("密码错误，还可以再输入0次", ((TextView) wrong.findViewById(R.id.gesturepwd_unlock_text)).getText().toString());
        // After the fifth wrong gesture a popup window appears, and its ensure button leads to the
        // login screen.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.dialog_ensure_btn).performClick();
        started(wrong, NewUserLoginActivity.class);

        // Both the forgot and other-account links go to the login screen.
        for (int link : new int[] { R.id.txt_forget, R.id.txt_otheraccount }) {
            UnlockGesturePasswordActivity other = open(UnlockGesturePasswordActivity.class, push);
            other.findViewById(link).performClick();
            started(other, NewUserLoginActivity.class);
        }

        // With the saved pattern cleared, the unlock screen starts the create screen and finishes.
        RyhuiApp.getInstance().getLockPatternUtils().clearLock();
        UnlockGesturePasswordActivity none = open(UnlockGesturePasswordActivity.class, push);
        started(none, CreateGesturePasswordActivity.class);
        assertTrue(none.isFinishing());
    }

    /** Settings' gesture row: draw the old gesture, then the new one twice. */
    @Test
    public void changeTheGestureFromTheSettings() {
        // started consumes the unlock screen the launcher opened, so the next started check sees
        // the one opened from settings.
        started(savedLoginAndGesture("change_a", "13700000203"), UnlockGesturePasswordActivity.class);
        AppTest.signIn("change_a", "pass1234");
        NewSheZhiActivity settings = Robolectric.buildActivity(NewSheZhiActivity.class).setup().get();
        // Calls the gesture row's click handler directly with a null view.
        settings.user_account_ps(null);
        UnlockGesturePasswordActivity unlock = open(UnlockGesturePasswordActivity.class,
                started(settings, UnlockGesturePasswordActivity.class));
        assertEquals("请绘制原手势密码", ((TextView) unlock.findViewById(R.id.gesturepwd_unlock_text)).getText().toString());
        draw(unlock, L);
        CreateGesturePasswordActivity create = open(CreateGesturePasswordActivity.class,
                started(unlock, CreateGesturePasswordActivity.class));
        assertEquals("请绘制新的手势密码", header(create));
        draw(create, Z);
        draw(create, Z);
        assertEquals("手势密码修改成功", ShadowToast.getTextOfLatestToast());
        // The new Z gesture replaces L, so "0124678" now passes the check.
        assertTrue(RyhuiApp.getInstance().getLockPatternUtils().checkPattern(LockPatternUtils.stringToPattern("0124678")));
    }

    /** A registered user whose login is saved and whose gesture is L; the launcher started anew. */
    private static Activity savedLoginAndGesture(String name, String phone) {
        BackendServer.shared().addUser(name, phone, "pass1234", true, false, "0");
        Preferences preferences = Preferences.getInstance(RuntimeEnvironment.getApplication());
        // A first-running flag of true and version 46 send the launcher down the later-run path,
        // as in StartTest.
        preferences.setFirstRunning(true);
        preferences.setProductVersion(46);
        preferences.setLoginUsername(name);
        // The saved password is the server's MD5 of the user's password, not the plain "pass1234".
        preferences.setLoginPassword(BackendServer.shared().passwordMd5(name));
        RyhuiApp.getInstance().getLockPatternUtils().saveLockPattern(LockPatternUtils.stringToPattern("0367"));
        WelcomActivity welcome = Robolectric.buildActivity(WelcomActivity.class).setup().get();
        // Advances the clock 1500 ms so the launcher's delayed start of the unlock screen runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return welcome;
    }

    private static String header(CreateGesturePasswordActivity create) {
        return ((TextView) create.findViewById(R.id.gesturepwd_create_text)).getText().toString();
    }

    /** Draws the cells (row * 3 + column) with one finger on the screen's pattern view. */
    static void draw(Activity screen, int... cells) {
        // The create and unlock screens give their pattern views different ids, so the id is
        // chosen by the screen's type.
        LockPatternView view = screen.findViewById(screen instanceof CreateGesturePasswordActivity
                ? R.id.gesturepwd_create_lockview : R.id.gesturepwd_unlock_lockview);
        // The grid is taken as a square of the smaller side, centred in the view. For example, a
        // 1080 × 1200 view gives side 1080, left 0 and top 60.
        float side = Math.min(view.getWidth(), view.getHeight());
        float left = (view.getWidth() - side) / 2, top = (view.getHeight() - side) / 2;
        long t = SystemClock.uptimeMillis();
        // Sends cells.length + 1 events 20 ms apart: DOWN on the first cell, MOVE on each later
        // cell, and UP repeating the last cell.
        for (int i = 0; i <= cells.length; i++) {
            int cell = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Each event lands on the centre of its cell: x = left + side × (2 × column + 1) / 6.
            // For example, with side 600, cell 7 (row 2, column 1) is at x = 300 and y = 500.
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, action,
                    left + side * (2 * (cell % 3) + 1) / 6, top + side * (2 * (cell / 3) + 1) / 6, 0);
            view.dispatchTouchEvent(e);
            // Returns the event to MotionEvent's pool once it has been dispatched.
            e.recycle();
        }
        // Runs the work the view posted, such as header changes, toasts and activity starts, so
        // callers can check it right away.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
