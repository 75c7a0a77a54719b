/*
 * Click callbacks for home-page items: extension clicks carry three nested positions and the bean,
 * one variant also passing the clicked View; file clicks carry two positions.
 */
package app.ui.common;

import android.view.View;

import com.ixrovio.metastar.bean.HomeExtensionBean;
import com.ixrovio.metastar.bean.HomeFileBean;

/**
 *    desc   : 首页item监听
 */
public interface HomeItemListener {

    void onExtensionClick(int categoryPosition, int extensionPosition, int smallPosition, HomeExtensionBean item);

    void onFileClick(int positionOne, int positionTwo, HomeFileBean item);

    void onExtensionViewClick(int categoryPosition, int extensionPosition, int smallPosition, HomeExtensionBean item, View view);
}
