/*
 * Holds typed references to the bus info layout's views, looked up once when the binding is made.
 * inflate always inflates without attaching and then adds the root to parent by hand if asked.
 * bind casts the root to LinearLayout and resolves every field through find, so a missing id fails
 * at bind time with its resource name.
 */
package com.zallerix.bus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.renrilin.stepaward.base.view.MyHorizontalScrollView;
import com.zallerix.bus.R;

/** Written by hand, as the Android Gradle plugin would generate it for res/layout/activity_bus_info.xml. */
public final class ActivityBusInfoBinding implements ViewBinding {
    /**
     * The layout's root, returned by getRoot. Because of the cast in bind, a root of any other
     * type throws ClassCastException.
     */
    private final LinearLayout rootView;
    /**
     * Each field's declared type must match the layout's view with that id. find's generic result
     * is cast on assignment, so a mismatch throws ClassCastException.
     */
    public final TextView ivBack;
    public final TextView tvStationName;
    public final LinearLayout layoutCollect;
    public final ImageView ivCollect;
    public final TextView tvCollect;
    public final TextView tvLineDirection;
    public final LinearLayout layoutSwitchDirection;
    public final TextView tvFirstTime;
    public final TextView tvLastTime;
    public final TextView tvPrice;
    public final TextView tvCurrentStation;
    public final LinearLayout layoutFirstBus;
    public final LottieAnimationView lottieFirstBus;
    public final TextView tvFirstBusStatus;
    public final TextView tvFirstBusArrival;
    public final LinearLayout layoutSecondBus;
    public final LottieAnimationView lottieSecondBus;
    public final TextView tvSecondBusStatus;
    public final TextView tvSecondBusArrival;
    public final MyHorizontalScrollView scrollView;
    public final FrameLayout adContainer;

    /**
     * Runs every lookup in the constructor, so a binding is either made with all fields set or not
     * made at all.
     */
    private ActivityBusInfoBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.ivBack = find(rootView, R.id.ivBack);
        this.tvStationName = find(rootView, R.id.tvStationName);
        this.layoutCollect = find(rootView, R.id.layoutCollect);
        this.ivCollect = find(rootView, R.id.ivCollect);
        this.tvCollect = find(rootView, R.id.tvCollect);
        this.tvLineDirection = find(rootView, R.id.tvLineDirection);
        this.layoutSwitchDirection = find(rootView, R.id.layoutSwitchDirection);
        this.tvFirstTime = find(rootView, R.id.tvFirstTime);
        this.tvLastTime = find(rootView, R.id.tvLastTime);
        this.tvPrice = find(rootView, R.id.tvPrice);
        this.tvCurrentStation = find(rootView, R.id.tvCurrentStation);
        this.layoutFirstBus = find(rootView, R.id.layoutFirstBus);
        this.lottieFirstBus = find(rootView, R.id.lottieFirstBus);
        this.tvFirstBusStatus = find(rootView, R.id.tvFirstBusStatus);
        this.tvFirstBusArrival = find(rootView, R.id.tvFirstBusArrival);
        this.layoutSecondBus = find(rootView, R.id.layoutSecondBus);
        this.lottieSecondBus = find(rootView, R.id.lottieSecondBus);
        this.tvSecondBusStatus = find(rootView, R.id.tvSecondBusStatus);
        this.tvSecondBusArrival = find(rootView, R.id.tvSecondBusArrival);
        this.scrollView = find(rootView, R.id.scrollView);
        this.adContainer = find(rootView, R.id.adContainer);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityBusInfoBinding inflate(LayoutInflater inflater) {
        // Passes no parent, so the root tag's layout parameters are not resolved against a parent.
        return inflate(inflater, null, false);
    }

    public static ActivityBusInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout's own root rather than the parent, and
        // bind needs that root. Attaching, when asked, is done by hand.
        View root = inflater.inflate(R.layout.activity_bus_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityBusInfoBinding bind(View rootView) {
        return new ActivityBusInfoBinding((LinearLayout) rootView);
    }

    private static <T extends View> T find(View rootView, int id) {
        // Searches the whole tree under the root; if an id repeats, the first matching view wins.
        T view = rootView.findViewById(id);
        if (view == null) {
            // getResourceName turns the numeric id into its package:type/name form for the
            // message.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
