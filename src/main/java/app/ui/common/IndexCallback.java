/*
 * Single-method callback that delivers an int index to the listener.
 */
package app.ui.common;

public interface IndexCallback {

	void onIndex(int index);
}
