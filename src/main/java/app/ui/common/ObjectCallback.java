package app.ui.common;

public interface ObjectCallback {

	/**
	 * Delivers a plain Object, so any type check falls to the receiver.
	 */
	void onObject(Object obj);

}
