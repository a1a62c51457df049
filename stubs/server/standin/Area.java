// Stand-in for the app's backend (not part of the app): the base of each area of the server. An
// area registers its paths on the shared Router and works on the shared State.
package standin;

abstract class Area {
    final State state;

    Area(State state) {
        this.state = state;
    }

    abstract void register(Router router);

    /** A request check that failed; its message is what the user is told. */
    static final class Reject extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Reject(String msg) {
            this(1, msg);
        }

        Reject(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** 8 to 16 characters, letters and digits both present, no spaces. Null when fine. */
    static String passwordProblem(String password) {
        if (password == null || password.length() < 8 || password.length() > 16 || password.contains(" ")
                || !password.matches(".*[A-Za-z].*") || !password.matches(".*[0-9].*")) {
            return "密码须为8-16位字符，且同时包含字母和数字";
        }
        return null;
    }

    static boolean isPhone(String phone) {
        return phone != null && phone.matches("1[3-9][0-9]{9}");
    }

    /** "wang88" shows as "wa***8": enough to recognise, not enough to identify. */
    static String mask(String name) {
        if (name == null || name.isEmpty()) {
            return "***";
        }
        if (name.length() <= 2) {
            return name.charAt(0) + "***";
        }
        return name.substring(0, 2) + "***" + name.charAt(name.length() - 1);
    }
}
