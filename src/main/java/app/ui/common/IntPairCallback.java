/*
 * Single-method callback that delivers two int values, first and second, together.
 */
package app.ui.common;

public interface IntPairCallback {

	void onIntPair(int first, int second);
	
}
