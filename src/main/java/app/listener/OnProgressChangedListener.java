package app.listener;

import app.ui.common.ProgressListener;

/**
 * 只关心 onProgressChanged 的 ProgressListener（日期时间选择器回传 年、月、日、时、分）。
 */
public interface OnProgressChangedListener extends ProgressListener {
}
