/*
 * Binds the withdraw list layout: sixteen lookups by id, one of them the root of an included
 * layout with its own binding. bind runs every lookup and walks the results in one array, so a
 * single null stops it with the layout's name. It then wraps the included view in
 * LayoutWithdrawAdProgressBinding and casts the root to LinearLayout. Only the three-argument
 * inflate exists, so callers must pass a parent, or null with attachToParent false.
 */
package com.renrilin.stepaward.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.renrilin.stepaward.business.R;

/** Written by hand, as the Android Gradle plugin would generate it for res/layout/layout_red_group_withdraw_list.xml. */
public final class LayoutRedGroupWithdrawListBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * A nested binding, not a view; its root is the view found by layout_ad_progress.
     */
    public final LayoutWithdrawAdProgressBinding layoutAdProgress;
    /**
     * Typed as TextView, as layoutCashTip is. findViewById assigns into this type, so the layout's
     * view must be a TextView or bind throws ClassCastException.
     */
    public final TextView ivClose;
    public final TextView tvTitle;
    public final TextView tvSubtitle;
    public final TextView tvCash;
    public final RecyclerView rvWithdrawLevels;
    public final TextView tvProgressTitle;
    public final TextView tvCountdown;
    public final ProgressBar pbWithdraw;
    public final TextView tvProgress;
    public final TextView layoutCashTip;
    public final ImageView ivWithdrawStatus;
    public final ImageView ivWithdrawTips;
    public final TextView tvWithdrawTips;
    public final TextView btnWithdraw;
    public final TextView btnConfirm;

    private LayoutRedGroupWithdrawListBinding(LinearLayout rootView, LayoutWithdrawAdProgressBinding layoutAdProgress,
            TextView ivClose, TextView tvTitle, TextView tvSubtitle, TextView tvCash, RecyclerView rvWithdrawLevels,
            TextView tvProgressTitle, TextView tvCountdown, ProgressBar pbWithdraw, TextView tvProgress,
            TextView layoutCashTip, ImageView ivWithdrawStatus, ImageView ivWithdrawTips, TextView tvWithdrawTips,
            TextView btnWithdraw, TextView btnConfirm) {
        this.rootView = rootView;
        this.layoutAdProgress = layoutAdProgress;
        this.ivClose = ivClose;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.tvCash = tvCash;
        this.rvWithdrawLevels = rvWithdrawLevels;
        this.tvProgressTitle = tvProgressTitle;
        this.tvCountdown = tvCountdown;
        this.pbWithdraw = pbWithdraw;
        this.tvProgress = tvProgress;
        this.layoutCashTip = layoutCashTip;
        this.ivWithdrawStatus = ivWithdrawStatus;
        this.ivWithdrawTips = ivWithdrawTips;
        this.tvWithdrawTips = tvWithdrawTips;
        this.btnWithdraw = btnWithdraw;
        this.btnConfirm = btnConfirm;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutRedGroupWithdrawListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates unattached and then adds the root when asked, so bind always gets the layout's
        // own root. A true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_red_group_withdraw_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutRedGroupWithdrawListBinding bind(View rootView) {
        // Kept as a plain View because it is the root of an included layout;
        // LayoutWithdrawAdProgressBinding.bind casts it later.
        View layoutAdProgress = rootView.findViewById(R.id.layout_ad_progress);
        TextView ivClose = rootView.findViewById(R.id.iv_close);
        TextView tvTitle = rootView.findViewById(R.id.tv_title);
        TextView tvSubtitle = rootView.findViewById(R.id.tv_subtitle);
        TextView tvCash = rootView.findViewById(R.id.tv_cash);
        RecyclerView rvWithdrawLevels = rootView.findViewById(R.id.rv_withdraw_levels);
        TextView tvProgressTitle = rootView.findViewById(R.id.tv_progress_title);
        TextView tvCountdown = rootView.findViewById(R.id.tv_countdown);
        ProgressBar pbWithdraw = rootView.findViewById(R.id.pb_withdraw);
        TextView tvProgress = rootView.findViewById(R.id.tv_progress);
        TextView layoutCashTip = rootView.findViewById(R.id.layout_cash_tip);
        ImageView ivWithdrawStatus = rootView.findViewById(R.id.iv_withdraw_status);
        ImageView ivWithdrawTips = rootView.findViewById(R.id.iv_withdraw_tips);
        TextView tvWithdrawTips = rootView.findViewById(R.id.tv_withdraw_tips);
        TextView btnWithdraw = rootView.findViewById(R.id.btn_withdraw);
        TextView btnConfirm = rootView.findViewById(R.id.btn_confirm);
        // The array lists every lookup, so a view added to this layout must be added here too, or
        // a missing one goes unnoticed until it is used.
        for (View view : new View[] {layoutAdProgress, ivClose, tvTitle, tvSubtitle, tvCash, rvWithdrawLevels,
                tvProgressTitle, tvCountdown, pbWithdraw, tvProgress, layoutCashTip, ivWithdrawStatus,
                ivWithdrawTips, tvWithdrawTips, btnWithdraw, btnConfirm}) {
            // The first null ends the loop with an exception that names the layout but not the
            // missing view.
            if (view == null) {
                throw new NullPointerException("Missing required view in layout_red_group_withdraw_list");
            }
        }
        // The nested bind casts the included view to LinearLayout, so the included layout's root
        // must be one, and so must this layout's root.
        return new LayoutRedGroupWithdrawListBinding((LinearLayout) rootView, LayoutWithdrawAdProgressBinding.bind(layoutAdProgress),
                ivClose, tvTitle, tvSubtitle, tvCash, rvWithdrawLevels, tvProgressTitle, tvCountdown, pbWithdraw,
                tvProgress, layoutCashTip, ivWithdrawStatus, ivWithdrawTips, tvWithdrawTips, btnWithdraw, btnConfirm);
    }
}
