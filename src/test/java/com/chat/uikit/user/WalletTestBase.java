/*
 * Shared base for the wallet screen tests. Each test gets its own backend, and the app's API base
 * URL is pointed at it. Helpers reach into the backend's in-memory state, wait for asynchronous
 * loads, tap like a user and read row texts. startBackend runs before any screen is built, so
 * requests go to this test's server, and stopBackend releases it afterwards.
 */
package com.chat.uikit.user;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chat.base.config.ApiConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Starts the backend stand-in on a free port for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class WalletTestBase {
    /**
     * Set anew before every test; null until startBackend has run.
     */
    protected BackendServer server;

    @Before
    public void startBackend() {
        server = BackendServer.start(0);
        // Set after the server starts, because its URL includes the chosen port.
        ApiConfig.setBaseUrl(server.url());
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** A part of the stand-in's in-memory state, by field name, to set up cases the seed lacks. */
    @SuppressWarnings("unchecked")
    <T> T state(String name) throws ReflectiveOperationException {
        // The state lives in the server's private wallet field; the named field is then read from
        // that object.
        Field wallet = BackendServer.class.getDeclaredField("wallet");
        wallet.setAccessible(true);
        Object w = wallet.get(server);
        Field f = w.getClass().getDeclaredField(name);
        f.setAccessible(true);
        // The live object is returned, so changing it changes what the server answers next. The
        // type is not checked here, so a wrong T fails at the caller with a ClassCastException.
        return (T) f.get(w);
    }

    /** Idles the main looper until the condition holds, five seconds at most. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Pending main-thread work, such as handlers posted during setup, runs before polling
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
        support.Await.until(condition);
    }

    /** A user's tap: later than the click guard's interval after any earlier tap. */
    static void tap(View view) {
        // Advancing the main looper's clock by a second also runs whatever falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    static String text(ViewGroup row, int id) {
        // Fails if the id is missing from the row or is not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
