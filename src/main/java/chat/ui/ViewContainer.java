package chat.ui;

import android.view.View;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

import chat.model.ChatItem;

public class ViewContainer {
    public FrameLayout container;
    /**
     * Holds the chat item weakly; get() returns null once it has been collected.
     */
    public WeakReference<ChatItem> viewRef;
    public View view;

    public ViewContainer(View view, ChatItem item, FrameLayout container) {
        this.viewRef = new WeakReference<>(item);
        this.container = container;
        this.view = view;
    }
}
