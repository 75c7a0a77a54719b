// Stand-in for the obfuscated Gson (e.h.d = com.google.gson) as e.k.c.a.a_2.c() hands it out: hands
// on to a real com.google.gson.Gson. z = toJson, n = fromJson(json, Class), o = fromJson(json, Type);
// the real names too, as GsonFactory.c() callers use them.
package e.h.d;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class f_2 {

    private final Gson gson;

    public f_2(Gson gson) {
        this.gson = gson;
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    public String z(Object src) {
        return toJson(src);
    }

    public <T> T n(String json, Class<T> classOfT) {
        return fromJson(json, classOfT);
    }

    public <T> T o(String json, Type typeOfT) {
        return fromJson(json, typeOfT);
    }
}
