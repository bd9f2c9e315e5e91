package com.chat.uikit;

import android.app.Application;

import com.chat.base.net.DomainManager;

import org.telegram.ui.Components.AndroidUtilities;

import app.AppContext;
import app.media.NativeCrashReporter;
import app.net.NetworkChangeObserver;

/**
 * The app's start: creates and registers the parts that the screens and helpers use.
 */
public class WKUIKitApplication extends Application {
    private static WKUIKitApplication instance;

    /** The channel of the chat screen that is open, or empty when none is. */
    public String chatChannelId = "";
    public byte chatChannelType;

    public static WKUIKitApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContext.getInstance().init(this);
        DomainManager.getInstance().setBuiltInDomains(getResources().getStringArray(R.array.api_lines), null);
        DomainManager.getInstance().init();
        NetworkChangeObserver.register(this);
        NativeCrashReporter.init(this);
        AndroidUtilities.init(this);
    }
}
