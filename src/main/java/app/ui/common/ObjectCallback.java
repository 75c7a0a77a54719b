/*
 * Generic single-method callback that hands one object of type T to the listener.
 */
package app.ui.common;

public interface ObjectCallback<T> {

	void onObject(T obj);

}
