/*
 * Wraps the root of an included layout that has no child fields, which gives that root a binding
 * type. Only bind is offered, because the view comes from the parent binding's lookup rather than
 * from inflating.
 */
package com.renrilin.stepaward.business.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/** Written by hand, as the Android Gradle plugin would generate it for res/layout/layout_withdraw_ad_progress.xml (included). */
public final class LayoutWithdrawAdProgressBinding implements ViewBinding {
    private final LinearLayout rootView;

    private LayoutWithdrawAdProgressBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutWithdrawAdProgressBinding bind(View rootView) {
        // The parent binding already checks this view, so this guard matters only when bind is
        // called directly with a null.
        if (rootView == null) {
            throw new NullPointerException("Missing required view layout_withdraw_ad_progress");
        }
        // The cast fails with ClassCastException when the root is not a LinearLayout.
        return new LayoutWithdrawAdProgressBinding((LinearLayout) rootView);
    }
}
