package app.media;

import android.content.Context;

/**
 * The app's version as the package manager reports it.
 */
public class AppVersions {
    private static final AppVersions INSTANCE = new AppVersions();

    public static AppVersions getInstance() {
        return INSTANCE;
    }

    /** The version name, or "" when it cannot be read. */
    public String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
