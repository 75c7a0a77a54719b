// Stand-in for Glide's GlideException under its obfuscated name (e.d.a.r.p.q); every failure the stand-in reports is one.
package e.d.a.r.p;

import com.bumptech.glide.load.engine.GlideException;

public class q extends GlideException {
    public q(String message, Throwable cause) {
        super(message, cause);
    }
}
