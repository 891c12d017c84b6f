// Stand-in for the LFilePicker library (com.leon.lfilepickerlibrary): builder that opens the file
// picker Activity (ui.LFilePickerActivity) for result. The picked files come back in the extra
// "paths" (ArrayList<String>), a chosen folder (folder mode) in "path" (String).
package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.content.Intent;

import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;

public class LFilePicker {

    /** Called instead of returning a file when the user picks "play" for it. */
    public interface OnPlayClick {
        /** filePath: the picked file's name. */
        void onPlay(Activity activity, String filePath);
    }

    private Activity activity;
    private int requestCode;
    private boolean multiMode;
    private boolean chooseFiles = true;
    private String[] fileFilter;
    private String backgroundColor;
    private String startPath;
    private OnPlayClick playClick;

    public LFilePicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public LFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** true: several files can be ticked and confirmed; false: a tap returns one file. */
    public LFilePicker withMutilyMode(boolean multiMode) {
        this.multiMode = multiMode;
        return this;
    }

    /** true (default): pick files; false: pick a folder. */
    public LFilePicker withChooseMode(boolean chooseFiles) {
        this.chooseFiles = chooseFiles;
        return this;
    }

    /** Only files ending with one of these suffixes are listed (folders always are). */
    public LFilePicker withFileFilter(String[] suffixes) {
        this.fileFilter = suffixes;
        return this;
    }

    /** Title bar color such as "#4AA6E7"; empty or invalid keeps the default. */
    public LFilePicker withBackgroundColor(String color) {
        this.backgroundColor = color;
        return this;
    }

    public LFilePicker withStartPath(String path) {
        this.startPath = path;
        return this;
    }

    public LFilePicker setPlayClick(OnPlayClick playClick) {
        this.playClick = playClick;
        return this;
    }

    public void start() {
        Intent intent = new Intent(activity, LFilePickerActivity.class);
        intent.putExtra(LFilePickerActivity.EXTRA_START_PATH, startPath);
        intent.putExtra(LFilePickerActivity.EXTRA_FILTER, fileFilter);
        intent.putExtra(LFilePickerActivity.EXTRA_MULTI, multiMode);
        intent.putExtra(LFilePickerActivity.EXTRA_CHOOSE_FILES, chooseFiles);
        intent.putExtra(LFilePickerActivity.EXTRA_COLOR, backgroundColor);
        // A callback cannot travel in an Intent; the Activity takes it from here.
        LFilePickerActivity.pendingPlayClick = playClick;
        activity.startActivityForResult(intent, requestCode);
    }
}
