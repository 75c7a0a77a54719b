// Stand-in for Filament (com.google.android.filament.IndirectLight): image-based lighting of a scene.
package com.google.android.filament;

public class IndirectLight {
    private float intensity = 30000f;

    public float getIntensity() {
        return intensity;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }
}
