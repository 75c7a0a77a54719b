// Stand-in for TitleBar's OnTitleBarListener under its obfuscated name (e.k.a.c_2):
// f = left view clicked, a = title clicked, g = right view clicked.
package e.k.a;

import com.hjq.bar.TitleBar;

public interface c_2 {

    /** 标题被点击 */
    void a(TitleBar titleBar);

    /** 左边被点击 */
    void f(TitleBar titleBar);

    void g(TitleBar titleBar);
}
