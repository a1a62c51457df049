package com.finance.ryhui.pepe.activity;

import static com.finance.ryhui.pepe.AppTest.started;
import static com.finance.ryhui.pepe.activity.ProductDetailTest.detail;
import static com.finance.ryhui.pepe.activity.ProductDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.finance.ryhui.pepe.AppRunner;
import com.finance.ryhui.pepe.AppTest;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;

import java.math.BigDecimal;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** J20: investing in a single project through the bank's page, and the result screens. */
@RunWith(AppRunner.class)
public class InvestTest {

    @Before
    public void setUp() {
        AppTest.fresh();
    }

    /** Signs in a new investor with an account, a trade password and the balance, and opens the invest screen of 102 through the gate. */
    static NewInvestActivity investScreen(String name) {
        AppTest.signIn(name, "pass1234");
        Constants.isPsw = 0;
        ActContentByDefinedView detail = detail("102", "published");
        detail.findViewById(R.id.bt_button).performClick();
        AppTest.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        NewInvestActivity invest = AppTest.open(NewInvestActivity.class, started(detail, NewInvestActivity.class));
        AppTest.idleUntil(() -> text(invest.getWindow().getDecorView(), R.id.tv_yve).length() > 0
                && text(invest.getWindow().getDecorView(), R.id.tv_ketou).length() > 0);
        return invest;
    }

    @Test
    public void investingLowersTheBalanceAndTheProjectAndShowsTheSuccess() throws Exception {
        String name = Investors.add(true, true, "5000");
        BackendServer server = BackendServer.shared();
        NewInvestActivity invest = investScreen(name);
        assertEquals("5,000.00", text(invest.getWindow().getDecorView(), R.id.tv_yve));
        BigDecimal before = new BigDecimal(server.remaining("102"));
        ((EditText) invest.findViewById(R.id.edt_invest)).setText("1000");
        invest.findViewById(R.id.bt_button).performClick();
        AppTest.idleUntil(() -> shadowOf(invest).peekNextStartedActivity() != null);
        WebActivity bank = AppTest.open(WebActivity.class, started(invest, WebActivity.class));
        String redirect = AppTest.browse((WebView) bank.findViewById(R.id.webview));
        assertTrue(redirect, redirect.contains("initiativeTenderSuccess"));
        Intent result = started(bank, NewResultActivity.class);
        assertEquals(0, result.getIntExtra("type", -1));
        NewResultActivity success = AppTest.open(NewResultActivity.class, result);
        assertEquals("出借金额1000.00元", text(success.getWindow().getDecorView(), R.id.result_text_up));
        assertEquals("4000.00", server.balance(name));
        assertEquals(before.subtract(new BigDecimal("1000")), new BigDecimal(server.remaining("102")));
        assertEquals(Collections.singletonList("102:1000.00"), server.investments(name));
        // The first investment earns a packet: the reward popup follows.
        AppTest.idleUntil(() -> shadowOf(bank).peekNextStartedActivity() != null);
        Intent popup = started(bank, PopupActivity.class);
        assertEquals(2, popup.getIntExtra("type", -1));
        assertEquals("30", popup.getStringExtra("packetMoney"));
    }
}
