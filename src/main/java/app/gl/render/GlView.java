/*
 * A GLSurfaceView that requests an OpenGL ES 2 client context in either constructor, before any
 * renderer is set.
 */
package app.gl.render;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class GlView extends GLSurfaceView {
    public GlView(Context context) {
        super(context);
        setEGLContextClientVersion(2);
    }
    public GlView(Context context, AttributeSet attrs){
        super(context, attrs);
        setEGLContextClientVersion(2);
    }
}
