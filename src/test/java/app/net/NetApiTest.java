/*
 * Drives the app's network layer through Robolectric against BackendServer instances on free
 * loopback ports. It covers the shared OkHttp client moving a request to the next API line,
 * node-metric reporting, transport-change handling, how failures reach callbacks, and rate-limit
 * cooldown logging. Each test builds its line list through useLines, which feeds the DomainManager
 * singleton and applies the first line. Every server comes from server() and is stopped in
 * tearDown. Because DomainManager and the other singletons keep their state between tests, setUp
 * resets the built-in lines first.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.alibaba.fastjson.JSONObject;
import com.chat.base.base.WKBaseModel;
import com.chat.base.config.WKSharedPreferencesUtil;
import com.chat.base.net.AllDomainsUnreachableException;
import com.chat.base.net.DomainInfo;
import com.chat.base.net.DomainManager;
import com.chat.base.net.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.AppContext;
import app.event.EventDispatcher;
import backend.BackendServer;
import io.reactivex.rxjava3.core.Observable;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.http.GET;
import support.Await;

/** The API client, metrics and error reporting against backend stand-ins on free loopback ports. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetApiTest {
    /** A line entry the server cannot write out, so its common/domains answers 500. */
    public static class Unwritable {
        /**
         * Throwing from the getter makes serialising the entry fail.
         * interceptorRetriesOnTheNextLine adds one to a single server so that only that server's
         * common/domains fails with a 5xx.
         */
        public String getApiUrl() {
            throw new IllegalStateException("unwritable");
        }
    }

    /**
     * A relative path, so the URL it resolves to depends on the base URL that createService builds
     * the Retrofit service with.
     */
    interface Api {
        @GET("file/upload")
        Observable<Object> uploadUrl();
    }

    /**
     * Holds every server started through server(), so tearDown stops all of them even when an
     * assertion fails partway through a test.
     */
    private final List<BackendServer> servers = new ArrayList<>();
    /**
     * A process-wide singleton, so the lines one test installs are still there in the next unless
     * setUp or useLines replaces them.
     */
    private final DomainManager dm = DomainManager.getInstance();

    @Before
    public void setUp() {
        // Robolectric gives each test a fresh application, so AppContext is pointed at the new one
        // every time.
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        // Empties the built-in line list with a null second argument, so the only lines in play
        // are the ones each test installs itself.
        dm.setBuiltInDomains(new String[0], null);
    }

    @After
    public void tearDown() {
        servers.forEach(BackendServer::stop);
    }

    private BackendServer server() {
        // Port 0 lets the server pick a free port, and registering it here ties its lifetime to
        // tearDown.
        BackendServer s = BackendServer.start(0);
        servers.add(s);
        return s;
    }

    /** A loopback port that nothing listens on. */
    private static String deadLine() throws IOException {
        // Binding port 0 on loopback reserves a free port just long enough to read its number.
        // try-with-resources closes the socket before returning, so later connections to that URL
        // are refused.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + s.getLocalPort();
        }
    }

    /** Makes these lines the list, with the first one current and applied. */
    private void useLines(String... urls) {
        List<DomainInfo> lines = new ArrayList<>();
        // Each line gets an empty second argument and 0 as its last one. Only the URL and its
        // order matter to these tests.
        for (String u : urls) lines.add(new DomainInfo(u, "", 0));
        // The order of the three steps matters. The list is replaced first, then urls[0] is marked
        // good so it becomes current, then applying pushes it into the base URL. An empty argument
        // list would fail at urls[0].
        dm.updateFromLogin(lines);
        dm.markSuccessful(urls[0]);
        dm.applyCurrentDomain();
    }

    private static Response get(String url) throws IOException {
        // Uses the app's shared client rather than a new one, so its interceptors and line
        // switching take part in the call.
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        return client.newCall(new Request.Builder().url(url).build()).execute();
    }

    @Test
    public void interceptorRetriesOnTheNextLine() throws Exception {
        // Lines are dead, a, b in that order. a fails its common/domains with a 500 because of the
        // Unwritable entry, while b answers normally.
        BackendServer a = server(), b = server();
        String dead = deadLine();
        a.lines.add(new Unwritable());
        useLines(dead, a.url(), b.url());

        // A dead line: the request is sent again on the next healthy one.
        try (Response r = get(dead + "/v1/health")) {
            assertEquals(200, r.code());
            // The response carries the request that finally succeeded. Its URL shows the host was
            // rewritten from the dead port to a.
            assertEquals(a.url() + "/v1/health", r.request().url().toString());
        }
        // A 5xx moves on too.
        try (Response r = get(a.url() + "/v1/common/domains")) {
            assertEquals(200, r.code());
            // b's answer lists its own URL, which proves the body came from b and not from a.
            assertTrue(r.body().string().contains(b.url()));
        }
        assertEquals(b.url(), dm.getCurrentApiUrl());
        // A 404 on every line: no line is left.
        assertThrows(AllDomainsUnreachableException.class, () -> get(b.url() + "/v1/nothing"));

        // With both servers stopped, the expected failure is the raw ConnectException, not
        // AllDomainsUnreachableException.
        a.stop();
        b.stop();
        assertThrows(ConnectException.class, () -> get(b.url() + "/v1/health"));
    }

    @Test
    public void nodeMetricsNeedAUidAndRepeatsWithin5sAreDropped() throws Exception {
        BackendServer a = server();
        useLines(a.url());
        NodeMetricReporter reporter = NodeMetricReporter.getInstance();
        // Sent before any uid is stored, so both of these reports must be dropped. The final count
        // of 3 depends on that.
        reporter.reportEvent("app_start", "");
        reporter.reportNode("im_connect", "127.0.0.1:5100");

        // Storing a user_info JSON that has a uid is what lets the reports below be sent.
        WKSharedPreferencesUtil.getInstance().putString("user_info", "{\"uid\":\"u1\"}");
        reporter.reportNode("im_connect", "127.0.0.1:5100");
        // Repeats the identical node report within 5 s, so only one im_connect may arrive.
        reporter.reportNode("im_connect", "127.0.0.1:5100");
        reporter.reportEvent("app_start", null);
        // Waiting here orders the sends, so the "x" event goes out only after the first two have
        // landed.
        Await.until(() -> a.metrics.size() >= 2);
        // Both app_start events arrive, one with null and one with "x". Only the identical node
        // report shows the drop.
        reporter.reportEvent("app_start", "x");
        Await.until(() -> a.metrics.size() >= 3);

        int nodes = 0;
        for (JSONObject m : a.metrics) {
            // Every metric carries the API line that was current when it was sent, plus the device
            // type.
            assertEquals(a.url(), m.getString("api_domain"));
            assertEquals("android", m.getString("device_type"));
            if ("im_connect".equals(m.getString("event_type"))) {
                nodes++;
                assertEquals("127.0.0.1:5100", m.getString("im_tcp_addr"));
            }
        }
        assertEquals(1, nodes);
        assertEquals(3, a.metrics.size());
    }

    @Test
    public void aTransportChangeReportsAndReconnects() throws Exception {
        BackendServer a = server();
        useLines(a.url());
        WKSharedPreferencesUtil.getInstance().putString("user_info", "{\"uid\":\"u1\"}");
        List<Object> reconnects = new ArrayList<>();
        // Collects whatever payload the dispatcher passes for keepalive_reconnect.
        EventDispatcher.getInstance().addHandler("keepalive_reconnect", o -> reconnects.add(o));

        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        // One network, id 7, is reused on every pass, so only its transport changes between calls.
        Network network = ShadowNetwork.newInstance(7);
        // -1 stands for no transport seen yet. It is set through a static method, so it is reset
        // here in case an earlier test left a value behind.
        NetworkChangeObserver.setLastTransport(-1);
        for (int transport : new int[]{NetworkCapabilities.TRANSPORT_WIFI, NetworkCapabilities.TRANSPORT_WIFI,
                NetworkCapabilities.TRANSPORT_CELLULAR}) {
            // Each pass registers fresh capabilities with a single transport for the network, then
            // calls the observer directly instead of waiting for a system callback.
            NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
            shadowOf(caps).addTransportType(transport);
            shadowOf(cm).setNetworkCapabilities(network, caps);
            NetworkChangeObserver.onNetworkChanged(cm, network);
        }
        // The first sight and an unchanged transport are no change; Wi-Fi to cellular is one.
        assertEquals(Arrays.asList("network_change"), reconnects);
        // The one change is also reported as a metric. The uid stored above is what allows that
        // report to be sent.
        Await.until(() -> a.metrics.size() == 1);
        assertEquals("network_change", a.metrics.get(0).getString("event_type"));
    }

    @Test
    public void failuresReachOnFailMapped() throws Exception {
        BackendServer a = server(), b = server();
        useLines(a.url(), b.url());
        List<String> fails = new ArrayList<>();
        // Records each outcome as "code message" or "ok", so the order and text of results can be
        // compared.
        SuccessCallback<Object> callback = new SuccessCallback<Object>() {
            @Override
            public void onFail(int code, String msg) {
                fails.add(code + " " + msg);
            }

            @Override
            public void onSuccess(Object obj) {
                fails.add("ok");
            }
        };
        Api api = WKBaseModel.createService(Api.class);
        // The anonymous subclass's instance initializer calls request. That gives the test access
        // to it without a named WKBaseModel subclass.
        new WKBaseModel() {{
            request(api.uploadUrl(), callback);
        }};
        Await.until(() -> fails.size() == 1);
        // A 4xx other than 404 stays on its line and keeps the server's message.
        assertEquals("400 缺少路径", fails.get(0));
        // A 400 does not move the current line; a is still current.
        assertEquals(a.url(), dm.getCurrentApiUrl());

        a.stop();
        b.stop();
        new WKBaseModel() {{
            request(api.uploadUrl(), callback);
        }};
        Await.until(() -> fails.size() == 2);
        // With both servers down the code is 0, and the message names the line by its label "线路1",
        // never by its loopback host.
        assertTrue(fails.get(1), fails.get(1).startsWith("0 ") && fails.get(1).contains("线路1")
                && !fails.get(1).contains("127.0.0.1"));

        List<Object> logouts = new ArrayList<>();
        EventDispatcher.getInstance().addHandler("wk_force_logout", logouts::add);
        String body = "{\"msg\":\"登录过期\"}";
        new ApiObserver() {
            @Override
            protected void onFail(int code, String msg, String errJson) {
                fails.add(code + " " + msg + " " + errJson);
            }

            @Override
            protected void onSuccess(Object obj) {
            }
        }.onError(new HttpException(retrofit2.Response.error(401,
                ResponseBody.create(body, MediaType.get("application/json")))));
        // onFail gets the status code, the msg taken from the body, and the raw body as errJson.
        assertEquals("401 登录过期 " + body, fails.get(2));
        // A 401 also dispatches wk_force_logout, and its payload is the integer 0.
        assertEquals(Arrays.asList(0), logouts);
    }

    @Test
    public void cooldownsDoubleUpToFiveMinutes() {
        RateLimiter limiter = RateLimiter.getInstance();
        // A request for 0 seconds is logged as 1, the smallest cooldown.
        limiter.applyCooldown("/v1/net-a", 0);
        limiter.applyCooldown("/v1/net-b", 200);
        // A second hit on the same path doubles the time. 200 would become 400, but it is capped
        // at 300 seconds.
        limiter.applyCooldown("/v1/net-b", 200);
        List<String> logs = new ArrayList<>();
        // Reads back only the log lines written under the RateLimitCooldown tag, in the order they
        // were written.
        ShadowLog.getLogsForTag("RateLimitCooldown").forEach(l -> logs.add(l.msg));
        assertEquals(Arrays.asList("rate-limit cooldown set: path=/v1/net-a, seconds=1, hit#1",
                "rate-limit cooldown set: path=/v1/net-b, seconds=200, hit#1",
                "rate-limit cooldown set: path=/v1/net-b, seconds=300, hit#2"), logs);
        // Only checks that SslUtils gives a socket factory and a hostname verifier. Neither is
        // used here.
        assertTrue(SslUtils.getSocketFactory() != null && SslUtils.getHostnameVerifier() != null);
    }
}
