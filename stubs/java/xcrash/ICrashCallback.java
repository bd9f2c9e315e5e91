// Stand-in for xCrash's crash callback (xcrash.ICrashCallback, an AAR-only library).
package xcrash;

public interface ICrashCallback {
    void onCrash(String logPath, String emergency) throws Exception;
}
