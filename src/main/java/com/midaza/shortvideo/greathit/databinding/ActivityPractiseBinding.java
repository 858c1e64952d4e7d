/*
 * Finds the practise screen's six views once, by id, and keeps them in final fields so callers
 * skip repeated lookups. inflate builds the view tree and hands it to bind, which looks up every
 * view, fails at once if one is absent and casts the root to LinearLayout.
 */
package com.midaza.shortvideo.greathit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.midaza.shortvideo.greathit.R;

/** Written by hand, as the Android Gradle plugin would generate it for res/layout/activity_practise.xml. */
public final class ActivityPractiseBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView btnBack;
    public final TextView tvTitle;
    public final ImageView ivPlay;
    public final TextView tvSongValue;
    public final TextView tvLearned;
    public final TextView btnNext;

    private ActivityPractiseBinding(LinearLayout rootView, TextView btnBack, TextView tvTitle, ImageView ivPlay,
            TextView tvSongValue, TextView tvLearned, TextView btnNext) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.tvTitle = tvTitle;
        this.ivPlay = ivPlay;
        this.tvSongValue = tvSongValue;
        this.tvLearned = tvLearned;
        this.btnNext = btnNext;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityPractiseBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so the root's XML layout params are not resolved against any
        // container.
        return inflate(inflater, null, false);
    }

    public static ActivityPractiseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached and adds the root afterwards, so bind receives the layout's
        // own root and never the parent. The parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_practise, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityPractiseBinding bind(View rootView) {
        TextView btnBack = rootView.findViewById(R.id.btn_back);
        TextView tvTitle = rootView.findViewById(R.id.tv_title);
        ImageView ivPlay = rootView.findViewById(R.id.iv_play);
        TextView tvSongValue = rootView.findViewById(R.id.tv_song_value);
        TextView tvLearned = rootView.findViewById(R.id.tv_learned);
        TextView btnNext = rootView.findViewById(R.id.btn_next);
        // One check for all six turns a layout mismatch into a single exception at bind time, not
        // a null field found later.
        if (btnBack == null || tvTitle == null || ivPlay == null || tvSongValue == null || tvLearned == null
                || btnNext == null) {
            throw new NullPointerException("Missing required view in activity_practise");
        }
        // Throws ClassCastException if the layout's root is not a LinearLayout.
        return new ActivityPractiseBinding((LinearLayout) rootView, btnBack, tvTitle, ivPlay, tvSongValue,
                tvLearned, btnNext);
    }
}
