// Stand-in for Filament (com.google.android.filament.View): what is rendered and how (kept settings only).
package com.google.android.filament;

public class View {

    public enum BlendMode { OPAQUE, TRANSLUCENT }

    private BlendMode blendMode = BlendMode.OPAQUE;
    private Scene scene;

    public BlendMode getBlendMode() {
        return blendMode;
    }

    public void setBlendMode(BlendMode blendMode) {
        this.blendMode = blendMode;
    }

    public Scene getScene() {
        return scene;
    }

    public void setScene(Scene scene) {
        this.scene = scene;
    }
}
