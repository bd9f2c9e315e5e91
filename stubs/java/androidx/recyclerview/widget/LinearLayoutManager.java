// Stand-in for androidx.recyclerview.widget.LinearLayoutManager (an AAR-only library): the
// RecyclerView stand-in always lays its rows out vertically.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Empty; androidx's one lays out rows.
     */
    public LinearLayoutManager(Context context) {
    }
}
