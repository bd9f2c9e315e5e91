/*
 * Standalone toggle row, not a BaseItem, with a label, icon, count, view and a listener given the
 * new value and a channel. The constructor leaves enabled and checked false.
 */
package chat.ui;

import android.view.View;

import com.xinbida.wukongim.entity.WKChannel;

public class ToggleItem {
    public int count;
    public boolean enabled;
    public int iconRes;
    public String label;
    public boolean checked;
    public ToggleListener listener;
    public View view;

    public interface ToggleListener {
        void onToggle(boolean newValue, WKChannel channel);
    }

    public ToggleItem(String label, int iconRes, int count, View view, ToggleListener listener) {
        this.label = label;
        this.iconRes = iconRes;
        this.count = count;
        this.view = view;
        this.listener = listener;
    }
}
