/*
 * Popup item whose constructor fills message, icon, hint and click callback; title and count start
 * unset.
 */
package chat.ui;

public class PopupItem extends BaseItem {
    public int count;
    public String message;
    public String title;

    public PopupItem(String message, int iconRes, String hint, BaseItem.ClickListener listener) {
        this.iconRes = iconRes;
        this.hint = hint;
        this.message = message;
        this.clickListener = listener;
    }
}
