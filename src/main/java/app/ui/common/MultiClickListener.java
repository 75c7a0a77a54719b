/*
 * Click listener that counts clicks and decides, CLICK_DELAY milliseconds after each one, whether
 * the burst was a single or a double click.
 */
package app.ui.common;

import android.os.Handler;
import android.view.View;

public abstract class MultiClickListener implements View.OnClickListener {

    private final static int CLICK_DELAY = 400;

    private int clickCount = 0;

    private Handler handler = new Handler();

    @Override
    public void onClick(View v) {
        clickCount++;
        // Clicks at 0 and 150 ms: the runnable from the first fires at 400 ms with count 2, calls
        // onDoubleClick and removes the second; three or more clicks call neither.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (clickCount == 1) {
                    onSingleClick(v);
                } else if (clickCount == 2) {
                    onDoubleClick(v);
                }
                handler.removeCallbacksAndMessages(null);
                clickCount = 0;
            }
        }, CLICK_DELAY);
    }

    public abstract void onDoubleClick(View v);

    public abstract void onSingleClick(View v);
}
