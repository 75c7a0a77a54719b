// Stand-in for Glide's SimpleTarget (com.bumptech.glide.request.target.SimpleTarget).
package com.bumptech.glide.request.target;

public abstract class SimpleTarget<R> extends BaseTarget<R> {
    public SimpleTarget() {
        super();
    }

    public SimpleTarget(int width, int height) {
        super(width, height);
    }
}
