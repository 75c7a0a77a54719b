// Stand-in for Glide's MultiTransformation under its obfuscated name (e.d.a.r.h_2).
package e.d.a.r;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;

public class h_2<T> extends MultiTransformation<T> {
    @SafeVarargs
    public h_2(Transformation<T>... transformations) {
        super(transformations);
    }
}
