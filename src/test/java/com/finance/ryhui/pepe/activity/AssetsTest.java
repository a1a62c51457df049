/*
 * Checks PropertyActivity, opened from the account tab through MyTab.open, for a user with a 20000
 * balance and two investments, and for a user with nothing. The screen's amounts are read as
 * formatted text and turned into numbers with amount. They are then compared with the pie chart's
 * slices and the income line chart's points. idleUntil waits for a text field to fill before
 * anything is read.
 */
package com.finance.ryhui.pepe.activity;

import static com.finance.ryhui.pepe.AppTest.idleUntil;
import static com.finance.ryhui.pepe.activity.MyTab.text;
import static org.junit.Assert.assertEquals;

import com.finance.ryhui.pepe.AppRunner;
import com.finance.ryhui.pepe.AppTest;
import com.finance.ryhui.pepe.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.BackendServer;

/** The assets overview (pie chart) and the income chart. */
@RunWith(AppRunner.class)
public class AssetsTest {

    @Before
    public void setUp() {
        AppTest.fresh();
    }

    @Test
    public void assetsShowTheSumsAndTheIncomeChart() {
        BackendServer server = BackendServer.shared();
        server.addUser("assets1", "13712000001", "pass1234", true, true, "20000");
        // The asserts below expect 12,000.00 available (20000 − 5000 − 3000) and 5,000.00 frozen,
        // the same as the amount put into project 103.
        server.invest("assets1", "103", "5000");
        server.invest("assets1", "118", "3000");
        AppTest.signIn("assets1", "pass1234");
        PropertyActivity assets = MyTab.open(R.id.rl_zichan, PropertyActivity.class);
        // tv_lixi is the last of the four amounts used below, so waiting on it keeps the reads
        // after the data has arrived.
        idleUntil(() -> text(assets, R.id.tv_lixi).length() > 0);
        assertEquals("12,000.00", text(assets, R.id.tv_keyong));
        assertEquals("5,000.00", text(assets, R.id.tv_dongjie));
        // the pie: each amount's share of the four, in percent
        int[] ids = { R.id.tv_keyong, R.id.tv_dongjie, R.id.tv_daishou, R.id.tv_lixi };
        double sum = 0;
        // Each slice must be its amount over this sum times 100, within 0.01. For example, 12000
        // out of a 20000 sum would be 60.
        for (int id : ids) sum += amount(text(assets, id));
        List<Entry> slices = ((PieChart) assets.findViewById(R.id.spread_pie_chart)).getData().getDataSets().get(0).getEntries();
        for (int i = 0; i < 4; i++) assertEquals(amount(text(assets, ids[i])) / sum * 100, slices.get(i).getVal(), 0.01);

        // ll_jilu switches to the income chart, and tv_shenglibao filling marks its data as
        // loaded.
        assets.findViewById(R.id.ll_jilu).performClick();
        idleUntil(() -> text(assets, R.id.tv_shenglibao).length() > 0);
        LineChart chart = assets.findViewById(R.id.chart1);
        List<String> months = chart.getData().getXVals();
        assertEquals(6, months.size());
        // The last of the six labels is the current month as two digits plus 月, for example 03月 in
        // March.
        assertEquals(new SimpleDateFormat("MM").format(new Date()) + "月", months.get(5));
        // the points are the interest received month by month: here all the interest received
        double received = 0;
        for (Entry e : chart.getData().getDataSets().get(0).getEntries()) received += e.getVal();
        // The points summed must equal tv_yizhuan, and tv_zonge shows the same text here.
        assertEquals(amount(text(assets, R.id.tv_yizhuan)), received, 0.01);
        assertEquals(text(assets, R.id.tv_yizhuan), text(assets, R.id.tv_zonge));
    }

    @Test
    public void anEmptyAccountDrawsFourEqualSlices() {
        BackendServer.shared().addUser("assets2", "13712000002", "pass1234", true, true, "0");
        AppTest.signIn("assets2", "pass1234");
        PropertyActivity assets = MyTab.open(R.id.rl_zichan, PropertyActivity.class);
        idleUntil(() -> text(assets, R.id.tv_lixi).length() > 0);
        for (Entry slice : ((PieChart) assets.findViewById(R.id.spread_pie_chart)).getData().getDataSets().get(0).getEntries()) {
            // Every amount is zero, so the share formula above would divide by zero. Instead, the
            // screen must draw four equal slices of exactly 25.
            assertEquals(25f, slice.getVal(), 0f);
        }
    }

    private static double amount(String text) {
        // Strips the thousands separators, so 1,234.50 becomes 1234.5. A blank text throws
        // NumberFormatException.
        return Double.parseDouble(text.replace(",", ""));
    }
}
