// Stand-in for the app's backend (not part of the app): JSON building blocks shared by the areas:
// object literals, money text, failure replies, and jqGrid list replies (filters, sorting, paging
// as the app's list screens send them).
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Code of a failure reply for a request that needs a logged-in user and has none. */
    static final int NOT_LOGGED_IN = 401;
    /** Code of a reply to a wrong image captcha; the app then loads a new one. */
    static final int BAD_CAPTCHA = 999;

    private Json() {
    }

    /** An ordered object from alternating keys and values. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** A failure: a non-zero code, the message, and any fields the callers read anyway. */
    static Reply fail(int code, String msg, Object... kv) {
        Map<String, Object> m = obj("code", code, "msg", msg);
        m.putAll(obj(kv));
        return Reply.json(m);
    }

    static Reply notLoggedIn(Object... kv) {
        return fail(NOT_LOGGED_IN, "请先登录", kv);
    }

    /** Two decimals, no grouping: "12300.00". */
    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Two decimals with thousands separators: "12,300.00". */
    static String comma(BigDecimal v) {
        return new DecimalFormat("#,##0.00").format(v.setScale(2, RoundingMode.HALF_UP));
    }

    /** The shortest plain form: 9.60 gives "9.6", 6 gives "6". */
    static String num(BigDecimal v) {
        BigDecimal s = v.stripTrailingZeros();
        return (s.scale() < 0 ? s.setScale(0) : s).toPlainString();
    }

    static BigDecimal dec(String text) {
        try {
            return new BigDecimal(text.trim().replace(",", ""));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A jqGrid reply {"page","total","records","rows":[{"id","cell"}]} from rows that each hold
     * their "id" among their fields: filtered by the "filters" parameter when _search is true,
     * sorted by sidx/sord (comma lists allowed), and cut to page "page" of "rows" rows.
     */
    static Map<String, Object> grid(List<Map<String, Object>> all, Req r) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        JsonObject filters = null;
        if (!"false".equals(r.p("_search")) && r.has("filters")) {
            try {
                filters = JsonParser.parseString(r.p("filters")).getAsJsonObject();
            } catch (Exception e) {
                filters = null;
            }
        }
        for (Map<String, Object> row : all) {
            if (filters == null || matches(row, filters)) {
                list.add(row);
            }
        }
        sort(list, r.p("sidx"), r.p("sord"));
        int size = Math.max(1, r.intParam("rows", 10));
        int page = Math.max(1, r.intParam("page", 1));
        int records = list.size();
        int pages = (records + size - 1) / size;
        List<Object> rows = new ArrayList<Object>();
        for (int i = (page - 1) * size; i < Math.min(records, page * size); i++) {
            Map<String, Object> row = list.get(i);
            rows.add(obj("id", String.valueOf(row.get("id")), "cell", row));
        }
        return obj("page", page, "total", pages, "records", records, "rows", rows);
    }

    private static boolean matches(Map<String, Object> row, JsonObject filters) {
        boolean or = filters.has("groupOp") && "OR".equalsIgnoreCase(filters.get("groupOp").getAsString());
        JsonArray rules = filters.has("rules") && filters.get("rules").isJsonArray()
                ? filters.getAsJsonArray("rules") : new JsonArray();
        if (rules.size() == 0) {
            return true;
        }
        for (JsonElement e : rules) {
            JsonObject rule = e.getAsJsonObject();
            boolean ok = rule(row, field(rule.get("field").getAsString()),
                    rule.has("op") ? rule.get("op").getAsString() : "eq", rule.get("data"));
            if (or && ok) {
                return true;
            }
            if (!or && !ok) {
                return false;
            }
        }
        return !or;
    }

    /** "project.project_status" names the row field "projectStatus". */
    private static String field(String name) {
        String f = name.substring(name.lastIndexOf('.') + 1);
        StringBuilder sb = new StringBuilder();
        boolean up = false;
        for (char c : f.toCharArray()) {
            if (c == '_') {
                up = true;
            } else {
                sb.append(up ? Character.toUpperCase(c) : c);
                up = false;
            }
        }
        return sb.toString();
    }

    private static boolean rule(Map<String, Object> row, String field, String op, JsonElement data) {
        Object v = row.get(field);
        String value = v == null ? "" : String.valueOf(v);
        List<String> wanted = new ArrayList<String>();
        if (data != null && data.isJsonArray()) {
            for (JsonElement d : data.getAsJsonArray()) {
                wanted.add(d.getAsString());
            }
        } else if (data != null && !data.isJsonNull()) {
            wanted.add(data.getAsString());
        }
        String one = wanted.isEmpty() ? "" : wanted.get(0);
        int cmp = compare(value, one);
        switch (op) {
            case "eq": return cmp == 0;
            case "ne": return cmp != 0;
            case "lt": return cmp < 0;
            case "le": return cmp <= 0;
            case "gt": return cmp > 0;
            case "ge": return cmp >= 0;
            case "in": return containsValue(wanted, value);
            case "ni": return !containsValue(wanted, value);
            case "cn": return value.contains(one);
            case "nc": return !value.contains(one);
            case "bw": return value.startsWith(one);
            case "ew": return value.endsWith(one);
            default: return true;
        }
    }

    private static boolean containsValue(List<String> wanted, String value) {
        for (String w : wanted) {
            if (compare(value, w) == 0) {
                return true;
            }
        }
        return false;
    }

    /** Numbers compare as numbers, anything else as text. */
    static int compare(String a, String b) {
        BigDecimal x = dec(a);
        BigDecimal y = dec(b);
        if (x != null && y != null) {
            return x.compareTo(y);
        }
        return a.compareTo(b);
    }

    private static void sort(List<Map<String, Object>> list, String sidx, String sord) {
        if (sidx.isEmpty()) {
            return;
        }
        final String[] keys = sidx.split(",");
        final String[] dirs = sord.split(",");
        Collections.sort(list, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                for (int i = 0; i < keys.length; i++) {
                    String k = field(keys[i].trim());
                    boolean desc = i < dirs.length && "desc".equalsIgnoreCase(dirs[i].trim());
                    Object x = a.get(k);
                    Object y = b.get(k);
                    int c = Json.compare(x == null ? "" : String.valueOf(x), y == null ? "" : String.valueOf(y));
                    if (c != 0) {
                        return desc ? -c : c;
                    }
                }
                return 0;
            }
        });
    }
}
