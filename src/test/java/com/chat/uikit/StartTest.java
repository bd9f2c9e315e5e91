/*
 * Boots the app under Robolectric with the application from its manifest, which AppContext is
 * expected to hold. It points the only built-in API line at a BackendServer on a free port and
 * runs DomainManager.init, which must apply that line as the base URL at once. It then opens
 * LauncherActivity and prints its list. Clicking the last entry must start the screen class at the
 * same index in SCREENS. The server is shared by the whole class and is started and stopped once.
 */
package com.chat.uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.chat.base.config.ApiConfig;
import com.chat.base.net.DomainManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.AppContext;
import backend.BackendServer;

/**
 * Starts the app as a user does, against the backend stand-in on a free port that the API line
 * setting is pointed at, and prints what the launcher shows (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        // Port 0 picks a free port; the URL comes from server.url().
        server = BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Test
    public void applicationStartsAndLauncherOpensScreens() {
        assertSame(WKUIKitApplication.getInstance(), AppContext.getInstance().getContext());
        // Only the server's URL is a built-in, so init has no other line to choose.
        DomainManager.getInstance().setBuiltInDomains(new String[]{server.url()}, null);
        DomainManager.getInstance().init();
        assertEquals(server.url() + "/v1/", ApiConfig.baseUrl);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ListView list = launcher.findViewById(android.R.id.list);
        assertTrue(list.getAdapter().getCount() > 0);
        // The list must show exactly one entry per SCREENS element, in the same order, which the
        // click check below relies on.
        assertEquals(LauncherActivity.SCREENS.size(), list.getAdapter().getCount());
        // Printing the entries is the visible output of this start check.
        System.out.println("Launcher shows:");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println("  " + list.getAdapter().getItem(i));
        }
        int last = list.getAdapter().getCount() - 1;
        // Clicks the last row with no view; the position also serves as the id.
        list.performItemClick(null, last, last);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        // The started intent must target the class at the clicked index, which proves the launcher
        // maps rows to SCREENS by position.
        assertEquals(LauncherActivity.SCREENS.get(last).getName(), started.getComponent().getClassName());
    }
}
