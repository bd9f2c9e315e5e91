/*
 * Menu item with an on/off flag, an optional subtitle and its own click callback, separate from
 * the inherited clickListener, which both constructors leave null.
 */
package chat.ui;

public class CheckableItem extends BaseItem {
    public boolean enabled = false;
    public String subtitle;
    public ItemClickListener listener;

    public interface ItemClickListener {
        void onClick();
    }

    public CheckableItem(String text, int iconRes, String hint, ItemClickListener listener) {
        this.iconRes = iconRes;
        this.hint = hint;
        this.text = text;
        this.listener = listener;
    }

    public void setChecked(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Unlike the other constructor, this one leaves text null.
     */
    public CheckableItem(int iconRes, String hint, ItemClickListener listener) {
        this.iconRes = iconRes;
        this.hint = hint;
        this.listener = listener;
    }
}
