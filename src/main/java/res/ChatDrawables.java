package res;

import com.chat.uikit.R;

/**
 * The drawables and colours that the code reads, as R values under the names the code uses.
 */
public final class ChatDrawables {
    private ChatDrawables() {
    }
    public static final int pinned_message_bar_bg = R.drawable.pinned_message_bar_bg;
}
