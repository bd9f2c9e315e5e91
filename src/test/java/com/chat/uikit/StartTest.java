package com.chat.uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.AppContext;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void applicationStartsAndLauncherListsScreens() {
        assertSame(WKUIKitApplication.getInstance(), AppContext.getInstance().getContext());
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ListView list = launcher.findViewById(android.R.id.list);
        assertEquals(LauncherActivity.SCREENS.size(), list.getAdapter().getCount());
    }
}
