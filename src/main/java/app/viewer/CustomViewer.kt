package app.viewer

import android.content.Context
import android.view.Choreographer
import android.view.SurfaceView
import com.google.android.filament.View
import com.google.android.filament.utils.KtxLoader
import com.google.android.filament.utils.Utils
import java.io.File
import java.nio.ByteBuffer

class CustomViewer {

    companion object {
        // Initialize the Filament utility layer before any use.
        init { Utils.init() }
    }

    private lateinit var choreographer: Choreographer
    private val frameCallback = FrameTicker()

    // Filament和Android相关的内容
    private lateinit var modelViewer: ModelViewer

    /**
     * Provides a transparent background with the supplied surface view.
     */
    fun setSurfaceView(mSurfaceView: SurfaceView) {
        modelViewer = ModelViewer(mSurfaceView).apply {
            mSurfaceView.setOnTouchListener(this)
            setupScene()
            // Translucent blending with a null skybox lets whatever is behind the surface show
            // through; setting a skybox later covers it.
            view().blendMode = View.BlendMode.TRANSLUCENT
            scene().skybox = null
        }
    }

    private fun readAsset(context: Context, assetName: String): ByteBuffer {
        return context.assets.open(assetName).use { stream ->
            val bytes = ByteArray(stream.available())
            stream.read(bytes)
            ByteBuffer.wrap(bytes)
        }
    }

    private fun readFileBuffer(file: File): ByteBuffer {
        val bytes = file.readBytes()
        return ByteBuffer.wrap(bytes)
    }

    private fun readPathBuffer(path: String): ByteBuffer {
        val bytes = File(path).readBytes()
        return ByteBuffer.wrap(bytes)
    }

    fun loadEntity() {
        // Must be called before onResume, onPause or onDestroy.
        choreographer = Choreographer.getInstance()
    }

    /**
     * Loads a KTX file from the assets as the scene's skybox.
     */
    fun loadEnviroment(context: Context, ibl: String) {
        // Create the skybox and add it to the scene.
        val buffer = readAsset(context, "enviroments/venetian_crossroads_2k/${ibl}_skybox.ktx")
        KtxLoader.createSkybox(modelViewer.engine(), buffer).let {
            modelViewer.scene().skybox = it
        }
    }

    /**
     * Loads a glb file
     */
    fun loadGlb(context: Context, name: String) {
        val buffer = readAsset(context, "model/${name}.glb")
        modelViewer.loadModel(buffer)
        modelViewer.transformToUnitCube()
    }

    /**
     * Loads a glb file in a directory
     */
    fun loadGlb(context: Context, dirName: String, name: String) {
        val buffer = readAsset(context, "model/${dirName}/$name.glb")
        modelViewer.loadModel(buffer)
        modelViewer.transformToUnitCube()
    }

    /**
     * Loads a glb file from a file
     */
    fun loadGlb(file: File) {
        val buffer = readFileBuffer(file)
        modelViewer.loadModel(buffer)
        modelViewer.transformToUnitCube()
    }

    /**
     * Loads a glb file from a path
     */
    fun loadGlb(filePath: String) {
        val buffer = readPathBuffer(filePath)
        modelViewer.loadModel(buffer)
        modelViewer.transformToUnitCube()
    }

    /**
     * Loads a gltf file in a directory, resolving its resources relative to that directory
     */
    fun loadGltf(context: Context, dirName: String, name: String) {
        val buffer = context.assets.open("model/${dirName}/${name}.gltf").use { input ->
            val bytes = ByteArray(input.available())
            input.read(bytes)
            ByteBuffer.wrap(bytes)
        }
        // Each relative uri the gltf refers to is read from the gltf's own asset directory.
        modelViewer.loadResources(buffer) { uri ->
            readAsset(context, "model/${dirName}/${uri}")
        }
        modelViewer.transformToUnitCube()
    }

    /**
     * Creates an indirect light source and adds it to the scene.
     */
    fun loadIndirectLight(context: Context, ibl: String) {
        // Create the indirect light source and add it to the scene.
        val buffer = readAsset(context, "enviroments/venetian_crossroads_2k/${ibl}_ibl.ktx")
        KtxLoader.createIndirectLight(modelViewer.engine(), buffer).let {
            // 光源强度设置得大一些
            it.intensity = 50000.0f
            modelViewer.scene().indirectLight = it
        }
    }

    /**
     * 动态生命周期相关
     */
    fun onResume() {
        // Needs loadEntity to have run first, or the lateinit choreographer throws.
        choreographer.postFrameCallback(frameCallback)
    }

    fun onPause() {
        choreographer.removeFrameCallback(frameCallback)
    }

    fun onDestroy() {
        choreographer.removeFrameCallback(frameCallback)
        modelViewer.destroy()
    }

    private inner class FrameTicker : Choreographer.FrameCallback {
        private val startTime = System.nanoTime()
        override fun doFrame(frameTimeNanos: Long) {
            // Seconds since this viewer was constructed, not since onResume; a frame 2,500,000,000
            // ns after start gives 2.5.
            val time = (frameTimeNanos - startTime).toDouble() / 1_000_000_000
            // Choreographer callbacks fire only once, so reposting here keeps the render loop
            // going until onPause or onDestroy removes it.
            choreographer.postFrameCallback(this)
            modelViewer.animator()?.apply {
                // Index 0 exists only when the model has an animation; bone matrices are still
                // updated without one.
                if (animationCount > 0) {
                    applyAnimation(0, time.toFloat())
                }
                updateBoneMatrices()
            }
            modelViewer.render(frameTimeNanos)
        }
    }
}
