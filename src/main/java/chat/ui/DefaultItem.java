/*
 * Item that sets only the inherited click callback; every other field keeps its default.
 */
package chat.ui;

public class DefaultItem extends BaseItem {
    
    public DefaultItem(BaseItem.ClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
