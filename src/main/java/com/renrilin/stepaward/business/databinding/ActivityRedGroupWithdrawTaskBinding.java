/*
 * Holds the withdraw task screen's four custom views, found by id, together with its FrameLayout
 * root. inflate makes the tree and passes it to bind. bind checks every view and throws one
 * NullPointerException naming the layout if any is missing, so a mismatch between the layout and
 * this class shows at bind time.
 */
package com.renrilin.stepaward.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import com.renrilin.stepaward.business.R;
import com.renrilin.stepaward.business.redpacakge.view.RedGroupTaskView;
import com.renrilin.stepaward.business.redpacakge.view.RedGroupWithDrawView;
import com.renrilin.stepaward.business.redpacakge.view.WithdrawResultView;

/** Written by hand, as the Android Gradle plugin would generate it for res/layout/activity_red_group_withdraw_task.xml. */
public final class ActivityRedGroupWithdrawTaskBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final RedGroupTaskView groupTaskView;
    public final RedGroupWithDrawView withdrawTaskView;
    /**
     * Two views of the same type under different ids; callers choose which one they use.
     */
    public final WithdrawResultView withdrawResultView;
    public final WithdrawResultView newWithdrawResultView;

    private ActivityRedGroupWithdrawTaskBinding(FrameLayout rootView, RedGroupTaskView groupTaskView,
            RedGroupWithDrawView withdrawTaskView, WithdrawResultView withdrawResultView,
            WithdrawResultView newWithdrawResultView) {
        this.rootView = rootView;
        this.groupTaskView = groupTaskView;
        this.withdrawTaskView = withdrawTaskView;
        this.withdrawResultView = withdrawResultView;
        this.newWithdrawResultView = newWithdrawResultView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityRedGroupWithdrawTaskBinding inflate(LayoutInflater inflater) {
        // The parent is null, so attachToParent has to stay false here, as it does.
        return inflate(inflater, null, false);
    }

    public static ActivityRedGroupWithdrawTaskBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached and adds the root itself, so bind gets the layout's own root.
        // The parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_red_group_withdraw_task, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityRedGroupWithdrawTaskBinding bind(View rootView) {
        RedGroupTaskView groupTaskView = rootView.findViewById(R.id.group_task_view);
        RedGroupWithDrawView withdrawTaskView = rootView.findViewById(R.id.withdraw_task_view);
        WithdrawResultView withdrawResultView = rootView.findViewById(R.id.withdraw_result_view);
        WithdrawResultView newWithdrawResultView = rootView.findViewById(R.id.new_withdraw_result_view);
        // One check covers all four views, so a half-bound instance is never built.
        if (groupTaskView == null || withdrawTaskView == null || withdrawResultView == null || newWithdrawResultView == null) {
            throw new NullPointerException("Missing required view in activity_red_group_withdraw_task");
        }
        // The root must be a FrameLayout; any other root type fails this cast with
        // ClassCastException.
        return new ActivityRedGroupWithdrawTaskBinding((FrameLayout) rootView, groupTaskView, withdrawTaskView,
                withdrawResultView, newWithdrawResultView);
    }
}
