// Stand-in for Glide's GlideUrl (com.bumptech.glide.load.model.GlideUrl): a URL model with its string form.
package com.bumptech.glide.load.model;

import com.bumptech.glide.load.Key;

import java.net.URL;

public class GlideUrl implements Key {
    private final String url;

    public GlideUrl(String url) {
        this.url = url;
    }

    public GlideUrl(URL url) {
        this.url = url.toString();
    }

    public String toStringUrl() {
        return url;
    }

    public URL toURL() throws java.net.MalformedURLException {
        return new URL(url);
    }

    public String getCacheKey() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideUrl && url.equals(((GlideUrl) o).url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }

    @Override
    public String toString() {
        return url;
    }
}
