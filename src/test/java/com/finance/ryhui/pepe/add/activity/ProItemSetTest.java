/*
 * Tests ProItemSetActivity, the detail screen of a project set, opened through set() with the
 * extras the set list sends. set() waits until the reply has filled the rate text and at least one
 * agreement row. The tests check the formatted figures, the product-note page, the earnings
 * calculator, and the members list with its member intent. The agreement rows are also tested: the
 * loan sample needs a login, and the risk disclosure opens the bank web page by title.
 */
package com.finance.ryhui.pepe.add.activity;

import static com.finance.ryhui.pepe.AppTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.finance.ryhui.pepe.AppRunner;
import com.finance.ryhui.pepe.AppTest;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.activity.ActContentByDefinedView;
import com.finance.ryhui.pepe.activity.NewEarningsActivity;
import com.finance.ryhui.pepe.activity.NewUserLoginActivity;
import com.finance.ryhui.pepe.activity.WebActivity;
import com.finance.ryhui.pepe.add.entity.CommonBean;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** A project set's detail, its product note, its members; its agreements. */
@RunWith(AppRunner.class)
public class ProItemSetTest {

    @Before
    public void setUp() {
        AppTest.fresh();
    }

    /** The set's detail as the set list opens it, with its reply in. */
    public static ProItemSetActivity set(String id, String name, String rate, String term, String total) {
        // monthOrDay is always "month", so the term is shown in months.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProItemSetActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("investorFixedRate", rate);
        intent.putExtra("limitTime", term);
        intent.putExtra("projectFund", total);
        intent.putExtra("monthOrDay", "month");
        ProItemSetActivity set = AppTest.open(ProItemSetActivity.class, intent);
        RecyclerView agreements = set.findViewById(R.id.recy_item);
        // Both the rate text and an agreement row come from the reply, so the test waits until
        // both are present.
        AppTest.idleUntil(() -> text(set, R.id.tv_baifen).length() > 0 && agreements.getChildCount() > 0);
        return set;
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theSetShowsItsFiguresNoteAndMembers() {
        ProItemSetActivity set = set("201", "稳盈项目集201", "9.5", "6", "500000.00");
        assertEquals("稳盈项目集201", text(set, R.id.topBar_title));
        // Worked values: rate "9.5" shows as "9.5%" and term "6" as six months. Total "500000.00"
        // shows as "50.00" in units of ten thousand yuan, since 500000 / 10000 = 50.00.
        assertEquals("9.5%", text(set, R.id.tv_lv));
        assertEquals("6个月", text(set, R.id.tv_deadline));
        assertEquals("50.00万元", text(set, R.id.tv_zonge));
        assertEquals("同意协议并一键出借", text(set, R.id.bt_button));
        assertTrue(text(set, R.id.tv_money).length() > 0);

        set.findViewById(R.id.tv_pro_sug).performClick();
        // Polls until some activity has been started before reading the note's intent.
        AppTest.idleUntil(() -> shadowOf(set).peekNextStartedActivity() != null);
        CommonBean note = (CommonBean) started(set, NormalWebViewActivity.class).getSerializableExtra("KAIHU");
        assertEquals(Constants.HOST + "/common/projectList/productInstruction", note.getUrl());

        set.findViewById(R.id.iv_jisuanqi).performClick();
        // The calculator gets project id "112", not the "201" passed as the set's id.
        assertEquals("112", started(set, NewEarningsActivity.class).getStringExtra("projectId"));

        set.findViewById(R.id.tv_pro_info).performClick();
        ProSetDetailActivity members = AppTest.open(ProSetDetailActivity.class, started(set, ProSetDetailActivity.class));
        RecyclerView rows = members.findViewById(R.id.Recy_item);
        // Waits for the members list to show three rows; row index 1 is the second member.
        AppTest.idleUntil(() -> rows.getChildCount() == 3);
        assertEquals("稳盈集201-子项目2", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        rows.getChildAt(1).findViewById(R.id.ln_root).performClick();
        Intent member = started(members, ActContentByDefinedView.class);
        // The member's intent carries "112" as id, "201" as subprojectId, and "yes" for
        // isProjectList.
        assertEquals("112", member.getStringExtra("id"));
        assertEquals("201", member.getStringExtra("subprojectId"));
        assertEquals("yes", member.getStringExtra("isProjectList"));
    }

    @Test
    public void agreementsOpenByTitleAndTheLoanSampleNeedsTheLogin() {
        ProItemSetActivity set = set("201", "稳盈项目集201", "9.5", "6", "500000.00");
        RecyclerView agreements = set.findViewById(R.id.recy_item);
        // Four agreement rows, the first being the loan sample, which is tested while nobody is
        // signed in.
        assertEquals(4, agreements.getAdapter().getItemCount());
        View sample = agreements.getChildAt(0).findViewById(R.id.tv_name);
        assertEquals("《借款协议范本》", ((TextView) sample).getText().toString());
        sample.performClick();
        started(set, NewUserLoginActivity.class);

        agreements.getChildAt(1).findViewById(R.id.tv_name).performClick();
        Intent open = started(set, NormalWebViewActivity.class);
        CommonBean risk = (CommonBean) open.getSerializableExtra("KAIHU");
        assertEquals(1, risk.getType());
        // The risk disclosure's URL is HOST_NOS with the agreement title as query; the web page
        // must load exactly that URL.
        String url = Constants.HOST_NOS + "/common/main/agreementDetail?title=风险揭示书";
        assertEquals(url, risk.getUrl());
        NormalWebViewActivity page = AppTest.open(NormalWebViewActivity.class, open);
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        AppTest.signIn("demo", "demo1234");
        // Lets two seconds of main-looper time pass after signing in, before the set is opened
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ProItemSetActivity again = set("201", "稳盈项目集201", "9.5", "6", "500000.00");
        ((RecyclerView) again.findViewById(R.id.recy_item)).getChildAt(0).findViewById(R.id.tv_name).performClick();
        Intent loan = started(again, WebActivity.class);
        // Once signed in, the loan sample opens WebActivity with type WEBVIEW_XIEYI and project id
        // "112".
        assertEquals(Constants.WEBVIEW_XIEYI, loan.getIntExtra("type", 0));
        assertEquals("112", loan.getStringExtra("projectId"));
    }
}
