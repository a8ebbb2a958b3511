/*
 * Stand-in for androidx data binding's DataBinderMapper (androidx.databinding:databinding-runtime),
 * which the registry does not serve: maps a layout id to the binding class made for it.
 */
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/** Finds the binding of a layout, in one module. */
public abstract class DataBinderMapper {

    /** The binding for the layout's root view, or null when this module does not map the layout. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);

    /** The binding for a layout with several root views, or null. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId);

    /** The mappers of the modules this one depends on. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
