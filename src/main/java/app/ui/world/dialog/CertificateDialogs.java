/*
 * Shows a list of WorldMintExchangeBean certificates in a dialog. showCertificates replaces the
 * adapter's contents and sets its bind mode from pType, and the back button dismisses the dialog.
 */
package app.ui.world.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.world.WorldMintExchangeBean;

import app.adapter.CertificateFlowAdapter;

import com.hjq.base.BaseDialog;

import java.util.List;

public class CertificateDialogs {

    public static final class CertificateDialog extends BaseDialog.Builder<CertificateDialog> {

        private final ImageView backButton;
        private final CertificateFlowAdapter adapter;

        public CertificateDialog(Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_certificate);
            backButton = (ImageView) findViewById(R.id.iv_fanhui);
            RecyclerView rvSelect = (RecyclerView) findViewById(R.id.rv_select);
            adapter = new CertificateFlowAdapter(activity);
            rvSelect.setAdapter(adapter);
            setOnClickListener(backButton);
        }

        /**
         * Clears the previous rows, applies pType as the adapter's bind mode and then loads the
         * new list; returns this so it can be chained before show().
         */
        public CertificateDialog showCertificates(int pType, List<WorldMintExchangeBean> certificates) {
            if (adapter != null) {
                adapter.clearData();
                adapter.setBindMode(pType);
                adapter.setData(certificates);
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            if (view == backButton) {
                dismiss();
            }
        }
    }

}
