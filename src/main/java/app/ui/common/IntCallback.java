/*
 * Single-method callback that delivers one int value to its implementer.
 */
package app.ui.common;

public interface IntCallback {

	void onInt(int value);
	
}
