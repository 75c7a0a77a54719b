// Stand-in for Filament gltfio (com.google.android.filament.gltfio.Animator): the animations of a
// loaded glTF model. There is no renderer to move, so applying keeps only the current time.
package com.google.android.filament.gltfio;

public class Animator {
    private final int animationCount;
    private int currentAnimation = -1;
    private float currentTime;

    public Animator(int animationCount) {
        this.animationCount = animationCount;
    }

    public int getAnimationCount() {
        return animationCount;
    }

    public void applyAnimation(int animationIndex, float time) {
        if (animationIndex < 0 || animationIndex >= animationCount) {
            throw new IndexOutOfBoundsException("animation " + animationIndex + " of " + animationCount);
        }
        currentAnimation = animationIndex;
        currentTime = time;
    }

    public void updateBoneMatrices() {
    }
}
