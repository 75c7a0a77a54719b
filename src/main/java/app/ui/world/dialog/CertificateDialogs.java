package app.ui.world.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.world.WorldMintExchangeBean;

import app.adapter.CertificateFlowAdapter;

import e.k.b.f_2;

import java.util.List;

public class CertificateDialogs {

    /**
     * Shows a list of mint-exchange certificates. The back button is the only click handled.
     */
    public static final class CertificateDialog extends f_2.b_2<CertificateDialog> {

        private final ImageView backButton;
        private final CertificateFlowAdapter adapter;

        public CertificateDialog(Activity activity) {
            super(activity);
            E(R.layout.dialog_certificate);
            backButton = (ImageView) findViewById(R.id.iv_fanhui);
            RecyclerView rvSelect = (RecyclerView) findViewById(R.id.rv_select);
            adapter = new CertificateFlowAdapter(activity);
            rvSelect.setAdapter(adapter);
            j(backButton);
        }

        /**
         * Each call replaces the shown list. pType goes to the adapter as its bind mode before the
         * data is set.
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
                n();
            }
        }
    }

}
