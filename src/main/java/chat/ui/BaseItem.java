/*
 * Shared fields for menu-style items: icon resource, hint, text and a click callback.
 */
package chat.ui;

public abstract class BaseItem {

    public int iconRes;
    public String hint;
    public String text;
    public ClickListener clickListener;

    public interface ClickListener {
        void onClick();
    }
}
