/*
 * Item with a title and a listener that receives a chosen channel; its constructor leaves the
 * inherited text and clickListener unset.
 */
package chat.ui;

import com.xinbida.wukongim.entity.WKChannel;

public class SelectableItem extends BaseItem {
    public SelectListener listener;
    public String title;

    public interface SelectListener {
        void onSelect(WKChannel channel);
    }

    public SelectableItem(String title, int iconRes, String hint, SelectListener listener) {
        this.title = title;
        this.iconRes = iconRes;
        this.hint = hint;
        this.listener = listener;
    }
}
