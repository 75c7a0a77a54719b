// Stand-in for Filament (com.google.android.filament.Engine): the renderer's engine. Rendering needs
// the GPU and Filament's native library, which the JVM host lacks, so nothing is drawn.
package com.google.android.filament;

public class Engine {
    private boolean valid = true;

    private Engine() {
    }

    public static Engine create() {
        return new Engine();
    }

    public boolean isValid() {
        return valid;
    }

    public void destroy() {
        valid = false;
    }
}
