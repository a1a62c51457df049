// Stand-in for the app's backend (not part of the app): red packets and interest coupons: the
// lists by state, cashing out cash packets, and exchange codes.
package standin;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class GiftArea extends Area {

    GiftArea(State state) {
        super(state);
    }

    @Override
    void register(Router router) {
        router.on("/app/front/payment/appGift/appMyInitGiftListData", r -> list(r, "unused", false));
        router.on("/app/front/payment/appGift/appMyUsedGiftListData", r -> list(r, "used", false));
        router.on("/app/front/payment/appGift/appMyPastGiftListData", r -> list(r, "expired", false));
        router.on("/app/front/payment/appGift/myCanCashGiftListDataWebForApp", r -> list(r, "unused", true));
        router.on("/app/front/payment/appProjectListArchives/getGiftInfo", this::cashTotals);
        router.on("/app/front/payment/appProjectListArchives/useAllGiftForApp", this::cashAll);
        router.on("/app/front/payment/appGift/appUseRebateGift", this::cashOne);
        router.on("/app/front/payment/appGift/appConvert", this::exchange);
    }

    /** The packet lists (jqGrid): by state; cashOnly keeps the cash packets (可兑现). */
    private Reply list(Req r, String status, boolean cashOnly) {
        State.User u = r.user;
        if (u == null) {
            return Json.notLoggedIn("rows", new ArrayList<Object>());
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        List<State.Gift> gifts = state.giftsOf(u.id);
        for (int i = gifts.size() - 1; i >= 0; i--) {
            State.Gift g = gifts.get(i);
            if (status.equals(g.status) && (!cashOnly || "rebate_cash".equals(g.giftTypeId))) {
                rows.add(Views.gift(g));
            }
        }
        return Reply.json(Json.grid(rows, r));
    }

    private List<State.Gift> cashable(State.User u) {
        List<State.Gift> list = new ArrayList<State.Gift>();
        for (State.Gift g : state.giftsOf(u.id)) {
            if ("unused".equals(g.status) && "rebate_cash".equals(g.giftTypeId)) {
                list.add(g);
            }
        }
        return list;
    }

    /** ALL_REDPACKAGE_COUNT_API: count and total of the cash packets not yet cashed. */
    private Reply cashTotals(Req r) {
        State.User u = r.user;
        if (u == null) {
            return Json.notLoggedIn("count", "0", "total", "0.00");
        }
        BigDecimal total = BigDecimal.ZERO;
        List<State.Gift> list = cashable(u);
        for (State.Gift g : list) {
            total = total.add(g.money);
        }
        return Reply.json(Json.obj("count", String.valueOf(list.size()), "total", Json.money(total)));
    }

    /** REDPACKAGE_ALL_API: cashes every cash packet into the balance. */
    private Reply cashAll(Req r) {
        State.User u = r.user;
        if (u == null) {
            return Json.notLoggedIn();
        }
        if (u.custId == null) {
            return Reply.json(Json.obj("msg", "请先开通存管账户", "count", "0", "total", "0.00"));
        }
        List<State.Gift> list = cashable(u);
        if (list.isEmpty()) {
            return Reply.json(Json.obj("msg", "没有可兑现的红包", "count", "0", "total", "0.00"));
        }
        BigDecimal total = BigDecimal.ZERO;
        for (State.Gift g : list) {
            total = total.add(cash(u, g));
        }
        return Reply.json(Json.obj("msg", "兑现成功", "count", String.valueOf(list.size()), "total", Json.money(total)));
    }

    /** EXCHANGE_FIRST: giftId; cashes one cash packet. */
    private Reply cashOne(Req r) {
        State.User u = r.user;
        if (u == null) {
            return Json.notLoggedIn();
        }
        State.Gift g = state.gifts.get(r.p("giftId"));
        state.giftsOf(u.id);
        if (g == null || g.userId != u.id) {
            return Json.fail(1, "红包不存在");
        }
        if (u.custId == null) {
            return Json.fail(1, "请先开通存管账户");
        }
        if (!"unused".equals(g.status) || !"rebate_cash".equals(g.giftTypeId)) {
            return Json.fail(1, "该红包不可兑现");
        }
        BigDecimal money = cash(u, g);
        return Reply.json(Json.obj("msg", "兑现成功，" + Json.money(money) + "元已转入账户余额"));
    }

    private BigDecimal cash(State.User u, State.Gift g) {
        g.status = "used";
        g.usingTime = State.now();
        u.balance = u.balance.add(g.money);
        state.txn(u, "红包兑现", g.money, g.activityName);
        return g.money;
    }

    /** NEW_USER_CASH_DUIHUAN: cardPasswd (the exchange code), captcha (CAPTCHA_FINANCIAL). */
    private Reply exchange(Req r) {
        State.User u = r.user;
        if (u == null) {
            return Json.notLoggedIn();
        }
        if (!state.captchaOk("CAPTCHA_FINANCIAL", r.p("captcha"))) {
            return Json.fail(Json.BAD_CAPTCHA, "验证码错误");
        }
        State.ExchangeCode c = state.exchangeCodes.get(r.p("cardPasswd").toUpperCase());
        if (c == null) {
            return Json.fail(1, "兑换码不存在");
        }
        if (c.used) {
            return Json.fail(1, "兑换码已被使用");
        }
        c.used = true;
        State.Gift g = state.newGift(u, c.giftTypeId, c.money, BigDecimal.ZERO, "兑换码兑换");
        if ("instead_cash".equals(c.giftTypeId)) {
            g.threshold = c.money.multiply(new BigDecimal("100"));
        }
        return Reply.json(Json.obj("msg", "兑换成功", "money", Json.num(c.money), "giftTypeId", c.giftTypeId));
    }
}
