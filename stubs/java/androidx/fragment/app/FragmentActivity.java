// Stand-in for androidx.fragment.app.FragmentActivity (an AAR-only library): the platform Activity.
package androidx.fragment.app;

import android.app.Activity;

/**
 * Extends Activity directly, while the library's class extends ComponentActivity.
 */
public class FragmentActivity extends Activity {
}
