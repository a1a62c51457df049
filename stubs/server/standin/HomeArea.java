// Stand-in for the app's backend (not part of the app): the home page: banners, the ad popup, the
// newbie product, the product list, the release announcement and the newbie check (the
// update check is in CommonArea).
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class HomeArea extends Area {

    HomeArea(State state) {
        super(state);
    }

    @Override
    void register(Router router) {
        router.on("/app/common/appMain/appBannerList", this::banners);
        router.on("/app/common/appMain/noviceData", this::noviceData);
        router.on("/app/common/appMain/projectListAllData", this::projectList);
        router.on("/app/common/appMain/putAnnouncement", this::announcement);
        router.on("/app/common/appMain/noviceIsNull", this::noviceAllowed);
        router.on("/app/front/payment/appJxAccount/isPopUp", this::adPopUp);
        router.on("/app/front/payment/appJxAccount/updateBannerRecord", this::adClosed);
    }

    /** IS_AD_SHOW_API: popUp "yes" with the ad (logo, full link, title) until the device closes it. */
    private Reply adPopUp(Req r) {
        if (state.ad == null || !r.has("equipmentCode") || state.adClosedBy.contains(r.p("equipmentCode"))) {
            return Reply.json(Json.obj("popUp", "no"));
        }
        return Reply.json(Json.obj("popUp", "yes", "logo", state.ad.logo, "link", fullLink(r, state.ad.link),
                "title", state.ad.title));
    }

    /** AD_CLOSE_API: the device closed the ad; it is not offered to that device again. */
    private Reply adClosed(Req r) {
        if (r.has("equipmentCode")) {
            state.adClosedBy.add(r.p("equipmentCode"));
        }
        return Reply.json(Json.obj("code", 0));
    }

    /** PRODUCT_PICTURE_LIST: a JSON array; links on this server are given as full addresses. */
    private Reply banners(Req r) {
        List<Object> list = new ArrayList<Object>();
        for (State.Banner b : state.banners) {
            list.add(Json.obj("bg", b.bg, "link", fullLink(r, b.link), "title", b.title, "sharelinkId", b.sharelinkId,
                    "buttonIs", b.buttonIs, "inviteCodeIs", b.inviteCodeIs, "logo", b.logo));
        }
        return Reply.json(list);
    }

    /** A link on this server ("/...") as a full address; others as they are. */
    private static String fullLink(Req r, String link) {
        return link.startsWith("/") ? r.url(link) : link;
    }

    /** NEW_XINSHOU_LIST: the newbie products, an open one first, as a jqGrid reply. */
    private Reply noviceData(Req r) {
        List<State.Project> list = new ArrayList<State.Project>();
        for (State.Project p : state.projects.values()) {
            if (p.novice) {
                list.add(p);
            }
        }
        return Reply.json(Json.grid(cells(sorted(list)), r));
    }

    /**
     * NEW_LIEBIAO_LIST: single projects (newbie products and members of project sets have their
     * own screens), open ones first, newest first; paged, filtered and sorted as asked.
     */
    private Reply projectList(Req r) {
        List<State.Project> list = new ArrayList<State.Project>();
        for (State.Project p : state.projects.values()) {
            if (!p.novice && p.setId == null) {
                list.add(p);
            }
        }
        return Reply.json(Json.grid(cells(sorted(list)), r));
    }

    static List<State.Project> sorted(List<State.Project> list) {
        Collections.sort(list, new Comparator<State.Project>() {
            @Override
            public int compare(State.Project a, State.Project b) {
                int c = Views.statusRank(a.status) - Views.statusRank(b.status);
                return c != 0 ? c : String.valueOf(b.publishTime).compareTo(String.valueOf(a.publishTime));
            }
        });
        return list;
    }

    static List<Map<String, Object>> cells(List<State.Project> list) {
        List<Map<String, Object>> cells = new ArrayList<Map<String, Object>>();
        for (State.Project p : list) {
            cells.add(Views.projectCell(p));
        }
        return cells;
    }

    /** NEW_YUGAO: the announcement lines under the keys "1".."5" ("" where there is none). */
    private Reply announcement(Req r) {
        Map<String, Object> m = Json.obj();
        for (int i = 0; i < 5; i++) {
            m.put(String.valueOf(i + 1), i < state.announcements.size() ? state.announcements.get(i) : "");
        }
        return Reply.json(m);
    }

    /** NEW_USER_XINSHOU: the bare body true while the user has never invested, else false. */
    private Reply noviceAllowed(Req r) {
        boolean ok = r.user != null && state.mayBuyNovice(r.user);
        return Reply.text(ok ? "true" : "false", "text/plain;charset=UTF-8");
    }
}
