// Stand-in for Gson's TypeToken under its obfuscated name (e.h.d.e0.a_2, called by full name as
// new e.h.d.e0.a_2<List<X>>() {}.g()): the same class as e.h.d.e0.TypeToken.
package e.h.d.e0;

public abstract class a_2<T> extends TypeToken<T> {

    protected a_2() {
    }
}
