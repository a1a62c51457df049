package com.finance.ryhui.pepe.activity;

import standin.BackendServer;

/** Users of the invest tests: each test that changes the stand-in's state invests as its own user. */
public final class Investors {
    private static int next = (int) (System.nanoTime() % 1_000_000);

    private Investors() {
    }

    /** A new user (password pass1234); accountOpened also gives a risk assessment. Returns its name. */
    public static synchronized String add(boolean accountOpened, boolean tradePassword, String balance) {
        int n = next++;
        String name = "inv" + n;
        BackendServer.shared().addUser(name, String.format("137%08d", n), "pass1234", accountOpened, tradePassword, balance);
        return name;
    }
}
