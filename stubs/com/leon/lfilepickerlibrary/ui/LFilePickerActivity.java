// Stand-in for the LFilePicker library (com.leon.lfilepickerlibrary): the picker screen, a plain
// ListView built in code. Lists the folders and (filtered) files of a directory; tapping a folder
// opens it, tapping a file returns it in "paths" (ArrayList<String>). In multi mode files are
// ticked and confirmed with the button; in folder mode the button returns the current folder in
// "path" (String). With a play callback, a tapped file offers "open" or "play".
package com.leon.lfilepickerlibrary.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.leon.lfilepickerlibrary.LFilePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class LFilePickerActivity extends Activity {
    public static final String EXTRA_START_PATH = "lfp_start_path";
    public static final String EXTRA_FILTER = "lfp_filter";
    public static final String EXTRA_MULTI = "lfp_multi";
    public static final String EXTRA_CHOOSE_FILES = "lfp_choose_files";
    public static final String EXTRA_COLOR = "lfp_color";
    private static final String STATE_DIR = "lfp_dir";

    /** Set by LFilePicker.start(); kept while this screen lives. */
    public static LFilePicker.OnPlayClick pendingPlayClick;

    private File dir;
    private String[] filter;
    private boolean multi;
    private boolean chooseFiles;
    private final List<File> entries = new ArrayList<>();
    private final Set<String> ticked = new LinkedHashSet<>();
    private TextView titleView;
    private EntryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        filter = in.getStringArrayExtra(EXTRA_FILTER);
        multi = in.getBooleanExtra(EXTRA_MULTI, false);
        chooseFiles = in.getBooleanExtra(EXTRA_CHOOSE_FILES, true);
        String start = savedInstanceState != null ? savedInstanceState.getString(STATE_DIR)
                : in.getStringExtra(EXTRA_START_PATH);
        dir = start != null ? new File(start) : Environment.getExternalStorageDirectory();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        titleView.setPadding(24, 24, 24, 24);
        titleView.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(parseColor(in.getStringExtra(EXTRA_COLOR)));
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ListView list = new ListView(this);
        adapter = new EntryAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> onEntry(entries.get(position)));
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        if (multi || !chooseFiles) {
            Button confirm = new Button(this);
            confirm.setText(chooseFiles ? "确定" : "选择当前文件夹");
            confirm.setOnClickListener(v -> confirm());
            root.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(root);
        show(dir);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_DIR, dir.getPath());
    }

    @Override
    public void onBackPressed() {
        File parent = dir.getParentFile();
        String start = getIntent().getStringExtra(EXTRA_START_PATH);
        if (parent != null && start != null && !dir.equals(new File(start)) && parent.canRead()) {
            show(parent);
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            pendingPlayClick = null;
        }
    }

    /** Lists a folder: "..", then folders, then files passing the filter, each sorted by name. */
    private void show(File folder) {
        dir = folder;
        titleView.setText(folder.getAbsolutePath());
        entries.clear();
        if (folder.getParentFile() != null && folder.getParentFile().canRead()) {
            entries.add(null);
        }
        File[] files = folder.listFiles();
        if (files != null) {
            Arrays.sort(files, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
            for (File f : files) {
                if (f.isDirectory() && !f.getName().startsWith(".")) {
                    entries.add(f);
                }
            }
            for (File f : files) {
                if (chooseFiles && f.isFile() && !f.getName().startsWith(".") && passes(f)) {
                    entries.add(f);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private boolean passes(File f) {
        if (filter == null || filter.length == 0) {
            return true;
        }
        String name = f.getName().toLowerCase(Locale.ROOT);
        for (String suffix : filter) {
            if (suffix != null && name.endsWith(suffix.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    private void onEntry(File entry) {
        if (entry == null) {
            show(dir.getParentFile());
        } else if (entry.isDirectory()) {
            show(entry);
        } else if (multi) {
            if (!ticked.remove(entry.getAbsolutePath())) {
                ticked.add(entry.getAbsolutePath());
            }
            adapter.notifyDataSetChanged();
        } else if (pendingPlayClick != null) {
            LFilePicker.OnPlayClick play = pendingPlayClick;
            new AlertDialog.Builder(this)
                    .setTitle(entry.getName())
                    .setItems(new String[]{"打开", "播放"}, (d, which) -> {
                        if (which == 0) {
                            returnFiles(new ArrayList<>(Arrays.asList(entry.getAbsolutePath())));
                        } else {
                            play.onPlay(this, entry.getName());
                        }
                    })
                    .show();
        } else {
            returnFiles(new ArrayList<>(Arrays.asList(entry.getAbsolutePath())));
        }
    }

    private void confirm() {
        if (!chooseFiles) {
            Intent data = new Intent();
            data.putExtra("path", dir.getAbsolutePath());
            setResult(RESULT_OK, data);
            finish();
        } else {
            returnFiles(new ArrayList<>(ticked));
        }
    }

    private void returnFiles(ArrayList<String> paths) {
        if (paths.isEmpty()) {
            return;
        }
        Intent data = new Intent();
        data.putStringArrayListExtra("paths", paths);
        setResult(RESULT_OK, data);
        finish();
    }

    private static int parseColor(String color) {
        if (color != null && !color.isEmpty()) {
            try {
                return Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                // keep the default
            }
        }
        return Color.DKGRAY;
    }

    private final class EntryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public Object getItem(int position) {
            return entries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView instanceof TextView ? (TextView) convertView
                    : new TextView(LFilePickerActivity.this);
            row.setPadding(24, 28, 24, 28);
            File f = entries.get(position);
            if (f == null) {
                row.setText("../ 上一级");
            } else if (f.isDirectory()) {
                row.setText(f.getName() + "/");
            } else if (multi) {
                row.setText((ticked.contains(f.getAbsolutePath()) ? "[x] " : "[ ] ") + f.getName());
            } else {
                row.setText(f.getName());
            }
            return row;
        }
    }
}
