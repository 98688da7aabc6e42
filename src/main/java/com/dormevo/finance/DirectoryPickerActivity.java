/*
 * Lets the user browse folders under external storage and returns a chosen folder path to the
 * caller. Intent extras set the title, export mode, file type and start folder. onCreate builds
 * the list and opens the start folder, and navigateTo, navigateUp and the up, choose and back
 * actions keep currentDir, the shared entries list and the buttons in step. exportMode and
 * fileExtension are static so the static listDirectory filter can read them, which means every
 * instance shares them. The current folder survives recreation through the saved state.
 */
package com.dormevo.finance;

import tools.FileComparator;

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

import helper.FolderPaths;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import library.R;

/** An activity to browse and choose a directory. */
public class DirectoryPickerActivity extends BaseActivity implements
		View.OnClickListener {

	/** Root directories */
	public List<File> roots;

	/** File extensions to filter, indexed by file format */
	public static final String[] fileExtensions = { ".csv", ".db" };

	public static boolean exportMode;
	public static String fileExtension;
	public String startDir;
	public String title;

	/** List entries */
	public final List<File> entries = new ArrayList<File>();

	/** Current directory */
	public File currentDir;

	/** Selected directory */
	public File chosenDir;

	/** Top level list view */
	public ListView listView;

	public TextView currentFolderLabel;
	public Button upButton;
	public Button chooseButton;
	public FileAdapter adapter;

	/**
	 * In export mode only folders pass. Otherwise folders pass along with files whose names end in
	 * fileExtension; for example, with format 0, a.csv passes but a.txt does not. listFiles
	 * returns null when the path isn't a readable folder, and then an empty list comes back.
	 */
	public static List<File> listDirectory(final File directory) {
		final File[] list = directory.listFiles(new FileFilter() {
			@Override
			public boolean accept(final File file) {
				// Should not allow selection of a file in export mode (e.g.
				// csv)
				if (exportMode && file.isDirectory() == false) {
					return false;
				}

				// If it is a file it should end with the correct file
				// extension (e.g. csv or db)
				return file.isFile() == false
						|| file.getName().endsWith(fileExtension);
			}
		});

		if (list != null) {
			final List<File> entries = new ArrayList<File>(Arrays.asList(list));
			Collections.sort(entries, FileComparator.COMPARATOR);
			return entries;
		}

		return Collections.emptyList();
	}

	/**
	 * Returns false when currentDir is null or equals one of the roots and true otherwise.
	 * Callers show Up and go up only on true.
	 */
	public final boolean isAtRoot() {
		if (currentDir == null) {
			return false;
		}
		for (final File currentRoot : roots) {
			if (currentRoot.equals(currentDir)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * entries is the same list the adapter holds, so clearing and refilling it and then notifying
	 * the adapter redraws the rows. This does not update the folder label or chosenDir; onCreate
	 * sets those itself before calling here.
	 */
	public final void navigateTo(final File directory) {
		currentDir = directory;
		entries.clear();
		entries.addAll(listDirectory(currentDir));
		adapter.notifyDataSetChanged();
		updateButtons();
	}

	public final void navigateUp() {
		for (final File currentRoot : roots) {
			if (currentRoot.equals(currentDir)) {
				break;
			}
		}
		listView.setSelector(getResources().getDrawable(
				android.R.color.transparent));
		// Moving up also makes the parent the chosen folder and relabels it, for example going
		// from /sdcard/Download to /sdcard.
		final File parent = currentDir.getParentFile();
		currentDir = parent;
		chosenDir = parent;
		currentFolderLabel.setText(getString(R.string.lbCurrentDirectoryM) + " "
				+ currentDir.getAbsolutePath());
		final List<File> files = listDirectory(currentDir);
		entries.clear();
		entries.addAll(files);
		adapter.notifyDataSetChanged();
		updateButtons();
	}

	/**
	 * The up button is visible while isAtRoot returns true, that is, while the current folder is
	 * set and isn't a root. This method only ever hides the choose button: it does so when not in
	 * export mode, or when currentDir is null or a root.
	 */
	public final void updateButtons() {
		upButton.setVisibility(isAtRoot() ? View.VISIBLE : View.GONE);
		if (exportMode == false) {
			chooseButton.setVisibility(View.GONE);
		}
		if (!isAtRoot()) {
			chooseButton.setVisibility(View.GONE);
		}
	}

	/*
	 * Return the selected directory to the calling activity.
	 */
	private void returnSelectedDirectory() {
		final File chosenDir = this.chosenDir;
		// Nothing is returned while no folder has been chosen, for example when the start folder
		// couldn't be read.
		if (chosenDir == null) {
			return;
		}
		final Intent data = new Intent();
		data.putExtra("chooseDirectory", chosenDir.getAbsolutePath());
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back climbs one level while below a root, and otherwise leaves as usual.
		if (isAtRoot()) {
			navigateUp();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(final View view) {
		if (view.getId() == R.id.choose) {
			returnSelectedDirectory();
		} else if (view.getId() == R.id.up) {
			// When the current folder is a root or unset, the up button closes the picker instead.
			if (isAtRoot()) {
				navigateUp();
			} else {
				finish();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// parse data from bundle
		Bundle bundleExtras = getIntent().getExtras();
		int fileFormat;
		if (bundleExtras != null) {
			title = bundleExtras.getString("title", "");
			// Export mode defaults to true when the extra is absent.
			exportMode = bundleExtras.getBoolean("isExport", true);
			fileFormat = bundleExtras.getInt("fileFormat", 0);
			// fileFormat indexes fileExtensions, so 0 selects .csv and 1 selects .db; any other
			// value throws.
			fileExtension = fileExtensions[fileFormat];
			startDir = bundleExtras.getString("startDir",
					FolderPaths.DEFAULT_DIR);
		} else {
			finish();
		}

		setTitle(title);
		setContentView(R.layout.activity_folder_chooser);

		listView = (ListView) findViewById(R.id.listView);
		currentFolderLabel = (TextView) findViewById(R.id.currentFolderName);

		upButton = (Button) findViewById(R.id.up);
		chooseButton = (Button) findViewById(R.id.choose);

		upButton.setOnClickListener(this);
		chooseButton.setOnClickListener(this);

		roots = new ArrayList<File>();
		roots.add(Environment.getExternalStorageDirectory());

		adapter = new FileAdapter(this, entries);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new FolderClickListener(this));

		if (startDir == null) {
			startDir = FolderPaths.DEFAULT_DIR;
		}
		// A folder saved by onSaveInstanceState takes precedence over the intent's start folder,
		// so rotation keeps the user's place.
		if (savedInstanceState != null
				&& savedInstanceState.getString("currentFolderName") != null) {
			startDir = savedInstanceState.getString("currentFolderName");
		}
		final File startDirectory = new File(startDir);

		// A start folder that is missing or unreadable leaves currentDir null and the list empty,
		// which also hides the up button.
		if (startDirectory.exists() && startDirectory.canRead()) {
			chosenDir = startDirectory;
			currentFolderLabel.setText(getString(R.string.lbCurrentDirectoryM)
					+ " " + chosenDir.getAbsolutePath());
			navigateTo(startDirectory);
		}

		updateButtons();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		if (currentDir != null) {
			outState.putString("currentFolderName", currentDir.getAbsolutePath());
		}
	}

	
	/**
	 * Renders each file as a row with its name, and shows the folder icon only for directories.
	 * Rows are recycled through a ViewHolder stored in the view tag.
	 */
	public class FileAdapter extends BaseAdapter {
		public final Context context;
		public final List<File> files;

		public FileAdapter(final Context context, final List<File> files) {
			super();
			this.context = context;
			this.files = files;

		}

		@Override
		public int getCount() {
			return files.size();
		}

		@Override
		public Object getItem(final int position) {
			return files.get(position);
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		
		@Override
		public View getView(final int position, final View convertView,
				final ViewGroup parent) {
			ViewHolder viewHolder;
			View retView = convertView;
			// A new row is inflated only when there is no view to reuse; a reused row already
			// carries its holder in its tag.
			if (convertView == null) {
				retView = LayoutInflater.from(context).inflate(
						R.layout.activity_folder_chooser_adapter_row_layout,
						parent, false);
				viewHolder = new ViewHolder();
				viewHolder.nameView = (TextView) retView
						.findViewById(R.id.single_line_text1);
				viewHolder.iconView = (ImageView) retView
						.findViewById(R.id.single_line_image1);
				retView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) retView.getTag();
			}

			final File currentFile = files.get(position);
			final boolean isDir = currentFile.isDirectory();

			viewHolder.nameView.setText(currentFile.getName());

			viewHolder.iconView.setVisibility(isDir ? View.VISIBLE : View.GONE);

			return retView;
		}

		public class ViewHolder {
			public TextView nameView;
			public ImageView iconView;
		}
	}
}
