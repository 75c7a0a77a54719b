/*
 * Draws a list of bitmaps as textured quads through the GLES30 bindings and hands shader, buffer,
 * texture and matrix work to GlResources. onSurfaceCreated builds the program and one texture per
 * bitmap. onSurfaceChanged sets the viewport, the coordinate buffers and the aspect ratio.
 * onDrawFrame binds the buffers to attributes 0 and 1 and draws each texture in turn. The
 * model-view-projection matrix is uploaded only on the first frame after a surface change or after
 * setMatrixDirty(false).
 */
package app.gl.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES30;
import android.opengl.GLSurfaceView;

import com.ixrovio.metastar.R;

import java.nio.FloatBuffer;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GlRenderer implements GLSurfaceView.Renderer {
    private float aspectRatio;
    private GlResources resources;

    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;
    private int[] textures;
    private int program;
    public GlRenderer(Context context, List<Bitmap> bitmaps){
        resources = new GlResources(context, bitmaps);
    }

    /**
     * False means the matrix uniform must be re-sent on the next frame, and onDrawFrame sets it
     * back to true after uploading.
     */
    private boolean matrixDirty = false;
    private void drawTextures(){
        for (int i=0; i<textures.length;i++){
            GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textures[i]);
            // Quad i uses vertices 4i to 4i+3 of the shared buffers, so the third texture draws
            // vertices 8 to 11 as a triangle fan. The coordinate arrays therefore need four
            // vertices per bitmap.
            GLES30.glDrawArrays(GLES30.GL_TRIANGLE_FAN, i*4, 4);
        }
    }

    private void createBuffers(){
        vertexBuffer = resources.createFloatBuffer(GlCoordinates.vertexCoords);
        texCoordBuffer = resources.createFloatBuffer(GlCoordinates.textureCoords);
    }

    public void release(){
        if(resources !=null){
            resources.recycleBitmaps();
        }
    }
    public void setMatrixDirty(boolean dirty){
        matrixDirty = dirty;
    }
    @Override
    public void onDrawFrame(GL10 gl) {
        GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT | GLES30.GL_DEPTH_BUFFER_BIT);
        if (!matrixDirty) {
            matrixDirty = true;
            resources.updateMvpMatrix(program, aspectRatio);
        }
        GLES30.glEnableVertexAttribArray(0);
        GLES30.glEnableVertexAttribArray(1);
        //告诉程序怎么样去读取顶点数据和纹理数据
        //2：表示纹理数据的长度为2
        GLES30.glVertexAttribPointer(0, 3, GLES30.GL_FLOAT, false,  0, vertexBuffer);
        GLES30.glVertexAttribPointer(1, 2, GLES30.GL_FLOAT, false,  0, texCoordBuffer);

        //激活一个纹理
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        //绑定纹理对象
        drawTextures();
        //禁用顶点数组和纹理数组
        GLES30.glDisableVertexAttribArray(0);
        GLES30.glDisableVertexAttribArray(1);

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES30.glViewport(0, 0, width, height);
        createBuffers();
        // Width over height, so 1080 by 1920 gives 0.5625, which becomes the horizontal bound of
        // the frustum.
        aspectRatio = width*1.0f/ height;
        matrixDirty = false;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES30.glClearColor(0, 0, 0, 0);
        gl.glEnable(GLES30.GL_DEPTH_TEST);
        int vertexShader = resources.compileShaderResource(GLES30.GL_VERTEX_SHADER, R.raw.vertex_shader);
        int fragmentShader = resources.compileShaderResource(GLES30.GL_FRAGMENT_SHADER, R.raw.fragment_shader);
        program = resources.linkProgram(vertexShader, fragmentShader);
        GLES30.glUseProgram(program);
        textures = resources.createTextures();
    }
}
