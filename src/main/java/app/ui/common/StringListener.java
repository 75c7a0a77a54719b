/*
 * Single-method callback that delivers one String value to the listener.
 */
package app.ui.common;

public interface StringListener {

	void onString(String value);
	
}
