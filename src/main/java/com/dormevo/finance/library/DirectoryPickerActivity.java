/*
 * Lets the user browse folders below the external storage root and hands one back as the activity
 * result. onCreate reads the title, export flag, extension index and start folder from the intent
 * extras. navigateTo or goUp then refill the shared entries list, which FolderAdapter renders
 * directly, so every change to it must be followed by notifyDataSetChanged. exportMode and
 * fileExtension are static and are read by the static listDirectoryEntries filter, so onCreate
 * must set them before any listing. Pressing choose returns the selected folder's absolute path
 * under "chooseDirectory" with RESULT_OK.
 */
package com.dormevo.finance.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import res.LayoutRes;
import res.StringRes;
import res.ViewIds;

import util.Defaults;
import util.FileNameComparator;

/**
 * An activity to select a folder.
 */
public class DirectoryPickerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The "fileFormat" extra indexes this array: 0 selects ".csv" and 1 selects ".db".
     */
    public static final String[] fileFormats = new String[] {".csv", ".db"};
    public static boolean exportMode;
    public TextView currentFolderLabel;
    public File currentDirectory;
    public File selectedDirectory;
    public Button upButton;
    public Button chooseButton;
    public FolderAdapter adapter;
    public ListView listView;
    /**
     * FolderAdapter gets this list by reference, so it is cleared and refilled in place rather
     * than replaced, and the adapter always sees the current listing.
     */
    public final List<File> entries = new ArrayList<>();
    public List<File> rootDirectories;
    public String startDir;
    public String title;
    public static String fileExtension;

    /**
     * Returns the entries that pass the filter below, sorted with FileNameComparator; listFiles
     * returns null when the path is not a readable directory, and then an immutable empty list
     * comes back.
     */
    public static List<File> listDirectoryEntries(final File directory) {
        // Get all subdirectories and files
        File[] files = directory.listFiles(new FileFilter() {
            @Override public boolean accept(File file) {
                // In export mode every plain file is rejected, so only folders are listed.
                if (exportMode && !file.isDirectory()) {
                    return false;
                }

                // Outside export mode a file must end with the chosen extension, while directories
                // always pass; with ".csv", report.csv is kept and notes.txt is dropped.
                if (file.isFile() && !file.getName().endsWith(fileExtension)) {
                    return false;
                }

                return true;
            }
        });

        if (files != null) {
            // Convert files[] to an ArrayList<File>
            List<File> filesList = new ArrayList<>(Arrays.asList(files));
            // Sort the list of files.
            Collections.sort(filesList, FileNameComparator.INSTANCE);
            return filesList;
        } else {
            return Collections.emptyList();
        }

    }

    /**
     * Hide the button based on view context.
     */
    public final void updateButtons() {
        // isAtRoot() is true only below a root, so up shows only there; choose ends up visible
        // only in export mode and below a root, so at the storage root itself both buttons are
        // hidden.
        upButton.setVisibility(isAtRoot() ? View.VISIBLE : View.GONE);
        chooseButton.setVisibility(View.VISIBLE);
        if (!exportMode) {
            chooseButton.setVisibility(View.GONE);
        }
        if (!isAtRoot()) {
            chooseButton.setVisibility(View.GONE);
        }
    }

    public final void goUp() {
        boolean isRoot = false;
        for (File rootDir : rootDirectories) {
            if (rootDir.equals(currentDirectory)) {
                isRoot = true;
                break;
            }
        }

        listView.setSelector(getResources().getDrawable(android.R.color.transparent));
        // The parent also becomes the selection, so pressing choose afterwards returns the
        // parent's path.
        currentDirectory = currentDirectory.getParentFile();
        selectedDirectory = currentDirectory;
        currentFolderLabel.setText(getString(StringRes.lbCurrentDirectoryM) + " "
                + currentDirectory.getAbsolutePath());
        List<File> files = listDirectoryEntries(currentDirectory);
        entries.clear();
        entries.addAll(files);
        adapter.notifyDataSetChanged();
        updateButtons();
    }

    /**
     * Returns true when there is a current directory and it is not one of the root directories.
     */
    public final boolean isAtRoot() {
        if (currentDirectory == null) {
            return false;
        }
        for (File rootDir : rootDirectories) {
            if (rootDir.equals(currentDirectory)) {
                return false;
            }
        }
        return true;
    }



    /**
     * Listen for the Back key being pressed. If we're at the top of the stack of directories when we go 'up', allow the back key to work as a 'cancel' does.
     */
    @Override public void onBackPressed() {
        // Trace: from root/Download, back moves to root; a second back finds isAtRoot() false and
        // closes the activity.
        if (isAtRoot()) {
            goUp();
        } else {
            super.onBackPressed();
        }
    }

    @Override public void onClick(View view) {
        if (view.getId() == ViewIds.choose) {
            // selectedDirectory is set in onCreate from the start folder and in goUp.
            File chosenDir = selectedDirectory;
            Intent intent = new Intent();
            intent.putExtra("chooseDirectory", chosenDir.getAbsolutePath());
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (view.getId() == ViewIds.up) {
            // Follows the same rule as back: step up while below a root, otherwise close without
            // setting a result.
            if (isAtRoot()) {
                goUp();
            } else {
                finish();
            }
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title", "");
            // Export mode is the default when the extra is absent.
            exportMode = bundle.getBoolean("isExport", true);
            // getInt yields 0 when the extra is missing, which picks ".csv".
            int format = bundle.getInt("fileFormat");
            fileExtension = fileFormats[format];
            startDir = bundle.getString("startDir", Defaults.defaultDirectory);
        }else{
            finish();
        }

        this.setTitle(title);
        setContentView(LayoutRes.activity_folder_chooser);

        listView = (ListView) this.findViewById(ViewIds.listView);
        currentFolderLabel = (TextView) this.findViewById(ViewIds.currentFolderName);
        upButton = (Button) this.findViewById(ViewIds.up);
        chooseButton = (Button) this.findViewById(ViewIds.choose);
        upButton.setOnClickListener(this);
        chooseButton.setOnClickListener(this);

        // Only the external storage directory counts as a root, so stepping up stops there.
        rootDirectories = new ArrayList<>();
        rootDirectories.add(Environment.getExternalStorageDirectory());

        adapter = new FolderAdapter(this, entries);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FolderItemClickListener(this));

        if (null == startDir) {
            startDir = Defaults.defaultDirectory;
        }
        // After recreation, the folder saved by onSaveInstanceState replaces the start folder from
        // the intent.
        if (savedInstanceState != null) {
            startDir = savedInstanceState.getString("currentFolderName", startDir);
        }
        File startDirFile = new File(startDir);
        // If the start folder is missing or unreadable, nothing is listed and currentDirectory
        // stays null, so isAtRoot() is false and both buttons stay hidden.
        if (startDirFile.exists() && startDirFile.canRead()) {
            selectedDirectory = startDirFile;
            currentFolderLabel.setText(getString(StringRes.lbCurrentDirectoryM) + " "
                    + selectedDirectory.getAbsolutePath());
            navigateTo(startDirFile);
        }

        updateButtons();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (currentDirectory != null) {
            // onCreate reads this key back to reopen the same folder.
            outState.putString("currentFolderName", currentDirectory.getAbsolutePath());
        }
    }

    /**
     * Unlike goUp, this leaves selectedDirectory and the folder label unchanged.
     */
    public final void navigateTo(File newDir) {
        currentDirectory = newDir;

        entries.clear();
        entries.addAll(listDirectoryEntries(currentDirectory));
        adapter.notifyDataSetChanged();
        updateButtons();
    }


    /**
     * A ListAdapter for the list of files.
     */
    public class FolderAdapter extends BaseAdapter {

        public final Context context;
        /**
         * This is the activity's entries list itself, so in-place updates show after
         * notifyDataSetChanged.
         */
        public final List<File> items;

        public FolderAdapter(Context p_context, List<File> p_items) {
            this.context = p_context;
            this.items = p_items;
        }

        /**
         * {@inheritDoc}
         */
        @Override public int getCount() {
            return items.size();
        }

        /**
         * {@inheritDoc}
         */
        @Override public Object getItem(int p_pos) {
            return items.get(p_pos);
        }

        /**
         * {@inheritDoc}
         */
        @Override public long getItemId(int p_pos) {
            return p_pos;
        }

        /**
         * {@inheritDoc}
         */
        @Override public View getView(int p_pos, View p_view, ViewGroup p_parent) {
            View row = p_view;
            ViewHolder holder;

            // A row is inflated only when no recycled view is passed in; the ViewHolder kept as
            // its tag spares repeated findViewById lookups.
            if (row == null) {
                LayoutInflater inflater = LayoutInflater.from(this.context);
                row = inflater.inflate(LayoutRes.activity_folder_chooser_adapter_row_layout,
                        p_parent, false);

                holder = new ViewHolder();
                holder.nameView = (TextView) row.findViewById(ViewIds.single_line_text1);
                holder.iconView = (ImageView) row.findViewById(ViewIds.single_line_image1);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }

            File file = items.get(p_pos);
            final boolean isDir = file.isDirectory();
            holder.nameView.setText(file.getName());
            // The icon is shown only for directories, so files show just their name.
            holder.iconView.setVisibility(isDir ? View.VISIBLE : View.GONE);
            return row;
        }

        /**
         * Simple class to cache the views in the list.
         */
        public class ViewHolder {
            public TextView nameView;
            public ImageView iconView;
        }

    }
}
