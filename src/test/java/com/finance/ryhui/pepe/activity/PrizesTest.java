/*
 * Tests the prize list and the shipping-address screen against BackendServer. A user with one
 * award signs in and opens the prize list from the My tab. The list's top-bar button opens
 * NewShouHuoActivity1, where the province, city and district pickers are chained. Each level's
 * list is loaded only after the previous pick, so the test waits for listShibean and then
 * listXianbean before picking again. After saving, a new instance of the screen must show the
 * saved values. The second test walks through the validation toasts in the order the save button
 * checks them.
 */
package com.finance.ryhui.pepe.activity;

import static com.finance.ryhui.pepe.AppTest.idleUntil;
import static com.finance.ryhui.pepe.AppTest.started;
import static com.finance.ryhui.pepe.activity.MyTab.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.finance.ryhui.pepe.AppRunner;
import com.finance.ryhui.pepe.AppTest;
import com.finance.ryhui.pepe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** Prizes and the shipping address with its province, city and district pickers. */
@RunWith(AppRunner.class)
public class PrizesTest {

    @Before
    public void setUp() {
        AppTest.fresh();
    }

    @Test
    public void prizesAndTheSavedAddress() {
        BackendServer server = BackendServer.shared();
        server.addUser("prize1", "13712000061", "pass1234", true, true, "0");
        // The award's activity name, prize and shipping note become the first row's texts below.
        server.addAward("prize1", "春节活动", "保温杯", "顺丰 SF0001");
        AppTest.signIn("prize1", "pass1234");
        NreMyJiangPinActivity prizes = MyTab.open(R.id.ll_my_jiangpin, NreMyJiangPinActivity.class);
        ListView list = prizes.findViewById(R.id.lv_list);
        // The test waits until the list has more than one child view, which only happens once the
        // award reply has been bound to rows.
        idleUntil(() -> list.getChildCount() > 1);
        assertEquals("奖品: 保温杯", text(list.getChildAt(0), R.id.tv_jiangpin_name));
        assertEquals("邮寄信息: 顺丰 SF0001", text(list.getChildAt(0), R.id.tv_youji));

        prizes.findViewById(R.id.topBar_right_text).performClick();
        NewShouHuoActivity1 address = AppTest.open(NewShouHuoActivity1.class, started(prizes, NewShouHuoActivity1.class));
        // listShengbean becomes non-null once the province list has loaded; the pickers need it
        // before they can be used.
        idleUntil(() -> address.listShengbean != null);
        // The phone field is filled in from the signed-in account's phone number.
        assertEquals("13712000061", text(address, R.id.et_phone));
        ((EditText) address.findViewById(R.id.et_name)).setText("张三");
        ((EditText) address.findViewById(R.id.et_dizhi)).setText("八一大道1号");
        pick(address, R.id.sp_shengfen, 0); // 江西省
        // The city list is requested only after a province is chosen, so picking a city before it
        // is non-empty would find no rows.
        idleUntil(() -> address.listShibean != null && !address.listShibean.isEmpty());
        pick(address, R.id.sp_chengshi, 0); // 南昌市
        idleUntil(() -> address.listXianbean != null && !address.listXianbean.isEmpty());
        pick(address, R.id.sp_quxian, 1); // 西湖区
        address.findViewById(R.id.rl_register_open).performClick();
        // Saving goes to the server, so the success toast appears only after the reply is handled.
        idleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        // A brand-new screen has to load the address from the server, which shows it was saved
        // there and not only kept in the old screen.
        NewShouHuoActivity1 again = Robolectric.buildActivity(NewShouHuoActivity1.class).setup().get();
        idleUntil(() -> text(again, R.id.et_name).length() > 0);
        assertEquals("张三", text(again, R.id.et_name));
        // The four fields concatenated give the province, city, district and street in that order.
        assertEquals("江西省南昌市西湖区八一大道1号", text(again, R.id.tv_shengfen) + text(again, R.id.tv_chengshi)
                + text(again, R.id.tv_quxian) + text(again, R.id.et_dizhi));
    }

    @Test
    public void theAddressNeedsEveryField() {
        BackendServer.shared().addUser("prize2", "13712000062", "pass1234", true, true, "0");
        AppTest.signIn("prize2", "pass1234");
        NewShouHuoActivity1 address = Robolectric.buildActivity(NewShouHuoActivity1.class).setup().get();
        idleUntil(() -> address.listShengbean != null);
        EditText phone = address.findViewById(R.id.et_phone);
        // The phone is prefilled from the account, so it is cleared to make the phone check
        // reachable.
        phone.setText("");
        // The checks run in a fixed order: name, phone, detailed address, province, city,
        // district, and each save reports only the first that fails.
        assertEquals("请输入收件人姓名", save(address));
        ((EditText) address.findViewById(R.id.et_name)).setText("李四");
        assertEquals("请输入收件人手机号", save(address));
        phone.setText("13712000062");
        assertEquals("请填写详细的地址", save(address));
        ((EditText) address.findViewById(R.id.et_dizhi)).setText("人民路2号");
        assertEquals("请选择省份", save(address));
        // The city check below needs only a chosen province, so there is no wait for the city list
        // here.
        pick(address, R.id.sp_shengfen, 0);
        assertEquals("请选择城市", save(address));
        idleUntil(() -> address.listShibean != null && !address.listShibean.isEmpty());
        pick(address, R.id.sp_chengshi, 0);
        assertEquals("请选择区/县", save(address));
    }

    /** Opens the picker of the row and taps its item. */
    private static void pick(NewShouHuoActivity1 address, int row, int item) {
        // Clicking the row opens a popup window whose content holds the options in R.id.listView.
        address.findViewById(row).performClick();
        ListView options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.listView);
        // The popup's list has no child views until the main looper lays it out, so getChildAt
        // would return null without this idle.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The index is passed as the position and also as the id, which matches a plain
        // position-based adapter.
        options.performItemClick(options.getChildAt(item), item, item);
    }

    private static String save(NewShouHuoActivity1 address) {
        // Validation fails synchronously on the click, so the latest toast is that save's message.
        address.findViewById(R.id.rl_register_open).performClick();
        return ShadowToast.getTextOfLatestToast();
    }
}
