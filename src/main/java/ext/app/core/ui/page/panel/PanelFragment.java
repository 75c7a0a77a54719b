package ext.app.core.ui.page.panel;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixrovio.metastar.bean.world.WorldSkinBean;

/**
 * 游戏页上的皮肤面板：显示当前皮肤的名称、等级与体力。mode 0 为展开，1 为收起；
 * 刷新时按 mode 重新展开或收起。
 */
public class PanelFragment extends Fragment {

    private static final String KEY_SKIN = "skin";
    private static final String KEY_WORLD_ID = "worldId";

    private int mode;
    private LinearLayout contentLayout;

    public static PanelFragment newInstance(WorldSkinBean skin, long worldId) {
        PanelFragment fragment = new PanelFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_SKIN, skin);
        bundle.putLong(KEY_WORLD_ID, worldId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentLayout = new LinearLayout(inflater.getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(Color.parseColor("#99000000"));
        WorldSkinBean skin = getArguments() == null ? null : (WorldSkinBean) getArguments().getSerializable(KEY_SKIN);
        if (skin != null) {
            addLine(skin.getSkinName() != null ? skin.getSkinName() : skin.getName());
            addLine(skin.getLevelName());
            addLine("体力 " + skin.getPhysicalPower());
        }
        contentLayout.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        return contentLayout;
    }

    private void addLine(String text) {
        if (text == null) return;
        TextView textView = new TextView(contentLayout.getContext());
        textView.setTextColor(Color.WHITE);
        textView.setText(text);
        contentLayout.addView(textView);
    }

    public long getWorldId() {
        return getArguments() == null ? 0 : getArguments().getLong(KEY_WORLD_ID);
    }

    public int getMode() {
        return mode;
    }

    /** 展开面板（mode 0）。 */
    public void show() {
        mode = 0;
        if (contentLayout != null) contentLayout.setVisibility(View.VISIBLE);
    }

    /** 收起面板（mode 1）。 */
    public void hide() {
        mode = 1;
        if (contentLayout != null) contentLayout.setVisibility(View.GONE);
    }

    /** 从页面上移除。 */
    public void dismiss() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
