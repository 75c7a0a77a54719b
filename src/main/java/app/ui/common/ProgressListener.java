package app.ui.common;

public interface ProgressListener {

    default void onStart(e.k.b.f_2 d) {
    }

    /**
     * Per-file progress: file fileIndex of fileCount, and progress out of maxProgress.
     */
    void onProgressChanged(e.k.b.f_2 d, int fileIndex, int fileCount, int number, int progress, int maxProgress);
}
