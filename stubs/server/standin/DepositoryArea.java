// Stand-in for the app's backend (not part of the app): the account overview, the bank
// depository account (opening, bank card, trade password) and the authorizations (fee, repayment,
// entrusted payment, auto-bid). The bank's pages are plain HTML: what the app
// posts does the work, pages the app only opens hold a form whose submit does it, and each ends
// in a redirect to the URL the app's WebViewClient watches for.
package standin;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class DepositoryArea extends Area {

    /** Banks the depository binds cards of: code, name, single / daily / monthly quick-pay limits. */
    static final String[][] BANKS = {
            { "ICBC", "工商银行", "5万", "20万", "100万", "102421000013" },
            { "CCB", "建设银行", "5万", "10万", "50万", "105421000010" },
            { "ABC", "农业银行", "2万", "10万", "50万", "103421000017" },
            { "BOC", "中国银行", "5万", "20万", "100万", "104421000015" },
            { "CMB", "招商银行", "5万", "50万", "100万", "308421022010" },
            { "JXB", "江西银行", "20万", "50万", "500万", "313421087506" } };

    DepositoryArea(State state) {
        super(state);
    }

    @Override
    void register(Router router) {
        router.on("/app/front/payment/appBankCardJx/isBindBankCard", this::cardInfo);
        router.on("/app/front/payment/appAccount/getInitReadMsgs", this::unreadCount);
        router.on("/app/front/payment/appJxAccount/myAccountData", this::accountData);
        router.on("/app/front/payment/appJxAccount/isSetPassword", this::accountFlags);
        router.on("/app/front/payment/appReformAccountJx/appOpenAccountJxPageData", this::openAccount);
        CommonArea.landing(router, "/common/paymentJxResponse/openResult", "开户成功");
        CommonArea.landing(router, "/common/paymentJxResponse/accountOpenFail", "开户失败");
        router.on("/front/payment/reformAccountJx/isAccountJx", this::isAccount);
        router.on("/app/front/payment/appJxAccount/sendJxTelCaptcha", this::bankSms);
        router.on("/bindKJCard", this::bankLimits);
        router.on("/bankAgreement", r -> Pages.page("江西银行网络交易资金账户服务三方协议", agreement("资金存管")));
        router.on("/userAgreement", r -> Pages.page("用户服务协议", agreement("平台服务")));
        router.on("/regProtocol", r -> Pages.page("注册协议", agreement("注册")));
        router.on("/app/front/payment/appJxAccount/passwordSetJxData", this::tradePasswordPage);
        router.on("/app/front/payment/appJxAccount/passwordSetJxPost", this::tradePasswordSet);
        router.on("/app/front/payment/appJxAccount/passwordResetPlusJxData", this::tradePasswordResetPage);
        router.on("/app/front/payment/appJxAccount/passwordResetPlusJxPost", this::tradePasswordReset);
        CommonArea.landing(router, "/front/payment/account/mySafe", "账户安全");
        router.on("/app/front/payment/appJxAccount/bindCardPage", this::bindCard);
        CommonArea.landing(router, "/common/paymentJxResponse/bindCardPageSuccess", "绑卡成功");
        CommonArea.landing(router, "/common/paymentJxResponse/bindCardPageFail", "绑卡失败");
        router.on("/app/front/payment/appReformAccountJx/appUserPaymentAuthState", this::paymentAuthState);
        router.on("/front/payment/appReformAccountJx/userPaymentAuthState", this::paymentAuthState);
        router.on("/front/payment/reformAccountJx/authSwitch", r -> Reply.json(Json.obj("checkSwitch", state.authSwitch)));
        router.on("/app/front/payment/appReformAccountJx/appPaymentAuthPage", this::paymentAuth);
        CommonArea.landing(router, "/common/paymentJxResponse/paymentAuthWithdrawBeforeSucc", "缴费授权成功");
        CommonArea.landing(router, "/common/paymentJxResponse/paymentAuthWithdrawBeforeRet", "缴费授权");
        router.on("/app/front/payment/appReformAccountJx/userRepayAuthState", this::repayAuthState);
        router.on("/app/front/payment/appReformAccountJx/repayAuthPage", this::repayAuth);
        CommonArea.landing(router, "/common/paymentJxResponse/repayAuthPageBeforeSucc", "还款授权成功");
        CommonArea.landing(router, "/common/paymentJxResponse/repayAuthPageBeforeRet", "还款授权");
        router.on("/front/payment/account/trusteePayJxProjectList", this::trusteeList);
        router.on("/front/payment/account/trusteePayJxData", this::trusteePay);
        CommonArea.landing(router, "/front/payment/account/trusteePayList", "受托支付");
        router.on("/app/front/payment/appJxAccount/autoBidAuthPlus", this::autoBid);
        CommonArea.landing(router, "/common/paymentJxResponse/autoBidAuthPlusSucc", "自动投标签约成功");
        CommonArea.landing(router, "/common/paymentJxResponse/autoBidAuthPlusRet", "自动投标签约失败");
    }

    static String[] bank(String code) {
        for (String[] b : BANKS) {
            if (b[0].equalsIgnoreCase(code)) {
                return b;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------------------ overview

    /**
     * NEW_CHONGZHI_XINXI: the bound card (msg "notBank" without one), the balance and the free
     * withdrawal quota, the depository account id and holder name.
     */
    private Reply cardInfo(Req r) {
        State.User u = r.user;
        if (u == null) {
            return Json.notLoggedIn();
        }
        Map<String, Object> m = Json.obj("msg", u.card == null ? "notBank" : "success",
                "avlBalance", Json.money(u.balance), "free", Json.money(freeQuota(u)),
                "accountId", u.custId == null ? "" : u.custId, "realName", u.realName == null ? "" : u.realName);
        if (u.card != null) {
            m.put("bankNo", u.card.bankNo);
            m.put("bankName", u.card.bankName);
            m.put("bankCode", u.card.bankCode);
            m.put("bankLogo", u.card.bankLogo);
            m.put("bankOneLimit", u.card.oneLimit);
            m.put("bankDayLimit", u.card.dayLimit);
            m.put("bankMonthLimit", u.card.monthLimit);
        }
        return Reply.json(m);
    }

    /** The fee-free withdrawal quota: repaid money not yet withdrawn, at most the balance. */
    static BigDecimal freeQuota(State.User u) {
        return u.freeQuota.max(BigDecimal.ZERO).min(u.balance.max(BigDecimal.ZERO));
    }

    /** NEW_USER_MY_Message: msgs = the number of unread messages. */
    private Reply unreadCount(Req r) {
        if (r.user == null) {
            return Json.notLoggedIn();
        }
        return Reply.json(Json.obj("msgs", String.valueOf(unread(r.user))));
    }

    static int unread(State.User u) {
        int n = 0;
        for (State.Message m : u.messages) {
            if ("1".equals(m.state)) {
                n++;
            }
        }
        return n;
    }

    /** NEW_USER_MY_BALANCE1. */
    private Reply accountData(Req r) {
        State.User u = r.user;
        if (u == null) {
            return Json.notLoggedIn();
        }
        return Reply.json(Json.obj("msgCount", String.valueOf(unread(u)), "AvlBal", Json.comma(u.balance),
                "username", u.username, "custId", u.custId == null ? "null" : u.custId));
    }

    /** NEW_USER_ZHUANGTAI / SHEZHI_MIMA: login, setAccount, setPwd as yes/no. */
    private Reply accountFlags(Req r) {
        State.User u = r.user;
        if (u == null) {
            return Json.notLoggedIn("login", "no", "setAccount", "no", "setPwd", "no");
        }
        return Reply.json(Json.obj("login", "yes", "setAccount", u.custId != null ? "yes" : "no",
                "setPwd", u.tradePassword ? "yes" : "no"));
    }

    // ------------------------------------------------------------------------------ opening

    /**
     * KAIHU_API: idCard, name, acctUse, identity (1 lender, 2 borrower), mobile. Opens the
     * account and redirects to .../openResult; the bank refusing the holder's data also ends on
     * .../openResult (retCode=1, retMsg=...), a request it cannot take on .../accountOpenFail.
     */
    private Reply openAccount(Req r) {
        State.User u = r.user;
        if (u == null) {
            return fail(r, "/common/paymentJxResponse/accountOpenFail", "请先登录");
        }
        String name = r.p("name");
        String idCard = r.p("idCard").toUpperCase();
        if (u.custId != null) {
            return fail(r, "/common/paymentJxResponse/accountOpenFail", "您已开通存管账户");
        }
        if (name.isEmpty() || !idCard.matches("[0-9]{17}[0-9X]")) {
            return fail(r, "/common/paymentJxResponse/openResult", "姓名或身份证号不正确");
        }
        for (State.User other : state.users.values()) {
            if (other != u && idCard.equals(other.idCard)) {
                return fail(r, "/common/paymentJxResponse/openResult", "该身份证号已开户");
            }
        }
        if (r.has("mobile") && !r.p("mobile").equals(u.phone)) {
            return fail(r, "/common/paymentJxResponse/accountOpenFail", "手机号与注册手机号不一致");
        }
        state.openAccount(u, name, idCard, r.p("identity"));
        state.message(u, "开户成功", "您的江西银行存管账户已开通，开户红包已发放至您的账户。");
        return Reply.redirect(r.url("/common/paymentJxResponse/openResult?retCode=00000000&accountId=" + u.custId));
    }

    /** KAIHU_ISOK_API: isAccount yes/no, giftmoney (the account-opening packet), isGift. */
    private Reply isAccount(Req r) {
        State.User u = r.user;
        if (u == null) {
            return Json.notLoggedIn("isAccount", "no");
        }
        BigDecimal gift = state.bonusTotal(u, State.OPEN_BONUS);
        return Reply.json(Json.obj("isAccount", u.custId != null ? "yes" : "no", "giftmoney", Json.num(gift),
                "isGift", gift.signum() > 0 ? "yes" : "no"));
    }

    /**
     * NEW_USER_BanK / GET_TELCODE_API: srvAuthType (accountOpenPlus, passwordResetPlus,
     * autoBidAuthPlus, mobileModifyPlus, directRechargeOnline), mobile; sends a code to mobile.
     */
    private Reply bankSms(Req r) {
        State.User u = r.user;
        if (u == null) {
            return Json.notLoggedIn();
        }
        String mobile = r.has("mobile") ? r.p("mobile") : u.phone;
        if (!isPhone(mobile)) {
            return Json.fail(1, "请输入正确的手机号");
        }
        boolean newPhone = "mobileModifyPlus".equals(r.p("srvAuthType"));
        if (newPhone && state.byPhone(mobile) != null) {
            return Json.fail(1, "该手机号已被使用");
        }
        if (!newPhone && !mobile.equals(u.phone)) {
            return Json.fail(1, "手机号与注册手机号不一致");
        }
        state.issueSms(mobile);
        return Reply.json(Json.obj("msg", "success"));
    }

    private Reply bankLimits(Req r) {
        StringBuilder sb = new StringBuilder("<table><tr><th>银行</th><th>单笔</th><th>单日</th><th>单月</th></tr>");
        for (String[] b : BANKS) {
            sb.append("<tr><td>").append(b[1]).append("</td><td>").append(b[2]).append("</td><td>").append(b[3])
                    .append("</td><td>").append(b[4]).append("</td></tr>");
        }
        return Pages.page("快捷支付限额", sb.append("</table>").toString());
    }

    private static String agreement(String kind) {
        return "<p>第一条 本协议就" + kind + "服务的内容、双方权利义务作出约定。</p>"
                + "<p>第二条 用户应保证所提供信息真实、准确、完整，并妥善保管账户及密码。</p>"
                + "<p>第三条 存管银行仅负责资金存管，不对借贷项目的收益和风险作出保证。</p>"
                + "<p>第四条 本协议自用户在线确认之日起生效。</p>";
    }

    // ------------------------------------------------------------------------------ trade password

    /**
     * NEW_BANK_BIND (?idType=01): the bank's page for the 6-digit trade password. Its form posts
     * to .../passwordSetJxPost, which sets it and redirects to /front/payment/account/mySafe.
     */
    private Reply tradePasswordPage(Req r) {
        State.User u = r.user;
        if (u == null || u.custId == null) {
            return Pages.page("设置交易密码", "<p>" + (u == null ? "请先登录。" : "请先开通存管账户。") + "</p>");
        }
        String action = r.url("/app/front/payment/appJxAccount/passwordSetJxPost");
        if (u.tradePassword) {
            return Pages.page("交易密码", "<p>您已设置交易密码。</p>" + Pages.form(action, Json.obj("keep", "1"), "", "完成"));
        }
        return Pages.page("设置交易密码", Pages.form(action, null,
                password("交易密码（6位数字）", "password") + password("确认交易密码", "confirm"), "确认设置"));
    }

    private Reply tradePasswordSet(Req r) {
        State.User u = r.user;
        if (u == null || u.custId == null) {
            return Pages.page("设置交易密码", "<p>" + (u == null ? "请先登录。" : "请先开通存管账户。") + "</p>");
        }
        if (!(u.tradePassword && "1".equals(r.p("keep")))) {
            String problem = tradePasswordProblem(r.p("password"), r.p("confirm"));
            if (problem != null) {
                return Pages.page("设置交易密码", "<p>" + problem + "</p><p><a href=\""
                        + r.url("/app/front/payment/appJxAccount/passwordSetJxData?idType=01") + "\">返回</a></p>");
            }
            u.tradePassword = true;
            u.tradePasswordMd5 = State.md5(r.p("password"));
        }
        return Reply.redirect(r.url("/front/payment/account/mySafe?retCode=00000000"));
    }

    /**
     * XIUGAI_JIAOYI (?idType=01&smsCode=..): resetting the trade password after the SMS code
     * (srvAuthType passwordResetPlus); the form posts to .../passwordResetPlusJxPost.
     */
    private Reply tradePasswordResetPage(Req r) {
        State.User u = r.user;
        if (u == null || u.custId == null) {
            return Pages.page("重置交易密码", "<p>" + (u == null ? "请先登录。" : "请先开通存管账户。") + "</p>");
        }
        if (!state.smsOk(u.phone, r.p("smsCode"))) {
            return Pages.page("重置交易密码", "<p>短信验证码错误，请返回重新获取。</p>");
        }
        return Pages.page("重置交易密码", Pages.form(r.url("/app/front/payment/appJxAccount/passwordResetPlusJxPost"),
                Json.obj("smsCode", r.p("smsCode")),
                password("新交易密码（6位数字）", "password") + password("确认新交易密码", "confirm"), "确认修改"));
    }

    private Reply tradePasswordReset(Req r) {
        State.User u = r.user;
        if (u == null || u.custId == null) {
            return Pages.page("重置交易密码", "<p>请先登录。</p>");
        }
        if (!state.smsOk(u.phone, r.p("smsCode"))) {
            return Pages.page("重置交易密码", "<p>短信验证码错误，请返回重新获取。</p>");
        }
        String problem = tradePasswordProblem(r.p("password"), r.p("confirm"));
        if (problem != null) {
            return Pages.page("重置交易密码", "<p>" + problem + "</p>");
        }
        state.smsCodes.remove(u.phone);
        u.tradePassword = true;
        u.tradePasswordMd5 = State.md5(r.p("password"));
        return Reply.redirect(r.url("/front/payment/account/mySafe?retCode=00000000"));
    }

    private static String tradePasswordProblem(String pwd, String confirm) {
        if (!pwd.matches("[0-9]{6}")) {
            return "交易密码须为6位数字";
        }
        if (!pwd.equals(confirm)) {
            return "两次输入的交易密码不一致";
        }
        return null;
    }

    private static String password(String label, String name) {
        return "<label>" + Pages.esc(label) + "</label><input type=\"password\" name=\"" + name + "\" maxlength=\"6\">";
    }

    // ------------------------------------------------------------------------------ bank card

    /**
     * BANGKA_API: the app posts nothing, so the page shows the bank's form (bank, card number,
     * reserved phone), which posts back here with cardNo; that binds the card and redirects to
     * .../bindCardPageSuccess (or .../bindCardPageFail).
     */
    private Reply bindCard(Req r) {
        State.User u = r.user;
        if (u == null || u.custId == null) {
            return Pages.page("绑定银行卡", "<p>" + (u == null ? "请先登录。" : "请先开通存管账户。") + "</p>");
        }
        if (!r.has("cardNo")) {
            if (u.card != null) {
                return Pages.page("绑定银行卡", "<p>您已绑定" + Pages.esc(u.card.bankName) + "卡（尾号"
                        + u.card.bankNo.substring(u.card.bankNo.length() - 4) + "）。</p>");
            }
            StringBuilder options = new StringBuilder("<label>开户银行</label><select name=\"bankCode\">");
            for (String[] b : BANKS) {
                options.append("<option value=\"").append(b[0]).append("\">").append(b[1]).append("</option>");
            }
            options.append("</select>");
            return Pages.page("绑定银行卡", Pages.form(r.url("/app/front/payment/appJxAccount/bindCardPage"), null,
                    options + Pages.input("银行卡号", "cardNo", "") + Pages.input("银行预留手机号", "mobile", u.phone), "确认绑卡"));
        }
        String[] bank = bank(r.p("bankCode"));
        String cardNo = r.p("cardNo").replace(" ", "");
        if (u.card != null) {
            return fail(r, "/common/paymentJxResponse/bindCardPageFail", "您已绑定银行卡");
        }
        if (bank == null || !cardNo.matches("[0-9]{16,19}")) {
            return fail(r, "/common/paymentJxResponse/bindCardPageFail", "银行卡号不正确");
        }
        State.Card c = new State.Card();
        c.bankNo = cardNo;
        c.bankCode = bank[0];
        c.bankName = bank[1];
        c.bankLogo = "bank_" + bank[0].toLowerCase() + ".png";
        c.oneLimit = bank[2];
        c.dayLimit = bank[3];
        c.monthLimit = bank[4];
        c.bankLineCode = bank[5];
        u.card = c;
        state.message(u, "绑卡成功", "您已成功绑定" + c.bankName + "银行卡。");
        return Reply.redirect(r.url("/common/paymentJxResponse/bindCardPageSuccess?retCode=00000000"));
    }

    // ------------------------------------------------------------------------------ authorizations

    /** SHOUQUNA_STATE_API: paymentState yes/no, payAuthAmt, deadline. */
    private Reply paymentAuthState(Req r) {
        State.User u = r.user;
        if (u == null) {
            return Json.notLoggedIn("paymentState", "no");
        }
        return Reply.json(Json.obj("paymentState", u.paymentAuth ? "yes" : "no", "payAuthAmt", u.payAuthAmt,
                "deadline", u.payAuthDeadline));
    }

    /** SHOUQUAN_API: authType=withdraw, money; signs the fee authorization. */
    private Reply paymentAuth(Req r) {
        State.User u = r.user;
        if (u == null || u.custId == null) {
            return Pages.page("缴费授权", "<p>" + (u == null ? "请先登录。" : "请先开通存管账户。") + "</p>");
        }
        BigDecimal money = Json.dec(r.p("money"));
        if (money == null || money.signum() <= 0) {
            return Reply.redirect(r.url("/common/paymentJxResponse/paymentAuthWithdrawBeforeRet?retCode=1"));
        }
        u.paymentAuth = true;
        u.payAuthAmt = Json.money(money);
        u.payAuthDeadline = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 365L * 86400000L));
        return Reply.redirect(r.url("/common/paymentJxResponse/paymentAuthWithdrawBeforeSucc?retCode=00000000"));
    }

    /** HAIKUAN_IS_API: repayState yes/no. */
    private Reply repayAuthState(Req r) {
        State.User u = r.user;
        if (u == null) {
            return Json.notLoggedIn("repayState", "no");
        }
        return Reply.json(Json.obj("repayState", u.repayAuth ? "yes" : "no"));
    }

    /** HAIKUAN_SHOUQUAN_API: money; signs the repayment authorization. */
    private Reply repayAuth(Req r) {
        State.User u = r.user;
        if (u == null || u.custId == null) {
            return Pages.page("还款授权", "<p>" + (u == null ? "请先登录。" : "请先开通存管账户。") + "</p>");
        }
        u.repayAuth = true;
        return Reply.redirect(r.url("/common/paymentJxResponse/repayAuthPageBeforeSucc?retCode=00000000"));
    }

    /** SHOUTOU_ZHIFU_API: the borrower's projects awaiting (or done with) entrusted payment, jqGrid. */
    private Reply trusteeList(Req r) {
        State.User u = r.user;
        if (u == null) {
            return Json.notLoggedIn("rows", new ArrayList<Object>());
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (State.Project p : state.projects.values()) {
            if (p.borrowerId == u.id) {
                rows.add(Json.obj("id", p.id, "name", p.name, "projectFund", Json.money(p.fund),
                        "limitTime", String.valueOf(p.limitTime), "monthOrDay", p.monthOrDay, "projectStatus", p.status,
                        "isTrustee", p.isTrustee, "trusteePayDate", p.trusteePayDate == null ? "" : p.trusteePayDate));
            }
        }
        return Reply.json(Json.grid(rows, r));
    }

    /** SHOUTUO_ZHIFU_API: projectId; the borrower confirms the entrusted payment. */
    private Reply trusteePay(Req r) {
        State.User u = r.user;
        State.Project p = state.projects.get(r.p("projectId"));
        if (u == null || p == null || p.borrowerId != u.id) {
            return Pages.page("受托支付", "<p>" + (u == null ? "请先登录。" : "没有需要受托支付的项目。") + "</p>");
        }
        p.isTrustee = "1";
        p.trusteePayDate = State.now();
        return Reply.redirect(r.url("/front/payment/account/trusteePayList?projectId=" + p.id));
    }

    /** AUTO_BID_API: smsCode (srvAuthType autoBidAuthPlus); signs the auto-bid authorization. */
    private Reply autoBid(Req r) {
        State.User u = r.user;
        if (u == null || u.custId == null) {
            return fail(r, "/common/paymentJxResponse/autoBidAuthPlusRet", u == null ? "请先登录" : "请先开通存管账户");
        }
        if (!state.smsOk(u.phone, r.p("smsCode"))) {
            return fail(r, "/common/paymentJxResponse/autoBidAuthPlusRet", "短信验证码错误");
        }
        state.smsCodes.remove(u.phone);
        u.autoBid = true;
        return Reply.redirect(r.url("/common/paymentJxResponse/autoBidAuthPlusSucc?retCode=00000000"));
    }

    /** A redirect to a failure page with the reason (URL-encoded UTF-8). */
    static Reply fail(Req r, String path, String msg) {
        return Reply.redirect(r.url(path + "?retCode=1&retMsg=" + URLEncoder.encode(msg, StandardCharsets.UTF_8)));
    }
}
