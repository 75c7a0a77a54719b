// Stand-in for an obfuscated com.hjq.base action interface: a screen that can (re)start its own work (M0).
package e.k.b.l;

public interface e_2 {

    void M0();
}
