/*
 * Exercises how DomainManager keeps its list of API lines. It covers built-in lines, refreshing
 * from a server's common/domains, speed tests that sort healthy lines first, switching and
 * failover with a cooldown, merging lines from login, and display labels. Healthy lines are
 * BackendServer URLs and dead lines are freed loopback ports. The same DomainManager singleton
 * runs through all tests, so each test sets up its own built-ins and list. The await helper pairs
 * a wait with a main-looper idle because some of the manager's effects, such as toasts, only show
 * after main-looper work runs.
 */
package com.chat.base.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.chat.base.config.ApiConfig;
import com.chat.uikit.R;
import com.chat.uikit.WKUIKitApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.AppContext;
import backend.BackendServer;
import support.Await;

/** API lines against backend stand-ins on free loopback ports; a stopped one is a dead line. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetDomainManagerTest {
    private final List<BackendServer> servers = new ArrayList<>();
    private final DomainManager dm = DomainManager.getInstance();

    @Before
    public void setUp() {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        servers.forEach(BackendServer::stop);
    }

    BackendServer server() {
        BackendServer s = BackendServer.start(0);
        servers.add(s);
        return s;
    }

    /** A loopback port that nothing listens on. */
    static String deadLine() throws IOException {
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + s.getLocalPort();
        }
    }

    /** Idles the main looper until the condition holds, five seconds at most. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        Await.until(condition);
        // Runs whatever work was posted to the main looper by the time the condition held, so
        // effects queued there can be asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> urls(List<DomainInfo> domains) {
        List<String> out = new ArrayList<>();
        for (DomainInfo d : domains) out.add(d.apiUrl);
        return out;
    }

    static DomainInfo line(String url, String name) {
        // Uses the four-argument form, where the third argument is the name that displayLabelFor
        // prefers, and 0 is passed as the priority.
        return new DomainInfo(url, "", name, 0);
    }

    @Test
    @Config(application = WKUIKitApplication.class)
    public void startHandsTheSettingLinesToDomainManager() {
        // With the UI kit application, starting up has already passed the first configured line to
        // the manager, and the base URL is that line followed by "/v1/".
        String line = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.api_lines)[0];
        assertEquals(line, dm.getDomains().get(0).apiUrl);
        assertEquals(line + "/v1/", ApiConfig.baseUrl);
    }

    @Test
    public void initRefreshesTheListAndMovesToTheFastestHealthyLine() throws Exception {
        BackendServer a = server(), b = server();
        String dead = deadLine();
        // a's common/domains will list b with priority 1 and the name "Line B".
        a.addLine(b.url(), "", 1, "Line B");
        // The built-in names are padded with spaces, and the label " Dead " is expected to come
        // back trimmed.
        dm.setBuiltInDomains(new String[]{dead, a.url()}, new String[]{" Dead ", ""}, null);

        // The first built-in is applied at once; the list comes from A's common/domains.
        assertEquals(dead, dm.init());
        assertEquals(dead + "/v1/", ApiConfig.baseUrl);
        await(() -> !ApiConfig.baseUrl.startsWith(dead));
        List<String> urls = urls(dm.getDomains());
        // The dead line sorts last, behind the two healthy lines learned from a.
        assertEquals(dead, urls.get(2));
        assertTrue(urls.containsAll(Arrays.asList(a.url(), b.url())));
        assertEquals(urls.get(0), dm.getCurrentApiUrl());
        assertEquals(urls.get(0) + "/v1/", ApiConfig.baseUrl);
        // b's label comes from the name the server gave it. The dead line's label comes from the
        // trimmed built-in name.
        assertEquals("Line B", dm.displayLabelFor(dm.getDomains().get(urls.indexOf(b.url()))));
        assertEquals("Dead", dm.displayLabelFor(dm.getDomains().get(2)));

        dm.clearCache();
        assertTrue(dm.getDomains().isEmpty());
        assertEquals("", dm.getCurrentApiUrl());
        // forceRefresh starts over from the built-ins.
        assertEquals(dead, dm.forceRefresh());
        await(() -> !ApiConfig.baseUrl.startsWith(dead));
    }

    @Test
    public void switchingMovesToTheNextHealthyLine() throws Exception {
        BackendServer a = server(), b = server();
        String dead = deadLine();
        dm.setBuiltInDomains(new String[0], null);
        // Current line a, then a dead line, then b, so a switch must skip the dead one and land on
        // b.
        dm.updateFromLogin(Arrays.asList(line(a.url(), ""), line(dead, ""), line(b.url(), "")));
        dm.markSuccessful(a.url());

        // Waits out the 2 s cooldown that an earlier test's switch may have started.
        await(dm::switchToNext);
        assertEquals(b.url() + "/v1/", ApiConfig.baseUrl);
        // Within the 2 s cooldown switchToNext stays put.
        assertFalse(dm.switchToNext());
        assertEquals(b.url(), dm.getCurrentApiUrl());
        String debug = dm.getDebugInfo();
        // The debug text starts with the current line and marks a probed dead line as FAILED next
        // to its priority.
        assertTrue(debug, debug.startsWith("current=" + b.url()) && debug.contains(dead + " p=0 [FAILED]"));

        dm.onIMUnreachable();
        // onIMUnreachable moves away from b; the wait holds until a is current again.
        await(() -> a.url().equals(dm.getCurrentApiUrl()));
        // Marking the current line failed returns the line it falls back to.
        assertEquals(b.url(), dm.markFailed(a.url()));

        b.stop();
        // b is down, so the check before login must find a, apply it and report success, and a
        // toast follows once the looper runs.
        assertTrue(dm.prepareRouteBeforeLogin());
        assertEquals(a.url() + "/v1/", ApiConfig.baseUrl);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("切换成功，正在登录", ShadowToast.getTextOfLatestToast());

        a.stop();
        // With every line down, markFailed returns an empty string, and the check before login
        // reports failure.
        assertEquals("", dm.markFailed(a.url()));
        assertFalse(dm.prepareRouteBeforeLogin());

        // With no current line the walk tries every line, the last one too.
        BackendServer c = server();
        dm.clearCache();
        // The new list has no current line, so the walk starts at the first entry and still
        // reaches c at the end.
        dm.updateFromLogin(Arrays.asList(line(dead, ""), line(c.url(), "")));
        await(dm::switchToNext);
        assertEquals(c.url(), dm.getCurrentApiUrl());
    }

    @Test
    public void speedTestsPutHealthyLinesFirst() throws IOException {
        BackendServer a = server(), b = server();
        String dead = deadLine();
        dm.setBuiltInDomains(new String[0], null);
        dm.updateFromLogin(Arrays.asList(line(dead, ""), line(a.url(), ""), line(b.url(), "")));

        // Only the first two are probed: healthy, then the unprobed rest, then the failed.
        dm.speedTestAndSortTopK(2);
        assertEquals(Arrays.asList(a.url(), b.url(), dead), urls(dm.getDomains()));

        // A login list holding only the dead line is merged in. a and b stay in the list, and a
        // full speed test again puts dead last.
        dm.updateFromLogin(Arrays.asList(line(dead, "")));
        dm.speedTestAndSort();
        List<String> urls = urls(dm.getDomains());
        assertEquals(dead, urls.get(2));
        assertTrue(urls.containsAll(Arrays.asList(a.url(), b.url())));
    }

    @Test
    public void loginLinesMergeFirstAndLabelsFallBack() {
        String b0 = "http://127.0.0.1:1", b1 = "http://localhost:2", known = "http://127.0.0.1:3";
        String login = "http://localhost:4";
        dm.setBuiltInDomains(new String[]{b0, b1}, new String[]{"", " Main "}, null);
        // known enters the list through a login before the built-ins are merged, so it ends up
        // last.
        dm.updateFromLogin(Arrays.asList(line(known, null)));
        // b1 is both a built-in and in this login list, so it takes its login position ahead of
        // b0.
        dm.updateFromLogin(Arrays.asList(line(login, " Login "), line(b1, null)));

        // Login lines, then built-ins not given (priority 100 + position), then known lines.
        List<DomainInfo> domains = dm.getDomains();
        assertEquals(Arrays.asList(login, b1, b0, known), urls(domains));
        // b0 was not in the login, so its priority is 100 plus its index. At index 2 that is 102.
        assertEquals(102, domains.get(2).priority);

        assertEquals("Login", dm.displayLabelFor(domains.get(0)));
        // A null name falls back to "线路" plus the line's position among the built-ins. b1 is the
        // second built-in, so it becomes "线路2".
        assertEquals("线路2", dm.displayLabelFor(domains.get(1)));
        assertEquals("线路1", dm.displayLabelFor(domains.get(2)));
        // An empty name takes the trimmed built-in name instead, so b1 reads "Main" here.
        assertEquals("Main", dm.displayLabelFor(line(b1, "")));
        // A URL that is neither a built-in nor given a name gets "线路" with no number.
        assertEquals("线路", dm.displayLabelFor(line("http://127.0.0.1:5", null)));
        // The host in the message is replaced by the label of the line with that host and port,
        // and the port is kept.
        assertEquals("connect to Login:4 refused", dm.sanitizeUserFacingMessage("connect to localhost:4 refused"));
    }
}
