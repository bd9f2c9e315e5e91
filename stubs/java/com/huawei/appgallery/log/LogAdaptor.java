// Stand-in for the Huawei log adaptor (com.huawei.appgallery.log.LogAdaptor, an AAR-only library):
// writes each line to android.util.Log.
package com.huawei.appgallery.log;

import android.util.Log;

public class LogAdaptor {
    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
