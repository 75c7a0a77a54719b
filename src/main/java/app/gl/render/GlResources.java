/*
 * Builds the OpenGL objects GlRenderer needs. Shader text read from raw resources is compiled and
 * linked into a program, and float arrays are copied into native-order direct buffers. Bitmaps
 * become mipmapped 2D textures, and a model-view-projection matrix is computed and sent to the
 * program's mvpMatrix uniform. GL calls need a current GL context, so these methods are used from
 * the renderer callbacks.
 */
package app.gl.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES30;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.view.View;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

public class GlResources {
    private int angle = 0;
    private Context context;
    private List<Bitmap> bitmaps;
    private List<View> views;
    public GlResources(Context context, List<Bitmap> bitmaps){
        this.context = context;
        this.bitmaps = bitmaps;
    }
    private float[] createIdentityMatrix(int size, int start){
        float[] matrix = new float[size];
        Matrix.setIdentityM(matrix, start);
        return matrix;
    }

    /**
     * Reads line by line and adds back the newline that readLine strips, so the shader keeps its
     * line structure. On a read error it prints the trace and returns whatever was read so far.
     */
    private String readRawResource(int resId) {
        InputStream inputStream = context.getResources().openRawResource(resId);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();
        try {
            String nextLine;
            while ((nextLine = bufferedReader.readLine()) != null) {
                stringBuilder.append(nextLine).append("\n");
            }
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    public  int compileShaderResource(int type, int resId) {
        return compileShader(type, readRawResource(resId));
    }

    public  int compileShader(int type, String code) {
        int shader = GLES30.glCreateShader(type);
        GLES30.glShaderSource(shader, code);
        GLES30.glCompileShader(shader);
        return shader;
    }
    public FloatBuffer createFloatBuffer(float[] arr) {
        // Float.SIZE / Byte.SIZE is 32 / 8, which is 4 bytes per float, so a 12-float array
        // allocates 48 bytes. Native order lets GL read the values directly, and rewinding to 0
        // makes the attribute pointer start at the first value.
        FloatBuffer fBuffer = ByteBuffer.allocateDirect(arr.length * Float.SIZE / Byte.SIZE).
                order(ByteOrder.nativeOrder()).
                asFloatBuffer();
        fBuffer.put(arr);
        fBuffer.position(0);
        return fBuffer;
    }

    public int linkProgram(int verShader, int fragShader) {
        int program = GLES30.glCreateProgram();
        GLES30.glAttachShader(program, verShader);
        GLES30.glAttachShader(program, fragShader);
        GLES30.glLinkProgram(program);
        return program;
    }
    public  int[] createTextures(){
        int[] textures = new int[bitmaps.size()];
        GLES30.glGenTextures(bitmaps.size(), textures, 0);
        for (int i = 0; i< bitmaps.size(); i++){
            Bitmap bitmap = bitmaps.get(i);
            GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textures[i]);
            // Minification uses trilinear mipmap filtering, which is why glGenerateMipmap runs
            // after the upload.
            GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_LINEAR_MIPMAP_LINEAR);
            GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_LINEAR);
            // A null entry still gets a texture id and parameters but no image data.
            if(bitmap !=null){
                GLUtils.texImage2D(GLES30.GL_TEXTURE_2D, 0, bitmap, 0);
            }
            GLES30.glGenerateMipmap(GLES30.GL_TEXTURE_2D);
            GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        }
        return textures;
    }


    /**
     * Decodes each resource id into a bitmap, uploads it as a mipmapped texture and recycles the
     * bitmap right away, since GL keeps its own copy. The ids are returned in the same order as
     * the input array.
     */
    public int[] loadTextures(int[] imageResArray)
    {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inScaled = false;// 这里一定要设置为false，因为默认情况下，Android会根据机器的分辨率对图片进行缩放，
        // 这样我们导入的资源就不是我们的原始数据了，设置此项后就会按照图片的原始大小进行解码(根据机器分辨率和色深)
        Bitmap[] bitmaps=new Bitmap[imageResArray.length];
        int[] textures = new int[imageResArray.length];
        GLES30.glGenTextures(imageResArray.length, textures, 0);
        for (int i = 0; i < imageResArray.length; i++) {
            bitmaps[i] = BitmapFactory.decodeResource(context.getResources(), imageResArray[i], opts);

            GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textures[i]);
            GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER,
                    GLES30.GL_LINEAR_MIPMAP_LINEAR);
            GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER,
                    GLES30.GL_LINEAR);


            GLUtils.texImage2D(GLES30.GL_TEXTURE_2D, 0, bitmaps[i], 0);
            GLES30.glGenerateMipmap(GLES30.GL_TEXTURE_2D);//自动生成Mip图
            GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);

            bitmaps[i].recycle();// 加载到OpenGLES后回收掉这些图片

        }
        return textures;
    }

    public void recycleBitmaps(){
        if(bitmaps !=null){
            for (Bitmap bitmap : bitmaps){
              if(bitmap !=null){
                  bitmap.recycle();
              }
            }
        }
    }

    public void updateMvpMatrix(int program, float mRatio){
        float[] m = createIdentityMatrix(16, 0);
        float[] v = createIdentityMatrix(16, 0);
        float[] p = createIdentityMatrix(16, 0);

        //p*v*m
        float[] mv = new float[16];
        float[] mvp = new float[16];

        angle = (angle+1)%360;
        // The model turns 45 degrees around the y axis. The camera sits at x = 10 looking at the
        // origin with up along y. The frustum spans plus or minus the aspect ratio horizontally
        // and plus or minus 1 vertically, with near plane 3 and far plane 20.
        Matrix.rotateM(m, 0, 45.0f, 0, 1, 0);
        Matrix.setLookAtM(v, 0, 10f, 0, 0, 0, 0, 0, 0, 2.0f, 0.0f);
        Matrix.frustumM(p, 0, -mRatio, mRatio, -1, 1, 3, 20);
        // View is multiplied by model, then projection by that result, so vertices get the model
        // transform first and the projection last.
        Matrix.multiplyMM(mv, 0, v, 0, m, 0);
        Matrix.multiplyMM(mvp, 0, p, 0, mv, 0);

        int matrixLoc = GLES30.glGetUniformLocation(program, "mvpMatrix");
        GLES30.glUniformMatrix4fv(matrixLoc, 1, false, mvp, 0);

    }

}
