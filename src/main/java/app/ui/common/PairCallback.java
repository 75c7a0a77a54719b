/*
 * Single-method callback that delivers two int values, first and second.
 */
package app.ui.common;

public interface PairCallback {

	void onPair(int first, int second);
	
}
