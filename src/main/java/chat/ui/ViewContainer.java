package chat.ui;

import android.view.View;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

import com.xinbida.wukongim.entity.WKChannel;

public class ViewContainer {
    public FrameLayout container;
    /**
     * Holds the channel weakly; get() returns null once it has been collected.
     */
    public WeakReference<WKChannel> channelRef;
    public View view;

    public ViewContainer(View view, WKChannel channel, FrameLayout container) {
        this.channelRef = new WeakReference<>(channel);
        this.container = container;
        this.view = view;
    }
}
