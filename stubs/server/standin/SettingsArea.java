// Stand-in for the app's backend (not part of the app): avatar, bound phone change, site
// messages, invitations, prizes and shipping address, share buttons, feedback and the platform
// pages.
package standin;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class SettingsArea extends Area {

    /** Users who passed the old-phone check of a phone change, until the new phone is set. */
    private final Set<Long> phoneChangeVerified = new HashSet<Long>();
    /** Feedback received: username, suggestion, phone. */
    final List<Map<String, String>> suggestions = new ArrayList<Map<String, String>>();

    SettingsArea(State state) {
        super(state);
    }

    @Override
    void register(Router router) {
        router.on("/app/back/archives/appHeadSculpture/updateUserHead", this::uploadHead);
        router.on("/app/common/appMain/updateTelephoneSwitch", r -> Reply.json(Json.obj("phoneSwitch", state.phoneSwitch)));
        router.on("/app/common/user/appGeneral/changePhoneTel", this::oldPhoneSms);
        router.on("/app/common/user/appUpdateUser/changeNextStep1", this::oldPhoneCheck);
        router.on("/app/front/payment/appJxAccount/mobileModifyPlus", this::newPhone);
        router.on("/app/front/payment/appAccount/appMyMessageListData", this::messages);
        router.on("/front/payment/account/myMessageListData", this::messages);
        router.on("/app/front/payment/appAccount/appMarkMessageReaded", this::markRead);
        router.on("/front/payment/account/markMessageReaded", this::markRead);
        router.on("/front/payment/account/markMessageDelete", this::delete);
        router.on("/front/payment/account/countUnReadMessage", this::unread);
        router.on("/app/front/payment/appInviteFriends/getMyInviteCode", this::inviteCode);
        router.on("/app/front/payment/appInviteFriends/MyInviteRecords", this::inviteRecords);
        router.on("/common/main/inviteFriendApp", this::inviteRules);
        router.on("/app/front/payment/appMyAwards/appMyAwardsDetailList", this::awards);
        router.on("/app/front/payment/appMyAwards/appUserInfo", this::address);
        router.on("/app/front/payment/appMyAwards/appSaveUserAddress", this::saveAddress);
        router.on("/app/common/appMain/shareLinkById", this::shareButton);
        router.on("/app/back/archives/appSuggest/saveSuggest", this::feedback);
        router.on("/ryhPlatform", r -> Pages.page("平台介绍", "<p>平台是一家网络借贷信息中介服务平台，资金由江西银行存管，"
                + "为出借人与借款人提供信息撮合服务。</p><p>客服热线：400-000-0000</p>"));
        router.on("/app/common/appMain/appSessionExist",
                r -> Reply.json(Json.obj("session", r.user != null ? "true" : "false")));
    }

    // ------------------------------------------------------------------------------ avatar

    /** NEW_USER_MY_FILE: multipart uid + myFile; the picture becomes the avatar. */
    private Reply uploadHead(Req r) {
        State.User u = r.user;
        if (u == null) {
            try {
                u = state.users.get(Long.parseLong(r.p("uid")));
            } catch (NumberFormatException e) {
                u = null;
            }
        }
        Object[] file = r.files.get("myFile");
        if (u == null) {
            return Json.fail(1, "用户不存在");
        }
        if (file == null || ((byte[]) file[2]).length == 0) {
            return Json.fail(1, "请选择图片");
        }
        String name = "head_" + u.id + "_" + System.currentTimeMillis() + ".jpg";
        state.uploads.put(name, new Object[] { file[1], file[2] });
        u.headUrl = name;
        return Reply.json(Json.obj("msg", "修改头像成功", "headUrl", name));
    }

    // ------------------------------------------------------------------------------ phone change

    /** NEW_USER_REGISTER_XIUGAI: telephone (the bound one), type, captcha (CAPTCHA_CHANGE_PHONE). */
    private Reply oldPhoneSms(Req r) {
        State.User u = r.user;
        if (u == null) {
            return Json.notLoggedIn();
        }
        if (!state.captchaOk("CAPTCHA_CHANGE_PHONE", r.p("captcha"))) {
            return Json.fail(Json.BAD_CAPTCHA, "验证码错误");
        }
        if (!u.phone.equals(r.p("telephone"))) {
            return Json.fail(1, "请使用绑定手机号");
        }
        state.issueSms(u.phone);
        return Reply.json(Json.obj("msg", "success"));
    }

    /** NEW_USER_REGISTER_XIUGAI_1: telephone, captcha, telCaptcha; proves the old phone. */
    private Reply oldPhoneCheck(Req r) {
        State.User u = r.user;
        if (u == null) {
            return Json.notLoggedIn();
        }
        if (!state.captchaOk("CAPTCHA_CHANGE_PHONE", r.p("captcha"))) {
            return Json.fail(Json.BAD_CAPTCHA, "验证码错误");
        }
        if (!state.smsOk(u.phone, r.p("telCaptcha"))) {
            return Json.fail(1, "手机验证码错误");
        }
        state.smsCodes.remove(u.phone);
        phoneChangeVerified.add(u.id);
        return Reply.json(Json.obj("msg", "success"));
    }

    /** UPDATA_TEL_API: mobile (new), smsCode (sent by GET_TELCODE_API, mobileModifyPlus). */
    private Reply newPhone(Req r) {
        State.User u = r.user;
        if (u == null) {
            return Json.notLoggedIn();
        }
        String mobile = r.p("mobile");
        if (!phoneChangeVerified.contains(u.id)) {
            return Json.fail(1, "请先验证原手机号");
        }
        if (!isPhone(mobile) || state.byPhone(mobile) != null) {
            return Json.fail(1, "该手机号不可用");
        }
        if (!state.smsOk(mobile, r.p("smsCode"))) {
            return Json.fail(1, "短信验证码错误");
        }
        state.smsCodes.remove(mobile);
        phoneChangeVerified.remove(u.id);
        u.phone = mobile;
        state.message(u, "手机号修改成功", "您的绑定手机号已修改为" + mobile.substring(0, 3) + "****" + mobile.substring(7) + "。");
        return Reply.json(Json.obj("msg", "success", "telephone", mobile));
    }

    // ------------------------------------------------------------------------------ messages

    /** NEW_USER_MY_MESSAGE: the messages, newest first (jqGrid; filters on state). */
    private Reply messages(Req r) {
        State.User u = r.user;
        if (u == null) {
            return Json.notLoggedIn("rows", new ArrayList<Object>());
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (State.Message m : u.messages) {
            rows.add(Json.obj("id", m.id, "title", m.title, "postDate", m.postDate, "state", m.state, "content", m.content));
        }
        return Reply.json(Json.grid(rows, r));
    }

    /** The ids parameter: "[3]" or "[3,4]" (quotes allowed). */
    private static Set<String> ids(Req r) {
        Set<String> set = new HashSet<String>();
        for (String part : r.p("ids").replace("[", "").replace("]", "").replace("\"", "").split(",")) {
            if (!part.trim().isEmpty()) {
                set.add(part.trim());
            }
        }
        return set;
    }

    /** NEW_USER_MY_MESSAGE_MARK / USER_MY_MESSAGE_MARK: ids; marks them read. */
    private Reply markRead(Req r) {
        State.User u = r.user;
        if (u == null) {
            return Json.notLoggedIn();
        }
        Set<String> ids = ids(r);
        for (State.Message m : u.messages) {
            if (ids.contains(m.id)) {
                m.state = "2";
            }
        }
        return Reply.json(Json.obj("msg", "success", "msgs", String.valueOf(DepositoryArea.unread(u))));
    }

    /** USER_MY_DELETE_MARK: ids; deletes them. */
    private Reply delete(Req r) {
        State.User u = r.user;
        if (u == null) {
            return Json.notLoggedIn();
        }
        Set<String> ids = ids(r);
        for (Iterator<State.Message> it = u.messages.iterator(); it.hasNext();) {
            if (ids.contains(it.next().id)) {
                it.remove();
            }
        }
        return Reply.json(Json.obj("msg", "success"));
    }

    /** USER_MY_MESSAGE_COUNT: msgCount. */
    private Reply unread(Req r) {
        if (r.user == null) {
            return Json.notLoggedIn();
        }
        return Reply.json(Json.obj("msgCount", String.valueOf(DepositoryArea.unread(r.user))));
    }

    // ------------------------------------------------------------------------------ invitations

    private List<State.User> invitees(State.User u) {
        List<State.User> list = new ArrayList<State.User>();
        for (State.User x : state.users.values()) {
            if (u.invitationCode.equalsIgnoreCase(String.valueOf(x.inviterCode))) {
                list.add(x);
            }
        }
        return list;
    }

    /** NEW_YAOQING: code (the invitation code), invites (friends registered), myAward (yuan earned). */
    private Reply inviteCode(Req r) {
        State.User u = r.user;
        if (u == null) {
            return Json.notLoggedIn();
        }
        return Reply.json(Json.obj("code", u.invitationCode, "invites", String.valueOf(invitees(u).size()),
                "myAward", Json.num(state.bonusTotal(u, State.INVITE_REWARD))));
    }

    /** NEW_YAOQING_JILU: the invited friends: username, dateCreated, friendAward, myAward. */
    private Reply inviteRecords(Req r) {
        State.User u = r.user;
        if (u == null) {
            return Json.notLoggedIn("rows", new ArrayList<Object>());
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (State.User f : invitees(u)) {
            BigDecimal mine = BigDecimal.ZERO;
            for (State.Gift g : state.giftsOf(u.id)) {
                if (State.INVITE_REWARD.equals(g.activityName) && String.valueOf(f.username).equals(g.upperMoney)) {
                    mine = mine.add(g.money);
                }
            }
            rows.add(Json.obj("id", String.valueOf(f.id), "username", mask(f.username == null ? f.phone : f.username),
                    "dateCreated", f.registered, "friendAward", Json.num(state.bonusTotal(f, State.REGISTER_BONUS)),
                    "myAward", Json.num(mine)));
        }
        if (r.p("sidx").isEmpty()) {
            rows.sort((a, b) -> String.valueOf(b.get("dateCreated")).compareTo(String.valueOf(a.get("dateCreated"))));
        }
        return Reply.json(Json.grid(rows, r));
    }

    private Reply inviteRules(Req r) {
        return Pages.page("邀请好友", "<p>好友使用您的邀请码注册即获258元红包；好友首次出借满1000元，您获得20元现金红包，可在“我的红包”中兑现。</p>"
                + "<p><a href=\"" + r.url("/common/playGames/webViewRegBtn") + "\">立即注册</a></p>");
    }

    // ------------------------------------------------------------------------------ prizes and address

    /** NEW_USER_MY_JIANGPIN: the user's prizes (jqGrid). */
    private Reply awards(Req r) {
        State.User u = r.user;
        if (u == null) {
            return Json.notLoggedIn("rows", new ArrayList<Object>());
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        int i = 1;
        for (State.Award a : u.awards) {
            rows.add(Json.obj("id", String.valueOf(i++), "activityName", a.activityName, "awardName", a.awardName,
                    "createTime", a.createTime, "express", a.express));
        }
        return Reply.json(Json.grid(rows, r));
    }

    /** NEW_USER_MY_SHOUHUO: the shipping address ("<null>" name until one is saved). */
    private Reply address(Req r) {
        State.User u = r.user;
        if (u == null) {
            return Json.notLoggedIn();
        }
        if (u.address != null) {
            return Reply.json(u.address);
        }
        return Reply.json(Json.obj("username", "<null>", "telephone", u.phone, "address", "", "province", "",
                "city", "", "country", "", "proviceCode", "", "cityCode", "", "countryCode", ""));
    }

    /** NEW_USER_MY_TIJIAO: province, city, country (region codes), address, username, telephone. */
    private Reply saveAddress(Req r) {
        State.User u = r.user;
        if (u == null) {
            return Json.notLoggedIn();
        }
        State.Region province = region(r.p("province"), "");
        State.Region city = province == null ? null : region(r.p("city"), province.code);
        State.Region country = city == null ? null : region(r.p("country"), city.code);
        if (country == null) {
            return Json.fail(1, "请选择正确的省市区");
        }
        if (r.p("username").isEmpty() || r.p("address").isEmpty() || !isPhone(r.p("telephone"))) {
            return Json.fail(1, "请填写完整的收货信息");
        }
        Map<String, String> a = new HashMap<String, String>();
        a.put("username", r.p("username"));
        a.put("telephone", r.p("telephone"));
        a.put("address", r.p("address"));
        a.put("province", province.name);
        a.put("city", city.name);
        a.put("country", country.name);
        a.put("proviceCode", province.code);
        a.put("cityCode", city.code);
        a.put("countryCode", country.code);
        u.address = a;
        return Reply.json(Json.obj("msg", "success"));
    }

    private State.Region region(String code, String parent) {
        for (State.Region g : state.regions) {
            if (g.code.equals(code) && g.parent.equals(parent)) {
                return g;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------------------ misc

    /** NEW_FEN_XIANG: shareId (a banner's sharelinkId); the page's bottom button (colours as AARRGGBB). */
    private Reply shareButton(Req r) {
        String word = "立即参与";
        String title = "活动";
        for (State.Banner b : state.banners) {
            if (b.sharelinkId.equals(r.p("shareId"))) {
                title = b.title;
                word = "true".equals(b.inviteCodeIs) ? "邀请好友" : "立即分享";
            }
        }
        return Reply.json(Json.obj("buttonColor", "ffe85a4f", "buttonWordColor", "ffffffff", "buttonWord", word,
                "linkWord", title, "shareName", title, "sharedLink", r.url("/common/activity/share" + r.p("shareId"))));
    }

    /** NEW_YIJIAN: username, suggestion, phone. */
    private Reply feedback(Req r) {
        if (r.p("suggestion").length() < 12) {
            return Json.fail(1, "请输入12个字以上的意见");
        }
        Map<String, String> s = new HashMap<String, String>();
        s.put("username", r.p("username"));
        s.put("suggestion", r.p("suggestion"));
        s.put("phone", r.p("phone"));
        suggestions.add(s);
        return Reply.json(Json.obj("msg", "success"));
    }
}
