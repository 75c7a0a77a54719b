// Stand-in for Glide's Transition (com.bumptech.glide.request.transition.Transition); the stand-in animates nothing
// and hands null to onResourceReady.
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
