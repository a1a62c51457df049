// Stand-in for the app's backend (not part of the app): a small HTTP server on the loopback
// interface that answers the paths the app calls, computed from each request and an in-memory
// state seeded from /standin/seed.json. Tests and the start command run it and point the app at
// url() through the system property ryhui.host.
package standin;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class BackendServer {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final State state;
    private final HttpFront server;

    private BackendServer(int port) throws Exception {
        state = new State();
        Router router = new Router(state);
        for (Area area : new Area[] { new CommonArea(state), new AccountArea(state), new HomeArea(state),
                new DepositoryArea(state), new ProductArea(state), new FundsArea(state), new AssetsArea(state),
                new GiftArea(state), new SettingsArea(state) }) {
            area.register(router);
        }
        server = new HttpFront(port, router);
    }

    /** Starts a server with fresh seeded state on 127.0.0.1:port (0 = a free port). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in backend did not start on port " + port, e);
        }
    }

    private static BackendServer shared;

    /** The one server that the tests and the start share in a run, started on a free port on first use. */
    public static synchronized BackendServer shared() {
        if (shared == null) {
            shared = start(0);
        }
        return shared;
    }

    /** "http://127.0.0.1:<port>", the value for the ryhui.host property. */
    public String url() {
        return "http://127.0.0.1:" + server.port();
    }

    public void stop() {
        server.stop();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer s = start(port);
        System.out.println("stand-in backend at " + s.url());
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ test accessors

    /** The last SMS code issued to the phone, or null. */
    public String lastSmsCode(String phone) {
        synchronized (state) {
            return state.smsCodes.get(phone);
        }
    }

    /** The last image captcha code issued for the type (e.g. CAPTCHA_LOGIN), or null. */
    public String lastCaptcha(String type) {
        synchronized (state) {
            return state.captchas.get(type);
        }
    }

    /** A registered user without a depository account, trade password or money; returns its id. */
    public long addUser(String username, String phone, String password) {
        return addUser(username, phone, password, false, false, "0");
    }

    /**
     * A registered user; accountOpened also gives a depository account (and its opening packet)
     * and a risk assessment; balance in yuan. Returns its id.
     */
    public long addUser(String username, String phone, String password, boolean accountOpened,
            boolean tradePassword, String balance) {
        synchronized (state) {
            if (state.byUsername(username) != null || state.byPhone(phone) != null) {
                throw new IllegalArgumentException("user exists: " + username + " / " + phone);
            }
            State.User u = state.newUser(phone);
            u.username = username;
            u.md5 = State.md5(password);
            state.grantRegisterBonus(u);
            if (accountOpened) {
                state.openAccount(u, "测试" + username, String.format("3601021990010%05d", u.id), "1");
                u.reskType = "稳健型";
            }
            u.tradePassword = tradePassword;
            u.tradePasswordMd5 = tradePassword ? State.md5(State.DEFAULT_TRADE_PASSWORD) : null;
            u.balance = new BigDecimal(balance);
            return u.id;
        }
    }

    public void setBalance(String username, String balance) {
        synchronized (state) {
            user(username).balance = new BigDecimal(balance);
        }
    }

    /** The part of the balance the user may withdraw without the 0.5% fee (repaid money). */
    public void setFreeQuota(String username, String amount) {
        synchronized (state) {
            user(username).freeQuota = new BigDecimal(amount);
        }
    }

    /** Sets (to 123456) or clears the user's trade password. */
    public void setTradePassword(String username, boolean set) {
        synchronized (state) {
            user(username).tradePassword = set;
            user(username).tradePasswordMd5 = set ? State.md5(State.DEFAULT_TRADE_PASSWORD) : null;
        }
    }

    /** The risk assessment result (e.g. 稳健型), or null for not assessed. */
    public void setRiskType(String username, String reskType) {
        synchronized (state) {
            user(username).reskType = reskType;
        }
    }

    public void setAutoBid(String username, boolean signed) {
        synchronized (state) {
            user(username).autoBid = signed;
        }
    }

    /**
     * Gives the user a packet: type instead_cash or add_interest_voucher (amount = rate) or
     * rebate_cash (cashed out into the balance); returns its id.
     */
    public String addGift(String username, String type, String amount, String threshold) {
        synchronized (state) {
            State.Gift g = state.newGift(user(username), type, BigDecimal.ZERO, new BigDecimal(threshold), "测试红包");
            if ("add_interest_voucher".equals(type)) {
                g.rate = new BigDecimal(amount);
            } else {
                g.money = new BigDecimal(amount);
            }
            return g.id;
        }
    }

    /**
     * Records an investment of the user as the invest page does (balance, fund record, packets).
     * A project no longer open takes it as made before it closed: its raised amount already
     * counts it.
     */
    public void invest(String username, String projectId, String money) {
        synchronized (state) {
            State.Project p = project(projectId);
            boolean open = "published".equals(p.status);
            state.invest(user(username), p, new BigDecimal(money), null);
            if (!open) {
                p.raised = p.raised.subtract(new BigDecimal(money));
            }
        }
    }

    /** A new exchange code (兑换码) that turns once into a packet of the type (rebate_cash, instead_cash). */
    public void addExchangeCode(String code, String giftTypeId, String money) {
        synchronized (state) {
            State.ExchangeCode c = new State.ExchangeCode();
            c.code = code;
            c.giftTypeId = giftTypeId;
            c.money = new BigDecimal(money);
            state.exchangeCodes.put(code.toUpperCase(), c);
        }
    }

    /** Lets a packet's validity end yesterday (it then counts as expired). */
    public void expireGift(String giftId) {
        synchronized (state) {
            state.gifts.get(giftId).exp = new java.text.SimpleDateFormat("yyyy-MM-dd")
                    .format(new java.util.Date(System.currentTimeMillis() - 86400000L));
        }
    }

    /** Gives the user a prize won in an activity; express is the shipping note ("" before shipping). */
    public void addAward(String username, String activityName, String awardName, String express) {
        synchronized (state) {
            State.Award a = new State.Award();
            a.activityName = activityName;
            a.awardName = awardName;
            a.createTime = State.now();
            a.express = express;
            user(username).awards.add(a);
        }
    }

    /** The user's available balance, e.g. "12300.00". */
    public String balance(String username) {
        synchronized (state) {
            return Json.money(user(username).balance);
        }
    }

    public long userId(String username) {
        synchronized (state) {
            return user(username).id;
        }
    }

    /** The user's depository account number, or null when not opened. */
    public String custId(String username) {
        synchronized (state) {
            return user(username).custId;
        }
    }

    /** The md5 the login reply gives (what quick login takes as the password). */
    public String passwordMd5(String username) {
        synchronized (state) {
            return user(username).md5;
        }
    }

    /** The amount still open in a project, e.g. "175000.00". */
    public String remaining(String projectId) {
        synchronized (state) {
            return Json.money(project(projectId).available());
        }
    }

    /** Sets a project's total amount (what is open is it less what was raised); returns the one it had. */
    public String setFund(String projectId, String fund) {
        synchronized (state) {
            String old = project(projectId).fund.toPlainString();
            project(projectId).fund = new BigDecimal(fund);
            return old;
        }
    }

    public String projectStatus(String projectId) {
        synchronized (state) {
            return project(projectId).status;
        }
    }

    /** The amount still open in a project set. */
    public String setRemaining(String projectListId) {
        synchronized (state) {
            return Json.money(state.setRemain(state.sets.get(projectListId)));
        }
    }

    /** The user's investments as "projectId:money" (e.g. "102:1000.00"), oldest first. */
    public List<String> investments(String username) {
        synchronized (state) {
            List<String> list = new ArrayList<String>();
            for (State.Investment i : state.investmentsOf(user(username).id)) {
                list.add(i.projectId + ":" + Json.money(i.money));
            }
            return list;
        }
    }

    /** "used", "unused" or "expired". */
    public String giftStatus(String giftId) {
        synchronized (state) {
            return state.gifts.get(giftId).status;
        }
    }

    /** Forces the working-day answer of judgeThisDay (null: Monday to Friday). */
    public void setWorkDay(Boolean workDay) {
        synchronized (state) {
            state.workDay = workDay;
        }
    }

    /** While pending, the bank takes the user's project-set bids without confirming them (result "handling"). */
    public void setBankPending(String username, boolean pending) {
        synchronized (state) {
            user(username).bankPending = pending;
        }
    }

    /** Turns the fee-authorization requirement on or off (checkSwitch "on" / "OFF"). */
    public void setAuthSwitch(boolean on) {
        synchronized (state) {
            state.authSwitch = on ? "on" : "OFF";
        }
    }

    /** Opens or closes the online change of the bound phone (phoneSwitch "on" / "OFF"). */
    public void setPhoneSwitch(boolean on) {
        synchronized (state) {
            state.phoneSwitch = on ? "on" : "OFF";
        }
    }

    /** Binds a bank card (bank code ICBC, CCB, ABC, BOC, CMB or JXB) to the user's depository account. */
    public void bindCard(String username, String bankCode, String cardNo) {
        synchronized (state) {
            String[] b = DepositoryArea.bank(bankCode);
            State.Card c = new State.Card();
            c.bankNo = cardNo;
            c.bankCode = b[0];
            c.bankName = b[1];
            c.bankLogo = "bank_" + b[0].toLowerCase() + ".png";
            c.oneLimit = b[2];
            c.dayLimit = b[3];
            c.monthLimit = b[4];
            c.bankLineCode = b[5];
            user(username).card = c;
        }
    }

    /** The number of unread site messages of the user. */
    public int unreadMessages(String username) {
        synchronized (state) {
            return DepositoryArea.unread(user(username));
        }
    }

    /** Makes the user one who registered with the inviter's invitation code. */
    public void setInviter(String username, String inviter) {
        synchronized (state) {
            user(username).inviterCode = user(inviter).invitationCode;
        }
    }

    /** Whether a session of the user is open: a login made it and no logout has ended it. */
    public boolean hasSession(String username) {
        synchronized (state) {
            long id = user(username).id;
            for (State.Session s : state.sessions.values()) {
                if (s.userId != null && s.userId == id) {
                    return true;
                }
            }
            return false;
        }
    }

    /** Whether the device (equipmentCode) has closed the home's ad popup. */
    public boolean adClosedBy(String equipmentCode) {
        synchronized (state) {
            return state.adClosedBy.contains(equipmentCode);
        }
    }

    /** Sends the user a site message (unread). */
    public void addMessage(String username, String title, String content) {
        synchronized (state) {
            state.message(user(username), title, content);
        }
    }

    /** The user's phone (it changes with the phone-change flow). */
    public String phone(String username) {
        synchronized (state) {
            return user(username).phone;
        }
    }

    /** The device reports (userOperation) received so far, oldest first, each with the parameters sent. */
    public List<Map<String, String>> deviceReports() {
        synchronized (state) {
            return new ArrayList<Map<String, String>>(state.operations);
        }
    }

    /** Makes the user a borrower ("2", with to-do items until authorized) or a lender ("1"). */
    public void setIdentity(String username, String identity) {
        synchronized (state) {
            user(username).identity = identity;
        }
    }

    /** What the update check serves: the installed app is versionCode 46, versionName "8.0". */
    public void setLatestVersion(int versionCode, String versionName) {
        synchronized (state) {
            state.latestVersionCode = versionCode;
            state.latestVersionName = versionName;
        }
    }

    private State.User user(String username) {
        State.User u = state.byUsername(username);
        if (u == null) {
            throw new IllegalArgumentException("no user " + username);
        }
        return u;
    }

    private State.Project project(String id) {
        State.Project p = state.projects.get(id);
        if (p == null) {
            throw new IllegalArgumentException("no project " + id);
        }
        return p;
    }
}
