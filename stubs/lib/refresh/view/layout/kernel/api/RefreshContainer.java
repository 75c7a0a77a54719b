// The refresh layout (SmartRefreshLayout's RefreshLayout) under the made-up name some screens import.
package lib.refresh.view.layout.kernel.api;

public interface RefreshContainer extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
