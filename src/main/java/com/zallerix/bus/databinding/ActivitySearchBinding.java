/*
 * Holds the search screen's views as fields, each found once by id when the layout is inflated, so
 * callers don't search the view tree again. inflate is the only way to build one: it inflates the
 * layout with no parent and passes the root to the private constructor. getRoot hands back that
 * same root for the caller to use as its content view.
 */
package com.zallerix.bus.databinding;

import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.zallerix.bus.R;

/** The view binding of res/layout/activity_search.xml. */
public final class ActivitySearchBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView tvBack;
    public final EditText edtSearch;
    public final TextView tvNoResult;
    public final RecyclerView rvResult;
    public final LinearLayout llHistory;
    public final TextView ivClearHistory;
    public final RecyclerView rvHistory;

    private ActivitySearchBinding(LinearLayout root) {
        rootView = root;
        // findViewById yields null for an id not present in this layout, so a field can be null
        // even though its type is not marked nullable.
        tvBack = root.findViewById(R.id.tvBack);
        edtSearch = root.findViewById(R.id.edtSearch);
        tvNoResult = root.findViewById(R.id.tvNoResult);
        rvResult = root.findViewById(R.id.rvResult);
        llHistory = root.findViewById(R.id.llHistory);
        ivClearHistory = root.findViewById(R.id.ivClearHistory);
        rvHistory = root.findViewById(R.id.rvHistory);
    }

    /**
     * With a null parent and attachToRoot false, the root is returned unattached. The cast throws
     * ClassCastException if the layout's root is not a LinearLayout.
     */
    public static ActivitySearchBinding inflate(LayoutInflater inflater) {
        return new ActivitySearchBinding((LinearLayout) inflater.inflate(R.layout.activity_search, null, false));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
