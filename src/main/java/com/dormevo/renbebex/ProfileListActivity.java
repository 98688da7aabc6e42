/*
 * Lists every profile in a RecyclerView and lets the user start adding one, up to five. The
 * constructor registers the add-profile launcher, whose result goes to ProfileListResultCallback.
 * onCreate wires the views and then calls loadProfiles, which runs ProfileLoadTask through
 * TaskRunner, shows or hides the empty view and installs a new adapter. The adapter draws each
 * row's name, initial avatar and a check mark for the chosen profile, and hands row clicks to
 * ProfileClickListener.
 */
package com.dormevo.renbebex;

import app.util.ProfileInitials;

import activity.ToolbarActivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.renbebex.bean.Profile;
import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.EdgeToEdgeUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import app.renbebex.listeners.ProfileListResultCallback;

import androidx.activity.result.contract.ActivityResultContracts;

import app.data.ProfileLoadTask;
import app.data.Repositories;

import app.task.TaskRunner;

import intents.IntentLauncher;

import java.util.List;

import app.ui.dialog.CircleTextDrawable;
import app.ui.dialog.InformationMessageDialog;
import app.ui.dialog.BaseMessageDialog;

// This activity displays a list of all profiles in the system.
// User can add users through this activity.
public class ProfileListActivity extends ToolbarActivity {
    public static final int DEFAULT_FLAG = 0;

    public RecyclerView recyclerView;
    public TextView emptyView;
    public Repositories profileDao;

    /**
     * Registered in the constructor because registerForActivityResult must be called before the
     * activity reaches STARTED.
     */
    public final ActivityResultLauncher<Intent> addProfileLauncher;
    /**
     * Last loaded list; the add button reads its size, so loadProfiles must run before any click.
     */
    public List<Profile> profiles;

    public ProfileListActivity() {
        super();
        this.addProfileLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), new ProfileListResultCallback(this));
    }

    /**
     * Each call builds a fresh adapter over the newly loaded list, so calling it again replaces
     * every row at once.
     */
    public final void loadProfiles() {
        // The result is used on the next line, so this call returns the task's list rather than
        // starting a background load.
        profiles = (List<Profile>) TaskRunner.run(new ProfileLoadTask(profileDao));
        // With no profiles the empty view is shown and the list gets an adapter with zero rows.
        if (!profiles.isEmpty()) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        recyclerView.setAdapter(new ProfileAdapter(profiles));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setupToolbar(savedInstanceState, R.layout.activity_profile_list, true);
        EdgeToEdgeUtil.applyNoInsetsPadding(findViewById(R.id.layout_root));

        setTitle(R.string.menuUser);

        profileDao = new Repositories(this);

        recyclerView = findViewById(R.id.recyclerView);
        // Tells RecyclerView that item changes never alter its own size, which lets it skip some
        // layout passes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        emptyView = findViewById(R.id.emptyView);

        FloatingActionButton fabAdd = findViewById(R.id.fabAdd);
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Below five profiles the add screen opens; at five or more an information dialog
                // explains the limit.
                if (profiles.size() < 5) {
                    IntentLauncher.launchAddProfile(ProfileListActivity.this, addProfileLauncher, null);
                } else {
                    // The limit 5 is formatted into the error_range_over string.
                    final String message = String.format(getString(R.string.error_range_over), 5);
                    BaseMessageDialog dialog = new InformationMessageDialog(ProfileListActivity.this);
                    dialog.setTitle(R.string.prefProfile);
                    dialog.setMessage(message);
                    dialog.showDialog();
                }
            }
        });

        loadProfiles();
    }

    // adapter for recycler view
    public final class ProfileAdapter extends RecyclerView.Adapter {

        public final List<Profile> profiles;
        /**
         * Public handle on the enclosing activity for code that is given only the adapter.
         */
        public final ProfileListActivity activity = ProfileListActivity.this;

        public ProfileAdapter(List<Profile> profiles) {
            this.profiles = profiles;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ProfileListActivity.this)
                    .inflate(R.layout.adapter_profile_list, parent, false);
            ProfileAdapter.ProfileViewHolder holder = new ProfileAdapter.ProfileViewHolder(view);
            // One listener per inflated row, given the adapter and holder rather than a position,
            // because holders are reused for other rows.
            view.setOnClickListener(new ProfileClickListener(this, holder));
            return holder;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            ProfileAdapter.ProfileViewHolder profileViewHolder = (ProfileAdapter.ProfileViewHolder) holder;
            Profile item = profiles.get(i);

            profileViewHolder.nameView.setText(item.getName());
            // The avatar is the profile's first initial in its color, drawn at size 32.
            String text = ProfileInitials.initialAt(item, 0);

            CircleTextDrawable circleTextDrawable =
                    new CircleTextDrawable(ProfileListActivity.this, text, item.getColor(), 32);
            profileViewHolder.avatarView.setImageDrawable(circleTextDrawable);

            // Both branches set visibility because a recycled holder may still show the mark from
            // an earlier row.
            if (item.isChose()) {
                profileViewHolder.checkView.setVisibility(View.VISIBLE);
            } else {
                profileViewHolder.checkView.setVisibility(View.GONE);
            }
        }

        @Override
        public final int getItemCount() {
            return profiles.size();
        }

        /**
         * Looks up the three views once per inflated row so binding does not search the layout
         * again.
         */
        public static final class ProfileViewHolder extends RecyclerView.ViewHolder {

            public final TextView nameView;
            public final ImageView checkView;
            public final ImageView avatarView;

            public ProfileViewHolder(View view) {
                super(view);
                nameView = view.findViewById(R.id.tvName);
                checkView = view.findViewById(R.id.ivCheck);
                avatarView = view.findViewById(R.id.ivTextDrawable);
            }
        }
    }
}
