package res;

import com.chat.uikit.R;

/**
 * The drawables and colours that the code reads, as R values under the names the code uses.
 */
public final class ChatDrawables {
    private ChatDrawables() {
    }
    public static final int status_success_color = R.color.status_success_color;
    public static final int status_pending_color = R.color.status_pending_color;
    public static final int status_failed_color = R.color.status_failed_color;
    public static final int incomeColor = R.color.income_color;
    public static final int expenseColor = R.color.expense_color;
}
