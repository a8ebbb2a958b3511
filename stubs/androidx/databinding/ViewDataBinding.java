/*
 * Stand-in for androidx data binding's ViewDataBinding (androidx.databinding:databinding-runtime),
 * which the registry does not serve: the base of a layout's binding, holding its root view.
 */
package androidx.databinding;

import android.view.View;

/** The binding of one inflated layout. */
public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
    }

    /** The layout's outermost view. */
    public View getRoot() {
        return root;
    }
}
