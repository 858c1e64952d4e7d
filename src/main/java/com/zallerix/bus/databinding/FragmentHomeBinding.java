/*
 * Gives the home tab's views as fields, found by id under the root of a layout the caller has
 * already inflated; this binding never inflates anything itself. bind wraps that root, and getRoot
 * returns the same object. The binding therefore owns nothing beyond these references, and it
 * stays valid only as long as that view tree does.
 */
package com.zallerix.bus.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.zallerix.bus.R;

/** The view binding of res/layout/fragment_home.xml. */
public final class FragmentHomeBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final RecyclerView busStopList;
    public final LinearLayout locationTipLayout;
    public final TextView locationTipText;
    public final TextView locationTipButton;
    public final TextView cityText;
    public final TextView searchBar;
    public final TextView customerServiceEntrance;
    public final TextView goSearchButton;
    public final TextView switchTabButton;
    public final LinearLayout cityLayout;
    public final LinearLayout emptyView;
    public final TextView weatherText;
    public final ImageView weatherIcon;
    public final TextView temperatureText;
    public final TextView humidityText;
    public final TextView windText;
    public final TextView airText;

    private FragmentHomeBinding(LinearLayout root) {
        rootView = root;
        // Each lookup searches the whole subtree under root and stores what it finds at bind time.
        // A view added or replaced in the tree later is not picked up, and an id missing from the
        // layout leaves its field null.
        busStopList = root.findViewById(R.id.busStopList);
        locationTipLayout = root.findViewById(R.id.locationTipLayout);
        locationTipText = root.findViewById(R.id.locationTipText);
        locationTipButton = root.findViewById(R.id.locationTipButton);
        cityText = root.findViewById(R.id.cityText);
        searchBar = root.findViewById(R.id.searchBar);
        customerServiceEntrance = root.findViewById(R.id.customerServiceEntrance);
        goSearchButton = root.findViewById(R.id.goSearchButton);
        switchTabButton = root.findViewById(R.id.switchTabButton);
        cityLayout = root.findViewById(R.id.cityLayout);
        emptyView = root.findViewById(R.id.emptyView);
        weatherText = root.findViewById(R.id.weatherText);
        weatherIcon = root.findViewById(R.id.weatherIcon);
        temperatureText = root.findViewById(R.id.temperatureText);
        humidityText = root.findViewById(R.id.humidityText);
        windText = root.findViewById(R.id.windText);
        airText = root.findViewById(R.id.airText);
    }

    /**
     * The root must be a LinearLayout or the cast throws ClassCastException. All seventeen lookups
     * run once here, in the constructor.
     */
    public static FragmentHomeBinding bind(View root) {
        return new FragmentHomeBinding((LinearLayout) root);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
