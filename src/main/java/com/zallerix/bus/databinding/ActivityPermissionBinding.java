/*
 * Gives typed access to the permission screen's two views under a ConstraintLayout root. bind
 * finds both ids, fails with one message if either is missing, and then builds the binding.
 * inflate reaches bind after inflating without attaching and, when asked, adding the root to
 * parent by hand.
 */
package com.zallerix.bus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.zallerix.bus.R;

/** Written by hand, as the Android Gradle plugin would generate it for res/layout/activity_permission.xml. */
public final class ActivityPermissionBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    /**
     * Typed as a plain View, so a view of any class with this id fits.
     */
    public final View maskView;
    public final LinearLayout container;

    private ActivityPermissionBinding(ConstraintLayout rootView, View maskView, LinearLayout container) {
        this.rootView = rootView;
        this.maskView = maskView;
        this.container = container;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityPermissionBinding inflate(LayoutInflater inflater) {
        // Passes a null parent, so the root's layout parameters are not applied against any
        // parent.
        return inflate(inflater, null, false);
    }

    public static ActivityPermissionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_permission, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityPermissionBinding bind(View rootView) {
        View maskView = rootView.findViewById(R.id.maskView);
        LinearLayout container = rootView.findViewById(R.id.container);
        if (maskView == null || container == null) {
            throw new NullPointerException("Missing required view in activity_permission");
        }
        // The root must be a ConstraintLayout, or the cast throws ClassCastException.
        return new ActivityPermissionBinding((ConstraintLayout) rootView, maskView, container);
    }
}
