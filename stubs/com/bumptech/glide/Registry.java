// Stand-in for Glide's Registry (com.bumptech.glide.Registry): where a module replaces the model loader of a
// model/data pair (e.g. GlideUrl -> InputStream through OkHttp).
package com.bumptech.glide;

import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

public class Registry {
    final MultiModelLoaderFactory loaders = new MultiModelLoaderFactory();

    public <Model, Data> Registry replace(Class<Model> modelClass, Class<Data> dataClass,
                                          ModelLoaderFactory<? extends Model, ? extends Data> factory) {
        loaders.replace(modelClass, dataClass, factory);
        return this;
    }
}
