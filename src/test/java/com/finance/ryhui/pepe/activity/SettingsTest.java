package com.finance.ryhui.pepe.activity;

import static com.finance.ryhui.pepe.AppTest.idleUntil;
import static com.finance.ryhui.pepe.AppTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.finance.ryhui.pepe.AppRunner;
import com.finance.ryhui.pepe.AppTest;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.RyhuiApp;
import com.finance.ryhui.pepe.data.Preferences;
import com.finance.ryhui.pepe.lockpwd.CreateGesturePasswordActivity;
import com.finance.ryhui.pepe.lockpwd.LockPatternUtils;
import com.finance.ryhui.pepe.lockpwd.UnlockGesturePasswordActivity;
import com.finance.ryhui.pepe.lockpwd.view.LockPatternView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** The settings hub, the avatar, the login password, the bound phone. */
@RunWith(AppRunner.class)
public class SettingsTest {
    /**
     * The server is a shared singleton, so this field and the static helpers see the same data.
     */
    private final BackendServer server = BackendServer.shared();

    @Before
    public void setUp() {
        AppTest.fresh();
    }

    @Test
    public void settingsShowEachRowsStatusAndOpenItsScreen() {
        server.addUser("set42", "13900004201", "pass1234", true, true, "0");
        AppTest.signIn("set42", "pass1234");
        NewSheZhiActivity settings = Robolectric.buildActivity(NewSheZhiActivity.class).setup().get();
        TextView risk = settings.findViewById(R.id.tv_ceping);
        TextView account = settings.findViewById(R.id.tv_zhanghu);
        TextView fees = settings.findViewById(R.id.tv_shouquan), sets = settings.findViewById(R.id.tv_shouqua_show);
        // The four status texts are filled by separate asynchronous loads, so the test waits until
        // all of them have text.
        idleUntil(() -> risk.getText().length() > 0 && account.getText().length() > 0 && fees.getText().length() > 0
                && sets.getText().length() > 0);
        assertEquals("未授权", fees.getText().toString());
        assertEquals("未授权", sets.getText().toString());
        assertEquals("稳健型", risk.getText().toString());
        assertTrue(account.getText().toString().contains("****"));
        assertEquals("139****4201", ((TextView) settings.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("set42", ((TextView) settings.findViewById(R.id.tv_touxiang)).getText().toString());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_zhanghu).getVisibility());

        settings.findViewById(R.id.rl_phone).performClick();
        started(settings, NewXiuGaiActivity.class);
        settings.findViewById(R.id.rl_xiugai).performClick();
        started(settings, UserUpdatePasswordActivity.class);
        settings.findViewById(R.id.rl_jiaoyi).performClick();
        assertTrue(started(settings, WebViewActivity.class).getStringExtra("link").endsWith("passwordSetJxData?idType=01"));

        // the gesture row: the saved pattern first, then a new one
        RyhuiApp.getInstance().getLockPatternUtils().saveLockPattern(LockPatternUtils.stringToPattern("0125"));
        settings.findViewById(R.id.user_account_ps).performClick();
        Intent unlock = started(settings, UnlockGesturePasswordActivity.class);
        // Type 1 marks the unlock screen as opened from settings; after a correct pattern it
        // passes the same type on to the create screen.
        assertEquals(1, unlock.getIntExtra("type", 0));
        UnlockGesturePasswordActivity gesture = AppTest.open(UnlockGesturePasswordActivity.class, unlock);
        draw(gesture.findViewById(R.id.gesturepwd_unlock_lockview), 0, 1, 2, 5);
        assertEquals(1, started(gesture, CreateGesturePasswordActivity.class).getIntExtra("type", 0));

        settings.findViewById(R.id.bt_button).performClick();
        // Logout confirms through a PopupWindow, not a Dialog, so the popup is fetched from the
        // application's shadow.
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.dialog_ensure_btn).performClick();
        started(settings, NewUserLoginActivity.class);
        assertEquals(1, Constants.isLogin);
        // Logout clears the saved password and sets isLogin to 1.
        assertEquals("", Preferences.getInstance(settings).getLoginPassword());
    }

    @Test
    public void withoutAnAccountTheSettingsOfferToOpenOne() {
        server.addUser("set42b", "13900004202", "pass1234");
        AppTest.signIn("set42b", "pass1234");
        NewSheZhiActivity settings = Robolectric.buildActivity(NewSheZhiActivity.class).setup().get();
        // A user without an account sees none of these four rows.
        for (int row : new int[] { R.id.rl_zhanghu, R.id.rl_jiaoyi, R.id.rl_ceping, R.id.rl_pro_shouquan }) {
            assertEquals(View.GONE, settings.findViewById(row).getVisibility());
        }
        // the fee authorization row follows the server's switch, and asks for the account first
        View authorization = settings.findViewById(R.id.rl_shouquan);
        // The fee-authorization row shows only after the server's switch arrives.
        idleUntil(() -> authorization.getVisibility() == View.VISIBLE);
        authorization.performClick();
        assertEquals("开户后才可进行授权，请先开户!", ShadowToast.getTextOfLatestToast());
        assertEquals("开通", ((TextView) settings.findViewById(R.id.tv_jiao4)).getText().toString());
        settings.findViewById(R.id.rl_huifu_user).performClick();
        started(settings, KaiHuActivity.class);
    }

    @Test
    public void aNewLoginPasswordLogsOutAndThenLogsIn() {
        server.addUser("pwd44", "13900004401", "pass1234");
        AppTest.signIn("pwd44", "pass1234");
        // The main tabs are built so the test can check they return to tab 0 after the forced
        // logout.
        MainTabsActivity tabs = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
        UserUpdatePasswordActivity screen = Robolectric.buildActivity(UserUpdatePasswordActivity.class).setup().get();
        type(screen, R.id.user_old, "pass1234");
        type(screen, R.id.user_new, "newpass99");
        type(screen, R.id.user_new_confirm, "newpass99");
        type(screen, R.id.user_code, captcha(screen, R.id.user_code_image, "CAPTCHA_EDITPWD"));
        // update is the submit handler and is called directly; the argument is not used by the
        // checks here.
        screen.update(null);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("密码修改成功，请重新登录", ((TextView) done.findViewById(R.id.tv_tishi)).getText().toString());
        done.findViewById(R.id.call_ok).performClick();
        started(screen, NewUserLoginActivity.class);
        assertEquals(1, Constants.isLogin);
        assertEquals(0, tabs.tabHost.getCurrentTab());
        // Signing in with the new password proves the server stored it.
        AppTest.signIn("pwd44", "newpass99");
    }

    /** The checks in their order, the spaces taken out as they are typed, the server's answers. */
    @Test
    public void thePasswordChecks() {
        server.addUser("pwd44b", "13900004402", "pass1234");
        AppTest.signIn("pwd44b", "pass1234");
        UserUpdatePasswordActivity screen = Robolectric.buildActivity(UserUpdatePasswordActivity.class).setup().get();
        type(screen, R.id.user_new, "abc 12");
        assertEquals("请输入合法的字符！", ShadowToast.getTextOfLatestToast());
        assertEquals("abc12", ((EditText) screen.findViewById(R.id.user_new)).getText().toString());
        // Fields keep their values from step to step, so each row adds one value and expects the
        // next complaint. A mismatch is reported before length: "ab1" has 3 characters and
        // "abcdefgh12345678X" has 17, both outside 8 to 16. The wrong old password passes the
        // local checks and is only refused by the server at the end.
        String[][] steps = { { "user_old", "", "请输入原密码" }, { "user_old", "wrong123", "请输入确认密码" }, { "user_new_confirm", "abc123x", "两次输入的密码不一致" },
                { "user_new", "ab1", "两次输入的密码不一致" }, { "user_new_confirm", "ab1", "密码必须在8-16位字符之间" },
                { "user_new", "abcdefgh12345678X", "两次输入的密码不一致" }, { "user_new_confirm", "abcdefgh12345678X", "密码必须在8-16位字符之间" },
                { "user_new", "newpass99", "两次输入的密码不一致" }, { "user_new_confirm", "newpass99", "请输入验证码" } };
        for (String[] step : steps) {
            type(screen, screen.getResources().getIdentifier(step[0], "id", screen.getPackageName()), step[1]);
            screen.update(null);
            // The message names the field and value, so a failure shows which step broke.
            assertEquals(step[0] + "=" + step[1], step[2], ShadowToast.getTextOfLatestToast());
        }
        // a wrong captcha brings a new picture and empties the field; a wrong old password is told
        captcha(screen, R.id.user_code_image, "CAPTCHA_EDITPWD");
        ((ImageView) screen.findViewById(R.id.user_code_image)).setImageDrawable(null);
        type(screen, R.id.user_code, "abcd");
        screen.update(null);
        // An emptied captcha field is the sign that the wrong code was refused.
        idleUntil(() -> ((EditText) screen.findViewById(R.id.user_code)).getText().length() == 0);
        type(screen, R.id.user_code, captcha(screen, R.id.user_code_image, "CAPTCHA_EDITPWD"));
        screen.update(null);
        idleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theBoundPhoneChangesAfterTheOldAndTheNewPhoneAreProved() {
        server.addUser("tel45", "13900004501", "pass1234", true, false, "0");
        AppTest.signIn("tel45", "pass1234");
        NewXiuGaiActivity step1 = Robolectric.buildActivity(NewXiuGaiActivity.class).setup().get();
        assertEquals("139****4501", ((TextView) step1.findViewById(R.id.tv_phone)).getText().toString());
        View form = step1.findViewById(R.id.ln_tel);
        idleUntil(() -> form.getVisibility() == View.VISIBLE);
        // With the phone switch on, the form shows and the notice stays hidden.
        assertEquals(View.GONE, step1.findViewById(R.id.tv_info).getVisibility());
        step1.findViewById(R.id.register_code_btn).performClick();
        // The SMS button asks for the image captcha before it sends anything.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(step1, R.id.et_yanzheng, captcha(step1, R.id.register_code_image, "CAPTCHA_CHANGE_PHONE"));
        step1.findViewById(R.id.register_code_btn).performClick();
        idleUntil(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        step1.findViewById(R.id.rl_register_open).performClick();
        assertEquals("请输入手机验证码", ShadowToast.getTextOfLatestToast());
        // The SMS goes to the old bound phone, so its code is looked up under that number.
        type(step1, R.id.register_code_phone, server.lastSmsCode("13900004501"));
        step1.findViewById(R.id.rl_register_open).performClick();
        idleUntil(() -> shadowOf(step1).peekNextStartedActivity() != null);

        NewXiuGaiActivity2 step2 = AppTest.open(NewXiuGaiActivity2.class, started(step1, NewXiuGaiActivity2.class));
        step2.findViewById(R.id.register_code_btn).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(step2, R.id.et_phone, "13900004599");
        step2.findViewById(R.id.register_code_btn).performClick();
        idleUntil(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        type(step2, R.id.register_code_phone, server.lastSmsCode("13900004599"));
        step2.findViewById(R.id.rl_register_open).performClick();
        idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new number is saved both on the server and in Preferences.
        assertEquals("13900004599", server.phone("tel45"));
        assertEquals("13900004599", Preferences.getInstance(step2).getUserPhone());
    }

    @Test
    public void whileTheBankKeepsOnlineChangesClosedOnlyTheNoticeShows() {
        server.addUser("tel45b", "13900004502", "pass1234");
        AppTest.signIn("tel45b", "pass1234");
        // The switch is server-wide; the finally block turns it back on so later tests that use
        // the same server see the phone form.
        server.setPhoneSwitch(false);
        try {
            NewXiuGaiActivity step1 = Robolectric.buildActivity(NewXiuGaiActivity.class).setup().get();
            View notice = step1.findViewById(R.id.tv_info);
            idleUntil(() -> notice.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, step1.findViewById(R.id.ln_tel).getVisibility());
            assertTrue(((TextView) notice).getText().toString().contains("400-000-0000"));
        } finally {
            server.setPhoneSwitch(true);
        }
    }

    /** The code of the captcha picture the screen shows, once it shows one. */
    static String captcha(Activity screen, int image, String type) {
        // The code is read only after the picture loads, since loading the picture is what makes
        // the server issue it.
        idleUntil(() -> ((ImageView) screen.findViewById(image)).getDrawable() != null);
        return BackendServer.shared().lastCaptcha(type);
    }

    static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** Draws the pattern through the cells (row * 3 + column) with the finger, as the user does. */
    public static void draw(LockPatternView view, int... cells) {
        // The grid is a centred square the size of the shorter side, and the x and y formulas
        // below place each touch at a cell's centre. For cell 5 (row 1, column 2) in a 600×600
        // view, x = 600·5/6 = 500 and y = 600·3/6 = 300.
        float side = Math.min(view.getWidth(), view.getHeight());
        float left = (view.getWidth() - side) / 2, top = (view.getHeight() - side) / 2;
        for (int i = 0; i < cells.length; i++) {
            float x = left + side * (2 * (cells[i] % 3) + 1) / 6, y = top + side * (2 * (cells[i] / 3) + 1) / 6;
            // The first cell presses down, each later cell moves, and the last cell also lifts, so
            // the view sees one continuous stroke.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
            if (i == cells.length - 1) view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        }
    }
}
