// Stand-in for the app's backend (not part of the app): how projects, project sets and packets
// look in replies (the field names and text forms the app's screens read).
package standin;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Turns State records of projects, project sets and packets into string-keyed maps built with Json
 * helpers; statusRank gives each status its position in a fixed list of eight, so any status not
 * in it ranks 8, after all listed ones, and projectDetail starts from projectCell's map and adds
 * the detail keys, writing the text "null" for any info key that is absent.
 */
final class Views {
    private Views() {
    }

    /** Order of the lists: open offers first, then filled, then repaying, then finished. */
    static int statusRank(String status) {
        List<String> order = Arrays.asList("published", "publishedWaiting", "full", "loans_audit", "loans",
                "repayment_normal", "repayment_abnormal", "finished");
        int i = order.indexOf(status);
        return i < 0 ? order.size() : i;
    }

    /** A project as a list row (the cell of NEW_LIEBIAO_LIST / NEW_XINSHOU_LIST). */
    static Map<String, Object> projectCell(State.Project p) {
        return Json.obj(
                "id", p.id,
                "name", p.name,
                "product", p.product,
                "investorRate", Json.num(p.totalRate()),
                "investorFixedRate", Json.num(p.rate),
                "investorAddRate", Json.num(p.addRate),
                "limitTime", String.valueOf(p.limitTime),
                "monthOrDay", p.monthOrDay,
                "projectFund", Json.money(p.fund),
                "available", Json.money(p.available()),
                "percent", Json.money(p.percent()),
                "projectStatus", p.status,
                "paymentName", p.paymentName,
                "insuranceName", p.insuranceName,
                "studentLoan", String.valueOf(p.studentLoan),
                "activityType", p.activityType,
                "everyoneEndAmount", p.everyoneEndAmount == null ? "null" : Json.money(p.everyoneEndAmount),
                "beginAmount", Json.money(p.beginAmount),
                "isProjectList", p.setId == null ? "no" : "yes",
                "publishTime", p.publishTime == null ? "" : p.publishTime);
    }

    /** A project's full detail (NEW_XIANGMU_XIANGQING / NEW_XIANGMU_XINSHOU and the old detail pages). */
    static Map<String, Object> projectDetail(State.Project p) {
        Map<String, Object> m = projectCell(p);
        m.put("available2", Json.comma(p.available()));
        long remain = "published".equals(p.status) ? Math.max(0, (p.raiseEnd - System.currentTimeMillis()) / 1000) : 0;
        m.put("remain", remain);
        m.put("project", Json.obj("id", p.id, "logo", p.logo));
        m.put("insuranceMethod", Arrays.asList("本息保障", p.insuranceName));
        m.put("projectListId", p.setId == null ? "" : p.setId);
        for (String key : new String[] { "loanInfo", "fundPurpose", "riskSuggestion", "partnerInfo", "cooperatesInfo",
                "loanName", "realLoanObjType", "archivesAddressName", "archivesTradesName", "studentName",
                "studentGender", "studentAge", "studentCity", "studentNation", "studentSchool", "studentEducation",
                "studentProfession" }) {
            Object v = p.info.get(key);
            m.put(key, v == null ? "null" : String.valueOf(v));
        }
        m.put("projectInfo", p.info.containsKey("loanInfo") ? String.valueOf(p.info.get("loanInfo")) : "null");
        m.put("projectImages", images(p.info.get("projectImages")));
        m.put("insuranceImages", images(p.info.get("insuranceImages")));
        Object creditor = p.info.get("creditor");
        m.put("creditor", creditor == null ? new ArrayList<Object>() : creditor);
        return m;
    }

    /** Picture file names as the {filepath,name} rows the image strips read. */
    static List<Object> images(Object names) {
        List<Object> list = new ArrayList<Object>();
        if (names instanceof List) {
            int i = 1;
            for (Object n : (List<?>) names) {
                list.add(Json.obj("filepath", String.valueOf(n), "name", "图片" + i++));
            }
        }
        return list;
    }

    /** A project set as a list row (XIANGMUJI_LIST_API). */
    static Map<String, Object> setCell(State state, State.ProjectSet s) {
        return Json.obj(
                "id", s.id,
                "name", s.name,
                "remainMoney", Json.money(state.setRemain(s)),
                "totalMoney", Json.money(state.setTotal(s)),
                "rate", Json.num(s.rate),
                "period", String.valueOf(s.period),
                "monthOrDay", s.monthOrDay,
                "paymentType", s.paymentType,
                "projectStatus", state.setStatus(s),
                "percent", Json.money(state.setPercent(s)));
    }

    /** A packet as the packet lists read it. */
    static Map<String, Object> gift(State.Gift g) {
        return Json.obj(
                "id", g.id,
                "giftTypeId", g.giftTypeId,
                "money", Json.num(g.money),
                "rate", Json.num(g.rate),
                "threshold", Json.num(g.threshold),
                "limitTime", g.limitTime,
                "exp", g.exp,
                "activityName", g.activityName,
                "upperDays", g.upperDays,
                "upperMoney", g.upperMoney,
                "status", g.status,
                "usingTime", g.usingTime,
                "dateCreated", g.created,
                "pd", g.created.substring(0, 10));
    }

    static BigDecimal zeroIfNull(BigDecimal v) {
        return v == null ? BigDecimal.ZERO : v;
    }
}
