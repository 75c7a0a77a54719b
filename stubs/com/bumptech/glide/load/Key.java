// Stand-in for Glide's cache key (com.bumptech.glide.load.Key).
package com.bumptech.glide.load;

public interface Key {
}
