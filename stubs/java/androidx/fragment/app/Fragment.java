// Stand-in for androidx.fragment.app.Fragment (an AAR-only library): only the type is used.
package androidx.fragment.app;

public class Fragment {
}
