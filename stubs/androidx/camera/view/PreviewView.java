// Stand-in for CameraX PreviewView (androidx.camera.view.PreviewView): the camera is a device, so
// the preview is a plain FrameLayout that shows nothing.
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PreviewView extends FrameLayout {

    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
