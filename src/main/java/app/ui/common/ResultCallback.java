/*
 * Callback that reports either a result object or that the result is empty.
 */
package app.ui.common;

public interface ResultCallback {

	void onResult(Object obj);

	void onEmpty();
}
