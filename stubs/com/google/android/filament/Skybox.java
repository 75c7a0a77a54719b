// Stand-in for Filament (com.google.android.filament.Skybox): a scene background made from a cubemap.
package com.google.android.filament;

public class Skybox {
    private final int size;

    public Skybox(int size) {
        this.size = size;
    }

    /** Side of the cubemap in pixels. */
    public int getSize() {
        return size;
    }
}
