package app;

import android.app.Application;
import android.content.Context;

/**
 * The application and its context, set once at start by WKUIKitApplication.
 */
public class AppContext {
    private static final AppContext INSTANCE = new AppContext();

    public Application application;

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Context getContext() {
        return application;
    }
}
