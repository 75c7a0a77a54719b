// Stand-in for the obfuscated GsonFactory (e.k.c.a.a_2): c() hands out the shared Gson, under its
// obfuscated face e.h.d.f_2 (z = toJson, n = fromJson(json, Class), o = fromJson(json, Type)).
package e.k.c.a;

import com.hjq.gson.factory.GsonFactory;

import e.h.d.f_2;

public final class a_2 {

    private static volatile f_2 sGson;

    private a_2() {
    }

    public static f_2 c() {
        if (sGson == null) {
            sGson = new f_2(GsonFactory.getSingletonGson());
        }
        return sGson;
    }
}
