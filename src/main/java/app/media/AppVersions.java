package app.media;

import android.content.Context;

/**
 * The installed app's version.
 */
public class AppVersions {
    private static final AppVersions INSTANCE = new AppVersions();

    public static AppVersions getInstance() {
        return INSTANCE;
    }

    /** The manifest's versionName, or null when it cannot be read. */
    public String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }
}
