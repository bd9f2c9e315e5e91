// Stand-in for androidx.databinding.DataBindingComponent (an AAR-only library): the component
// handed to a data binding; this app's bindings use no binding adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
