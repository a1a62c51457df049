package com.finance.ryhui.pepe.activity;

import static com.finance.ryhui.pepe.AppTest.idleUntil;
import static com.finance.ryhui.pepe.AppTest.started;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.finance.ryhui.pepe.AppRunner;
import com.finance.ryhui.pepe.AppTest;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import standin.BackendServer;

/** J25: the "我的" tab: the sums, the open-account panel, the entries and the recharge/withdraw gates. */
@RunWith(AppRunner.class)
public class AccountTabTest {

    @Before
    public void setUp() {
        AppTest.fresh();
    }

    @Test
    public void showsTheSumsOfAnOpenedAccount() {
        BackendServer.shared().addUser("i6tab1", "13606000001", "pass1234", true, true, "1234.5");
        AppTest.signIn("i6tab1", "pass1234");
        NewUserCenterActivity tab = Robolectric.buildActivity(NewUserCenterActivity.class).setup().get();
        TextView balance = tab.findViewById(R.id.tv_yue);
        idleUntil(() -> "1,234.50".equals(balance.getText().toString()));
        assertEquals("i6tab1", ((TextView) tab.findViewById(R.id.topBar_title)).getText().toString());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rl_zichan).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.rl_zichan_weikaihu).getVisibility());
    }
}
