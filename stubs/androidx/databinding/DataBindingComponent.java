// Stand-in for androidx.databinding (data binding runtime): the component type handed to bindings; no binding adapters need one here.
package androidx.databinding;

public interface DataBindingComponent {
}
