// Stand-in for SmartRefreshLayout's RefreshLayout under its obfuscated name (e.u.a.b.d.a.f_2).
package e.u.a.b.d.a;

public interface f_2 extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
