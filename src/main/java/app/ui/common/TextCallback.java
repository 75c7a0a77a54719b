/*
 * Callback that delivers text, either alone or paired with an int code.
 */
package app.ui.common;

public interface TextCallback {

	void onText(String text);

	void onTextWithCode(int code, String text);
}
