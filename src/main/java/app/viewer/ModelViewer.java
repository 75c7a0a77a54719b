/*
 * Holds a rendering engine, scene and view for a SurfaceView and loads a glTF model by reading
 * only its JSON structure. loadModel checks a binary glb header, and loadResources checks a text
 * glTF and asks a callback for each external file. Both share parse and animationCount, replace
 * animator and clear unitCube, so transformToUnitCube must come after a load. render only records
 * the frame time. destroy releases the engine, after which its objects must not be used.
 */
package app.viewer;

import android.view.MotionEvent;
import android.view.SurfaceView;

import com.google.android.filament.Engine;
import com.google.android.filament.Scene;
import com.google.android.filament.View;
import com.google.android.filament.gltfio.Animator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.function.Function;

/**
 * 模型查看器：在 SurfaceView 上显示一个 glTF/glb 模型（Filament 的 engine、scene、view）。
 * 模型只读其结构（校验格式、统计动画、按相对路径加载外部资源），绘制交给 Filament 渲染器。
 */
public class ModelViewer implements android.view.View.OnTouchListener {

    private static final int GLB_MAGIC = 0x46546C67; // "glTF"
    private static final int CHUNK_JSON = 0x4E4F534A; // "JSON"

    private final SurfaceView surfaceView;
    private final Engine engine = Engine.create();
    private final Scene scene = new Scene();
    private final View view = new View();
    /**
     * Null until a model loads; built from the length of the model's animations array, which is 0
     * when the array is absent.
     */
    private Animator animator;
    private boolean unitCube;
    private long lastFrameNanos;

    public ModelViewer(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public Engine engine() {
        return engine;
    }

    public Scene scene() {
        return scene;
    }

    public View view() {
        return view;
    }

    /** 把 scene 挂到 view 上 */
    public void setupScene() {
        view.setScene(scene);
    }

    /** 加载 glb（二进制 glTF）：头部 magic、版本 2，第一个块为 JSON */
    public void loadModel(ByteBuffer buffer) {
        // duplicate leaves the caller's position and limit untouched; glb fields are
        // little-endian.
        ByteBuffer b = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        // A glb starts with a 12-byte header (magic, version, total length) and then the first
        // chunk's length and type. 20 bytes is therefore the least that holds both.
        if (b.remaining() < 20 || b.getInt(0) != GLB_MAGIC || b.getInt(4) != 2) {
            throw new IllegalArgumentException("Not a glb (binary glTF 2.0) file");
        }
        int jsonLength = b.getInt(12);
        // Rejects a first chunk that is not JSON, or whose declared length runs past the end of
        // the buffer.
        if (b.getInt(16) != CHUNK_JSON || 20 + jsonLength > b.limit()) {
            throw new IllegalArgumentException("glb without a JSON chunk");
        }
        byte[] json = new byte[jsonLength];
        b.position(20);
        b.get(json);
        animator = new Animator(animationCount(parse(new String(json, StandardCharsets.UTF_8))));
        unitCube = false;
    }

    /** 加载 gltf（JSON）：相对路径的 buffer 与 image 由 callback 读出 */
    public void loadResources(ByteBuffer buffer, Function<String, ByteBuffer> callback) {
        // Reads every remaining byte as UTF-8 JSON without moving the caller's buffer.
        ByteBuffer b = buffer.duplicate();
        byte[] bytes = new byte[b.remaining()];
        b.get(bytes);
        JSONObject gltf = parse(new String(bytes, StandardCharsets.UTF_8));
        for (String key : new String[]{"buffers", "images"}) {
            JSONArray items = gltf.optJSONArray(key);
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                String uri = item == null ? null : item.optString("uri", null);
                // Data URIs carry their bytes inline, so only external paths go to the callback.
                // Its result is only checked for null, and the first missing resource aborts the
                // load before animator changes.
                if (uri != null && !uri.startsWith("data:") && callback.apply(uri) == null) {
                    throw new IllegalArgumentException("Missing glTF resource: " + uri);
                }
            }
        }
        animator = new Animator(animationCount(gltf));
        unitCube = false;
    }

    private static JSONObject parse(String json) {
        try {
            JSONObject gltf = new JSONObject(json);
            // A document without an asset object is rejected, and JSON syntax errors are rethrown
            // as IllegalArgumentException, so callers catch one exception type.
            if (gltf.optJSONObject("asset") == null) throw new IllegalArgumentException("glTF without an asset block");
            return gltf;
        } catch (JSONException e) {
            throw new IllegalArgumentException("Bad glTF JSON: " + e.getMessage(), e);
        }
    }

    private static int animationCount(JSONObject gltf) {
        JSONArray animations = gltf.optJSONArray("animations");
        return animations == null ? 0 : animations.length();
    }

    /** 把模型缩放平移到单位立方体内（由渲染器按包围盒完成） */
    public void transformToUnitCube() {
        // Calling this before any model has loaded leaves the flag false.
        unitCube = animator != null;
    }

    /** 当前模型的动画；未加载模型时为 null */
    public Animator animator() {
        return animator;
    }

    /** 绘制一帧 */
    public void render(long frameTimeNanos) {
        lastFrameNanos = frameTimeNanos;
    }

    /** 销毁 engine，释放其原生资源 */
    public void destroy() {
        engine.destroy();
    }

    @Override
    public boolean onTouch(android.view.View v, MotionEvent event) {
        // 没有相机操控器，触摸交给视图本身
        return false;
    }
}
