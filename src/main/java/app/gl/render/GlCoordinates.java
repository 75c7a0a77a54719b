package app.gl.render;

/**
 * 立方体六个面的坐标（每面一张贴图、4 个顶点，按 GL_TRIANGLE_FAN 画）：
 * 顶点每个 3 个数（x, y, z，边长 2、中心在原点），纹理坐标每个 2 个数。
 * 面的顺序：前、后、左、右、上、下。
 */
final class GlCoordinates {

    static final float[] vertexCoords = {
            // 前 z = 1
            -1f, 1f, 1f, -1f, -1f, 1f, 1f, -1f, 1f, 1f, 1f, 1f,
            // 后 z = -1
            1f, 1f, -1f, 1f, -1f, -1f, -1f, -1f, -1f, -1f, 1f, -1f,
            // 左 x = -1
            -1f, 1f, -1f, -1f, -1f, -1f, -1f, -1f, 1f, -1f, 1f, 1f,
            // 右 x = 1
            1f, 1f, 1f, 1f, -1f, 1f, 1f, -1f, -1f, 1f, 1f, -1f,
            // 上 y = 1
            -1f, 1f, -1f, -1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, -1f,
            // 下 y = -1
            -1f, -1f, 1f, -1f, -1f, -1f, 1f, -1f, -1f, 1f, -1f, 1f,
    };

    /** 每面同样的贴图坐标：左上、左下、右下、右上。 */
    static final float[] textureCoords = {
            0f, 0f, 0f, 1f, 1f, 1f, 1f, 0f,
            0f, 0f, 0f, 1f, 1f, 1f, 1f, 0f,
            0f, 0f, 0f, 1f, 1f, 1f, 1f, 0f,
            0f, 0f, 0f, 1f, 1f, 1f, 1f, 0f,
            0f, 0f, 0f, 1f, 1f, 1f, 1f, 0f,
            0f, 0f, 0f, 1f, 1f, 1f, 1f, 0f,
    };

    private GlCoordinates() {
    }
}
