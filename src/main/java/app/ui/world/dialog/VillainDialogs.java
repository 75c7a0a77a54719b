/*
 * Shows one robot's details in a dialog and turns its buttons into work requests sent through the
 * hosting GameActivity. bindRobotDetails fills the views and a five-column item grid, and keeps
 * the bean. That bean's current work status gates the buy, recall, mining and brick-moving buttons
 * in onClick: status 0 allows buying, mining and brick moving, and status 1 allows recall. Callers
 * set the targets first through setMiningId, setBrickmovingId and reset, which holds the backpack
 * id, because the mining and brick-moving requests read those fields at click time. setRobotStatus
 * carries later status changes into both the label and that gating.
 */
package app.ui.world.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseDialog;
import com.hjq.toast.ToastUtils;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.world.RequestBean;
import com.ixrovio.metastar.bean.world.WorldBackpackSonBean;
import com.ixrovio.metastar.bean.world.WorldRobotDetailsBean;
import com.ixrovio.metastar.ui.activity.GameActivity;

import app.adapter.world.WorldBackpackSonAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class VillainDialogs {

    /**
     * Builder for the robot dialog; the constructor looks up each view once, and the fields below
     * hold the state that onClick reads.
     */
    public static final class VillainDialog extends BaseDialog.Builder<VillainDialog> {

        private final WorldBackpackSonAdapter adapter;
        private final TextView nameView;
        private final TextView buyView;
        private final TextView recallView;
        private final TextView miningView;
        private final TextView brickmovingView;
        private final TextView putInBackpackView;
        private final ImageView closeView;
        private final ImageView picView;
        private final ProgressBar progressView;
        private final TextView progressTitleView;
        private final TextView statusView;

        private final TextView movingSpeedView;
        private final TextView miningSpeedView;
        private final TextView brickmovingSpeedView;

        private final TextView hoeDurabilityView;
        private final LinearLayout controlLayout;
        private final TextView domainNameView;
        private final ImageView buildView;

        /**
         * Last bound details; it stays null until bindRobotDetails runs, and while it is null each
         * action button shows the try-again toast instead of sending anything.
         */
        private WorldRobotDetailsBean robotDetails;
        /**
         * Target sent with a mining request; it is 0 until setMiningId is called.
         */
        private long miningId;
        /**
         * Target sent with a brick-moving request; it is 0 until setBrickmovingId is called.
         */
        private long brickmovingId;
        /**
         * Set only by reset and sent as the house id with both mining and brick-moving requests.
         */
        private long backpackId;

        public VillainDialog(Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_villain);

            RecyclerView recyclerView = findViewById(R.id.rv_wupin);
            nameView = findViewById(R.id.tv_name);
            miningSpeedView = findViewById(R.id.tv_mining_speed);
            brickmovingSpeedView = findViewById(R.id.tv_brickmoving_speed);
            movingSpeedView = findViewById(R.id.tv_moving_speed);
            hoeDurabilityView = findViewById(R.id.tv_hoe_durability);
            buyView = findViewById(R.id.tv_buy);
            picView = findViewById(R.id.iv_pic);
            progressView = findViewById(R.id.pb_physical_strength);
            progressTitleView = findViewById(R.id.tv_progress);
            recallView = findViewById(R.id.tv_recall);
            brickmovingView = findViewById(R.id.tv_brickmoving);
            miningView = findViewById(R.id.tv_mining);
            putInBackpackView = findViewById(R.id.tv_putin_backpack);
            closeView = findViewById(R.id.iv_close);
            statusView = findViewById(R.id.tv_status);
            controlLayout = findViewById(R.id.ll_ctrl);
            domainNameView = findViewById(R.id.tv_domian_name);
            buildView = findViewById(R.id.iv_build);

            // One listener serves the six clickable views, and onClick tells them apart by object
            // identity.
            setOnClickListener(buyView, recallView, miningView, brickmovingView, putInBackpackView, closeView);

            // Five columns, so the ten cells that bindRobotDetails builds fill two rows.
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 5));
            adapter = new WorldBackpackSonAdapter(activity);
            recyclerView.setAdapter(adapter);
        }

        /**
         * Stores the bean so that later clicks act on this robot, fills every view from it, and
         * returns this for chaining.
         */
        public VillainDialog bindRobotDetails(WorldRobotDetailsBean bean) {
            robotDetails = bean;
            nameView.setText(bean.getName());
            ImageLoader.with(getContext())
                    .load(bean.getCoverImage())
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .into(picView);
            movingSpeedView.setText(bean.getMoveSpeed());
            miningSpeedView.setText(bean.getMineSpeed());
            brickmovingSpeedView.setText(bean.getBrickSpeed());
            // Energy is scaled by 100 and then divided by 18000, rounding up: energy 180 gives
            // 18000 and shows 1/100, energy 181 gives 18100 and shows 2/100, and energy 0 shows
            // 0/100.
            int value = bean.getEnergy() * 100;

            hoeDurabilityView.setText((value + 18000 - 1) / 18000 + "/100");
            progressTitleView.setText(bean.getPhysicalPower() + "/" + bean.getPhysicalPower());
            progressView.setMax(bean.getPhysicalPower());
            progressView.setProgress(bean.getPhysicalPower());
            // The label comes from the same status mapping that setRobotStatus uses.
            updateStatus(bean.getCurWorkStatus(), bean.getCurWorkType());

            if (adapter != null) {
                adapter.clear();
                List<WorldBackpackSonBean> temp = new ArrayList<>();
                // A null or empty item list falls to the else branch, which fills all ten cells
                // with fillers.
                if (!AppUtils.isEmptyList(bean.getItemList())) {
                    temp.addAll(bean.getItemList());
                    // Filler cells are marked with setPincou(true). With 3 items, 7 fillers are
                    // added to make 10 cells. With 10 or more items, nothing is added.
                    if (10 > bean.getItemList().size()) {
                        for (int i = 0; i < 10 - bean.getItemList().size(); i++) {
                            WorldBackpackSonBean sonBean = new WorldBackpackSonBean();
                            sonBean.setPincou(true);
                            temp.add(sonBean);
                        }
                    }
                } else {
                    for (int i = 0; i < 10; i++) {
                        WorldBackpackSonBean sonBean = new WorldBackpackSonBean();
                        sonBean.setPincou(true);
                        temp.add(sonBean);
                    }
                }
                // Replaces the grid content with the real items followed by any fillers, so the
                // grid always has at least ten entries.
                adapter.setData(temp);
            }
            return this;
        }

        /**
         * Switches between two layouts. With no domain name, the control buttons show. With a
         * domain name, the build image and the name show and the controls are hidden, so no work
         * button can be pressed.
         */
        public void bindDomainName(String beanDomainName) {
            if (AppUtils.isEmptyString(beanDomainName)) {
                buildView.setVisibility(View.GONE);
                controlLayout.setVisibility(View.VISIBLE);
                domainNameView.setVisibility(View.GONE);
            } else {
                buildView.setVisibility(View.VISIBLE);
                controlLayout.setVisibility(View.GONE);
                domainNameView.setVisibility(View.VISIBLE);
                domainNameView.setText(beanDomainName);
            }
        }

        /**
         * Stores the id later sent as the house id and blanks every detail view.
         */
        public void reset(long backpackId) {
            this.backpackId = backpackId;
            nameView.setText("");
            picView.setImageResource(com.hjq.base.R.color.transparent);
            movingSpeedView.setText("");
            miningSpeedView.setText("");
            brickmovingSpeedView.setText("");
            hoeDurabilityView.setText("");
            progressTitleView.setText("");
            // A maximum of 100 with progress 0 leaves an empty bar until the next bind sets the
            // real maximum.
            progressView.setMax(100);
            progressView.setProgress(0);
            statusView.setText("");
        }

        public void setMiningId(long worldMineGroundId) {
            miningId = worldMineGroundId;
        }

        public void setBrickmovingId(long beanId) {
            brickmovingId = beanId;
        }

        /**
         * Does nothing before bindRobotDetails has run. Only the status is written back into the
         * bean, which moves the onClick gating along with it; the work type only picks the label.
         */
        public void setRobotStatus(int status, int workType) {
            if (robotDetails != null) {
                robotDetails.setCurWorkStatus(status);
                updateStatus(status, workType);
            }
        }

        /**
         * Status 0 gets the idle text. Status 1 gets a label chosen by work type: 1 is mining, 2
         * is brick moving, and any other value is a generic working text. Status 2 gets the
         * recalling text, and any other status gets the not-dispatchable text.
         */
        private void updateStatus(int status, int workType) {
            if (status == 0) {
                statusView.setText(getString(R.string.my_world_idleing));
            } else if (status == 1) {
                if (workType == 1) {
                    statusView.setText(getString(R.string.my_world_mining_ing));
                } else if (workType == 2) {
                    statusView.setText(getString(R.string.my_world_brickmoving_ing));
                } else {
                    statusView.setText(getString(R.string.my_world_working));
                }
            } else if (status == 2) {
                statusView.setText(getString(R.string.my_world_recalling));
            } else {
                statusView.setText(getString(R.string.my_world_not_dispatchable));
            }
        }

        @Override
        public void onClick(View v) {
            // Buying opens the count picker for this robot's id only while the robot is idle, then
            // closes this dialog.
            if (v == buyView) {
                if (robotDetails == null) {
                    ToastUtils.show(getString(R.string.my_world_try_again));
                    return;
                }
                if (robotDetails.getCurWorkStatus() == 0) {
                    new SelectCountDialogs.SelectCountDialog(getActivity())
                            .setItemId(robotDetails.getRobotId())
                            .show();
                    dismiss();
                } else {
                    ToastUtils.show(getString(R.string.my_world_no_buy_hoe));
                }
            } else if (v == closeView) {
                dismiss();
            } else if (v == recallView) {
                if (robotDetails == null) {
                    ToastUtils.show(getString(R.string.my_world_try_again));
                    return;
                }
                // Recall is sent only for status 1, and the request names just this robot's id.
                // The cast below requires the host activity to be a GameActivity.
                if (robotDetails.getCurWorkStatus() == 1) {
                    //召回
                    RequestBean bean = new RequestBean();
                    bean.setCode(3898);
                    bean.setRobotIds(new long[]{robotDetails.getRobotId()});
                    ((GameActivity) getActivity()).sendRequestBean(bean);
                } else {
                    //不在工作中无法开召回
                    ToastUtils.show(getString(R.string.my_world_currently_idle));
                }
            } else if (v == miningView) {
                if (robotDetails == null) {
                    ToastUtils.show(getString(R.string.my_world_try_again));
                    return;
                }
                if (robotDetails.getCurWorkStatus() == 0) {
                    //空闲才可以继续操作
                    RequestBean bean = new RequestBean();
                    // The mining request carries work type 1, scene 0, the stored mining target
                    // and the backpack id. Nothing is dismissed, so the dialog stays open after
                    // sending.
                    bean.setCode(3899);
                    bean.setRobotIds(new long[]{robotDetails.getRobotId()});
                    bean.setTargetId(miningId);
                    bean.setWorkType(1);
                    bean.setScene(0);
                    bean.setHouseId(backpackId);
                    ((GameActivity) getActivity()).sendRequestBean(bean);
                } else {
                    ToastUtils.show(getString(R.string.my_world_currently_not_dispatchable));
                }
            } else if (v == brickmovingView) {
                if (robotDetails == null) {
                    ToastUtils.show(getString(R.string.my_world_try_again));
                    return;
                }
                if (robotDetails.getCurWorkStatus() == 0) {
                    // Uses the same request code as mining, but with work type 2, scene 1 and the
                    // brick-moving target.
                    RequestBean bean = new RequestBean();
                    bean.setCode(3899);
                    bean.setRobotIds(new long[]{robotDetails.getRobotId()});
                    bean.setTargetId(brickmovingId);
                    bean.setWorkType(2);
                    bean.setScene(1);
                    bean.setHouseId(backpackId);
                    ((GameActivity) getActivity()).sendRequestBean(bean);
                } else {
                    ToastUtils.show(getString(R.string.my_world_currently_not_dispatchable));
                }
            }
        }
    }

}
