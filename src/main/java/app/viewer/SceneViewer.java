package app.viewer;

import android.content.Context;
import android.view.Choreographer;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 3D 模型预览的外壳：持有显示用的 SurfaceView，接收要显示的 .glb 文件与环境光名称，
 * 在 resume 与 pause 之间按帧回调（Choreographer）。真正的渲染引擎（Filament）是设备一侧的
 * 东西，这里不重建：只检查文件确是 glTF 二进制，并记下当前模型与帧数。
 */
public class SceneViewer implements Choreographer.FrameCallback {

    private Choreographer choreographer;
    private SurfaceView surfaceView;
    private File modelFile;
    private String indirectLight;
    private boolean resumed;
    private long frameCount;

    public void initChoreographer() {
        choreographer = Choreographer.getInstance();
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    /** 载入 .glb；文件头不是 "glTF" 时不换模型，返回 false。 */
    public boolean loadGlbFile(File file) {
        if (file == null || !file.isFile()) return false;
        byte[] magic = new byte[4];
        try (InputStream in = new FileInputStream(file)) {
            if (in.read(magic) != 4) return false;
        } catch (IOException e) {
            return false;
        }
        if (magic[0] != 'g' || magic[1] != 'l' || magic[2] != 'T' || magic[3] != 'F') return false;
        modelFile = file;
        return true;
    }

    public File getModelFile() {
        return modelFile;
    }

    /** 环境光（assets 里的 ibl 名称）。 */
    public void loadIndirectLight(Context context, String name) {
        this.indirectLight = name;
    }

    public String getIndirectLight() {
        return indirectLight;
    }

    public long getFrameCount() {
        return frameCount;
    }

    public void onResume() {
        if (resumed) return;
        resumed = true;
        if (choreographer == null) initChoreographer();
        choreographer.postFrameCallback(this);
    }

    public void onPause() {
        resumed = false;
        if (choreographer != null) choreographer.removeFrameCallback(this);
    }

    public void onDestroy() {
        onPause();
        modelFile = null;
        surfaceView = null;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!resumed) return;
        frameCount++;
        // 下一帧约 16ms 后（60 帧/秒）；不在同一时刻立刻排队，主线程的空闲处理才会结束
        choreographer.postFrameCallbackDelayed(this, 16);
    }
}
