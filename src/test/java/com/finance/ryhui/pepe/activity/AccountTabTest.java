/*
 * Checks the account tab, NewUserCenterActivity, against users added to the shared BackendServer.
 * Each test adds a user, signs in through AppTest, builds the tab with Robolectric and calls
 * AppTest.quiet before reading views. It then clicks views and uses AppTest.started to assert
 * which screen was launched. The first test covers a user whose tab shows the asset panel. The
 * second covers a user without an account, then a user with an account but no card, for the
 * recharge and withdraw gates.
 */
package com.finance.ryhui.pepe.activity;

import static com.finance.ryhui.pepe.AppTest.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.android.ryhui.fragment.FragmentTiXianActivity;
import com.android.ryhui.pepe.bean.EventMyUser;
import com.finance.ryhui.pepe.AppRunner;
import com.finance.ryhui.pepe.AppTest;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.tandong.sa.eventbus.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendServer;

/** The "我的" tab: the sums, the open-account panel, the entries and the recharge/withdraw gates. */
@RunWith(AppRunner.class)
public class AccountTabTest {
    /**
     * BackendServer.shared() gives one server for every test here, so each test adds users with
     * its own names and phone numbers.
     */
    private final BackendServer server = BackendServer.shared();

    @Before
    public void setUp() {
        AppTest.fresh();
    }

    @Test
    public void showsTheSumsAndOpensEachEntry() {
        // With these extra arguments, the tab shows rl_zichan and hides rl_zichan_weikaihu, as the
        // asserts below check. The balance 1234.5 is shown with a thousands separator and two
        // decimals, as 1,234.50.
        server.addUser("i6tab1", "13606000001", "pass1234", true, true, "1234.5");
        AppTest.signIn("i6tab1", "pass1234");
        NewUserCenterActivity tab = Robolectric.buildActivity(NewUserCenterActivity.class).setup().get();
        // The sums and the title are read only after AppTest.quiet returns, following the tab's
        // setup.
        AppTest.quiet();
        assertEquals("1,234.50", text(tab, R.id.tv_yue));
        assertEquals("1,234.50", text(tab, R.id.tv_je_info));
        assertEquals("i6tab1", text(tab, R.id.topBar_title));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rl_zichan).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.rl_zichan_weikaihu).getVisibility());
        // The message icon follows the server's unread count for this user, so the expected
        // drawable comes from that count: any count above zero expects the "yes" icon.
        int mark = server.unreadMessages("i6tab1") > 0 ? R.drawable.new_user_center_xiaoxi_yes : R.drawable.new_user_center_xiaoxi_no;
        // getCreatedFromResId gives the resource the background was loaded from, so this compares
        // resource ids, not pixels.
        assertEquals(mark, shadowOf(tab.findViewById(R.id.tv_compile_text).getBackground()).getCreatedFromResId());
        // Each pair is a clickable view and the activity its click must start. Both rl_zichan and
        // ll_zhuanrang lead to PropertyActivity.
        Object[][] entries = { { R.id.rl_show, NewSheZhiActivity.class }, { R.id.tv_compile_text, UserMessageActivity.class },
                { R.id.rl_zichan, PropertyActivity.class }, { R.id.ll_touzi, NewMyTouZiActivity.class },
                { R.id.ll_huikuan, HkjhActivity.class }, { R.id.ll_zhuanrang, PropertyActivity.class },
                { R.id.ll_my_hongbao, NewUserRedPacketActivity2.class }, { R.id.ll_my_jiangpin, NreMyJiangPinActivity.class },
                { R.id.ll_yaoqing, NewYaoQingActivity.class }, { R.id.ll_yinhang, NewUserBank.class },
                { R.id.ll_jilu, NewUserRecordActivity.class }, { R.id.tv_chongzhi, RechargeActivity.class } };
        Constants.isPsw = 0; // the trade password was confirmed on the bank's page
        for (Object[] entry : entries) {
            tab.findViewById((Integer) entry[0]).performClick();
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) entry[1];
            // The check comes right after each click, so each entry's own launch is the one
            // compared.
            started(tab, screen);
        }
    }

    @Test
    public void gatesAskForTheAccountThenTheCard() {
        // The three-argument addUser gives a user whose tab shows the not-opened panel, as the
        // next assert checks.
        server.addUser("i6tab2", "13606000002", "pass1234");
        AppTest.signIn("i6tab2", "pass1234");
        NewUserCenterActivity tab = Robolectric.buildActivity(NewUserCenterActivity.class).setup().get();
        AppTest.quiet();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rl_zichan_weikaihu).getVisibility());
        // Recharge without an opened account opens a dialog instead of a screen. Its confirm
        // button reads 立即开通 and leads to KaiHuActivity.
        tab.findViewById(R.id.tv_chongzhi).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("立即开通", text(dialog.findViewById(R.id.tv_queren)));
        dialog.findViewById(R.id.tv_queren).performClick();
        started(tab, KaiHuActivity.class);
        // The panel's own bt_kaihu button leads to the same screen.
        tab.findViewById(R.id.bt_kaihu).performClick();
        started(tab, KaiHuActivity.class);

        // This second user has an account and a zero balance but no card. Signing in switches the
        // session before a new tab is built.
        server.addUser("i6tab3", "13606000003", "pass1234", true, true, "0");
        AppTest.signIn("i6tab3", "pass1234");
        Constants.isPsw = 0;
        NewUserCenterActivity opened = Robolectric.buildActivity(NewUserCenterActivity.class).setup().get();
        AppTest.quiet();
        // Withdraw without a card opens a dialog whose button reads 立即绑卡 and leads to NewUserBank.
        // AppTest.quiet runs before the dialog is read.
        opened.findViewById(R.id.tv_tixian).performClick();
        AppTest.quiet();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("立即绑卡", text(dialog.findViewById(R.id.tv_queren)));
        dialog.findViewById(R.id.tv_queren).performClick();
        started(opened, NewUserBank.class);
        // Binding the card on the server does not by itself change the tab already built. The
        // event posted next makes it read the user again, after which withdraw opens
        // FragmentTiXianActivity.
        server.bindCard("i6tab3", "BOC", "6216601234567890");
        EventBus.getDefault().post(new EventMyUser(0)); // the main tabs refresh the tab when it is chosen again
        AppTest.quiet();
        opened.findViewById(R.id.tv_tixian).performClick();
        AppTest.quiet();
        started(opened, FragmentTiXianActivity.class);
    }

    private static String text(Activity screen, int id) {
        return text(screen.findViewById(id));
    }

    /**
     * Casts to TextView, so every id read through these helpers must be a text view.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
