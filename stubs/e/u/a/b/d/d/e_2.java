// Stand-in for SmartRefreshLayout's OnLoadMoreListener under its obfuscated name (e.u.a.b.d.d.e_2): callers override
// a(f_2) or a(RefreshLayout).
package e.u.a.b.d.d;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import e.u.a.b.d.a.f_2;

public interface e_2 extends OnLoadMoreListener {
    default void a(f_2 refreshLayout) {
    }

    @Override
    default void a(RefreshLayout refreshLayout) {
        a((f_2) refreshLayout);
    }
}
