// Stand-in for the app's backend (not part of the app): sessions, login, registration and
// passwords.
package standin;

import java.util.Iterator;
import java.util.Map;

final class AccountArea extends Area {

    AccountArea(State state) {
        super(state);
    }

    @Override
    void register(Router router) {
        router.on("/app/common/user/appLogin/login", this::login);
        router.on("/app/common/user/appLogin/appLogin", this::quickLogin);
        router.on("/app/common/user/appGeneral/registerTel", this::registerSms);
        router.on("/app/common/user/appRegister/nextStep1", this::registerStep1);
        router.on("/app/common/user/appRegister/checkPassword", this::checkPassword);
        router.on("/app/common/user/appRegister/nextStep2", this::registerStep2);
        router.on("/app/common/user/appRegister/saveRegisterChannel", this::saveChannel);
        router.on("/app/front/payment/appAccount/newsAppQueryRegFinishedBonuses", this::registerBonuses);
        router.on("/app/common/user/appGeneral/appSendPwdBackTelCaptcha", this::findPasswordSms);
        router.on("/app/common/user/appUpdateUser/appFindPWd", this::findPassword);
        router.on("/front/payment/account/editPassword", this::editPassword);
        router.on("/app/common/user/appLogout/appUser", this::logout);
        router.on("/app/common/appMain/userOperation", this::userOperation);
        router.on("/app/back/archives/appHeadSculpture/queryUserHead", this::queryHead);
        router.on("/front/payment/account/trusteePayAlter", this::toDoAlert);
    }

    // ------------------------------------------------------------------------------ login

    /**
     * NEW_USER_LOGIN: account (username or phone), password, captcha. After two failed attempts
     * on an account its captcha (type CAPTCHA_LOGIN) is required; a captcha given is always
     * checked. Every reply carries the fields the app reads before it looks at infoType.
     */
    private Reply login(Req r) {
        State.User u = state.byAccount(r.p("account"));
        if (r.has("captcha")) {
            if (!state.captchaOk("CAPTCHA_LOGIN", r.p("captcha"))) {
                return loginFail(Json.BAD_CAPTCHA, "验证码错误");
            }
        } else if (u != null && u.loginFailures >= 2) {
            return loginFail(Json.BAD_CAPTCHA, "请输入验证码");
        }
        if (r.p("account").isEmpty() || r.p("password").isEmpty()) {
            return loginFail(1, "请输入用户名和密码");
        }
        if (u == null || u.md5 == null || !u.md5.equals(State.md5(r.p("password")))) {
            if (u != null) {
                u.loginFailures++;
            }
            return loginFail(1, "用户名或密码错误");
        }
        u.loginFailures = 0;
        return loggedIn(u, "登录成功");
    }

    /** NEW_QUICK_LOGIN: account (username) and password = the md5 the login reply gave. */
    private Reply quickLogin(Req r) {
        State.User u = state.byAccount(r.p("account"));
        if (u == null || u.md5 == null || !u.md5.equalsIgnoreCase(r.p("password"))) {
            return loginFail(1, "登录失败，请重新登录");
        }
        return loggedIn(u, "登录成功");
    }

    private Reply loggedIn(State.User u, String msg) {
        State.Session s = state.newSession(u.id);
        return Reply.json(userFields(u, Json.obj("infoType", "1", "msg", msg))).session(s);
    }

    private static Reply loginFail(int code, String msg) {
        return Json.fail(code, msg, "infoType", "0", "custId", "null", "telephone", "", "email", "",
                "userId", "", "username", "", "md5", "");
    }

    static Map<String, Object> userFields(State.User u, Map<String, Object> m) {
        m.put("custId", u.custId == null ? "null" : u.custId);
        m.put("telephone", u.phone);
        m.put("email", u.email);
        m.put("userId", String.valueOf(u.id));
        m.put("username", u.username == null ? "" : u.username);
        m.put("md5", u.md5 == null ? "" : u.md5);
        return m;
    }

    // ------------------------------------------------------------------------------ registration

    /** NEW_USER_REGISTER_MESSAGE: telephone, type, captcha (CAPTCHA_REGISTER). */
    private Reply registerSms(Req r) {
        String phone = r.p("telephone");
        if (!isPhone(phone)) {
            return Json.fail(1, "请输入正确的手机号");
        }
        State.User u = state.byPhone(phone);
        if (u != null && u.md5 != null) {
            return Json.fail(1, "该手机号已注册");
        }
        if (!state.captchaOk("CAPTCHA_REGISTER", r.p("captcha"))) {
            return Json.fail(Json.BAD_CAPTCHA, "验证码错误");
        }
        state.issueSms(phone);
        return Reply.json(Json.obj("msg", "success"));
    }

    /**
     * USER_REGISTER_ONE: telephone, captcha, telCaptcha, invitationCode. Creates the user with
     * its phone (username and password come in step 2) and logs the session in as it.
     */
    private Reply registerStep1(Req r) {
        String phone = r.p("telephone");
        if (!state.captchaOk("CAPTCHA_REGISTER", r.p("captcha"))) {
            return Json.fail(Json.BAD_CAPTCHA, "验证码错误");
        }
        if (!isPhone(phone)) {
            return Json.fail(1, "请输入正确的手机号");
        }
        State.User u = state.byPhone(phone);
        if (u != null && u.md5 != null) {
            return Json.fail(1, "该手机号已注册");
        }
        if (!state.smsOk(phone, r.p("telCaptcha"))) {
            return Json.fail(1, "手机验证码错误");
        }
        State.User inviter = null;
        if (r.has("invitationCode")) {
            inviter = state.byInvitationCode(r.p("invitationCode"));
            if (inviter == null) {
                return Json.fail(1, "邀请码不存在");
            }
        }
        state.smsCodes.remove(phone);
        if (u == null) {
            u = state.newUser(phone);
        }
        u.inviterCode = inviter == null ? null : inviter.invitationCode;
        State.Session s = state.newSession(u.id);
        return Reply.json(Json.obj("msg", "注册成功", "md5", "", "telephone", phone, "userId", String.valueOf(u.id)))
                .session(s);
    }

    /** password_GUIZE: the password rule. */
    private Reply checkPassword(Req r) {
        String problem = passwordProblem(r.params.get("password"));
        return problem == null ? Reply.json(Json.obj("msg", "success")) : Json.fail(1, problem);
    }

    /** USER_REGISTER_TOW: username and password for the user step 1 logged in. */
    private Reply registerStep2(Req r) {
        State.User u = r.user;
        if (u == null) {
            return Json.fail(Json.NOT_LOGGED_IN, "请先验证手机号");
        }
        if (u.md5 != null) {
            return Json.fail(1, "该手机号已注册");
        }
        String name = r.p("username");
        if (name.length() < 4 || name.length() > 16 || name.matches("[0-9]+") || !name.matches("[A-Za-z0-9_\\u4e00-\\u9fa5]+")) {
            return Json.fail(1, "用户名须为4-16位字母、数字、下划线或汉字，且不能全为数字");
        }
        if (state.byUsername(name) != null) {
            return Json.fail(1, "用户名已存在");
        }
        String problem = passwordProblem(r.params.get("password"));
        if (problem != null) {
            return Json.fail(1, problem);
        }
        u.username = name;
        u.md5 = State.md5(r.params.get("password"));
        u.channel = r.p("channelRegister");
        state.grantRegisterBonus(u);
        return Reply.json(Json.obj("msg", "注册成功", "md5", u.md5, "telephone", u.phone, "userId", String.valueOf(u.id)))
                .session(r.session);
    }

    /** USER_CHANNEL: channel, userId. */
    private Reply saveChannel(Req r) {
        State.User u = userById(r.p("userId"));
        if (u == null) {
            return Json.fail(1, "用户不存在");
        }
        u.channel = r.p("channel");
        return Reply.json(Json.obj("msg", "success"));
    }

    /**
     * GET_FIRST: giftMoney/giftContent are the registration packets; money/lowestMoney the
     * account-opening packet (0 until the account is opened).
     */
    private Reply registerBonuses(Req r) {
        State.User u = r.user;
        if (u == null) {
            return Json.notLoggedIn();
        }
        String giftMoney = Json.num(state.bonusTotal(u, State.REGISTER_BONUS));
        java.math.BigDecimal lowest = null;
        for (State.Gift g : state.giftsOf(u.id)) {
            if (State.OPEN_BONUS.equals(g.activityName) && (lowest == null || g.threshold.compareTo(lowest) < 0)) {
                lowest = g.threshold;
            }
        }
        return Reply.json(Json.obj("giftMoney", giftMoney,
                "giftContent", "恭喜您注册成功，" + giftMoney + "元红包已发放至您的账户",
                "money", Json.num(state.bonusTotal(u, State.OPEN_BONUS)),
                "lowestMoney", lowest == null ? "0" : Json.num(lowest)));
    }

    // ------------------------------------------------------------------------------ passwords

    /** NEW_USER_sendPwdBackTel: the success body is exactly {"msg":"success"}. */
    private Reply findPasswordSms(Req r) {
        String phone = r.p("telephone");
        State.User u = state.byPhone(phone);
        if (u == null || u.md5 == null) {
            return Json.fail(1, "该手机号未注册");
        }
        state.issueSms(phone);
        return Reply.text("{\"msg\":\"success\"}", "application/json;charset=UTF-8");
    }

    /** NEW_USER_findPwdBack: captcha (CAPTCHA_GETPWDBACK), telephone, telCaptcha, password. */
    private Reply findPassword(Req r) {
        if (!state.captchaOk("CAPTCHA_GETPWDBACK", r.p("captcha"))) {
            return Json.fail(Json.BAD_CAPTCHA, "验证码错误");
        }
        String phone = r.p("telephone");
        State.User u = state.byPhone(phone);
        if (u == null || u.md5 == null) {
            return Json.fail(1, "该手机号未注册");
        }
        if (!state.smsOk(phone, r.p("telCaptcha"))) {
            return Json.fail(1, "手机验证码错误");
        }
        String problem = passwordProblem(r.params.get("password"));
        if (problem != null) {
            return Json.fail(1, problem);
        }
        state.smsCodes.remove(phone);
        u.md5 = State.md5(r.params.get("password"));
        u.loginFailures = 0;
        dropSessions(u, null);
        return Reply.text("{\"msg\":\"success\"}", "application/json;charset=UTF-8");
    }

    /** USER_UPDATE_PASSWORD: oldPassword, newPassword, repeatPassword, captcha (CAPTCHA_EDITPWD). */
    private Reply editPassword(Req r) {
        State.User u = r.user;
        if (u == null) {
            return Json.notLoggedIn();
        }
        if (!state.captchaOk("CAPTCHA_EDITPWD", r.p("captcha"))) {
            return Json.fail(Json.BAD_CAPTCHA, "验证码错误");
        }
        String old = r.params.get("oldPassword");
        String pwd = r.params.get("newPassword");
        if (old == null || u.md5 == null || !u.md5.equals(State.md5(old))) {
            return Json.fail(1, "原密码错误");
        }
        if (pwd == null || !pwd.equals(r.params.get("repeatPassword"))) {
            return Json.fail(1, "两次输入的密码不一致");
        }
        String problem = passwordProblem(pwd);
        if (problem != null) {
            return Json.fail(1, problem);
        }
        if (pwd.equals(old)) {
            return Json.fail(1, "新密码不能与原密码相同");
        }
        u.md5 = State.md5(pwd);
        dropSessions(u, r.session);
        return Reply.json(Json.obj("msg", "success"));
    }

    /** Ends every session of the user except keep (null: all). */
    private void dropSessions(State.User u, State.Session keep) {
        for (Iterator<State.Session> it = state.sessions.values().iterator(); it.hasNext();) {
            State.Session s = it.next();
            if (s != keep && s.userId != null && s.userId == u.id) {
                it.remove();
            }
        }
    }

    // ------------------------------------------------------------------------------ misc

    /** NEW_XIAO_SESSION: ends the session the cookie names. */
    private Reply logout(Req r) {
        if (r.session != null) {
            state.sessions.remove(r.session.token);
        }
        return Reply.json(Json.obj("msg", "success"));
    }

    /** USER_QUDDASO_API: popularizeCompany, equipment, type, appVersion; recorded. */
    private Reply userOperation(Req r) {
        state.operations.add(new java.util.HashMap<String, String>(r.params));
        return Reply.json(Json.obj("msg", "success"));
    }

    /** NEW_USER_XIAZAI_FILE: uid gives the user's avatar file name (under /common/main/attachment/). */
    private Reply queryHead(Req r) {
        State.User u = userById(r.p("uid"));
        if (u == null) {
            return Json.fail(1, "用户不存在", "headUrl", "");
        }
        return Reply.json(Json.obj("headUrl", u.headUrl));
    }

    /**
     * SHOUQUAN_SHOW_API: flag "true" with a message while a borrower still has to-do items
     * (trade password, repayment or fee authorization); lenders have none.
     */
    private Reply toDoAlert(Req r) {
        State.User u = r.user;
        if (u == null) {
            return Json.notLoggedIn("flag", "false");
        }
        StringBuilder todo = new StringBuilder();
        if ("2".equals(u.identity)) {
            if (!u.tradePassword) {
                todo.append("设置交易密码、");
            }
            if (!u.repayAuth) {
                todo.append("还款授权、");
            }
            if (!u.paymentAuth) {
                todo.append("缴费授权、");
            }
        }
        if (todo.length() == 0) {
            return Reply.json(Json.obj("flag", "false", "msg", ""));
        }
        todo.setLength(todo.length() - 1);
        return Reply.json(Json.obj("flag", "true", "msg", "您有待办事项尚未完成：" + todo + "，请先处理"));
    }

    private State.User userById(String id) {
        try {
            return state.users.get(Long.parseLong(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
