package app.media;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.core.content.ContextCompat;

/**
 * Two-button dialogs.
 */
public class DialogUtils {
    private static final DialogUtils INSTANCE = new DialogUtils();

    public static DialogUtils getInstance() {
        return INSTANCE;
    }

    public interface IClickListener {
        /** @param which 0 for the cancel button, 1 for the confirm button */
        void onClick(int which);
    }

    /**
     * Shows the dialog; a colour of 0 keeps the theme's button colour.
     */
    public void showDialog(Context context, String title, CharSequence content, boolean cancelable, String cancelText,
                           String confirmText, int cancelColor, int confirmColor, IClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(cancelable)
                .setNegativeButton(cancelText, (d, which) -> listener.onClick(0))
                .setPositiveButton(confirmText, (d, which) -> listener.onClick(1))
                .show();
        if (cancelColor != 0) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, cancelColor));
        }
        if (confirmColor != 0) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, confirmColor));
        }
    }
}
