// Stand-in for Glide's load options (com.bumptech.glide.load.Options): a plain key-value bag.
package com.bumptech.glide.load;

import java.util.HashMap;
import java.util.Map;

public final class Options implements Key {
    private final Map<String, Object> values = new HashMap<>();

    public Options set(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public Object get(String key) {
        return values.get(key);
    }
}
