/*
 * Bundles a title, a subtitle and a view container with a weakly held context, so contextRef.get()
 * can return null once the context has been collected.
 */
package chat.ui;

import android.content.Context;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public class ContainerRef {
    public ViewGroup container;
    public WeakReference<Context> contextRef;
    public String subtitle;
    public String title;

    public ContainerRef(Context context, ViewGroup container, String title, String subtitle) {
        this.contextRef = new WeakReference<>(context);
        this.title = title;
        this.subtitle = subtitle;
        this.container = container;
    }
}
