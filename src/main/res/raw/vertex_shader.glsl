#version 300 es
// 顶点着色器: 槽 0 为顶点坐标, 槽 1 为纹理坐标 (见 GlRenderer.onDrawFrame)
layout (location = 0) in vec4 vPosition;
layout (location = 1) in vec2 aTexCoord;
uniform mat4 mvpMatrix;
out vec2 vTexCoord;
void main() {
    gl_Position = mvpMatrix * vPosition;
    vTexCoord = aTexCoord;
}
