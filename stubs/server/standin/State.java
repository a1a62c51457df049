// Stand-in for the app's backend (not part of the app): the server's state, kept in memory and
// seeded from /standin/seed.json. Every area of the server reads and changes it under one lock
// (the Router synchronizes each request on this object).
package standin;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class State {

    /** A registered user (or one half-way through registration: no username and password yet). */
    static final class User {
        long id;
        String username;
        String phone;
        /** Hex MD5 of the login password; null until registration step 2. */
        String md5;
        String email = "";
        /** Depository account number; null until the account is opened. */
        String custId;
        String realName;
        String idCard;
        /** "1" lender, "2" borrower (chosen when the account is opened). */
        String identity = "1";
        boolean tradePassword;
        /** Hex MD5 of the 6-digit trade password (set on the bank's page). */
        String tradePasswordMd5;
        boolean autoBid;
        boolean paymentAuth;
        String payAuthAmt = "0.00";
        String payAuthDeadline = "";
        boolean repayAuth;
        /** The bank card bound to the depository account, or null. */
        Card card;
        /** Risk assessment result, null until assessed. */
        String reskType;
        BigDecimal balance = BigDecimal.ZERO;
        /** What may be withdrawn without fee (repaid money); recharged money pays the fee. */
        BigDecimal freeQuota = BigDecimal.ZERO;
        String headUrl = "head_default.png";
        String invitationCode;
        String inviterCode;
        String channel;
        String registered;
        int loginFailures;
        /** Reward packet granted by the last investment, not yet reported by the FIRST query. */
        Gift investBonus;
        /** Outcome of the last project-set bid: returnMsg, failMsg, failCode. */
        Map<String, String> lastSetBid;
        /** While set, the bank takes the user's project-set bids without confirming them ("handling"). */
        boolean bankPending;
        List<Txn> txns = new ArrayList<Txn>();
        List<Message> messages = new ArrayList<Message>();
        List<Award> awards = new ArrayList<Award>();
        /** Shipping address for prizes: username, telephone, address, province.. and their codes. */
        Map<String, String> address;
    }

    /** A prize won in an activity (我的奖品). */
    static final class Award {
        String activityName;
        String awardName;
        String createTime;
        String express = "";
    }

    /** A region for the pickers: province (parent ""), city or district. */
    static final class Region {
        String code;
        String name;
        String parent = "";
    }

    /** An exchange code (兑换码) that turns into a packet once. */
    static final class ExchangeCode {
        String code;
        String giftTypeId = "rebate_cash";
        BigDecimal money;
        boolean used;
    }

    /** One entry of a repayment plan. */
    static final class PlanEntry {
        String date;
        BigDecimal principal;
        BigDecimal interest;
        boolean paid;
    }

    static final class Card {
        String bankNo;
        String bankName;
        String bankCode;
        String bankLogo;
        String bankLineCode;
        String oneLimit;
        String dayLimit;
        String monthLimit;
    }

    /** A site message (消息); state "1" unread, "2" read. */
    static final class Message {
        String id;
        String title;
        String content;
        String postDate;
        String state = "1";
    }

    /** A single project (标). */
    static final class Project {
        String id;
        String name;
        /** Product type code; "6" consumer loan, "9".."12" supply-chain types with sectioned details. */
        String product = "1";
        /** published, full, loans_audit, loans, repayment_normal, repayment_abnormal, finished */
        String status;
        BigDecimal rate;
        BigDecimal addRate = BigDecimal.ZERO;
        int limitTime;
        /** "month" or "day" */
        String monthOrDay = "month";
        BigDecimal fund;
        BigDecimal raised = BigDecimal.ZERO;
        BigDecimal beginAmount = new BigDecimal("100");
        /** Per-person cap in yuan, null for none. */
        BigDecimal everyoneEndAmount;
        boolean novice;
        boolean studentLoan;
        String activityType = "";
        String paymentName;
        String insuranceName = "";
        String publishTime;
        /** Days the raising stays open after the server starts (published projects only). */
        int raiseDays;
        long raiseEnd;
        /** Id of the project set this project belongs to, or null. */
        String setId;
        String logo = "guarantor_logo.png";
        /** The borrowing user (for the borrower's to-do list), or 0 for none. */
        long borrowerId;
        /** "1" once the borrower confirmed the entrusted payment (受托支付). */
        String isTrustee = "0";
        String trusteePayDate;
        /** Descriptive fields passed through to the detail reply (loanInfo, fundPurpose, ...). */
        Map<String, Object> info = new LinkedHashMap<String, Object>();

        BigDecimal available() {
            BigDecimal a = fund.subtract(raised);
            return a.signum() < 0 ? BigDecimal.ZERO : a;
        }

        BigDecimal percent() {
            if (fund.signum() == 0) {
                return BigDecimal.ZERO;
            }
            return raised.multiply(new BigDecimal("100")).divide(fund, 2, RoundingMode.DOWN);
        }

        BigDecimal totalRate() {
            return rate.add(addRate);
        }

        /** The term in months (a day term counts days / 30). */
        double months() {
            return "day".equals(monthOrDay) ? limitTime / 30.0 : limitTime;
        }
    }

    /** A project set (项目集): one offer made of several projects. */
    static final class ProjectSet {
        String id;
        String name;
        /** Seeded status; "published" sets turn "full" once no member has money left. */
        String status;
        BigDecimal rate;
        int period;
        String monthOrDay = "month";
        String paymentType;
        List<String> projectIds = new ArrayList<String>();
    }

    static final class Investment {
        long id;
        long userId;
        String projectId;
        String setId;
        BigDecimal money;
        /** What left the balance (money less a cash packet). */
        BigDecimal paid;
        String giftId;
        BigDecimal couponRate = BigDecimal.ZERO;
        String time;
        String investType = "App";
    }

    /** A red packet or interest coupon. */
    static final class Gift {
        String id;
        long userId;
        /** instead_cash (cash packet used when investing), add_interest_voucher, rebate_cash (cash-out). */
        String giftTypeId;
        BigDecimal money = BigDecimal.ZERO;
        BigDecimal rate = BigDecimal.ZERO;
        BigDecimal threshold = BigDecimal.ZERO;
        /** Minimum term in months, "null" for any. */
        String limitTime = "null";
        String exp;
        String activityName;
        String upperDays = "";
        String upperMoney = "";
        /** unused, used, expired */
        String status = "unused";
        String usingTime = "";
        String created;
    }

    /** A fund record (资金记录). Money is signed: money in positive, out negative. */
    static final class Txn {
        String type;
        String date;
        BigDecimal money;
        String note;
    }

    static final class Banner {
        String bg;
        String link = "";
        String title;
        String sharelinkId = "";
        String buttonIs = "false";
        String inviteCodeIs = "false";
        String logo = "";
    }

    static final class Session {
        String token;
        Long userId;
    }

    /** The shape of seed.json. */
    static final class Seed {
        List<Project> projects;
        List<ProjectSet> projectSets;
        List<Banner> banners;
        /** The home's ad popup (logo, link, title). */
        Banner ad;
        List<String> announcements;
        List<SeedUser> users;
        List<SeedInvestment> investments;
        List<Region> regions;
        List<ExchangeCode> exchangeCodes;
    }

    static final class SeedUser {
        long id;
        String username;
        String phone;
        String password;
        String custId;
        String realName;
        String idCard;
        boolean tradePassword;
        boolean autoBid;
        boolean paymentAuth;
        boolean repayAuth;
        String reskType;
        BigDecimal balance;
        List<Award> awards;
        String tradePasswordValue;
        BigDecimal freeQuota;
        String identity;
        Card card;
    }

    static final class SeedInvestment {
        long userId;
        String projectId;
        BigDecimal money;
        String time;
    }

    static final String REGISTER_BONUS = "注册奖励";
    static final String OPEN_BONUS = "开户奖励";
    static final String INVITE_REWARD = "邀请奖励";
    /** The trade password of seeded users and of users a test gives one. */
    static final String DEFAULT_TRADE_PASSWORD = "123456";

    final Map<Long, User> users = new LinkedHashMap<Long, User>();
    final Map<String, Project> projects = new LinkedHashMap<String, Project>();
    final Map<String, ProjectSet> sets = new LinkedHashMap<String, ProjectSet>();
    final List<Investment> investments = new ArrayList<Investment>();
    final Map<String, Gift> gifts = new LinkedHashMap<String, Gift>();
    final List<Banner> banners = new ArrayList<Banner>();
    Banner ad;
    /** The devices (equipmentCode) that closed the ad popup. */
    final Set<String> adClosedBy = new HashSet<String>();
    final List<Region> regions = new ArrayList<Region>();
    final Map<String, ExchangeCode> exchangeCodes = new HashMap<String, ExchangeCode>();
    /** Uploaded attachments (avatars) by file name: content type and bytes. */
    final Map<String, Object[]> uploads = new HashMap<String, Object[]>();
    /** Whether the bound phone may be changed online (phoneSwitch: "on" or "OFF"). */
    String phoneSwitch = "on";
    /** Whether fee authorization is enforced at all (authSwitch: "on" or "OFF"). */
    String authSwitch = "on";
    /** Forces the working-day answer (null: Monday to Friday are working days). */
    Boolean workDay;
    final List<String> announcements = new ArrayList<String>();
    final Map<String, Session> sessions = new HashMap<String, Session>();
    /** The last image captcha issued per type (CAPTCHA_LOGIN, ...). */
    final Map<String, String> captchas = new HashMap<String, String>();
    /** The last SMS code issued per phone. */
    final Map<String, String> smsCodes = new HashMap<String, String>();
    /** Device reports (userOperation): equipment, type, appVersion, channel. */
    final List<Map<String, String>> operations = new ArrayList<Map<String, String>>();

    int latestVersionCode = 46;
    String latestVersionName = "8.0";

    final long serverStart = System.currentTimeMillis();
    private final SecureRandom random = new SecureRandom();
    private long nextUserId = 1001;
    private long nextInvestmentId = 1;
    private long nextGiftId = 1;
    private long nextMessageId = 1;

    State() {
        load();
    }

    private void load() {
        InputStream in = State.class.getResourceAsStream("/standin/seed.json");
        if (in == null) {
            throw new IllegalStateException("/standin/seed.json is not on the class path");
        }
        Seed seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        long now = System.currentTimeMillis();
        for (Project p : seed.projects) {
            if (p.info == null) {
                p.info = new LinkedHashMap<String, Object>();
            }
            if (p.raised == null) {
                p.raised = BigDecimal.ZERO;
            }
            p.raiseEnd = now + p.raiseDays * 86400000L;
            projects.put(p.id, p);
        }
        for (ProjectSet s : seed.projectSets) {
            sets.put(s.id, s);
            for (String pid : s.projectIds) {
                projects.get(pid).setId = s.id;
            }
        }
        banners.addAll(seed.banners);
        ad = seed.ad;
        regions.addAll(seed.regions);
        for (ExchangeCode c : seed.exchangeCodes) {
            exchangeCodes.put(c.code.toUpperCase(), c);
        }
        announcements.addAll(seed.announcements);
        for (SeedUser su : seed.users) {
            nextUserId = Math.max(nextUserId, su.id);
            User u = newUser(su.phone);
            u.username = su.username;
            u.md5 = md5(su.password);
            u.custId = su.custId;
            u.realName = su.realName;
            u.idCard = su.idCard;
            u.tradePassword = su.tradePassword;
            if (su.tradePassword) {
                u.tradePasswordMd5 = md5(su.tradePasswordValue == null ? DEFAULT_TRADE_PASSWORD : su.tradePasswordValue);
            }
            if (su.identity != null) {
                u.identity = su.identity;
            }
            u.card = su.card;
            if (su.awards != null) {
                u.awards.addAll(su.awards);
            }
            u.freeQuota = su.freeQuota == null ? BigDecimal.ZERO : su.freeQuota;
            if (u.paymentAuth) {
                u.payAuthAmt = "10.00";
                u.payAuthDeadline = "2099-12-31";
            }
            u.autoBid = su.autoBid;
            u.paymentAuth = su.paymentAuth;
            u.repayAuth = su.repayAuth;
            u.reskType = su.reskType;
            u.balance = su.balance == null ? BigDecimal.ZERO : su.balance;
        }
        for (SeedInvestment si : seed.investments) {
            Investment inv = new Investment();
            inv.id = nextInvestmentId++;
            inv.userId = si.userId;
            inv.projectId = si.projectId;
            inv.setId = projects.get(si.projectId).setId;
            inv.money = si.money;
            inv.paid = si.money;
            inv.time = si.time;
            inv.investType = inv.id % 2 == 0 ? "App" : "PC";
            investments.add(inv);
            Project p = projects.get(si.projectId);
            p.raised = p.raised.add(si.money);
        }
    }

    // ---------------------------------------------------------------- users and sessions

    User newUser(String phone) {
        User u = new User();
        u.id = nextUserId++;
        u.phone = phone;
        u.registered = now();
        u.invitationCode = Long.toString(36L * 36 * 36 * 36 + u.id * 7919L, 36).toUpperCase();
        users.put(u.id, u);
        message(u, "欢迎注册", "欢迎加入平台！完成开户、设置交易密码并进行风险测评后即可出借。");
        return u;
    }

    User byPhone(String phone) {
        for (User u : users.values()) {
            if (phone != null && phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    User byUsername(String name) {
        for (User u : users.values()) {
            if (name != null && name.equals(u.username)) {
                return u;
            }
        }
        return null;
    }

    /** A user by username or phone (the login "account"). */
    User byAccount(String account) {
        User u = byUsername(account);
        return u != null ? u : byPhone(account);
    }

    User byInvitationCode(String code) {
        for (User u : users.values()) {
            if (code != null && code.equalsIgnoreCase(u.invitationCode)) {
                return u;
            }
        }
        return null;
    }

    Session newSession(Long userId) {
        Session s = new Session();
        s.token = hex(16);
        s.userId = userId;
        sessions.put(s.token, s);
        return s;
    }

    // ---------------------------------------------------------------- codes

    String issueCaptcha(String type) {
        String code = digits(4);
        captchas.put(type, code);
        return code;
    }

    boolean captchaOk(String type, String given) {
        String code = captchas.get(type);
        return code != null && code.equalsIgnoreCase(given == null ? "" : given.trim());
    }

    String issueSms(String phone) {
        String code = digits(6);
        smsCodes.put(phone, code);
        return code;
    }

    boolean smsOk(String phone, String given) {
        String code = smsCodes.get(phone);
        return code != null && code.equals(given == null ? "" : given.trim());
    }

    // ---------------------------------------------------------------- projects

    ProjectSet set(String id) {
        return id == null ? null : sets.get(id);
    }

    List<Project> members(ProjectSet s) {
        List<Project> list = new ArrayList<Project>();
        for (String pid : s.projectIds) {
            list.add(projects.get(pid));
        }
        return list;
    }

    /** The set's status: a published set whose members are all filled is full. */
    String setStatus(ProjectSet s) {
        if ("published".equals(s.status) && setRemain(s).signum() == 0) {
            return "full";
        }
        return s.status;
    }

    BigDecimal setRemain(ProjectSet s) {
        if ("publishedWaiting".equals(s.status)) {
            return BigDecimal.ZERO;
        }
        BigDecimal sum = BigDecimal.ZERO;
        for (Project p : members(s)) {
            if ("published".equals(p.status)) {
                sum = sum.add(p.available());
            }
        }
        return sum;
    }

    BigDecimal setTotal(ProjectSet s) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Project p : members(s)) {
            sum = sum.add(p.fund);
        }
        return sum;
    }

    BigDecimal setPercent(ProjectSet s) {
        BigDecimal total = setTotal(s);
        if (total.signum() == 0 || "publishedWaiting".equals(s.status)) {
            return "publishedWaiting".equals(s.status) ? new BigDecimal("100.00") : BigDecimal.ZERO;
        }
        BigDecimal raised = BigDecimal.ZERO;
        for (Project p : members(s)) {
            raised = raised.add(p.raised);
        }
        return raised.multiply(new BigDecimal("100")).divide(total, 2, RoundingMode.DOWN);
    }

    List<Investment> investmentsOf(long userId) {
        List<Investment> list = new ArrayList<Investment>();
        for (Investment i : investments) {
            if (i.userId == userId) {
                list.add(i);
            }
        }
        return list;
    }

    /** A user may buy newbie projects until the first investment. */
    boolean mayBuyNovice(User u) {
        return investmentsOf(u.id).isEmpty();
    }

    BigDecimal investedIn(long userId, String projectId) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Investment i : investments) {
            if (i.userId == userId && i.projectId.equals(projectId)) {
                sum = sum.add(i.money);
            }
        }
        return sum;
    }

    /** Interest an investment earns over the project's term at the given yearly rate (percent). */
    static BigDecimal interest(BigDecimal money, BigDecimal ratePercent, Project p) {
        BigDecimal years = "day".equals(p.monthOrDay)
                ? new BigDecimal(p.limitTime).divide(new BigDecimal("365"), 10, RoundingMode.HALF_UP)
                : new BigDecimal(p.limitTime).divide(new BigDecimal("12"), 10, RoundingMode.HALF_UP);
        return money.multiply(ratePercent).divide(new BigDecimal("100"), 10, RoundingMode.HALF_UP)
                .multiply(years).setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * Records an investment: the balance drops by what is paid, the project fills (and turns
     * "full" at its total), the packet is used, and a fund record is written. The first
     * investment of a user of at least 1000 yuan earns a reward packet.
     */
    Investment invest(User u, Project p, BigDecimal money, Gift gift) {
        BigDecimal paid = money;
        Investment inv = new Investment();
        if (gift != null) {
            if ("instead_cash".equals(gift.giftTypeId)) {
                paid = money.subtract(gift.money);
            } else {
                // The coupon adds its rate on at most upperMoney yuan for at most upperDays days.
                inv.couponRate = gift.rate;
                if (!gift.upperMoney.isEmpty() && money.compareTo(new BigDecimal(gift.upperMoney)) > 0) {
                    inv.couponRate = inv.couponRate.multiply(new BigDecimal(gift.upperMoney)).divide(money, 10, RoundingMode.HALF_UP);
                }
                int days = "day".equals(p.monthOrDay) ? p.limitTime : p.limitTime * 365 / 12;
                if (!gift.upperDays.isEmpty() && days > Integer.parseInt(gift.upperDays)) {
                    inv.couponRate = inv.couponRate.multiply(new BigDecimal(gift.upperDays)).divide(new BigDecimal(days), 10, RoundingMode.HALF_UP);
                }
            }
            gift.status = "used";
            gift.usingTime = now();
            inv.giftId = gift.id;
        }
        boolean first = investmentsOf(u.id).isEmpty();
        inv.id = nextInvestmentId++;
        inv.userId = u.id;
        inv.projectId = p.id;
        inv.setId = p.setId;
        inv.money = money;
        inv.paid = paid;
        inv.time = now();
        investments.add(inv);
        u.balance = u.balance.subtract(paid);
        p.raised = p.raised.add(money);
        if (p.available().signum() == 0 && "published".equals(p.status)) {
            p.status = "full";
        }
        txn(u, "出借", paid.negate(), p.name);
        message(u, "出借成功", "您已成功出借" + p.name + " " + money.setScale(2, RoundingMode.HALF_UP).toPlainString() + "元。");
        if (first && money.compareTo(new BigDecimal("1000")) >= 0) {
            Gift bonus = newGift(u, "instead_cash", new BigDecimal("30"), new BigDecimal("3000"), "首投奖励");
            u.investBonus = bonus;
            User inviter = byInvitationCode(u.inviterCode);
            if (inviter != null) {
                Gift reward = newGift(inviter, "rebate_cash", new BigDecimal("20"), BigDecimal.ZERO, INVITE_REWARD);
                reward.upperMoney = u.username == null ? "" : u.username;
                message(inviter, "邀请奖励", "您邀请的好友完成首次出借，20元现金红包已发放。");
            }
        }
        return inv;
    }

    /**
     * The day a project was lent out: finished projects a week after publishing; repaying ones
     * half their term before today (so part of the plan is paid); others are not lent yet (null).
     */
    Date loanDate(Project p) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        if ("finished".equals(p.status)) {
            try {
                c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(p.publishTime.substring(0, 10)));
            } catch (Exception e) {
                c.setTime(new Date(serverStart));
            }
            c.add(java.util.Calendar.DAY_OF_MONTH, 7);
            return c.getTime();
        }
        if (p.status.startsWith("repayment")) {
            c.setTime(new Date(serverStart));
            if ("day".equals(p.monthOrDay)) {
                c.add(java.util.Calendar.DAY_OF_MONTH, -Math.max(1, p.limitTime / 2));
            } else {
                c.add(java.util.Calendar.MONTH, -Math.max(1, p.limitTime / 2));
            }
            return c.getTime();
        }
        return null;
    }

    /**
     * The repayment plan of an investment: one payment at the end for day terms and
     * "到期还本付息"; otherwise monthly, interest each month and the principal with the last
     * ("等额本息" spreads the principal evenly). Entries before today are paid; a finished
     * project's are all paid.
     */
    List<PlanEntry> plan(Investment inv) {
        Project p = projects.get(inv.projectId);
        List<PlanEntry> list = new ArrayList<PlanEntry>();
        Date start = loanDate(p);
        if (start == null) {
            return list;
        }
        BigDecimal interest = interest(inv.money, p.totalRate().add(inv.couponRate), p);
        int n = "day".equals(p.monthOrDay) || "到期还本付息".equals(p.paymentName) ? 1 : p.limitTime;
        BigDecimal principalLeft = inv.money;
        BigDecimal interestLeft = interest;
        String today = today();
        for (int i = 1; i <= n; i++) {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTime(start);
            if ("day".equals(p.monthOrDay)) {
                c.add(java.util.Calendar.DAY_OF_MONTH, p.limitTime);
            } else {
                c.add(java.util.Calendar.MONTH, n == 1 ? p.limitTime : i);
            }
            PlanEntry e = new PlanEntry();
            e.date = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
            boolean last = i == n;
            e.interest = last ? interestLeft : interest.divide(new BigDecimal(n), 2, RoundingMode.DOWN);
            if ("等额本息".equals(p.paymentName)) {
                e.principal = last ? principalLeft : inv.money.divide(new BigDecimal(n), 2, RoundingMode.DOWN);
            } else {
                e.principal = last ? principalLeft : BigDecimal.ZERO;
            }
            interestLeft = interestLeft.subtract(e.interest);
            principalLeft = principalLeft.subtract(e.principal);
            e.paid = "finished".equals(p.status) || e.date.compareTo(today) < 0;
            list.add(e);
        }
        return list;
    }

    void message(User u, String title, String content) {
        Message m = new Message();
        m.id = Long.toString(nextMessageId++);
        m.title = title;
        m.content = content;
        m.postDate = now();
        u.messages.add(0, m);
    }

    void txn(User u, String type, BigDecimal money, String note) {
        Txn t = new Txn();
        t.type = type;
        t.date = now();
        t.money = money;
        t.note = note;
        u.txns.add(t);
    }

    Gift newGift(User u, String type, BigDecimal money, BigDecimal threshold, String activity) {
        Gift g = new Gift();
        g.id = Long.toString(nextGiftId++);
        g.userId = u.id;
        g.giftTypeId = type;
        g.money = money;
        g.threshold = threshold;
        g.activityName = activity;
        g.created = now();
        g.exp = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30L * 86400000L));
        gifts.put(g.id, g);
        return g;
    }

    /** Packets every new user gets at registration: 8 + 50 + 200 yuan, and a 1% coupon. */
    void grantRegisterBonus(User u) {
        newGift(u, "instead_cash", new BigDecimal("8"), new BigDecimal("1000"), REGISTER_BONUS);
        newGift(u, "instead_cash", new BigDecimal("50"), new BigDecimal("5000"), REGISTER_BONUS).limitTime = "3";
        newGift(u, "instead_cash", new BigDecimal("200"), new BigDecimal("20000"), REGISTER_BONUS).limitTime = "6";
        Gift coupon = newGift(u, "add_interest_voucher", BigDecimal.ZERO, new BigDecimal("1000"), REGISTER_BONUS);
        coupon.rate = new BigDecimal("1.0");
        coupon.upperMoney = "10000";
        coupon.upperDays = "90";
    }

    /** Opens the depository account (custId) and grants the account-opening packet. */
    void openAccount(User u, String realName, String idCard, String identity) {
        u.realName = realName;
        u.idCard = idCard;
        u.identity = "2".equals(identity) ? "2" : "1";
        u.custId = "621246" + String.format("%010d", u.id);
        newGift(u, "instead_cash", new BigDecimal("20"), new BigDecimal("2000"), OPEN_BONUS);
    }

    /** Sum of the packets a user got from one activity. */
    BigDecimal bonusTotal(User u, String activity) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Gift g : giftsOf(u.id)) {
            if (activity.equals(g.activityName)) {
                sum = sum.add(g.money);
            }
        }
        return sum;
    }

    List<Gift> giftsOf(long userId) {
        List<Gift> list = new ArrayList<Gift>();
        for (Gift g : gifts.values()) {
            if (g.userId == userId) {
                if ("unused".equals(g.status) && g.exp != null && g.exp.compareTo(today()) < 0) {
                    g.status = "expired";
                }
                list.add(g);
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- helpers

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x & 0xff));
        }
        return sb.toString();
    }
}
