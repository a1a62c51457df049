/*
 * Checks the fund-record screen opened from the My tab, where a user with twelve investments sees
 * a month header row and then the records. It also checks that scrolling to the last row loads the
 * next page under that same header. The test seeds the shared BackendServer, signs in and opens
 * the screen with MyTab.open, then uses idleUntil to wait until both the adapter and the rendered
 * children are filled before reading rows.
 */
package com.finance.ryhui.pepe.activity;

import static com.finance.ryhui.pepe.AppTest.idleUntil;
import static com.finance.ryhui.pepe.activity.MyTab.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListAdapter;

import com.finance.ryhui.pepe.AppRunner;
import com.finance.ryhui.pepe.AppTest;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.view.listview.widget.ZrcListView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.BackendServer;

/** Fund records under month headers, page after page. */
@RunWith(AppRunner.class)
public class FundRecordsTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test begins from the state AppTest.fresh sets up.
        AppTest.fresh();
    }

    @Test
    public void recordsShowUnderTheirMonth() {
        BackendServer server = BackendServer.shared();
        server.addUser("rec1", "13712000031", "pass1234", true, true, "20000");
        // Twelve investments of 100 in project 103 fill more than one page of ten, so the second
        // page must hold exactly two rows.
        for (int i = 0; i < 12; i++) server.invest("rec1", "103", "100");
        AppTest.signIn("rec1", "pass1234");
        NewUserRecordActivity records = MyTab.open(R.id.ll_jilu, NewUserRecordActivity.class);
        ZrcListView list = records.findViewById(R.id.mListView);
        // The wait covers the child count as well as the adapter count, because getChildAt below
        // reads laid-out views, not adapter items.
        idleUntil(() -> list.getAdapter().getCount() > 0 && list.getChildCount() > 1);
        ListAdapter rows = list.getAdapter();
        assertEquals(11, rows.getCount()); // the month's header and the first page of ten
        // The header title is the current month as yyyy-MM, which is where the investments just
        // made must fall.
        assertEquals(new SimpleDateFormat("yyyy-MM").format(new Date()), text(list.getChildAt(0), R.id.record_title));
        assertEquals("出借", text(list.getChildAt(1), R.id.tv_name));
        // An investment is shown as an outflow: the amount has a minus sign and two decimals, so
        // 100 shows as -100.00.
        assertEquals("-100.00", text(list.getChildAt(1), R.id.tv_jine));
        assertEquals("支", text(list.getChildAt(1), R.id.tv_type));

        // the next page, loaded when the last row comes into view, goes on under the same header
        list.setSelection(rows.getCount() - 1);
        // Advancing the main looper by two seconds lets any delayed load-more work run before
        // polling for the larger adapter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idleUntil(() -> rows.getCount() > 11);
        // 13 = 1 header + 10 rows of the first page + 2 of the second; no second header appears
        // because the month has not changed.
        assertEquals(13, rows.getCount());
        for (int i = 1; i < 13; i++) assertEquals("出借", ((NewUserRecordActivity.RecordData) rows.getItem(i)).getBean().getType());
        // Position 0 is the header, and its RecordData carries no bean, which is how headers
        // differ from record rows.
        assertNull(((NewUserRecordActivity.RecordData) rows.getItem(0)).getBean());
    }
}
