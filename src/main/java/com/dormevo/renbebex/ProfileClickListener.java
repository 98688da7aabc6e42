/*
 * Opens the add-profile flow for the clicked profile by passing it to
 * IntentLauncher.launchAddProfile together with the list activity's addProfileLauncher.
 */
package com.dormevo.renbebex;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.renbebex.bean.Profile;

import intents.IntentLauncher;

public final class ProfileClickListener implements View.OnClickListener {
    public final ProfileListActivity.ProfileAdapter adapter;
    public final ProfileListActivity.ProfileAdapter.ProfileViewHolder holder;

    public ProfileClickListener(ProfileListActivity.ProfileAdapter adapter, ProfileListActivity.ProfileAdapter.ProfileViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // NO_POSITION (-1) marks a row that is detached or awaiting a layout pass, and using it
        // would index the profile list out of range.
        int position = holder.getBindingAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            ProfileListActivity.ProfileAdapter adapter = this.adapter;
            Profile profile = adapter.profiles.get(position);
            ProfileListActivity activity = adapter.activity;
            IntentLauncher.launchAddProfile(activity, activity.addProfileLauncher, profile);
        }
    }
}
