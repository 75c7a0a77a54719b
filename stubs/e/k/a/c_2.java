// Stand-in for TitleBar's OnTitleBarListener under its obfuscated name (e.k.a.c_2):
// a = left view clicked, f = title clicked, g = right view clicked.
package e.k.a;

import com.hjq.bar.TitleBar;

public interface c_2 {

    void a(TitleBar titleBar);

    void f(TitleBar titleBar);

    void g(TitleBar titleBar);
}
