// Stand-in for Glide's MultiModelLoaderFactory (com.bumptech.glide.load.model.MultiModelLoaderFactory): keeps the
// registered factory of each model/data pair and builds loaders from it.
package com.bumptech.glide.load.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class MultiModelLoaderFactory {
    private final Map<String, ModelLoaderFactory<?, ?>> factories = new LinkedHashMap<>();

    public synchronized <Model, Data> void replace(Class<Model> modelClass, Class<Data> dataClass,
                                                   ModelLoaderFactory<? extends Model, ? extends Data> factory) {
        ModelLoaderFactory<?, ?> old = factories.put(modelClass.getName() + "->" + dataClass.getName(), factory);
        if (old != null && old != factory) {
            old.teardown();
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <Model, Data> ModelLoader<Model, Data> build(Class<Model> modelClass, Class<Data> dataClass) {
        ModelLoaderFactory<Model, Data> f =
                (ModelLoaderFactory<Model, Data>) factories.get(modelClass.getName() + "->" + dataClass.getName());
        return f == null ? null : f.build(this);
    }
}
