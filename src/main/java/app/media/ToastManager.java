package app.media;

import android.text.TextUtils;
import android.widget.Toast;

import app.AppContext;

/**
 * Shows short toasts on the main thread.
 */
public class ToastManager {
    private static final ToastManager INSTANCE = new ToastManager();

    public static ToastManager getInstance() {
        return INSTANCE;
    }

    public void show(String message) {
        if (TextUtils.isEmpty(message)) return;
        ThreadUtils.runOnUiThread(() -> Toast.makeText(AppContext.getInstance().getContext(), message, Toast.LENGTH_SHORT).show());
    }
}
