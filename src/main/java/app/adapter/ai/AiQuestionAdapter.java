/*
 * Shows a list of plain question strings in item_ai_question rows, capping each row's text width
 * to a share of the screen at bind time.
 */
package app.adapter.ai;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;

import app.base.BaseListAdapter;
import app.util.AppUtils;

public class AiQuestionAdapter extends BaseListAdapter<String> {
    public AiQuestionAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AiQuestionViewHolder();
    }

    public final class AiQuestionViewHolder extends BaseViewHolder {
        private final ShapeTextView stvName;
        public AiQuestionViewHolder() {
            super(R.layout.item_ai_question);
            stvName = findViewById(R.id.stv_name);
        }

        @Override
        public void onBindView(int position, Object data) {
            // The usable width is the screen width less 24 dp, and the text may take 80% of it. On
            // a 1080 px screen where 24 dp is 72 px, that gives (1080 − 72) × 0.8, which is 806
            // after the int cast.
            int screenWidth = AppUtils.getScreenWidth(getContext())- AppUtils.dpToPxDensity(getContext(),24);
            stvName.setMaxWidth((int) (screenWidth*0.8));
            stvName.setText(getItem(position));
        }
    }
}
