package chat.ui;

import android.view.View;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

import com.xinbida.wukongim.entity.WKChannel;

public class ViewContainer {
    public FrameLayout container;
    /**
     * Holds the chat item weakly; get() returns null once it has been collected.
     */
    public WeakReference<WKChannel> viewRef;
    public View view;

    public ViewContainer(View view, WKChannel item, FrameLayout container) {
        this.viewRef = new WeakReference<>(item);
        this.container = container;
        this.view = view;
    }
}
