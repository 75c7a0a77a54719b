#version 300 es
// 片元着色器: 按纹理坐标取当前绑定的纹理
precision mediump float;
uniform sampler2D sTexture;
in vec2 vTexCoord;
out vec4 fragColor;
void main() {
    fragColor = texture(sTexture, vTexCoord);
}
