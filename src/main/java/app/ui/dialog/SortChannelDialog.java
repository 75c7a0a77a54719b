/*
 * Bottom dialog listing group tabs with either single or multiple selection, chosen by
 * setSelectType, that reports the choice to one of two host screens on save. In type 1, tapping an
 * item clears every other selection, and save parses the selected id as a number for
 * HiSettingActivity.updateSetting. Any other type toggles items independently, and save sends
 * comma-joined identity ids and names to DaoDisbursementFundsActivity. Selection is kept on the
 * DaoMemberTabBean objects through setSelect, and every join reads it back from adapter.getData().
 * The three join helpers share one pattern: selected beans in list order, separated by commas,
 * trailing comma removed.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FundsApplyAdapter2;
import app.util.AppUtils;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DaoMemberTabBean;
import com.ixrovio.metastar.ui.activity.DaoDisbursementFundsActivity;
import com.ixrovio.metastar.ui.activity.HiSettingActivity;

import java.util.List;

/**
 * 分组选择
 */
public final class SortChannelDialog {

    public static final class SortChannelBuilder extends com.hjq.base.BaseDialog.Builder<SortChannelBuilder> {

        private final TextView cancelView;
        private final TextView saveView;

        private final FundsApplyAdapter2 adapter;
        /**
         * 1 means single choice. The default 0, and any other value, means multiple choice.
         */
        private int selectType;

        public SortChannelBuilder(Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_dao_sort_channel);
            setAnimStyle(com.hjq.base.action.AnimAction.ANIM_BOTTOM);

            cancelView = findViewById(R.id.tv_cancel);
            saveView = findViewById(R.id.tv_save);

            RecyclerView channelView = findViewById(R.id.rv_channel);

            adapter = new FundsApplyAdapter2(activity);
            adapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                    DaoMemberTabBean bean = adapter.getItem(position);
                    // Skips positions that have no item, so a stray click cannot dereference null.
                    if (bean == null) {
                        return;
                    }
                    if (selectType == 1) {
                        for (DaoMemberTabBean daoMemberTabBean : adapter.getData()) {
                            daoMemberTabBean.setSelect(false);
                        }
                        bean.setSelect(true);
                        // A full refresh is needed because the previously selected row may be
                        // anywhere in the list. Multi-choice mode only redraws the tapped row.
                        adapter.notifyDataSetChanged();
                    } else {
                        bean.setSelect(!bean.isSelect());
                        adapter.notifyItemChanged(position);
                    }
                }
            });
            channelView.setAdapter(adapter);
            setOnClickListener(cancelView, saveView);
        }

        public SortChannelBuilder setChannels(List<DaoMemberTabBean> beans) {
            if (adapter != null) {
                adapter.clearData();
                adapter.setData(beans);
            }
            return this;
        }

        public SortChannelBuilder setSelectType(int selectType) {
            this.selectType = selectType;
            return this;
        }

        @Override
        public void onClick(View view) {
            if (view == cancelView) {
                dismiss();
            } else if (view == saveView) {
                if (selectType == 1) {
                    // Long.parseLong needs a single number here, which the single-choice tap
                    // handler keeps by clearing other selections before selecting one.
                    String ids = joinIds(adapter.getData());
                    if (AppUtils.isEmptyString(ids)) {
                        com.hjq.toast.ToastUtils.show("请选择分组");
                        return;
                    }
                    ((HiSettingActivity) getActivity()).updateSetting(1, "", Long.parseLong(ids));
                    dismiss();
                } else {
                    // ids and names come from separate passes over the same list in the same
                    // order, so the n-th id and the n-th name belong to the same bean.
                    String ids = joinIdentityIds(adapter.getData());
                    String names = joinNames(adapter.getData());
                    if (AppUtils.isEmptyString(ids)) {
                        com.hjq.toast.ToastUtils.show(getString(R.string.disbursement_voting_participants_hint));
                        return;
                    }

                    ((DaoDisbursementFundsActivity) getActivity()).setParticipants(names, ids);
                    dismiss();
                }

            }
        }
        /**
         * Example: beans with ids 3, 5 and 8, where 3 and 8 are selected, give "3,8". A null or
         * empty list, or no selection, gives "". substring cuts the trailing comma left by the
         * loop.
         */
        private String joinIds(List<DaoMemberTabBean> sources) {
            if (AppUtils.isEmptyList(sources)) {
                return "";
            }
            StringBuilder stringBuilder = new StringBuilder();
            for (DaoMemberTabBean bean: sources) {
                if (bean.isSelect()) {
                    stringBuilder.append(bean.getId()).append(",");
                }
            }
            return AppUtils.isEmptyString(stringBuilder.toString()) ? "" : stringBuilder.substring(0, stringBuilder.toString().length() - 1);
        }

        /**
         * Same pattern as joinIds, built from getIdentity_id instead of getId.
         */
        private String joinIdentityIds(List<DaoMemberTabBean> sources) {
            if (AppUtils.isEmptyList(sources)) {
                return "";
            }
            StringBuilder stringBuilder = new StringBuilder();
            for (DaoMemberTabBean bean: sources) {
                if (bean.isSelect()) {
                    stringBuilder.append(bean.getIdentity_id()).append(",");
                }
            }
            return AppUtils.isEmptyString(stringBuilder.toString()) ? "" : stringBuilder.substring(0, stringBuilder.toString().length() - 1);
        }

        /**
         * Same pattern again, using getName, so its order matches joinIdentityIds item for item.
         */
        private String joinNames(List<DaoMemberTabBean> sources) {
            if (AppUtils.isEmptyList(sources)) {
                return "";
            }
            StringBuilder stringBuilder = new StringBuilder();
            for (DaoMemberTabBean bean: sources) {
                if (bean.isSelect()) {
                    stringBuilder.append(bean.getName()).append(",");
                }
            }
            return AppUtils.isEmptyString(stringBuilder.toString()) ? "" : stringBuilder.substring(0, stringBuilder.toString().length() - 1);
        }
    }
}
