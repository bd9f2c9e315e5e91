/*
 * Exposes the dialog_confirm colour as confirm; the class cannot be instantiated.
 */
package res;

import com.chat.uikit.R;

/**
 * The colours that the code reads, as R values under the names the code uses.
 */
public final class Colors {
    public static final int confirm = R.color.dialog_confirm;
    private Colors() {
    }
}
