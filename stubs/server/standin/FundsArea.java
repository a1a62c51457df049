// Stand-in for the app's backend (not part of the app): recharge and withdrawal: the quick-pay
// check, the bank's recharge and withdrawal pages, transfer details, working days, the fee
// rules' inputs, bank branch (联行号) lookup and the withdrawal SMS.
package standin;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

final class FundsArea extends Area {

    /** Smallest withdrawal in yuan. */
    static final BigDecimal LIMIT_MONEY = new BigDecimal("100");
    static final BigDecimal FEE_RATE = new BigDecimal("0.005");

    FundsArea(State state) {
        super(state);
    }

    @Override
    void register(Router router) {
        router.on("/app/common/appMain/appPagePrompt",
                r -> Reply.json(Json.obj("imgAddress", "promo_" + (r.has("type") ? r.p("type") : "recharge") + ".png")));
        router.on("/app/front/payment/appBankCardJx/bankMsgByCardNo", this::quickPaySupported);
        router.on("/app/front/payment/appReformAccountJx/appDirectRechargePageData", this::recharge);
        CommonArea.landing(router, "/common/paymentJxResponse/directRechargePageSucc", "充值成功");
        CommonArea.landing(router, "/common/paymentJxResponse/directRechargePageRet", "充值未完成");
        router.on("/front/payment/accountJx/getTransferChargeMsg", this::transferInfo);
        router.on("/app/front/payment/appAccount/judgeThisDay",
                r -> Reply.json(Json.obj("isWorkDay", String.valueOf(workDay()))));
        router.on("/app/front/payment/appAccount/appMyCashData", this::cashData);
        router.on("/app/front/payment/appJxAccount/withdrawIsToday", this::withdrawToday);
        router.on("/app/common/user/appGeneral/appSendTelCaptcha", this::cashSms);
        router.on("/app/front/payment/appJxAccount/verifyTelCaptcha", this::verifyCashSms);
        router.on("/app/front/payment/appJxAccount/withdrawJxData", this::withdraw);
        CommonArea.landing(router, "/front/payment/account/myCash2", "提现申请成功");
        CommonArea.landing(router, "/front/payment/account/myCash3", "提现失败");
        router.on("/app/back/archives/appArchives/appProvinces", this::provinces);
        router.on("/app/back/archives/appArchives/appCitiesOrDistrict", this::children);
        router.on("/app/back/archives/appArchives/appCities", this::children);
        router.on("/app/front/payment/appBankCascade/getBank", this::branches);
    }

    boolean workDay() {
        if (state.workDay != null) {
            return state.workDay;
        }
        int d = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        return d != Calendar.SATURDAY && d != Calendar.SUNDAY;
    }

    /** KUAIJIE_PANDUAN: msg "success" when the bound card's bank offers quick pay. */
    private Reply quickPaySupported(Req r) {
        State.User u = r.user;
        if (u == null) {
            return Json.notLoggedIn();
        }
        if (u.card == null) {
            return Reply.json(Json.obj("msg", "notBank"));
        }
        return Reply.json(Json.obj("msg", DepositoryArea.bank(u.card.bankCode) != null ? "success" : "unsupported"));
    }

    /**
     * CHONGZHI_API: txAmount (and channel fields). Credits the balance and redirects to
     * .../directRechargePageSucc; without a trade password to .../account/mySafe?id=4; a refused
     * recharge ends on .../directRechargePageRet?retMsg=...
     */
    private Reply recharge(Req r) {
        State.User u = r.user;
        String ret = "/common/paymentJxResponse/directRechargePageRet";
        if (u == null) {
            return DepositoryArea.fail(r, ret, "请先登录");
        }
        if (u.custId == null) {
            return DepositoryArea.fail(r, ret, "请先开通存管账户");
        }
        if (u.card == null) {
            return DepositoryArea.fail(r, ret, "请先绑定银行卡");
        }
        if (!u.tradePassword) {
            return Reply.redirect(r.url("/front/payment/account/mySafe?id=4"));
        }
        BigDecimal money = Json.dec(r.p("txAmount"));
        if (money == null || money.compareTo(BigDecimal.ONE) < 0 || money.stripTrailingZeros().scale() > 2) {
            return DepositoryArea.fail(r, ret, "充值金额不正确");
        }
        BigDecimal limit = wan(u.card.oneLimit);
        if (limit != null && money.compareTo(limit) > 0) {
            return DepositoryArea.fail(r, ret, "超过银行单笔限额" + u.card.oneLimit);
        }
        money = money.setScale(2, RoundingMode.HALF_UP);
        u.balance = u.balance.add(money);
        state.txn(u, "充值", money, u.card.bankName);
        state.message(u, "充值成功", "您已成功充值" + Json.money(money) + "元。");
        return Reply.redirect(r.url("/common/paymentJxResponse/directRechargePageSucc?txAmount=" + Json.money(money)));
    }

    /** "5万" is 50000. */
    static BigDecimal wan(String text) {
        if (text == null) {
            return null;
        }
        BigDecimal v = Json.dec(text.replace("万", ""));
        return v == null ? null : text.endsWith("万") ? v.multiply(new BigDecimal("10000")) : v;
    }

    /** GET_BLANK_INFO: where to transfer money to top up the depository account. */
    private Reply transferInfo(Req r) {
        State.User u = r.user;
        if (u == null) {
            return Json.notLoggedIn();
        }
        List<Object> list = new ArrayList<Object>();
        list.add(Json.obj("receivables", u.realName == null ? "" : u.realName,
                "cardNumber", u.custId == null ? "" : u.custId, "cashBank", "江西银行",
                "openingArea", "江西省南昌市", "openingBank", "江西银行股份有限公司南昌分行营业部"));
        return Reply.json(list);
    }

    /**
     * NEW_PAGE_DATA: limitMoney, the smallest withdrawal, and the withdrawal cards: qpCard and
     * cards hold [bankCode, cardNo, bankName]; a user without a card gets just {"cards":[]}.
     */
    private Reply cashData(Req r) {
        State.User u = r.user;
        if (u == null) {
            return Json.notLoggedIn();
        }
        if (u.card == null) {
            return Reply.json(Json.obj("cards", new ArrayList<Object>()));
        }
        String[] card = { u.card.bankCode, u.card.bankNo, u.card.bankName };
        return Reply.json(Json.obj("limitMoney", Json.num(LIMIT_MONEY), "avlBalance", Json.money(u.balance),
                "free", Json.money(DepositoryArea.freeQuota(u)), "qpCard", card, "cards", new String[][] { card }));
    }

    /**
     * SHOUCI_TIXIAN / LIAN_HANG / GET_LIANHANGHAO: isToday "true" once the user withdrew today
     * (the day's first withdrawal has no fixed fee), the balance, the card's bank line number.
     */
    private Reply withdrawToday(Req r) {
        State.User u = r.user;
        if (u == null) {
            return Json.notLoggedIn("isToday", "true");
        }
        return Reply.json(Json.obj("isToday", String.valueOf(withdrewToday(u)), "avlBalance", Json.money(u.balance),
                "bankNo", u.card == null ? "" : u.card.bankNo,
                "bankLineCode", u.card == null || u.card.bankLineCode == null ? "" : u.card.bankLineCode));
    }

    private static boolean withdrewToday(State.User u) {
        for (State.Txn t : u.txns) {
            if ("提现".equals(t.type) && t.date.startsWith(State.today())) {
                return true;
            }
        }
        return false;
    }

    /** NEW_USER_TIXIAN_MESSAGE: telephone, type=SMS_CAPTCHA_CASH. */
    private Reply cashSms(Req r) {
        State.User u = r.user;
        if (u == null) {
            return Json.notLoggedIn();
        }
        if (!u.phone.equals(r.p("telephone"))) {
            return Json.fail(1, "请使用绑定手机号");
        }
        state.issueSms(u.phone);
        return Reply.json(Json.obj("msg", "success"));
    }

    /** JIANXI_YANZHENGMA: telephone, type, smsCode; success lets the next withdrawal through. */
    private Reply verifyCashSms(Req r) {
        State.User u = r.user;
        if (u == null) {
            return Json.notLoggedIn();
        }
        if (!state.smsOk(u.phone, r.p("smsCode"))) {
            return Json.fail(1, "短信验证码错误");
        }
        state.smsCodes.remove(u.phone);
        cashVerified.put(u.id, Boolean.TRUE);
        return Reply.json(Json.obj("msg", "success"));
    }

    private final Map<Long, Boolean> cashVerified = new java.util.HashMap<Long, Boolean>();

    /**
     * USER_CASH: cardNumber, money, txFee, category (1 real-time, 2 large), cardBankCnaps. The fee
     * is worked out here by the app's rule (0.5% of what exceeds the free quota, at least 1, plus
     * 2.00 unless it is the day's first withdrawal) and taken from the balance with the amount, or
     * from the amount when the balance does not cover both. Redirects to
     * /front/payment/account/myCash2, or myCash3?RespDesc=..., or account/mySafe?id=4.
     */
    private Reply withdraw(Req r) {
        State.User u = r.user;
        String failPath = "/front/payment/account/myCash3";
        if (u == null) {
            return cashFail(r, failPath, "请先登录");
        }
        if (u.custId == null || u.card == null) {
            return cashFail(r, failPath, "请先开户并绑定银行卡");
        }
        if (!u.tradePassword) {
            return Reply.redirect(r.url("/front/payment/account/mySafe?id=4"));
        }
        if (!Boolean.TRUE.equals(cashVerified.remove(u.id))) {
            return cashFail(r, failPath, "请先完成短信验证");
        }
        BigDecimal money = Json.dec(r.p("money"));
        if (money == null || money.compareTo(LIMIT_MONEY) < 0) {
            return cashFail(r, failPath, "单笔提现金额至少" + Json.num(LIMIT_MONEY) + "元");
        }
        money = money.setScale(2, RoundingMode.HALF_UP);
        if (money.compareTo(u.balance) > 0) {
            return cashFail(r, failPath, "您的余额不足");
        }
        if (r.has("cardNumber") && !r.p("cardNumber").equals(u.card.bankNo)) {
            return cashFail(r, failPath, "银行卡号不一致");
        }
        boolean large = "2".equals(r.p("category"));
        if (!large && money.compareTo(new BigDecimal("50000")) > 0) {
            return cashFail(r, failPath, "超过5万元请使用大额提现");
        }
        if (large && (!workDay() || !r.has("cardBankCnaps"))) {
            return cashFail(r, failPath, workDay() ? "请填写联行号" : "大额提现仅限工作日");
        }
        BigDecimal free = DepositoryArea.freeQuota(u);
        BigDecimal fee = BigDecimal.ZERO;
        if (money.compareTo(free) > 0) {
            fee = money.subtract(free).multiply(FEE_RATE).setScale(2, RoundingMode.HALF_UP).max(BigDecimal.ONE);
        }
        if (withdrewToday(u)) {
            fee = fee.add(new BigDecimal("2.00"));
        }
        boolean feeOnTop = money.add(fee).compareTo(u.balance) <= 0;
        u.balance = u.balance.subtract(feeOnTop ? money.add(fee) : money);
        u.freeQuota = u.freeQuota.subtract(money.min(free)).max(BigDecimal.ZERO);
        state.txn(u, "提现", (feeOnTop ? money.add(fee) : money).negate(),
                "手续费" + Json.money(fee) + "元，到账" + Json.money(feeOnTop ? money : money.subtract(fee)) + "元");
        state.message(u, "提现申请成功", "您申请提现" + Json.money(money) + "元，手续费" + Json.money(fee) + "元。");
        return Reply.redirect(r.url("/front/payment/account/myCash2?money=" + Json.money(money) + "&txFee=" + Json.money(fee)));
    }

    private static Reply cashFail(Req r, String path, String msg) {
        return Reply.redirect(r.url(path + "?RespCode=1&RespDesc=" + Pages.jsEscape(msg)));
    }

    // ------------------------------------------------------------------------------ regions and branches

    /** LIAN_DONG_SHENG / NEW_USER_MY_SHENG: the provinces as [{code, name}]. */
    private Reply provinces(Req r) {
        return Reply.json(regions(""));
    }

    /** LIAN_DONG_SHI / NEW_USER_MY_SHI: parentId (a province or city code); its cities or districts. */
    private Reply children(Req r) {
        return Reply.json(r.has("parentId") ? regions(r.p("parentId")) : new ArrayList<Object>());
    }

    private List<Object> regions(String parent) {
        List<Object> list = new ArrayList<Object>();
        for (State.Region g : state.regions) {
            if (parent.equals(g.parent)) {
                list.add(Json.obj("code", g.code, "name", g.name));
            }
        }
        return list;
    }

    /**
     * LIAN_DONG_SOUSUO: bankCode (the searched bank name or code), province, city (names);
     * {"resultData":[{bankName, lineNum, address}]} for the branches of matching banks there.
     */
    private Reply branches(Req r) {
        String key = r.p("bankCode");
        String province = r.p("province");
        String city = r.p("city");
        State.Region cityRegion = null;
        for (State.Region g : state.regions) {
            if (g.name.equals(city) && !g.parent.isEmpty() && (province.isEmpty() || parentName(g).equals(province))) {
                cityRegion = g;
                break;
            }
        }
        List<Object> list = new ArrayList<Object>();
        if (cityRegion != null) {
            for (String[] b : DepositoryArea.BANKS) {
                if (key.isEmpty() || b[1].contains(key) || key.contains(b[1]) || b[0].equalsIgnoreCase(key)) {
                    String[] names = { city + "分行营业部", city + "中心支行" };
                    for (int i = 0; i < names.length; i++) {
                        String line = b[5].substring(0, 3) + cityRegion.code.substring(0, 4) + String.format("%05d", i + 1);
                        list.add(Json.obj("bankName", b[1] + names[i], "lineNum", line,
                                "address", province + city + (i == 0 ? "中山路" : "解放路") + (18 + i * 7) + "号"));
                    }
                }
            }
        }
        return Reply.json(Json.obj("resultData", list));
    }

    private String parentName(State.Region g) {
        for (State.Region p : state.regions) {
            if (p.code.equals(g.parent)) {
                return p.name;
            }
        }
        return "";
    }
}
