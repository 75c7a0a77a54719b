// Stand-in for Filament (com.google.android.filament.Scene): the skybox and image-based light of a scene.
package com.google.android.filament;

public class Scene {
    private Skybox skybox;
    private IndirectLight indirectLight;

    public Skybox getSkybox() {
        return skybox;
    }

    public void setSkybox(Skybox skybox) {
        this.skybox = skybox;
    }

    public IndirectLight getIndirectLight() {
        return indirectLight;
    }

    public void setIndirectLight(IndirectLight indirectLight) {
        this.indirectLight = indirectLight;
    }
}
