/*
 * Fluent builder that collects file-picker settings and starts the selector screen for a result.
 * Its options field is the process-wide PickerOptions instance, and that instance is reset when a
 * builder is created. A new builder therefore wipes settings left by an earlier one, and the
 * shared object holds whatever the latest builder configured. Setters write into that shared
 * object and return this for chaining. launch then starts the selector through the host's fragment
 * while it is still held, or else through the host activity.
 */
package app.filepicker;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ixrovio.metastar.utils.filepicker.ui.FileSelectorActivity;

public final class FilePicker {
    private PickerHost host;
    /**
     * Same object that PickerOptions.getInstance returns. create() clears it, except requestCode,
     * which keeps its last value.
     */
    private PickerOptions options = PickerOptions.create();

    public FilePicker(PickerHost mHost) {
        this.host = mHost;
    }

    /**
     * 设置单选模式
     *
     * @return FilePicker
     */
    public FilePicker setSingleMode() {
        options.singleMode = true;
        // Keeps maxCount consistent with singleMode, just as setMaxCount(1) would.
        options.maxCount = 1;
        return this;
    }

    public FilePicker setShowFiles() {
        options.setShowFiles(true);
        return this;
    }

    public FilePicker setShowFolders() {
        // Folder mode also lists files; use selectFolder for folders only.
        options.setShowFolders(true);
        options.setShowFiles(true);
        return this;
    }

    /**
     * 设置请求码
     *
     * @return FilePicker
     */
    public FilePicker setRequestCode(int requestCode) {
        options.requestCode = requestCode;
        return this;
    }

    /**
     * 设置选择文件的后缀
     *
     * @return FilePicker
     */
    public FilePicker setSuffixes(String... suffixes) {
        options.suffixes = suffixes;
        return this;
    }

    /**
     * 设置选择文件的个数
     *
     * @return FilePicker
     */
    public FilePicker setMaxCount(int maxCount) {
        options.maxCount = maxCount;
        // 若maxCount小于或者等于1就表示是单选模式
        if (maxCount <= 1) {
            options.maxCount = 1;
            options.singleMode = true;
        } else {
            options.singleMode = false;
        }
        return this;
    }

    public FilePicker setLimit(int count) {
        // Stored as text in countValue; getCount parses it back to the same int.
        options.setCount(count);
        return this;
    }

    /**
     * 设置起始目录
     *
     * @return FilePicker
     */
    public FilePicker setStartPath(String path) {
        options.startPath = path;
        return this;
    }

    public FilePicker setMinSize(int size) {
        options.setMinSize(size);
        return this;
    }

    public FilePicker setMaxSize(int size) {
        options.setMaxSize(size);
        return this;
    }

    public FilePicker setMinDepth(int depth) {
        options.setMinDepth(depth);
        return this;
    }

    public FilePicker setMaxDepth(int depth) {
        options.setMaxDepth(depth);
        return this;
    }

    /**
     * 启动选择文件界面
     */
    public void launch() {
        Context context = host.getContext();
        // The host holds the context weakly; once it has been collected, the call does nothing.
        if (context == null) { 
            return; 
        }
        // The intent carries only the target class, so the settings reach the selector through the
        // shared PickerOptions instance.
        Intent intent = new Intent();
        intent.setClass(context, FileSelectorActivity.class);
        Fragment fragment = host.getFragment();
        // When the host was built from a fragment that is still held, the result comes back to
        // that fragment's onActivityResult. Otherwise the context is the activity given to
        // PickerHost.of.
        if (fragment != null) {
            fragment.startActivityForResult(intent, options.requestCode);
        } else {
            ((AppCompatActivity) context).startActivityForResult(intent, options.requestCode);
        }
    }

    // ---- 以下为调用方用到、首版未含的写法 ----

    /** 0 选文件。 */
    public FilePicker setMode(int mode) {
        if (mode == 0) {
            // Any other mode leaves the options unchanged.
            options.setShowFiles(true);
        }
        return this;
    }

    /** 只选目录：列表里只有目录，确定时返回当前目录。 */
    public FilePicker selectFolder() {
        options.setShowFolders(true);
        // Turns off file listing that setShowFolders or setMode(0) may have turned on, so call
        // order matters: a later setShowFolders turns files back on.
        options.setShowFiles(false);
        return this;
    }

    public FilePicker setFileTypes(String... suffixes) {
        return setSuffixes(suffixes);
    }

    /** 云盘页面在这里传入请求码（1450），它们的 onActivityResult 按这个码取回所选文件。 */
    public FilePicker setMaxSizeKb(int requestCode) {
        // Only the request code is set; the size limits stay as they were.
        return setRequestCode(requestCode);
    }

    /** 排序方式：选择页按名称排列（目录在前），这里只接受 0（按名称）。 */
    public FilePicker setSortType(int sortType) {
        // The argument is not stored, so the options are the same for any value.
        return this;
    }

    public FilePicker requestCode(int requestCode) {
        return setRequestCode(requestCode);
    }

    /** 链式写法里的同一个构建器。 */
    public FilePicker getContext() {
        // Returns the builder itself, not an Android Context.
        return this;
    }

    public void start() {
        launch();
    }
}
