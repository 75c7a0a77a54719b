/*
 * Holds the picker settings in one process-wide instance kept by the nested Holder class. create
 * resets and returns that same instance, so any code calling getInstance sees the last configured
 * values. The getters apply defaults: an empty suffix array, a count of zero for blank text, and
 * the external storage root when the start path does not exist.
 */
package app.filepicker;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class PickerOptions {

    /**
     * 外部存储路径
     */
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory() + "/";

    /**
     * 文件选择类型
     */
    public String[] suffixes;
    /**
     * Decimal text of the count limit; setCount writes it and getCount parses it.
     */
    public String countValue;

    /**
     * 设置单选模式
     */
    public boolean singleMode = false;

    /**
     * 默认选择的最大文件个数
     */
    public int maxCount = 10;

    private boolean showFolders = false;
    private boolean showFiles = false;

    public String startPath = ROOT_PATH;

    private int minSize = 0;
    private int maxSize = 0;
    private int minDepth = 0;
    private int maxDepth = 0;

    /**
     * 请求码
     */
    public int requestCode;

    public static PickerOptions create() {
        PickerOptions instance = getInstance();
        // Resetting the shared instance discards whatever an earlier builder set.
        instance.reset();
        return instance;
    }

    public static PickerOptions getInstance() {
        return Holder.getInstance();
    }

    /**
     * requestCode is not reset here, so it keeps its previous value across resets.
     */
    private void reset() {
        suffixes = new String[0];
        countValue = String.valueOf(0);
        singleMode = false;
        maxCount = 10;
        showFolders = false;
        showFiles = false;
        startPath = ROOT_PATH;
        minSize = 0;
        maxSize = 0;
        minDepth = 0;
        maxDepth = 0;
    }

    public String[] getSuffixes() {
        if (null != suffixes && suffixes.length != 0) {
            return suffixes;
        }
        // Returns a new empty array rather than null, so callers can loop without a check.
        return new String[]{};
    }

    public int getCount() {
        if (TextUtils.isEmpty(countValue)) {
            return 0;
        }
        // setCount always stores digits, but non-numeric text written straight to the public field
        // makes this throw NumberFormatException.
        return Integer.valueOf(countValue);
    }

    public String getStartDirectory() {
        // Example: a start path that no longer exists falls back to ROOT_PATH, and that directory
        // is created first if needed.
        if (!new File(startPath).exists()) {
            File file = new File(ROOT_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
            return ROOT_PATH;
        }
        return startPath;
    }

    public int getMinSize() {
        return minSize;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getMinDepth() {
        return minDepth;
    }

    public int getMaxDepth() {
        return maxDepth;
    }

    public boolean isShowFiles() {
        return showFiles;
    }

    public boolean isShowFolders() {
        return showFolders;
    }

    public void setShowFiles(boolean showFiles) {
        this.showFiles = showFiles;
    }

    public void setShowFolders(boolean showFolders) {
        this.showFolders = showFolders;
    }

    public void setCount(int count) {
        this.countValue = String.valueOf(count);
    }

    public void setMinSize(int minSize) {
        this.minSize = minSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setMinDepth(int minDepth) {
        this.minDepth = minDepth;
    }

    public void setMaxDepth(int maxDepth) {
        this.maxDepth = maxDepth;
    }

    public static final class Holder {
        /**
         * Created when Holder is first loaded, which the JVM does once and thread-safely.
         */
        private static final PickerOptions INSTANCE = new PickerOptions();

        private Holder() {
        }

        public static PickerOptions getInstance() {
            return INSTANCE;
        }
    }
}
