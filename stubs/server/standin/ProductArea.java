// Stand-in for the app's backend (not part of the app): products, project sets, details,
// investment records, the calculator, balance and risk assessment, packets for investing, and
// investing itself (the bank's invest page and the project-set bid).
package standin;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ProductArea extends Area {

    static final List<String> AGREEMENTS = Arrays.asList("借款协议范本", "风险揭示书", "出借人服务协议", "网络借贷出借风险提示");

    ProductArea(State state) {
        super(state);
    }

    @Override
    void register(Router router) {
        router.on("/app/common/appMain/projectListDataForApp", this::setList);
        router.on("/app/common/appDetails/appProjectDetailData", this::detail);
        router.on("/app/common/appDetails/appNoviceDetailPage", this::detail);
        router.on("/app/common/appDetails/projectDetails", this::sectionedDetail);
        router.on("/app/common/appDetails/appProjectInvestmentList", this::investRecords);
        router.on("/common/main/getProticelName", r -> Reply.json(AGREEMENTS));
        router.on("/app/common/appProjectList/getProjectListInfoForApp", this::setInfo);
        router.on("/common/projectList/getProjectMsgUrl",
                r -> Reply.json(Json.obj("url", "common/projectList/productInstruction")));
        router.on("/common/projectList/productInstruction", this::productInstruction);
        router.on("/app/common/appProjectList/projectListDetailsForApp", this::setMembers);
        router.on("/app/front/payment/appAccount/appProdictIncome", this::income);
        router.on("/app/front/payment/appJxAccount/appMyAssetOverview", this::assets);
        router.on("/app/front/payment/appReskTest/isReskTest", this::riskState);
        router.on("/common/main/evaluatMobile", this::riskPage);
        CommonArea.landing(router, "/app/front/payment/appReskTest/webViewReskBtn", "风险测评完成");
        router.on("/app/common/appMain/appInvest", this::investPage);
        CommonArea.landing(router, "/common/paymentJxResponse/initiativeTenderSuccess", "出借成功");
        CommonArea.landing(router, "/common/paymentJxResponse/initiativeTenderFailed", "出借失败");
        router.on("/front/payment/account/queryInvestmentBonuses", this::investBonus);
        router.on("/front/payment/accountJx/userAutoAuth", this::autoBidState);
        router.on("/app/front/payment/appProjectListArchives/investProjectList", this::setBid);
        router.on("/common/paymentJxResponse/investListHandle", this::setBidResult);
        router.on("/app/front/payment/appAccount/appLoadAvailGifts1", this::giftsForInvest);
        router.on("/front/payment/agreement/agreementForApp", this::loanAgreement);
        router.on("/common/main/agreementDetail", this::agreementDetail);
        router.on("/front/payment/agreement/agreementInvestorApp", this::investorContract);
        router.on("/app/front/payment/appAccount/appAccountHF", this::openAccountPage);
        CommonArea.landing(router, "/front/payment/account/myAccount", "我的账户");
        CommonArea.landing(router, "/common/paymentResponse/userRegisterFailed", "开户失败");
        // The older product list and detail screens (reached from push messages).
        router.on("/common/main/shangListData", r -> oldList(r, false));
        router.on("/common/main/xueListData", r -> oldList(r, true));
        router.on("/common/main/appShangDetailData", this::detail);
        router.on("/common/main/appXueDetailData", this::detail);
        router.on("/common/main/projectInvestmentList", this::investRecords);
    }

    // ------------------------------------------------------------------------------ lists and details

    /** XIANGMUJI_LIST_API: the project sets, open ones first. */
    private Reply setList(Req r) {
        List<State.ProjectSet> sets = new ArrayList<State.ProjectSet>(state.sets.values());
        sets.sort((a, b) -> Views.statusRank(state.setStatus(a)) - Views.statusRank(state.setStatus(b)));
        List<Map<String, Object>> cells = new ArrayList<Map<String, Object>>();
        for (State.ProjectSet s : sets) {
            cells.add(Views.setCell(state, s));
        }
        return Reply.json(Json.grid(cells, r));
    }

    /** NEW_XIANGMU_XIANGQING, NEW_XIANGMU_XINSHOU and the old detail pages: id. */
    private Reply detail(Req r) {
        State.Project p = state.projects.get(r.p("id"));
        if (p == null) {
            return Json.fail(1, "项目不存在", "project", Json.obj("id", r.p("id"), "logo", ""), "remain", 0);
        }
        return Reply.json(Views.projectDetail(p));
    }

    /**
     * PRO_DETAIL_API: the detail of the sectioned kind (products 9 to 12): each top-level key is
     * a section, nested keys are rows; arrays are picture strips or lists of agreement titles.
     */
    private Reply sectionedDetail(Req r) {
        State.Project p = state.projects.get(r.p("id"));
        if (p == null) {
            return Json.fail(1, "项目不存在");
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("项目信息", Json.obj("项目名称", p.name, "借款金额", Json.comma(p.fund) + "元",
                "借款期限", p.limitTime + ("day".equals(p.monthOrDay) ? "天" : "个月"),
                "还款方式", p.paymentName, "借款用途", text(p, "fundPurpose")));
        m.put("借款人信息", Json.obj("借款主体", mask(text(p, "loanName")), "所在地区", text(p, "archivesAddressName"),
                "所属行业", text(p, "archivesTradesName"), "经营情况", text(p, "loanInfo")));
        m.put("信用状况", Json.obj("征信报告", "无逾期记录", "涉诉情况", "无", "其他平台借款", "无"));
        m.put("风险评估", Json.obj("项目评级", p.info.containsKey("rating") ? text(p, "rating") : "3",
                "风控意见", text(p, "riskSuggestion")));
        m.put("合作信息", Json.obj("合作机构", Arrays.asList(p.logo, p.insuranceName)));
        List<String> pictures = new ArrayList<String>();
        Object names = p.info.get("projectImages");
        if (names instanceof List) {
            for (Object n : (List<?>) names) {
                pictures.add(String.valueOf(n));
            }
        }
        m.put("项目图片", Json.obj("项目图片", pictures));
        m.put("相关协议", Json.obj("协议", AGREEMENTS.subList(0, 2)));
        return Reply.json(m);
    }

    private static String text(State.Project p, String key) {
        Object v = p.info.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    /** NEW_PRODUCT_DETAIL_InvestList / PRODUCT_DETAIL_InvestList: projectId; newest first by default. */
    private Reply investRecords(Req r) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (State.Investment i : state.investments) {
            if (i.projectId.equals(r.p("projectId"))) {
                State.User u = state.users.get(i.userId);
                rows.add(Json.obj("id", String.valueOf(i.id), "username", mask(u == null ? "" : u.username),
                        "investMoney", Json.money(i.money), "investTime", i.time, "investType", i.investType));
            }
        }
        if (r.p("sidx").isEmpty()) {
            rows.sort((a, b) -> String.valueOf(b.get("investTime")).compareTo(String.valueOf(a.get("investTime"))));
        }
        return Reply.json(Json.grid(rows, r));
    }

    /** PROJECTLSIT_API: projectListId. */
    private Reply setInfo(Req r) {
        State.ProjectSet s = state.set(r.p("projectListId"));
        if (s == null) {
            return Json.fail(1, "项目集不存在");
        }
        State.Project first = null;
        for (State.Project p : state.members(s)) {
            if (first == null || ("published".equals(p.status) && p.available().signum() > 0
                    && !"published".equals(first.status))) {
                first = p;
            }
        }
        Map<String, Object> m = Json.obj("projectListId", s.id, "name", s.name, "period", String.valueOf(s.period),
                "rate", Json.num(s.rate), "monthOrDay", s.monthOrDay, "paymentType", s.paymentType,
                "totalMoney", Json.money(state.setTotal(s)), "remainMoney", Json.money(state.setRemain(s)),
                "projectListStatus", state.setStatus(s), "percent", Json.money(state.setPercent(s)),
                "firstProjectId", first == null ? "" : first.id, "firstProduct", first == null ? "" : first.product);
        return Reply.json(m);
    }

    /** PROITEMSET_INFO_API: projectListId; the member projects. */
    private Reply setMembers(Req r) {
        State.ProjectSet s = state.set(r.p("projectListId"));
        if (s == null) {
            return Json.fail(1, "项目集不存在", "projects", new ArrayList<Object>());
        }
        List<Object> projects = new ArrayList<Object>();
        for (State.Project p : state.members(s)) {
            projects.add(Json.obj("projectId", p.id, "projectName", p.name, "projectMoney", Json.money(p.fund),
                    "remainMoney", Json.money(p.available()), "projectStatus", p.status,
                    "studentLoan", String.valueOf(p.studentLoan)));
        }
        return Reply.json(Json.obj("projectListId", s.id, "projectListName", s.name, "projects", projects));
    }

    private Reply productInstruction(Req r) {
        return Pages.page("产品说明", "<p>项目集由多个经审核的借款项目组成，出借人一键出借后，资金按顺序匹配到集合内尚有额度的项目。</p>"
                + "<p>起投金额100元，按100元整数倍递增；出借前需开通存管账户、设置交易密码并签署自动投标授权。</p>"
                + "<p>收益按各子项目的约定利率计算，回款以各子项目的还款计划为准。</p>");
    }

    /** NEW_JISUAN_INFO: calMoney, projectId; the interest over the whole term. */
    private Reply income(Req r) {
        State.Project p = state.projects.get(r.p("projectId"));
        BigDecimal money = Json.dec(r.p("calMoney"));
        if (p == null) {
            return Json.fail(1, "项目不存在");
        }
        if (money == null || money.signum() <= 0) {
            return Json.fail(1, "请输入正确的金额");
        }
        return Reply.json(Json.obj("interest", Json.money(State.interest(money, p.totalRate(), p))));
    }

    // ------------------------------------------------------------------------------ account state

    /**
     * NEW_USER_MY_BALANCE: AvlBal (balance); FrzBal (invested in projects not lent yet);
     * collectCapital / collectInterest (principal and interest still due by the repayment
     * plans); earnInterest (interest received), insteadCash (cash packets used when investing),
     * rebateCash (cash packets cashed out on 可兑现).
     */
    private Reply assets(Req r) {
        State.User u = r.user;
        if (u == null) {
            return Json.notLoggedIn();
        }
        BigDecimal frozen = BigDecimal.ZERO;
        BigDecimal capital = BigDecimal.ZERO;
        BigDecimal interest = BigDecimal.ZERO;
        BigDecimal earned = BigDecimal.ZERO;
        BigDecimal cash = BigDecimal.ZERO;
        for (State.Investment i : state.investmentsOf(u.id)) {
            List<State.PlanEntry> plan = state.plan(i);
            if (plan.isEmpty()) {
                frozen = frozen.add(i.money);
            }
            for (State.PlanEntry e : plan) {
                if (e.paid) {
                    earned = earned.add(e.interest);
                } else {
                    capital = capital.add(e.principal);
                    interest = interest.add(e.interest);
                }
            }
            if (i.giftId != null) {
                State.Gift g = state.gifts.get(i.giftId);
                if (g != null && "instead_cash".equals(g.giftTypeId)) {
                    cash = cash.add(g.money);
                }
            }
        }
        BigDecimal rebate = BigDecimal.ZERO;
        for (State.Gift g : state.giftsOf(u.id)) {
            if ("rebate_cash".equals(g.giftTypeId) && "used".equals(g.status)) {
                rebate = rebate.add(g.money);
            }
        }
        BigDecimal total = u.balance.add(frozen).add(capital).add(interest);
        return Reply.json(Json.obj("AvlBal", Json.comma(u.balance), "FrzBal", Json.comma(frozen),
                "collectCapital", Json.comma(capital), "collectInterest", Json.comma(interest),
                "total", Json.comma(total), "earnedInRYH", Json.comma(earned.add(cash).add(rebate)),
                "earnInterest", Json.comma(earned), "insteadCash", Json.comma(cash),
                "rebateCash", Json.comma(rebate), "currentInterest", "0.00"));
    }

    /** USER_CEPING: isTest "no" until assessed; reskType "null" then. */
    private Reply riskState(Req r) {
        State.User u = r.user;
        if (u == null) {
            return Json.notLoggedIn("isTest", "no", "reskType", "null");
        }
        boolean tested = u.reskType != null;
        return Reply.json(Json.obj("isTest", tested ? "yes" : "no",
                "reskType", tested ? u.reskType : "null",
                "reskResp", tested ? "您的风险承受能力评估结果为：" + u.reskType : "您还未进行风险承受能力评估",
                "viewWord", "根据监管要求，出借前须完成风险承受能力评估，评估结果决定您可出借的项目类型。"));
    }

    private static final String[][] QUESTIONS = {
            { "您的年龄段", "60岁以上", "45-60岁", "30-45岁", "30岁以下" },
            { "您的年收入", "5万元以下", "5-15万元", "15-50万元", "50万元以上" },
            { "您的出借经验", "没有", "1年以内", "1-3年", "3年以上" },
            { "可接受的最大亏损", "不能亏损", "5%以内", "5%-20%", "20%以上" },
            { "出借资金的用途", "近期生活必需", "一年内可能使用", "三年内不用", "长期闲置资金" } };

    /**
     * CEPING_WEB_URL: the assessment page; its form posts the answers here, the result is saved
     * and the page goes on to .../appReskTest/webViewReskBtn, which the app watches.
     */
    private Reply riskPage(Req r) {
        if (r.user == null) {
            return Pages.page("风险测评", "<p>请先登录后再进行风险测评。</p>");
        }
        if (r.isPost()) {
            int score = 0;
            for (int q = 0; q < QUESTIONS.length; q++) {
                int a = r.intParam("q" + q, 0);
                if (a < 1 || a > 4) {
                    return Pages.page("风险测评", "<p>请回答全部问题。</p><p><a href=\"" + r.url("/common/main/evaluatMobile")
                            + "\">重新测评</a></p>");
                }
                score += a;
            }
            r.user.reskType = score <= 8 ? "保守型" : score <= 11 ? "稳健型" : score <= 14 ? "平衡型" : score <= 17 ? "成长型" : "进取型";
            return Reply.redirect(r.url("/app/front/payment/appReskTest/webViewReskBtn?reskType=" + Pages.jsEscape(r.user.reskType)));
        }
        StringBuilder sb = new StringBuilder();
        for (int q = 0; q < QUESTIONS.length; q++) {
            sb.append("<label>").append(q + 1).append(". ").append(Pages.esc(QUESTIONS[q][0])).append("</label>");
            for (int a = 1; a <= 4; a++) {
                sb.append("<div><input type=\"radio\" style=\"width:auto\" name=\"q").append(q).append("\" value=\"").append(a)
                        .append("\"> ").append(Pages.esc(QUESTIONS[q][a])).append("</div>");
            }
        }
        return Pages.page("风险承受能力评估", Pages.form(r.url("/common/main/evaluatMobile"), null, sb.toString(), "提交测评"));
    }

    /** IS_AUTO_API: isAutoInvest "no" until the auto-bid authorization is signed. */
    private Reply autoBidState(Req r) {
        if (r.user == null) {
            return Json.notLoggedIn();
        }
        return Reply.json(Json.obj("isAutoInvest", r.user.autoBid ? "yes" : "no"));
    }

    /** NEW_TOUZI_USER_MY_RED: the user's unused packets and coupons usable for investing. */
    private Reply giftsForInvest(Req r) {
        if (r.user == null) {
            return Json.notLoggedIn();
        }
        List<Object> list = new ArrayList<Object>();
        for (State.Gift g : state.giftsOf(r.user.id)) {
            if ("unused".equals(g.status)
                    && ("instead_cash".equals(g.giftTypeId) || "add_interest_voucher".equals(g.giftTypeId))) {
                list.add(Views.gift(g));
            }
        }
        return Reply.json(list);
    }

    // ------------------------------------------------------------------------------ investing

    /**
     * USER_INVEST, the bank's invest page. A POST (the app's postUrl: projectId, money, giftId,
     * investType, popularizeCompany, equipment) makes the investment and redirects to
     * .../initiativeTenderSuccess, or .../initiativeTenderFailed?retCode=..&retMsg=.. (escape()d),
     * or .../account/mySafe?id=4 when no trade password is set. A GET shows the same fields in a
     * form whose submit posts them.
     */
    private Reply investPage(Req r) {
        if (!r.isPost()) {
            State.Project p = state.projects.get(r.p("projectId"));
            String summary = p == null ? "" : "<p>项目：" + Pages.esc(p.name) + "</p><p>可投金额：" + Json.comma(p.available()) + "元</p>";
            Map<String, Object> hidden = Json.obj("projectId", r.p("projectId"), "giftId", r.p("giftId"), "investType", "App");
            return Pages.page("出借确认", summary + Pages.form(r.url("/app/common/appMain/appInvest"), hidden,
                    Pages.input("出借金额（元）", "money", r.p("money")), "确认出借"));
        }
        State.User u = r.user;
        if (u == null) {
            return tenderFailed(r, Json.NOT_LOGGED_IN, "请先登录");
        }
        try {
            checkInvestor(u);
            if (!u.tradePassword) {
                return Reply.redirect(r.url("/front/payment/account/mySafe?id=4"));
            }
            State.Project p = state.projects.get(r.p("projectId"));
            if (p == null) {
                throw new Reject("项目不存在");
            }
            BigDecimal money = amount(r.p("money"));
            checkProject(u, p, money);
            if (p.novice && r.has("giftId")) {
                throw new Reject("新手标不可使用红包");
            }
            State.Gift gift = gift(u, r.p("giftId"), money, p);
            checkBalance(u, money, gift);
            State.Investment inv = state.invest(u, p, money, gift);
            return Reply.redirect(r.url("/common/paymentJxResponse/initiativeTenderSuccess?projectId=" + p.id
                    + "&money=" + Json.money(inv.money)));
        } catch (Reject e) {
            return tenderFailed(r, e.code, e.getMessage());
        }
    }

    private static Reply tenderFailed(Req r, int code, String msg) {
        return Reply.redirect(r.url("/common/paymentJxResponse/initiativeTenderFailed?retCode=" + code
                + "&retMsg=" + Pages.jsEscape(msg)));
    }

    /**
     * IVEST_BID_API: projectListId, giftId, money, investType, projectId (a member to invest in;
     * absent: the amount fills the set's open members in order). msg "success" when the bid is
     * handed to the bank (its outcome follows in JIANKONG_TOUZI_API), else the reason.
     */
    private Reply setBid(Req r) {
        State.User u = r.user;
        if (u == null) {
            return Json.notLoggedIn();
        }
        try {
            checkInvestor(u);
            if (!u.tradePassword) {
                throw new Reject("请先设置交易密码");
            }
            if (!u.autoBid) {
                throw new Reject("请先开通自动投标授权");
            }
            State.ProjectSet s = state.set(r.p("projectListId"));
            if (s == null) {
                throw new Reject("项目集不存在");
            }
            if (!"published".equals(state.setStatus(s))) {
                throw new Reject("该项目集当前不可出借");
            }
            BigDecimal money = amount(r.p("money"));
            List<State.Project> targets = new ArrayList<State.Project>();
            List<BigDecimal> parts = new ArrayList<BigDecimal>();
            if (r.has("projectId") && state.projects.containsKey(r.p("projectId"))
                    && s.id.equals(state.projects.get(r.p("projectId")).setId)) {
                State.Project p = state.projects.get(r.p("projectId"));
                checkProject(u, p, money);
                targets.add(p);
                parts.add(money);
            } else if (r.has("projectId") && !r.p("projectId").equals(s.id)) {
                throw new Reject("项目不属于该项目集");
            } else {
                if (money.compareTo(state.setRemain(s)) > 0) {
                    throw new Reject("超过项目集可投金额");
                }
                BigDecimal left = money;
                for (State.Project p : state.members(s)) {
                    if (left.signum() > 0 && "published".equals(p.status) && p.available().signum() > 0) {
                        BigDecimal part = left.min(p.available());
                        targets.add(p);
                        parts.add(part);
                        left = left.subtract(part);
                    }
                }
            }
            int biggest = 0;
            for (int i = 1; i < parts.size(); i++) {
                if (parts.get(i).compareTo(parts.get(biggest)) > 0) {
                    biggest = i;
                }
            }
            State.Gift gift = gift(u, r.p("giftId"), money, targets.get(biggest));
            // From here on the bid is the bank's: it is taken, and its outcome is what
            // JIANKONG_TOUZI_API reports (pending, refused for the balance, or booked).
            u.lastSetBid = new LinkedHashMap<String, String>();
            if (u.bankPending) {
                u.lastSetBid.put("returnMsg", "handling");
                return Reply.json(Json.obj("msg", "success"));
            }
            try {
                checkBalance(u, money, gift);
            } catch (Reject e) {
                u.lastSetBid.put("returnMsg", "fail");
                u.lastSetBid.put("failMsg", e.getMessage());
                u.lastSetBid.put("failCode", "CA101");
                return Reply.json(Json.obj("msg", "success"));
            }
            for (int i = 0; i < targets.size(); i++) {
                state.invest(u, targets.get(i), parts.get(i), i == biggest ? gift : null);
            }
            u.lastSetBid.put("returnMsg", "success");
            return Reply.json(Json.obj("msg", "success"));
        } catch (Reject e) {
            return Reply.json(Json.obj("msg", e.getMessage()));
        }
    }

    /** JIANKONG_TOUZI_API: the outcome of the user's last project-set bid. */
    private Reply setBidResult(Req r) {
        State.User u = r.user;
        if (u == null) {
            return Json.notLoggedIn();
        }
        if (u.lastSetBid == null) {
            return Reply.json(Json.obj("returnMsg", "fail", "failMsg", "未查询到出借记录", "failCode", "404"));
        }
        return Reply.json(u.lastSetBid);
    }

    /** FIRST: the reward packet the last investment earned (money, lowestMoney), reported once. */
    private Reply investBonus(Req r) {
        State.User u = r.user;
        if (u == null) {
            return Json.notLoggedIn();
        }
        if (u.investBonus == null) {
            return Reply.json(Json.obj());
        }
        State.Gift g = u.investBonus;
        u.investBonus = null;
        return Reply.json(Json.obj("money", Json.num(g.money), "lowestMoney", Json.num(g.threshold)));
    }

    private static void checkInvestor(State.User u) {
        if (u.custId == null) {
            throw new Reject(2, "请先开通存管账户");
        }
        if (u.reskType == null) {
            throw new Reject(3, "请先完成风险承受能力评估");
        }
    }

    /** A whole amount of at least 100 yuan in steps of 100. */
    private static BigDecimal amount(String text) {
        BigDecimal m = Json.dec(text);
        if (m == null || m.signum() <= 0) {
            throw new Reject("请填写正确金额");
        }
        if (m.compareTo(new BigDecimal("100")) < 0) {
            throw new Reject("出借金额需大于100元");
        }
        if (m.remainder(new BigDecimal("100")).signum() != 0) {
            throw new Reject("出借金额需为100元的倍数");
        }
        return m.setScale(2, RoundingMode.UNNECESSARY);
    }

    private void checkProject(State.User u, State.Project p, BigDecimal money) {
        if (!"published".equals(p.status)) {
            throw new Reject("该项目当前不可出借");
        }
        if (money.compareTo(p.beginAmount) < 0) {
            throw new Reject("出借金额需大于" + Json.num(p.beginAmount) + "元");
        }
        if (money.compareTo(p.available()) > 0) {
            throw new Reject("超过项目可投金额");
        }
        BigDecimal cap = p.everyoneEndAmount;
        if (p.novice) {
            if (!state.mayBuyNovice(u)) {
                throw new Reject("您已出借过，新手标仅限首次出借");
            }
            if (cap == null) {
                cap = new BigDecimal("10000");
            }
        }
        if (cap != null && state.investedIn(u.id, p.id).add(money).compareTo(cap) > 0) {
            throw new Reject("单人限制出借金额:" + Json.num(cap.divide(new BigDecimal("10000"))) + "万元");
        }
    }

    /** The packet chosen for an investment (null for none), after checking it may be used. */
    private State.Gift gift(State.User u, String giftId, BigDecimal money, State.Project p) {
        if (giftId == null || giftId.isEmpty() || "null".equals(giftId)) {
            return null;
        }
        state.giftsOf(u.id);
        State.Gift g = state.gifts.get(giftId);
        if (g == null || g.userId != u.id) {
            throw new Reject("红包不存在");
        }
        if (!"unused".equals(g.status)) {
            throw new Reject("红包已使用或已过期");
        }
        if (!"instead_cash".equals(g.giftTypeId) && !"add_interest_voucher".equals(g.giftTypeId)) {
            throw new Reject("该红包不能用于出借");
        }
        if (money.compareTo(g.threshold) < 0) {
            throw new Reject("出借金额需满足使用条件");
        }
        if (!"null".equals(g.limitTime) && p.months() < Double.parseDouble(g.limitTime)) {
            throw new Reject("出借期限不符合该红包的使用条件");
        }
        return g;
    }

    private static void checkBalance(State.User u, BigDecimal money, State.Gift gift) {
        BigDecimal pay = gift != null && "instead_cash".equals(gift.giftTypeId) ? money.subtract(gift.money) : money;
        if (u.balance.compareTo(pay) < 0) {
            throw new Reject("您账号余额不足");
        }
    }

    // ------------------------------------------------------------------------------ agreements

    /** NEW_USER_DEAL / WEB_XIYI_API: projectId (and userId); the loan agreement of the project. */
    private Reply loanAgreement(Req r) {
        State.Project p = state.projects.get(r.p("projectId"));
        if (p == null) {
            State.ProjectSet s = state.set(r.p("projectId"));
            p = s == null ? null : state.members(s).get(0);
        }
        if (p == null) {
            return Pages.page("借款协议", "<p>项目不存在。</p>");
        }
        String lender = r.user != null && r.user.username != null ? r.user.username : "________";
        return Pages.page("借款协议", "<table>"
                + row("项目名称", p.name) + row("借款人", mask(text(p, "loanName"))) + row("出借人", lender)
                + row("借款金额", Json.comma(p.fund) + "元") + row("年化利率", Json.num(p.totalRate()) + "%")
                + row("借款期限", p.limitTime + ("day".equals(p.monthOrDay) ? "天" : "个月")) + row("还款方式", p.paymentName)
                + row("借款用途", text(p, "fundPurpose")) + "</table>" + clauses("借款协议"));
    }

    /** COMMEN_XIEYI_API: title; an agreement's text. */
    private Reply agreementDetail(Req r) {
        String title = r.has("title") ? r.p("title") : "协议";
        return Pages.page(title, clauses(title));
    }

    /** NEW_USER_HT: projectId, userId; the user's contract for one project. */
    private Reply investorContract(Req r) {
        State.Project p = state.projects.get(r.p("projectId"));
        State.User u = r.user;
        if (p == null || u == null) {
            return Pages.page("出借合同", "<p>" + (u == null ? "请先登录。" : "项目不存在。") + "</p>");
        }
        StringBuilder rows = new StringBuilder();
        for (State.Investment i : state.investmentsOf(u.id)) {
            if (i.projectId.equals(p.id)) {
                rows.append("<tr><td>").append(Pages.esc(i.time)).append("</td><td>").append(Json.comma(i.money)).append("元</td></tr>");
            }
        }
        return Pages.page("出借合同", "<p>出借人：" + Pages.esc(u.realName == null ? u.username : u.realName) + "</p><p>项目："
                + Pages.esc(p.name) + "</p><table><tr><th>出借时间</th><th>金额</th></tr>" + rows + "</table>" + clauses("出借合同"));
    }

    private static String row(String k, String v) {
        return "<tr><td>" + Pages.esc(k) + "</td><td>" + Pages.esc(v) + "</td></tr>";
    }

    private static String clauses(String title) {
        return "<p>第一条 本《" + Pages.esc(title) + "》由出借人、借款人及平台依据相关法律法规签订。</p>"
                + "<p>第二条 出借人保证资金来源合法，借款人保证按约定用途使用借款并按期还本付息。</p>"
                + "<p>第三条 资金由存管银行存管，平台不归集、不挪用出借人资金。</p>"
                + "<p>第四条 市场有风险，出借需谨慎。本协议自各方电子确认之日起生效。</p>";
    }

    // ------------------------------------------------------------------------------ older pages

    /**
     * USER_OPENACC: the older account-opening page (name and ID number). Its form posts here;
     * success goes on to /front/payment/account/myAccount, a failure to
     * /common/paymentResponse/userRegisterFailed.
     */
    private Reply openAccountPage(Req r) {
        State.User u = r.user;
        if (u == null) {
            return Pages.page("开户", "<p>请先登录。</p>");
        }
        if (r.isPost()) {
            String name = r.p("realName");
            String idCard = r.p("idCard").toUpperCase();
            if (u.custId != null) {
                return Reply.redirect(r.url("/front/payment/account/myAccount"));
            }
            if (name.isEmpty() || !idCard.matches("[0-9]{17}[0-9X]")) {
                return Reply.redirect(r.url("/common/paymentResponse/userRegisterFailed?RespCode=400&RespDesc="
                        + Pages.jsEscape("姓名或身份证号不正确")));
            }
            state.openAccount(u, name, idCard, "1");
            return Reply.redirect(r.url("/front/payment/account/myAccount"));
        }
        return Pages.page("开通资金存管账户", Pages.form(r.url("/app/front/payment/appAccount/appAccountHF"), null,
                Pages.input("真实姓名", "realName", "") + Pages.input("身份证号", "idCard", ""), "确认开户"));
    }

    /** PRODUCT_SHANG_LIST / PRODUCT_STUDY_LIST: business or student projects, jqGrid. */
    private Reply oldList(Req r, boolean student) {
        List<State.Project> list = new ArrayList<State.Project>();
        for (State.Project p : state.projects.values()) {
            if (!p.novice && p.setId == null && p.studentLoan == student) {
                list.add(p);
            }
        }
        List<Map<String, Object>> cells = HomeArea.cells(HomeArea.sorted(list));
        for (Map<String, Object> c : cells) {
            c.put("insuranceMethod", Json.GSON.toJson(Arrays.asList("本息保障", c.get("insuranceName"))));
        }
        return Reply.json(Json.grid(cells, r));
    }
}
