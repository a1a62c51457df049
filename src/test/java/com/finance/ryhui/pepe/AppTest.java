package com.finance.ryhui.pepe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.data.Preferences;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.JsonParserUtils;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import standin.BackendServer;

/** What the tests share: waiting for replies on the main looper, and following the screens that start. */
public final class AppTest {
    private AppTest() {
    }

    /**
     * Robolectric gives each test a new application but keeps the classes loaded, so the app's own
     * singletons and globals would carry one test's login, preferences and subscribers into the next:
     * each test starts by setting them back to how a freshly started process has them.
     */
    public static void fresh() {
        try {
            Field preferences = Preferences.class.getDeclaredField("instance");
            preferences.setAccessible(true);
            preferences.set(null, null);
            Field lastClick = Utils.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.set(null, -1L);
            Field subscribers = de.greenrobot.event.EventBus.class.getDeclaredField("typesBySubscriber");
            subscribers.setAccessible(true);
            de.greenrobot.event.EventBus bus = de.greenrobot.event.EventBus.getDefault();
            for (Object subscriber : new ArrayList<>(((Map<?, ?>) subscribers.get(bus)).keySet())) bus.unregister(subscriber);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Constants.isLogin = 1;
        Constants.custId = null;
        Constants.isPsw = 1;
        Constants.isShouShi = false;
        Constants.CASH = 0;
        Constants.SHOUQUAN = 0;
        Constants.gengxin = 1;
        Constants.TAB_NUMBER = 0;
        Constants.mainTabsActivity = null;
        if (!(HttpClientEntity.getClient().getThreadPool() instanceof CountingPool)) {
            HttpClientEntity.getClient().setThreadPool(new CountingPool());
        }
        // The tests run on one device that has closed the home's ad popup, so it covers no other
        // test's home (HomeTest's ad test takes devices of its own).
        device("test-device");
        if (!BackendServer.shared().adClosedBy("test-device")) {
            try {
                request(Constants.AD_CLOSE_API, "equipmentCode=test-device".getBytes(StandardCharsets.UTF_8)).getResponseCode();
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Makes the app run on the device with this ANDROID_ID (the id it sends as equipmentCode). */
    public static void device(String androidId) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
    }

    /** The network layer's threads, counting the requests sent and those not yet answered. */
    static final class CountingPool extends ThreadPoolExecutor {
        static final AtomicLong sent = new AtomicLong();
        static final AtomicInteger pending = new AtomicInteger();

        CountingPool() {
            super(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
        }

        @Override
        public void execute(Runnable request) {
            sent.incrementAndGet();
            pending.incrementAndGet();
            super.execute(request);
        }

        @Override
        protected void afterExecute(Runnable request, Throwable failure) {
            pending.decrementAndGet();
        }
    }

    /** How many requests the app's network layer has sent so far. */
    public static long sent() {
        return CountingPool.sent.get();
    }

    /** Runs the main looper until every request sent has been answered and its reply handled. */
    public static void quiet() {
        idleUntil(() -> CountingPool.pending.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /**
     * Logs in as the login screen does (its request through the app's network layer, then the same
     * session cookie, preferences and globals), for tests of the jobs behind the login.
     */
    public static void signIn(String account, String password) {
        Context app = RuntimeEnvironment.getApplication();
        final Preferences preferences = Preferences.getInstance(app);
        final String[] reply = new String[1];
        RequestParams params = new RequestParams();
        params.put("account", account);
        params.put("password", password);
        params.put("captcha", "");
        HttpClientEntity.post(app, params, Constants.NEW_USER_LOGIN, new HttpResultHandler() {
            @Override
            public void onResultJson(String json, Header[] headers) {
                for (Header header : headers) preferences.getCookieFromHead(header);
                reply[0] = json;
            }
        });
        idleUntil(() -> reply[0] != null);
        assertEquals(reply[0], "1", JsonParserUtils.jsonParseMsg(reply[0], "infoType"));
        String custId = JsonParserUtils.jsonParseMsg(reply[0], "custId");
        preferences.setLoginID(JsonParserUtils.jsonParseMsg(reply[0], "userId"));
        preferences.setUserPhone(JsonParserUtils.jsonParseMsg(reply[0], "telephone"));
        preferences.setCustId(custId);
        preferences.setLoginUsername(JsonParserUtils.jsonParseMsg(reply[0], "username"));
        preferences.setLoginPassword(JsonParserUtils.jsonParseMsg(reply[0], "md5"));
        if (custId != null && !custId.contains("null")) Constants.custId = custId;
        Constants.isLogin = 0;
        Constants.isShouShi = true;
    }

    /**
     * Does the browser's part for a screen's WebView: sends the request the screen gave it (its
     * postUrl, else its loadUrl) to the stand-in with the WebView's cookies; when the page answers with a
     * form instead of a redirect (a page the user fills in), submits that form as it stands, with
     * what the user typed into it ("name=value" each). The redirect goes to the screen's
     * WebViewClient as the WebView would hand it on. Returns the redirect.
     */
    public static String browse(WebView webView, String... typed) throws IOException {
        WebPostShadow shadow = Shadow.extract(webView);
        String url = shadow.postedUrl != null ? shadow.postedUrl : shadow.getLastLoadedUrl();
        byte[] data = shadow.postedUrl != null ? shadow.postedData : null;
        shadow.postedUrl = null;
        HttpURLConnection http = request(url, data);
        if (http.getResponseCode() / 100 != 3) {
            Matcher form = Pattern.compile("<form[^>]*action=\"([^\"]*)\"(.*?)</form>", Pattern.DOTALL)
                    .matcher(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            assertTrue("the page " + url + " neither redirects nor holds a form", form.find());
            Map<String, String> values = new LinkedHashMap<>();
            Matcher input = Pattern.compile("<input[^>]*name=\"([^\"]*)\"[^>]*value=\"([^\"]*)\"").matcher(form.group(2));
            while (input.find()) values.put(input.group(1), Html.fromHtml(input.group(2)).toString());
            for (String field : typed) values.put(field.substring(0, field.indexOf('=')), field.substring(field.indexOf('=') + 1));
            StringBuilder fields = new StringBuilder();
            for (Map.Entry<String, String> field : values.entrySet()) {
                fields.append(fields.length() == 0 ? "" : "&").append(field.getKey()).append('=')
                        .append(URLEncoder.encode(field.getValue(), "UTF-8"));
            }
            http = request(new URL(new URL(url), Html.fromHtml(form.group(1)).toString()).toString(),
                    fields.toString().getBytes(StandardCharsets.UTF_8));
        }
        String location = new URL(new URL(url), http.getHeaderField("Location")).toString();
        if (!shadow.getWebViewClient().shouldOverrideUrlLoading(webView, location)) webView.loadUrl(location);
        shadowOf(Looper.getMainLooper()).idle();
        return location;
    }

    private static HttpURLConnection request(String url, byte[] data) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setInstanceFollowRedirects(false);
        String cookie = CookieManager.getInstance().getCookie(url);
        if (cookie != null) http.setRequestProperty("Cookie", cookie);
        if (data != null) {
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            http.getOutputStream().write(data);
        }
        return http;
    }

    /** Runs the main looper until the condition holds (replies of the network layer arrive there), at most 30 s. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.yield();
        }
    }

    /** The intent the activity started last, which must be for the given screen. */
    public static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen was started", intent != null);
        assertTrue("started " + intent.getComponent().getClassName(),
                intent.getComponent().getClassName().equals(screen.getName()));
        return intent;
    }

    /** Starts the screen of the intent, as the system does after startActivity. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
