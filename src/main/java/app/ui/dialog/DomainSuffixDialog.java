/*
 * Builder facade over DomainSuffixDialogs.DomainSuffixDialog: setters forward to a dialog created
 * in the constructor, and this file's OnCateSelectListener is adapted to the listener type of the
 * wrapped dialog.
 */
package app.ui.dialog;

import android.app.Activity;

import com.ixrovio.metastar.bean.CateBean;

import java.util.List;

/**
 * DomainSuffixDialog.Builder 的写法：转交给 DomainSuffixDialogs.DomainSuffixDialog（同一个域名后缀选择框）。
 */
public final class DomainSuffixDialog {

    public interface OnCateSelectListener {
        void onSelected(CateBean cate);
    }

    private DomainSuffixDialog() {
    }

    public static final class Builder {

        private final DomainSuffixDialogs.DomainSuffixDialog dialog;

        public Builder(Activity activity) {
            dialog = new DomainSuffixDialogs.DomainSuffixDialog(activity);
        }

        public Builder setCates(List<CateBean> cates) {
            dialog.setCates(cates);
            return this;
        }

        public Builder setListener(OnCateSelectListener listener) {
            // The method reference adapts the listener type; a null listener is passed on as null,
            // not wrapped.
            dialog.setListener(listener == null ? null : listener::onSelected);
            return this;
        }

        public void show() {
            dialog.show();
        }
    }
}
