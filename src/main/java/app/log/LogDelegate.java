/*
 * Sends error, warning and info logs either to an adaptor or to android.util.Log. The choice is
 * made once, when the INSTANCE singleton is built.
 */
package app.log;

import android.util.Log;

public class LogDelegate {

    public static final LogDelegate INSTANCE = new LogDelegate();
    private boolean adaptorAvailable;

    private LogDelegate() {
        try {
            // Class.forName only checks that the class can be loaded. A ClassNotFoundException
            // sends every later call to android.util.Log.
            Class.forName("com.huawei.appgallery.log.LogAdaptor");
            this.adaptorAvailable = true;
        } catch (ClassNotFoundException e) {
            this.adaptorAvailable = false;
        }
    }

    public void error(String tag, String msg) {
        if (this.adaptorAvailable) {
            LogAdaptorHolder.adaptor.e(tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }

    public void errorWithThrowable(String tag, String msg, Throwable tr) {
        if (this.adaptorAvailable) {
            LogAdaptorHolder.adaptor.e(tag, msg, tr);
        } else {
            Log.e(tag, msg, tr);
        }
    }

    public void info(String tag, String msg) {
        if (this.adaptorAvailable) {
            LogAdaptorHolder.adaptor.i(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public void warn(String tag, String msg) {
        if (this.adaptorAvailable) {
            LogAdaptorHolder.adaptor.w(tag, msg);
        } else {
            Log.w(tag, msg);
        }
    }
}
