// Stand-in for Gson's TypeToken as the obfuscated build names it (e.h.d.e0 = com.google.gson.reflect,
// g() = getType()): an anonymous subclass new TypeToken<List<X>>() {} captures List<X>.
package e.h.d.e0;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypeToken<T> {

    private final Type type;

    protected TypeToken() {
        // the anonymous subclass's direct superclass carries the type argument (also through a_2)
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException("TypeToken needs its type argument, as in new TypeToken<List<X>>() {}");
        }
        type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    public Type g() {
        return type;
    }

    public Type getType() {
        return type;
    }
}
