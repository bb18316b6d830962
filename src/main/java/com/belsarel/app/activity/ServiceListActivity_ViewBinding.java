/*
 * Looks up every view that ServiceListActivity's layout must contain and stores each one in the
 * matching activity field, and unbind later sets those fields back to null so the activity stops
 * referencing the views. The two-argument constructor does all the work, and the one-argument form
 * passes the activity's window decor view as the search root. Each lookup throws, naming the
 * field, if the id is missing from the layout, and typed lookups also throw if the view has a
 * different class. unbind may be called only once per binding.
 */
package com.belsarel.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.belsarel.app.R;

public class ServiceListActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; null afterwards marks the bindings as already
     * cleared.
     */
    private ServiceListActivity target;

    @UiThread
    public ServiceListActivity_ViewBinding(ServiceListActivity target) {
        // Searching from the decor view lets ids anywhere in the window be found, not only those
        // inside the content view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ServiceListActivity_ViewBinding(ServiceListActivity target, View source) {
        this.target = target;

        // Fields typed as plain View need no class check, while the findRequiredViewAsType calls
        // below also verify the view's class.
        target.layout_service_type = Utils.findRequiredView(source, R.id.layout_service_type, "field 'layout_service_type'");
        target.tv_service_type = Utils.findRequiredViewAsType(source, R.id.tv_service_type, "field 'tv_service_type'", TextView.class);
        target.img_service_type = Utils.findRequiredViewAsType(source, R.id.img_service_type, "field 'img_service_type'", ImageView.class);
        target.layout_service_type_root = Utils.findRequiredView(source, R.id.layout_service_type_root, "field 'layout_service_type_root'");

        target.layout_order = Utils.findRequiredView(source, R.id.layout_order, "field 'layout_order'");
        target.tv_order = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'tv_order'", TextView.class);
        target.img_order = Utils.findRequiredViewAsType(source, R.id.img_order, "field 'img_order'", ImageView.class);
        target.layout_order_root = Utils.findRequiredView(source, R.id.layout_order_root, "field 'layout_order_root'");

        target.layout_filter = Utils.findRequiredView(source, R.id.layout_filter, "field 'layout_filter'");
        target.tv_filter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tv_filter'", TextView.class);
        target.img_filter = Utils.findRequiredViewAsType(source, R.id.img_filter, "field 'img_filter'", ImageView.class);
        target.layout_filter_root = Utils.findRequiredView(source, R.id.layout_filter_root, "field 'layout_filter_root'");

        target.layout_line_left = Utils.findRequiredView(source, R.id.layout_line_left, "field 'layout_line_left'");

        target.layout_filter_bg = Utils.findRequiredView(source,R.id.layout_filter_bg,"field 'layout_filter_bg'");

        // The list must be an LRecyclerView from the jdsjlzx library, or the typed lookup fails.
        target.rv_service = Utils.findRequiredViewAsType(source, R.id.rv_service, "field 'rv_service'", LRecyclerView.class);
        target.layout_return_top = Utils.findRequiredView(source, R.id.layout_return_top, "field 'layout_return_top'");

        target.layout_address_location = Utils.findRequiredView(source, R.id.layout_address_location, "field 'layout_address_location'");
        target.tv_address_location = Utils.findRequiredViewAsType(source, R.id.tv_address_location, "field 'tv_address_location'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ServiceListActivity target = this.target;
        // A second unbind throws instead of doing nothing, because target was already set to null
        // by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field bound in the constructor is cleared here, so a field added there must also
        // be cleared here.
        target.layout_service_type = null;
        target.tv_service_type = null;
        target.img_service_type = null;
        target.layout_service_type_root = null;

        target.layout_order = null;
        target.tv_order = null;
        target.img_order = null;
        target.layout_order_root = null;

        target.layout_filter = null;
        target.tv_filter = null;
        target.img_filter = null;
        target.layout_filter_root = null;

        target.layout_line_left = null;
        target.layout_filter_bg = null;

        target.rv_service = null;
        target.layout_return_top = null;

        target.layout_address_location = null;
        target.tv_address_location = null;
    }
}
