/*
 * Holds the city list screen's views. bind looks up each id, checks all six together and only then
 * calls the constructor, which just stores what it is given. inflate inflates without attaching,
 * adds the root to parent if asked, and hands the root to bind.
 */
package com.zallerix.bus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.zallerix.bus.R;

/** Written by hand, as the Android Gradle plugin would generate it for res/layout/activity_city_list.xml. */
public final class ActivityCityListBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView ivBack;
    public final EditText edtSearch;
    public final TextView ivClear;
    public final RecyclerView rvCity;
    public final LinearLayout llNoResult;
    public final RecyclerView rvSearch;

    /**
     * Takes views that bind has already found and checked, so it never looks anything up itself.
     */
    private ActivityCityListBinding(LinearLayout rootView, TextView ivBack, EditText edtSearch, TextView ivClear,
            RecyclerView rvCity, LinearLayout llNoResult, RecyclerView rvSearch) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.edtSearch = edtSearch;
        this.ivClear = ivClear;
        this.rvCity = rvCity;
        this.llNoResult = llNoResult;
        this.rvSearch = rvSearch;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityCityListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityCityListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attach set to false, inflate returns the layout's own root, which bind needs even
        // when a parent is given.
        View root = inflater.inflate(R.layout.activity_city_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityCityListBinding bind(View rootView) {
        TextView ivBack = rootView.findViewById(R.id.ivBack);
        EditText edtSearch = rootView.findViewById(R.id.edtSearch);
        TextView ivClear = rootView.findViewById(R.id.ivClear);
        RecyclerView rvCity = rootView.findViewById(R.id.rvCity);
        LinearLayout llNoResult = rootView.findViewById(R.id.llNoResult);
        RecyclerView rvSearch = rootView.findViewById(R.id.rvSearch);
        // All six are checked in one condition and share a single message that names only the
        // layout.
        if (ivBack == null || edtSearch == null || ivClear == null || rvCity == null || llNoResult == null || rvSearch == null) {
            throw new NullPointerException("Missing required view in activity_city_list");
        }
        // The cast requires the layout's root to be a LinearLayout; any other root type throws
        // ClassCastException.
        return new ActivityCityListBinding((LinearLayout) rootView, ivBack, edtSearch, ivClear, rvCity, llNoResult, rvSearch);
    }
}
