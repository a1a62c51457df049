// Stand-in for the app's backend (not part of the app): what every area shares: image captchas,
// attachment pictures, the update description and its package, activity pages, and the landing
// pages that bank pages redirect to.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Map;

final class CommonArea extends Area {

    CommonArea(State state) {
        super(state);
    }

    @Override
    void register(Router router) {
        Router.Route captcha = new Router.Route() {
            @Override
            public Reply handle(Req r) {
                String type = r.has("type") ? r.p("type") : "CAPTCHA_DEFAULT";
                return Reply.bytes(Images.captcha(state.issueCaptcha(type)), "image/png")
                        .header("Cache-Control", "no-store");
            }
        };
        router.on("/common/user/general/captcha", captcha);
        router.on("/app/common/user/appGeneral/captcha", captcha);

        router.prefix("/common/main/attachment/", new Router.Route() {
            @Override
            public Reply handle(Req r) {
                String name = Req.decode(r.path.substring("/common/main/attachment/".length()));
                Object[] upload = state.uploads.get(name);
                if (upload != null) {
                    return Reply.bytes((byte[]) upload[1], (String) upload[0]);
                }
                return Reply.bytes(Images.picture(name), "image/png");
            }
        });

        router.on("/app/update/version.xml", new Router.Route() {
            @Override
            public Reply handle(Req r) {
                return Reply.text(versionXml(r), "text/xml;charset=UTF-8");
            }
        });
        router.prefix("/app/update/", new Router.Route() {
            @Override
            public Reply handle(Req r) {
                String body = "stand-in package " + r.path.substring("/app/update/".length()) + "\n";
                return Reply.bytes(body.getBytes(StandardCharsets.UTF_8), "application/vnd.android.package-archive");
            }
        });
        // UPDATE_APP_API: where the update description lives.
        router.on("/app/common/appUpdate/appUpdateUrl", new Router.Route() {
            @Override
            public Reply handle(Req r) {
                return Reply.json(Json.obj("appUpdateUrl", r.url("/app/update/version.xml")));
            }
        });

        // Pages the home banners link to; their buttons lead to the URLs WebViewActivity watches.
        router.prefix("/common/activity/", new Router.Route() {
            @Override
            public Reply handle(Req r) {
                String name = r.path.substring("/common/activity/".length());
                String body = "<p>活动 " + Pages.esc(name) + "：新用户注册即送258元红包，开户再送20元。</p>"
                        + "<p><a href=\"" + r.url("/common/playGames/webViewRegBtn") + "\">立即注册</a></p>"
                        + "<p><a href=\"" + r.url("/common/playGames/webViewLogBtn") + "\">登录</a></p>"
                        + "<p><a href=\"" + r.url("/common/playGames/webViewProBtn") + "\">去出借</a></p>"
                        + "<p><a href=\"" + r.url("/common/playGames/webViewFriBtn") + "\">邀请好友</a></p>";
                return Pages.page("活动", body);
            }
        });
        landing(router, "/common/playGames/webViewRegBtn", "注册");
        landing(router, "/common/playGames/webViewLogBtn", "登录");
        landing(router, "/common/main/webViewLoginBtn", "登录");
        landing(router, "/common/playGames/webViewProBtn", "出借");
        landing(router, "/common/playGames/webViewFriBtn", "邀请好友");
    }

    /**
     * The update description. The app compares the versionCode element with the integer part of
     * its own versionName (a larger one forces the update) and the version element with its own
     * versionCode (a larger one offers it).
     */
    private String versionXml(Req r) {
        int major = (int) Float.parseFloat(state.latestVersionName);
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<info>\n"
                + "  <versionCode>" + major + "</versionCode>\n"
                + "  <version>" + state.latestVersionCode + "</version>\n"
                + "  <apkurl>" + r.url("/app/update/ryhui-" + state.latestVersionName + ".apk") + "</apkurl>\n"
                + "  <description>新版本" + state.latestVersionName + "：优化出借流程，修复已知问题。</description>\n"
                + "</info>\n";
    }

    /** A page the bank side redirects to; it shows its title and the parameters it was given. */
    static void landing(Router router, String path, final String title) {
        router.on(path, new Router.Route() {
            @Override
            public Reply handle(Req r) {
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, String> e : r.params.entrySet()) {
                    String v = e.getKey().equals("retMsg") ? unescape(e.getValue()) : e.getValue();
                    sb.append("<p>").append(Pages.esc(e.getKey())).append(": ").append(Pages.esc(v)).append("</p>");
                }
                return Pages.page(title, sb.toString());
            }
        });
    }

    private static String unescape(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 5 < s.length() && s.charAt(i + 1) == 'u') {
                sb.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
                i += 5;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
