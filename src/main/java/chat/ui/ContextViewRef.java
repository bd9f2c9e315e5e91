/*
 * Holds a tag, a view, an empty marker callback and a weakly held context; the constructor stores
 * the tag argument in key, and only contextRef is final.
 */
package chat.ui;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

public class ContextViewRef {
    public Callback callback;
    public String key;
    public final WeakReference<Context> contextRef;
    public View view;

    public interface Callback {
    }

    public ContextViewRef(Context context, String tag, View view, Callback callback) {
        this.key = tag;
        this.view = view;
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
    }
}
