// Stand-in for the app's backend (not part of the app): income chart, my investments,
// contracts, repayment plans, the collection calendar and fund records.
package standin;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AssetsArea extends Area {

    AssetsArea(State state) {
        super(state);
    }

    @Override
    void register(Router router) {
        router.on("/ryhuiBoot/app/front/account/userIncomesCurrent6", this::incomeChart);
        router.on("/ryhuiBoot/app/front/account/investApp", this::myInvestments);
        router.on("/front/payment/agreement/judgeBaoquanContractGenerate", this::contractReady);
        router.on("/front/payment/agreement/judgeContractType", this::contractType);
        router.on("/front/payment/agreement/showBaoquanContractApp",
                r -> Reply.json(Json.obj("url", r.url("/front/payment/agreement/baoquanContract?projectId=" + r.p("projectId")))));
        router.on("/front/payment/agreement/baoquanContract", this::contractPage);
        router.on("/app/common/user/appAllPlan/AppPaymentPlanList", this::plan);
        router.on("/app/front/payment/appProjectListArchives/myInvestProjectListForApp", this::mySetInvestment);
        router.on("/app/common/user/appGatheringCalendar/monthGathering", this::month);
        router.on("/app/common/user/appGatheringCalendar/dayGathering", this::day);
        router.on("/app/common/user/appOperationRecord/appTradeInvestListData", this::records);
    }

    /** One plan entry with the investment it belongs to. */
    private static final class Due {
        State.Investment inv;
        State.PlanEntry entry;
    }

    private List<Due> dues(State.User u) {
        List<Due> list = new ArrayList<Due>();
        for (State.Investment i : state.investmentsOf(u.id)) {
            for (State.PlanEntry e : state.plan(i)) {
                Due d = new Due();
                d.inv = i;
                d.entry = e;
                list.add(d);
            }
        }
        return list;
    }

    /**
     * LEIJI_SHOUYI_API: interest received per month over the last six months (months newest
     * first as "MM", interests keyed "01".."12"), the largest of them, and what is still to come.
     */
    private Reply incomeChart(Req r) {
        State.User u = r.user;
        Map<String, Object> interests = new LinkedHashMap<String, Object>();
        for (int m = 1; m <= 12; m++) {
            interests.put(String.format("%02d", m), "null");
        }
        List<String> months = new ArrayList<String>();
        List<String> keys = new ArrayList<String>();
        Calendar c = Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            months.add(new SimpleDateFormat("MM").format(c.getTime()));
            keys.add(new SimpleDateFormat("yyyy-MM").format(c.getTime()));
            c.add(Calendar.MONTH, -1);
        }
        if (u == null) {
            return Json.fail(Json.NOT_LOGGED_IN, "请先登录", "months", months, "interests", interests,
                    "maxInterest", "0", "nowShould", "0.00");
        }
        BigDecimal max = BigDecimal.ZERO;
        BigDecimal nowShould = BigDecimal.ZERO;
        Map<String, BigDecimal> byMonth = new LinkedHashMap<String, BigDecimal>();
        for (Due d : dues(u)) {
            if (d.entry.paid) {
                String key = d.entry.date.substring(0, 7);
                byMonth.put(key, byMonth.getOrDefault(key, BigDecimal.ZERO).add(d.entry.interest));
            } else {
                nowShould = nowShould.add(d.entry.principal).add(d.entry.interest);
            }
        }
        for (int i = 0; i < keys.size(); i++) {
            BigDecimal v = byMonth.get(keys.get(i));
            if (v != null) {
                interests.put(months.get(i), Json.money(v));
                max = max.max(v);
            }
        }
        return Reply.json(Json.obj("months", months, "interests", interests, "maxInterest", Json.money(max),
                "nowShould", Json.money(nowShould)));
    }

    /**
     * NEW_investApp: the user's investments, one row per project (id = project id; for a
     * project-set member "product" carries the set id, as the list passes it on), filtered by
     * project status as the tabs ask.
     */
    private Reply myInvestments(Req r) {
        State.User u = r.user;
        if (u == null) {
            return Json.notLoggedIn("rows", new ArrayList<Object>());
        }
        Map<String, Map<String, Object>> rows = new LinkedHashMap<String, Map<String, Object>>();
        Map<String, BigDecimal[]> sums = new LinkedHashMap<String, BigDecimal[]>();
        List<State.Investment> list = state.investmentsOf(u.id);
        for (int k = list.size() - 1; k >= 0; k--) {
            State.Investment i = list.get(k);
            State.Project p = state.projects.get(i.projectId);
            BigDecimal[] s = sums.get(p.id);
            if (s == null) {
                s = new BigDecimal[] { BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO };
                sums.put(p.id, s);
                rows.put(p.id, Json.obj("id", p.id, "name", p.name, "product", p.setId != null ? p.setId : p.product,
                        "isProjectList", p.setId != null ? "yes" : "no", "projectStatus", p.status,
                        "limitTime", String.valueOf(p.limitTime), "monthOrDay", p.monthOrDay,
                        "insuranceName", p.insuranceName, "studentLoan", String.valueOf(p.studentLoan),
                        "investTime", i.time));
            }
            s[0] = s[0].add(i.money);
            List<State.PlanEntry> plan = state.plan(i);
            if (plan.isEmpty()) {
                s[2] = s[2].add(i.money).add(State.interest(i.money, p.totalRate().add(i.couponRate), p));
            }
            for (State.PlanEntry e : plan) {
                BigDecimal amount = e.principal.add(e.interest);
                if (e.paid) {
                    s[1] = s[1].add(amount);
                } else {
                    s[2] = s[2].add(amount);
                }
            }
        }
        List<Map<String, Object>> cells = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, Map<String, Object>> e : rows.entrySet()) {
            BigDecimal[] s = sums.get(e.getKey());
            e.getValue().put("investMoney", Json.money(s[0]));
            e.getValue().put("backMoney", Json.money(s[1]));
            e.getValue().put("waitMoney", Json.money(s[2]));
            cells.add(e.getValue());
        }
        return Reply.json(Json.grid(cells, r));
    }

    /** USER_HETONG: msg "finish" once the project is lent (the contract exists), else "loading". */
    private Reply contractReady(Req r) {
        State.Project p = state.projects.get(r.p("projectId"));
        if (r.user == null) {
            return Json.notLoggedIn();
        }
        if (p == null) {
            return Json.fail(1, "项目不存在");
        }
        if (state.loanDate(p) == null) {
            return Reply.json(Json.obj("msg", "loading", "content", "合同将在项目放款后生成，请耐心等待"));
        }
        return Reply.json(Json.obj("msg", "finish"));
    }

    /** NEW_USER_HETONG: "new" (preserved electronic contract) for projects from 2024 on, else "old". */
    private Reply contractType(Req r) {
        State.Project p = state.projects.get(r.p("projectId"));
        if (p == null) {
            return Json.fail(1, "项目不存在");
        }
        return Reply.json(Json.obj("msg", String.valueOf(p.publishTime).compareTo("2024-01-01") >= 0 ? "new" : "old"));
    }

    private Reply contractPage(Req r) {
        State.Project p = state.projects.get(r.p("projectId"));
        State.User u = r.user;
        if (p == null || u == null) {
            return Pages.page("电子合同", "<p>" + (u == null ? "请先登录。" : "项目不存在。") + "</p>");
        }
        BigDecimal sum = state.investedIn(u.id, p.id);
        return Pages.page("电子合同（已保全）", "<p>合同编号：BQ" + p.id + "-" + u.id + "</p><p>出借人："
                + Pages.esc(u.realName == null ? u.username : u.realName) + "</p><p>项目：" + Pages.esc(p.name)
                + "</p><p>出借金额：" + Json.comma(sum) + "元</p><p>年化利率：" + Json.num(p.totalRate()) + "%</p>"
                + "<p>本合同已由第三方电子数据保全平台存证。</p>");
    }

    /** NEW_MY_TOUZI_HKJH: projectId; the user's plan for it: [{payDate, money, status 1/0, typeName}]. */
    private Reply plan(Req r) {
        State.User u = r.user;
        if (u == null) {
            return Json.notLoggedIn();
        }
        List<Object> list = new ArrayList<Object>();
        for (Due d : dues(u)) {
            if (d.inv.projectId.equals(r.p("projectId"))) {
                list.add(Json.obj("payDate", d.entry.date, "money", Json.money(d.entry.principal.add(d.entry.interest)),
                        "status", d.entry.paid ? "1" : "0", "typeName", typeName(d.entry)));
            }
        }
        return Reply.json(list);
    }

    private static String typeName(State.PlanEntry e) {
        return e.principal.signum() > 0 ? (e.interest.signum() > 0 ? "本息" : "本金") : "利息";
    }

    /** PRO_LEND_ITEMSET_INFO_API: projectId (a set member); the user's money in that set. */
    private Reply mySetInvestment(Req r) {
        State.User u = r.user;
        if (u == null) {
            return Json.notLoggedIn();
        }
        State.Project p = state.projects.get(r.p("projectId"));
        State.ProjectSet s = p == null ? state.set(r.p("projectId")) : state.set(p.setId);
        if (s == null) {
            return Json.fail(1, "项目集不存在", "containProject", new ArrayList<Object>());
        }
        BigDecimal total = BigDecimal.ZERO;
        List<Object> contained = new ArrayList<Object>();
        for (State.Project m : state.members(s)) {
            BigDecimal sum = state.investedIn(u.id, m.id);
            if (sum.signum() > 0) {
                total = total.add(sum);
                contained.add(Json.obj("projectId", m.id, "projectName", m.name, "investMoney", Json.money(sum),
                        "projectListId", s.id, "studentLoan", m.studentLoan, "product", m.product));
            }
        }
        return Reply.json(Json.obj("isContained", contained.isEmpty() ? "no" : "yes", "projectListName", s.name,
                "projectListTotal", Json.money(total), "containProject", contained));
    }

    /** HKJH: monthDate yyyy-MM; should (still due), already (received) and the month's entries. */
    private Reply month(Req r) {
        State.User u = r.user;
        if (u == null) {
            return Json.notLoggedIn("should", "0.00", "already", "0.00", "dayGathers", new ArrayList<Object>());
        }
        BigDecimal should = BigDecimal.ZERO;
        BigDecimal already = BigDecimal.ZERO;
        List<Object> days = new ArrayList<Object>();
        for (Due d : dues(u)) {
            if (d.entry.date.startsWith(r.p("monthDate"))) {
                BigDecimal amount = d.entry.principal.add(d.entry.interest);
                if (d.entry.paid) {
                    already = already.add(amount);
                } else {
                    should = should.add(amount);
                }
                days.add(dayEntry(d));
            }
        }
        return Reply.json(Json.obj("should", Json.money(should), "already", Json.money(already), "dayGathers", days));
    }

    /** HKJH_TIAN: dayDate yyyy-MM-dd; that day's entries as an array. */
    private Reply day(Req r) {
        State.User u = r.user;
        if (u == null) {
            return Json.notLoggedIn();
        }
        List<Object> days = new ArrayList<Object>();
        for (Due d : dues(u)) {
            if (d.entry.date.equals(r.p("dayDate"))) {
                days.add(dayEntry(d));
            }
        }
        return Reply.json(days);
    }

    private Map<String, Object> dayEntry(Due d) {
        State.Project p = state.projects.get(d.inv.projectId);
        return Json.obj("payDate", d.entry.date, "typeName", p.name + " " + typeName(d.entry),
                "money", Json.money(d.entry.principal.add(d.entry.interest)), "status", d.entry.paid ? "1" : "0",
                "projectId", p.id);
    }

    /**
     * NEW_USER_MY_TradeInvest: the fund records newest first, paged; grouped as
     * {"months":[..],"transaction":{month:[{type, dateCreated, money, lendingLogo, description}]}}.
     */
    private Reply records(Req r) {
        State.User u = r.user;
        if (u == null) {
            return Json.notLoggedIn("months", new ArrayList<Object>(), "transaction", Json.obj());
        }
        List<State.Txn> all = new ArrayList<State.Txn>(u.txns);
        java.util.Collections.reverse(all);
        int size = Math.max(1, r.intParam("rows", 10));
        int page = Math.max(1, r.intParam("page", 1));
        List<String> months = new ArrayList<String>();
        Map<String, List<Object>> byMonth = new LinkedHashMap<String, List<Object>>();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            State.Txn t = all.get(i);
            String month = t.date.substring(0, 7);
            if (!byMonth.containsKey(month)) {
                months.add(month);
                byMonth.put(month, new ArrayList<Object>());
            }
            byMonth.get(month).add(Json.obj("type", t.type, "dateCreated", t.date, "money", Json.money(t.money.abs()),
                    "lendingLogo", t.money.signum() < 0 ? "pay" : "income", "description", t.note == null ? "" : t.note));
        }
        return Reply.json(Json.obj("months", months, "transaction", byMonth, "records", all.size()));
    }
}
