// Stand-in for Glide's CustomTarget (com.bumptech.glide.request.target.CustomTarget).
package com.bumptech.glide.request.target;

public abstract class CustomTarget<R> extends BaseTarget<R> {
    public CustomTarget() {
        super();
    }

    public CustomTarget(int width, int height) {
        super(width, height);
    }
}
