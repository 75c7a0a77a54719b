/*
 * Builds its whole UI in code: a path label, a ListView fed by an ArrayAdapter of labels, and a
 * confirm button. open() rebuilds entries for a directory, and refresh() turns them into labels at
 * the same indices, so a click position maps straight back to a File. selection persists across
 * directory changes. finishWithSelection is the single exit that sets a result.
 */
package com.ixrovio.metastar.utils.filepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrovio.metastar.utils.filepicker.bean.EssFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.filepicker.PickerOptions;

/**
 * 文件选择页：按 PickerOptions 从起始目录开始列出子目录和符合后缀、大小的文件。
 * 点目录进入，点 ".." 返回上一级；点文件选中或取消（单选模式直接返回）。
 * 只选目录时（显示目录、不显示文件）只列目录，点“确定”返回当前目录。
 * 结果以 "extra_result_selection"（ArrayList&lt;EssFile&gt;）随 RESULT_OK 返回。
 */
public class FileSelectorActivity extends Activity {

    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";

    /**
     * Kept across navigation, so files chosen in different directories are returned together.
     */
    private final ArrayList<EssFile> selection = new ArrayList<>();
    /**
     * Parallel to the adapter rows: index i of entries is row i on screen.
     */
    private final List<File> entries = new ArrayList<>();
    private PickerOptions options;
    private File current;
    private TextView pathView;
    private Button confirmButton;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        options = PickerOptions.getInstance();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        pathView = new TextView(this);
        root.addView(pathView);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onEntryClick(position));
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        confirmButton = new Button(this);
        confirmButton.setOnClickListener(v -> finishWithSelection());
        // The button is hidden only when picking a single file, where tapping a file returns at
        // once.
        confirmButton.setVisibility(options.singleMode && !isFolderMode() ? View.GONE : View.VISIBLE);
        root.addView(confirmButton);
        setContentView(root);

        open(new File(options.getStartDirectory()));
    }

    private boolean isFolderMode() {
        return options.isShowFolders() && !options.isShowFiles();
    }

    private void open(File dir) {
        current = dir;
        entries.clear();
        File parent = dir.getParentFile();
        // The parent goes first so that it becomes the ".." row. A filesystem root has no parent,
        // so its list starts with its children.
        if (parent != null) entries.add(parent);
        // listFiles returns null for an unreadable directory, and the list then holds only the
        // parent row.
        File[] children = dir.listFiles();
        if (children != null) {
            // Directories come before files, and each group is sorted by name ignoring case: for
            // example Docs, music, a.txt, B.pdf.
            Arrays.sort(children, (a, b) -> a.isDirectory() != b.isDirectory()
                    ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
            for (File child : children) {
                if (child.isHidden()) continue;
                // Directories are always listed so the user can descend into them, even when no
                // file inside passes the filter.
                if (child.isDirectory() || (!isFolderMode() && accepts(child))) entries.add(child);
            }
        }
        pathView.setText(dir.getAbsolutePath());
        refresh();
    }

    private boolean accepts(File file) {
        String[] suffixes = options.getSuffixes();
        // An empty suffix array accepts any name. Each suffix is matched with a leading dot and
        // ignoring case, so pdf matches Report.PDF but not xpdf.
        if (suffixes.length > 0) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            boolean match = false;
            for (String suffix : suffixes) {
                if (suffix != null && name.endsWith("." + suffix.toLowerCase(Locale.ROOT))) {
                    match = true;
                    break;
                }
            }
            if (!match) return false;
        }
        long length = file.length();
        // A bound of 0 or less is disabled. For example, min 1024 with max 0 keeps every file of
        // at least 1024 bytes.
        if (options.getMinSize() > 0 && length < options.getMinSize()) return false;
        return options.getMaxSize() <= 0 || length <= options.getMaxSize();
    }

    private void refresh() {
        List<String> labels = new ArrayList<>();
        File parent = current.getParentFile();
        for (File entry : entries) {
            // labels.isEmpty() limits ".." to the first row, where open() places the parent.
            if (entry.equals(parent) && labels.isEmpty()) {
                labels.add("..");
            } else if (entry.isDirectory()) {
                labels.add(entry.getName() + "/");
            } else {
                // Selected files get a check mark. contains relies on EssFile equality by absolute
                // path, so a fresh wrapper still matches.
                labels.add((selection.contains(new EssFile(entry)) ? "✔ " : "") + entry.getName());
            }
        }
        adapter.clear();
        adapter.addAll(labels);
        adapter.notifyDataSetChanged();
        // Shows the count against maxCount: for example, 2 picked of 9 reads 确定(2/9).
        confirmButton.setText(isFolderMode() ? "选择此目录" : "确定(" + selection.size() + "/" + options.maxCount + ")");
    }

    private void onEntryClick(int position) {
        File entry = entries.get(position);
        // Directories, including the ".." row, navigate instead of being selected.
        if (entry.isDirectory()) {
            open(entry);
            return;
        }
        EssFile file = new EssFile(entry);
        if (options.singleMode) {
            selection.clear();
            selection.add(file);
            finishWithSelection();
            return;
        }
        if (selection.contains(file)) {
            selection.remove(file);
        } else if (selection.size() < options.maxCount) {
            selection.add(file);
        }
        refresh();
    }

    private void finishWithSelection() {
        // In folder mode, any file selection is replaced by the directory currently shown.
        if (isFolderMode()) {
            selection.clear();
            // 目录带末尾分隔符返回：调用方把文件名直接接在后面
            selection.add(new EssFile(current.getAbsolutePath() + File.separator));
        }
        // When nothing is chosen, the result is RESULT_CANCELED with no data Intent.
        if (selection.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, selection);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
