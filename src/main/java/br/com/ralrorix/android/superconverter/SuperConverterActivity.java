/*
 * Lists every file under external storage whose name ends with one of the filter's extensions and
 * hands the picked file's path to the next screen. The filter and the class to start come only
 * through the two setters. onCreate builds a list stacked over an empty-state text and wraps it
 * with SuperConvertApp's frame. onResume rescans storage recursively through find, sorts the paths
 * and refills the adapter. A click starts the configured activity for a result, with the full path
 * under PATH.
 */
package br.com.ralrorix.android.superconverter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralrorix.android.superconverterapp.SuperConvertApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/** The file picker: lists the files under external storage that end with one of the filter's extensions. */
public class SuperConverterActivity extends Activity {

	/** The extra that carries a file's path from one screen to the next. */
	public static final String PATH = "path";

	/**
	 * Empty until the setter replaces it, so with no filter find adds nothing and the empty text
	 * shows.
	 */
	private ArrayList<String> filterFileExtension = new ArrayList<String>();
	private Class<?> intentActivityForResult;
	private ArrayAdapter<String> files;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts empty and is filled only in onResume.
		files = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView list = new ListView(this);
		list.setAdapter(files);
		// Each item is a full path, so getItem(position) is sent as it stands, with request code
		// 0.
		list.setOnItemClickListener((parent, view, position, id) -> startActivityForResult(
				new Intent(this, intentActivityForResult).putExtra(PATH, files.getItem(position)), 0));
		TextView empty = new TextView(this);
		empty.setText(R.string.no_file);
		FrameLayout content = new FrameLayout(this);
		content.addView(list);
		content.addView(empty);
		// Both views share the FrameLayout, and the list hides itself and shows the text while the
		// adapter holds no item.
		list.setEmptyView(empty);
		((SuperConvertApp) getApplication()).setContentView(this, content);
	}

	/** The list is filled here, after the subclass has set the filter in its onCreate. */
	@Override
	protected void onResume() {
		super.onResume();
		// Rescanning on each resume makes files written while another screen was on top, such as a
		// converted output, appear on return.
		ArrayList<String> found = new ArrayList<String>();
		find(Environment.getExternalStorageDirectory(), found);
		// Sorting is by full path, so ".../Docs/Formula.MML" comes before ".../Download/order.xml"
		// because 'c' sorts before 'w'.
		Collections.sort(found);
		// Clearing first replaces the old list instead of adding duplicates to it.
		files.clear();
		files.addAll(found);
	}

	private void find(File folder, ArrayList<String> found) {
		File[] children = folder.listFiles();
		// listFiles gives null for a folder that can't be read, which is then skipped rather than
		// ending the scan.
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				find(child, found);
				continue;
			}
			// Both sides are lower-cased with Locale.ROOT so the match ignores case without locale
			// rules, e.g. "Formula.MML" matches ".mml".
			String name = child.getName().toLowerCase(Locale.ROOT);
			for (String extension : filterFileExtension) {
				if (name.endsWith(extension.toLowerCase(Locale.ROOT))) {
					found.add(child.getPath());
					// Stops at the first match so a name that fits two extensions is added once.
					break;
				}
			}
		}
	}

	public void setFilterFileExtension(ArrayList<String> filterFileExtension) {
		this.filterFileExtension = filterFileExtension;
	}

	public void setIntentActivityForResult(Class<?> intentActivityForResult) {
		this.intentActivityForResult = intentActivityForResult;
	}
}
