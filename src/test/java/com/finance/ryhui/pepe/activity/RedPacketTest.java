/*
 * Tests choosing a red packet or an interest coupon while investing. Each test creates an investor
 * with Investors.add and opens the invest screen through InvestTest.investScreen. The helper
 * picker opens the INVESTRedPacketActivity that the invest screen started and waits for its list.
 * The helper tap clicks the row whose data map holds the given key and value. Robolectric does not
 * return activity results by itself, so the tests pass the picker's result back with
 * receiveResult. They then check the amount to pay, the label, and what the server records after
 * the bank page.
 */
package com.finance.ryhui.pepe.activity;

import static com.finance.ryhui.pepe.AppTest.started;
import static com.finance.ryhui.pepe.activity.InvestTest.investScreen;
import static com.finance.ryhui.pepe.activity.ProductDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.finance.ryhui.pepe.AppRunner;
import com.finance.ryhui.pepe.AppTest;
import com.finance.ryhui.pepe.R;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** Choosing a red packet or an interest coupon while investing. */
@RunWith(AppRunner.class)
public class RedPacketTest {

    @Before
    public void setUp() {
        AppTest.fresh();
    }

    /** The packet picker as the invest screen opens it, with its list loaded. */
    static INVESTRedPacketActivity picker(Activity from) {
        // started fails the test if the invest screen did not start the picker.
        INVESTRedPacketActivity picker = AppTest.open(INVESTRedPacketActivity.class, started(from, INVESTRedPacketActivity.class));
        ListView list = picker.findViewById(R.id.lv_list);
        // The packet list comes from a reply, so the test waits until the adapter has rows.
        AppTest.idleUntil(() -> list.getAdapter().getCount() > 0);
        return picker;
    }

    /** Taps the packet of the given money (or coupon rate) in the list. */
    static void tap(INVESTRedPacketActivity picker, String key, String value) {
        ListView list = picker.findViewById(R.id.lv_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item is a map; the call is made on value, so an item without the key
            // does not match and does not throw.
            if (value.equals(((Map<?, ?>) list.getAdapter().getItem(i)).get(key))) {
                // The picker works from the position only, so no row view is passed.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Without a match the test fails and names the key and value it looked for.
        throw new AssertionError("no packet " + key + "=" + value);
    }

    @Test
    public void aCashPacketLowersWhatIsPaid() throws Exception {
        String name = Investors.add(true, true, "10000");
        NewInvestActivity invest = investScreen(name);
        ((EditText) invest.findViewById(R.id.edt_invest)).setText("3000");
        invest.findViewById(R.id.rl_hongbao).performClick();
        INVESTRedPacketActivity picker = picker(invest);
        tap(picker, "money", "50");
        // A 50 packet has a minimum amount that 3000 does not reach, so the picker refuses it and
        // stays open.
        assertEquals("出借金额需满足使用条件", ShadowToast.getTextOfLatestToast());
        tap(picker, "money", "8");
        // An accepted packet finishes the picker with its result set.
        assertTrue(picker.isFinishing());
        shadowOf(invest).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The amount to pay falls by the packet: 3000 - 8 = 2992.0.
        assertEquals("2992.0", text(invest.getWindow().getDecorView(), R.id.tv_jine));
        assertEquals("8元红包券", text(invest.getWindow().getDecorView(), R.id.tv_hongbao));

        invest.findViewById(R.id.bt_button).performClick();
        AppTest.idleUntil(() -> shadowOf(invest).peekNextStartedActivity() != null);
        Intent bankPage = started(invest, WebActivity.class);
        String giftId = bankPage.getStringExtra("giftId");
        WebActivity bank = AppTest.open(WebActivity.class, bankPage);
        // AppTest.browse drives the bank page and returns text that must show the tender
        // succeeded.
        assertTrue(AppTest.browse((WebView) bank.findViewById(R.id.webview)).contains("initiativeTenderSuccess"));
        // Only the paid part leaves the balance: 10000 - 2992 = 7008.00.
        assertEquals("7008.00", BackendServer.shared().balance(name));
        // The giftId passed to the bank page is marked used on the server.
        assertEquals("used", BackendServer.shared().giftStatus(giftId));
    }

    @Test
    public void aPacketOutOfTermIsRefusedAndEditingTheAmountDropsTheCoupon() {
        String name = Investors.add(true, true, "10000");
        NewInvestActivity invest = investScreen(name);
        invest.findViewById(R.id.rl_hongbao).performClick();
        INVESTRedPacketActivity picker = picker(invest);
        tap(picker, "money", "8");
        // With no amount entered, any packet is refused with a toast.
        assertEquals("请先输入出借金额", ShadowToast.getTextOfLatestToast());

        // A 30-day project: the 3-month packet does not fit its term, the coupon does.
        Intent intent = new Intent(invest, INVESTRedPacketActivity.class);
        intent.putExtra("money", "5000");
        intent.putExtra("top_2", "30");
        intent.putExtra("monthOrDay", "day");
        invest.startActivityForResult(intent, 12);
        picker = picker(invest);
        tap(picker, "money", "50");
        assertEquals("出借期限不符合该红包的使用条件", ShadowToast.getTextOfLatestToast());
        tap(picker, "giftTypeId", "add_interest_voucher");
        // The coupon comes back with result code 13, which receiveResult below uses.
        assertEquals(13, shadowOf(picker).getResultCode());

        ((EditText) invest.findViewById(R.id.edt_invest)).setText("5000");
        // The amount is set before the result is delivered, so the coupon is applied to 5000.
        shadowOf(invest).receiveResult(intent, 13, shadowOf(picker).getResultIntent());
        assertEquals("1%加息券", text(invest.getWindow().getDecorView(), R.id.tv_hongbao));
        ((EditText) invest.findViewById(R.id.edt_invest)).setText("4000");
        // Editing the amount after choosing a packet drops it: the label returns to its default
        // text and the full 4000 is to be paid.
        assertEquals("选择可用红包", text(invest.getWindow().getDecorView(), R.id.tv_hongbao));
        assertEquals("4000", text(invest.getWindow().getDecorView(), R.id.tv_jine));
    }
}
