// Stand-in for SmartRefreshLayout's OnRefreshListener under its obfuscated name (e.u.a.b.d.d.g_2): callers override
// B(f_2) or B(RefreshLayout).
package e.u.a.b.d.d;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import e.u.a.b.d.a.f_2;

public interface g_2 extends OnRefreshListener {
    default void B(f_2 refreshLayout) {
    }

    @Override
    default void B(RefreshLayout refreshLayout) {
        B((f_2) refreshLayout);
    }
}
