/*
 * Stand-in for androidx data binding's DataBindingComponent (androidx.databinding:databinding-runtime),
 * which the registry does not serve: the bindings' optional component, handed through unchanged.
 */
package androidx.databinding;

/** Supplies binding adapters to generated bindings; the app supplies none. */
public interface DataBindingComponent {
}
