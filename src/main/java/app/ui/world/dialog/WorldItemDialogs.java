/*
 * Shows the details of one world item in a dialog and drives its actions. The item comes either
 * from a backpack entry through setBackpackBean or from a skin through setSkinBean. The binders
 * put an integer tag on each of the two action buttons, and onClick switches on that tag to send a
 * RequestBean through the hosting GameActivity, open a follow-up dialog, or call an HTTP API.
 * Items that carry a domain name take a separate path: applyShelfState picks the shelve or
 * take-down action from the domain status, and unbinding passes two confirmations before the
 * request. After a successful unbind the dialog redraws itself as a plain item. setMode must come
 * before setBackpackBean, because the layout and several requests read mode.
 */
package app.ui.world.dialog;

import android.app.Activity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.MintUnBindDomainApi;
import com.ixrovio.metastar.api.WorldDomainNameDownApi;
import com.ixrovio.metastar.bean.world.NewWorldBackpackBean;
import com.ixrovio.metastar.bean.world.RequestBean;
import com.ixrovio.metastar.bean.world.WorldSkinBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.ui.activity.GameActivity;

import app.image.ImageLoader;
import app.util.AppUtils;
import app.ui.dialog.ConfirmDialog;

public class WorldItemDialogs {

    /**
     * Builder whose two action buttons are generic; their text and tag, and so their meaning, are
     * assigned for each item.
     */
    public static final class ThingDetailsDialog extends BaseDialog.Builder<ThingDetailsDialog> {

        private final ImageView buildView;

        private final LinearLayout controlLayout;
        private final ImageView backView;
        private final ImageView closeView;
        private final TextView nameView;
        private final TextView countView;
        private final TextView numberView;
        private final TextView domainNameView;
        private final TextView unbindView;
        private final TextView statusView;
        private final TextView descriptionView;

        private final TextView click1;
        private final TextView click2;

        private final ImageView avatarView;

        //我的世界的皮肤
        private WorldSkinBean skinBean;
        /**
         * Set by setBackpackBean. The actions for tags 2 to 5 need it and do nothing when it is
         * null.
         */
        private NewWorldBackpackBean backpackBean;
        /**
         * Stays 0 unless setMode is called. Besides the layout, it picks the scene of the skin-use
         * request and decides what a successful unbind refreshes, and it is passed on to follow-up
         * dialogs.
         */
        private int mode;

        public ThingDetailsDialog(Activity context) {
            super(context);
            setContentView(R.layout.dialog_thingdetails);

            avatarView = findViewById(R.id.iv_after_avator);
            nameView = findViewById(R.id.tv_after_name);
            countView = findViewById(com.hjq.base.R.id.tv_count);
            descriptionView = findViewById(R.id.tv_descrition);
            click1 = findViewById(R.id.tv_click1);
            click2 = findViewById(R.id.tv_click2);
            backView = findViewById(R.id.iv_back);
            closeView = findViewById(R.id.iv_close);
            controlLayout = findViewById(R.id.ll_ctrl);
            numberView = findViewById(R.id.tv_after_number);
            domainNameView = findViewById(R.id.tv_domian_name);
            unbindView = findViewById(R.id.tv_unbind);
            statusView = findViewById(R.id.tv_status);
            buildView = findViewById(R.id.iv_build);
            // Lets a long description scroll inside its own view.
            descriptionView.setMovementMethod(ScrollingMovementMethod.getInstance());

            setOnClickListener(closeView, backView, click1, click2, unbindView);
        }

        /**
         * Must follow setMode, since applyBackpackBean and the check below both read mode.
         */
        public ThingDetailsDialog setBackpackBean(NewWorldBackpackBean bean) {
            backpackBean = bean;
            ImageLoader.with(getContext())
                    .load(bean.getCover_image())
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_2))))
                    .into(avatarView);
            nameView.setText(bean.getItem_name());
            descriptionView.setText(bean.getDescribe());

            applyBackpackBean(bean);
            // Mode 2 hides the actions even though applyBackpackBean has just made them visible,
            // so the dialog is view-only in that mode.
            if (mode == 2) {
                controlLayout.setVisibility(View.GONE);
            }
            return this;
        }

        /**
         * Has two layouts. Without a domain name, it shows the serial number and count and sets
         * the buttons by item type and usability. With a domain name, it shows the name and
         * status, click1 becomes shelve or take-down, and click2 gets an action that only shows a
         * toast.
         */
        private void applyBackpackBean(NewWorldBackpackBean bean) {
            if (AppUtils.isEmptyString(bean.getDomain_name())) {
                buildView.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                domainNameView.setVisibility(View.GONE);
                unbindView.setVisibility(View.GONE);

                countView.setVisibility(View.VISIBLE);
                numberView.setVisibility(View.VISIBLE);
                numberView.setText(bean.getSerial_number());
                countView.setText(String.format(getString(R.string.my_world_count), bean.getNum()));
                controlLayout.setVisibility(View.VISIBLE);

                int itemId = bean.getItem_type_id();
                // For type 5, a usable value of 4 gives click2 tag -1, which no onClick branch
                // handles, and hides click1. Any other usable value gives both buttons tag 2.
                if (itemId == 5) {
                    //皮肤
                    if (bean.getUsable() == 4) {
                        click2.setText(getString(R.string.my_world_used));
                        click2.setTag(-1);
                        click1.setVisibility(View.INVISIBLE);
                    } else {
                        click2.setText(getString(R.string.my_world_use));
                        click2.setTag(2);
                        click1.setVisibility(View.VISIBLE);
                        click1.setText(getString(R.string.my_world_putin_treasurecave));
                        click1.setTag(2);
                    }
                } else if (itemId == 6) {
                    //房子
                    if (bean.getUsable() == 2) {
                        // Type 6 follows the same pattern as type 5, but its in-use value is 2 and
                        // its action tag is 3.
                        click2.setText(getString(R.string.my_world_used));
                        click2.setTag(-1);
                        click1.setVisibility(View.INVISIBLE);
                    } else {
                        click2.setText(getString(R.string.my_world_putin_place_houses));
                        click2.setTag(3);
                        click1.setText(getString(R.string.my_world_putin_treasurecave));
                        click1.setTag(3);
                    }
                } else {
                    // Type 4 gets no action while AppUtils.isWorldOpened() is false. Every other
                    // type gets only click2 with tag 4, and neither branch sets a tag on click1,
                    // which stays invisible.
                    if (itemId == 4 && !AppUtils.isWorldOpened()) {
                        click1.setVisibility(View.INVISIBLE);
                        click2.setVisibility(View.INVISIBLE);
                    } else {
                        click1.setVisibility(View.INVISIBLE);
                        click2.setText(getString(R.string.my_world_putin_treasurecave));
                        click2.setTag(4);
                    }
                }
                // Returns early so that the domain layout below is never applied to an item
                // without a domain name.
                return;
            }

            buildView.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.VISIBLE);
            domainNameView.setVisibility(View.VISIBLE);
            domainNameView.setText(bean.getDomain_name());
            numberView.setVisibility(View.GONE);
            // In mode 2, the count takes the place of the unbind button and the status. In other
            // modes, the unbind button and status show, and the count keeps its space but is
            // hidden.
            if (mode == 2) {
                unbindView.setVisibility(View.GONE);
                countView.setVisibility(View.VISIBLE);
                countView.setText(String.format(getString(R.string.my_world_count), bean.getNum()));
                statusView.setVisibility(View.GONE);
            } else {
                unbindView.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.VISIBLE);
                countView.setVisibility(View.INVISIBLE);
            }
            controlLayout.setVisibility(View.VISIBLE);
            // Reads the field rather than the parameter; both callers pass the field's own object,
            // so the two agree. The domain status decides whether click1 gets tag 5 or tag 6.
            applyShelfState(backpackBean.getDomain_status());
            // Tag 5 on click2 is answered in onClick only with a toast, so a domain item cannot be
            // put in from this button.
            click2.setText(getString(R.string.my_world_putin_treasurecave));
            click2.setTag(5);
        }

        /**
         * Posts the take-down for this domain id with the world flag set to 1; nothing changes
         * locally until the server answers.
         */
        private void requestTakeDown(GameActivity activity, long id) {
            EasyHttp.post(activity)
                    .api(new WorldDomainNameDownApi()
                            .setId(id)
                            .setIsWorld(1))
                    .request(new OnHttpListener<HttpData<Void>>() {

                        @Override
                        public void onSucceed(HttpData<Void> data) {
                            ToastUtils.show(getString(R.string.mint_takedowm_exchange_success));
                            // On success the dialog shows status 2, which also flips click1 to tag
                            // 6 so the next press offers shelving again. The activity then closes
                            // its dispatch dialog for this mode.
                            applyShelfState(2);
                            activity.dismissDispatchDialog(mode);
                        }

                        @Override
                        public void onFail(Exception e) {
                            // A failure only shows the exception message. The buttons keep their
                            // tags, so the user can press again.
                            ToastUtils.show(e.getMessage());
                        }
                    });

        }

        /**
         * Returns this for chaining; call it before setBackpackBean.
         */
        public ThingDetailsDialog setMode(int mode) {
            this.mode = mode;
            return this;
        }

        @Override
        public void onClick(View v) {
            if (v == backView || v == closeView) {
                dismiss();
            } else if (v == click1) {
                // The tag was set by a binder or by applyShelfState, and the cast unboxes it, so
                // click1 must have been tagged by the time it is pressed.
                int type = (Integer) click1.getTag();
                // Tag 1 comes only from setSkinBean. The capacity check rejects a full backpack:
                // with 20 items and a limit of 20, 21 exceeds 20 and the toast shows.
                if (type == 1 && skinBean != null) {
                    //放入背包
                    if ((AppUtils.getBackpackCount() + 1) > AppUtils.getWorldLimit()) {
                        ToastUtils.show(getString(R.string.my_world_capacity_exceeds_limit));
                        return;
                    }
                    // Overwrites the cached skin entry with an empty string before sending the
                    // request, so the cache no longer holds its old value.
                    MMKV.mmkvWithID("mmkv_world")
                            .encode("mmkv_world_all_skin", "");
                    GameActivity activity = (GameActivity) getActivity();
                    // Without a host activity, nothing is sent and the dialog stays open.
                    if (activity != null) {
                        RequestBean bean = new RequestBean();
                        bean.setCollectionId(skinBean.getCollectionId());
                        bean.setCode(4022);
                        activity.sendRequestBean(bean);

                        dismiss();
                    }
                } else if (type == 2 && backpackBean != null) {
                    // Tags 2 and 3 both hand the backpack entry to RemoveDialog and then close
                    // this dialog.
                    new RemoveDialogs.RemoveDialog(getActivity())
                            .setBean(backpackBean)
                            .show();
                    dismiss();
                } else if (type == 3 && backpackBean != null) {
                    new RemoveDialogs.RemoveDialog(getActivity())
                            .setBean(backpackBean)
                            .show();
                    dismiss();
                } else if (type == 5) {
                    //下架
                    GameActivity activity = (GameActivity) getActivity();
                    // Take-down uses the domain id, not the item id.
                    if (activity != null && backpackBean != null) {
                        requestTakeDown(activity, backpackBean.getDomain_id());
                    }
                } else if (type == 6) {
                    //上架
                    new ReleaseDialogs.ReleaseDialog(getActivity())
                            .bindBean(backpackBean)
                            .setCallback(new ReleaseDialogs.ReleaseDialog.ReleaseCallback() {
                                // After a release, the activity closes its dispatch dialog and the
                                // status becomes 5, which flips click1 to take-down with tag 5.
                                @Override
                                public void onReleased() {
                                    GameActivity activity = ((GameActivity) getActivity());
                                    activity.dismissDispatchDialog(mode);
                                    applyShelfState(5);
                                }
                            })
                            .show();
                }
            } else if (v == click2) {
                // click2 tags mean the following: 1 comes from a skin bean, 2 and 3 from type 5
                // and 6 items that are not in use, 4 from other types, 5 from domain items, and -1
                // from items already in use, which no branch handles.
                int type = (Integer) click2.getTag();
                if (type == 1 && skinBean != null) {
                    GameActivity activity = (GameActivity) getActivity();
                    if (activity != null) {
                        RequestBean bean = new RequestBean();
                        bean.setSkinId(skinBean.getSkinId());
                        bean.setUserSkinId(skinBean.getUserSkinId());
                        // The skin request sends both the skin id and the user skin id. Only type
                        // 0 skins whose status is not 1 reach this branch.
                        bean.setCode(4005);
                        activity.sendRequestBean(bean);
                        dismiss();
                    }
                } else if (type == 2 && backpackBean != null) {
                    //皮肤使用，更换即可
                    GameActivity activity = (GameActivity) getActivity();
                    if (activity != null) {
                        RequestBean bean = new RequestBean();
                        bean.setCode(4015);
                        bean.setId(backpackBean.getUser_item_id());
                        // The scene depends on mode: mode 1 sends 3, and any other mode sends 1.
                        bean.setScene(mode != 1 ? 1 : 3);
                        activity.sendRequestBean(bean);
                        dismiss();
                    }
                } else if (type == 3 && backpackBean != null) {
                    GameActivity activity = (GameActivity) getActivity();
                    if (activity != null) {
                        RequestBean bean = new RequestBean();
                        bean.setId(backpackBean.getUser_item_id());
                        bean.setCode(4015);
                        // Uses the same code as the tag 2 request, but with scene 0 for a type 6
                        // item.
                        bean.setScene(0);
                        activity.sendRequestBean(bean);
                        dismiss();
                    }
                } else if (type == 4 && backpackBean != null) {
                    //放入藏宝阁
                    if (backpackBean.getItem_type_id() == 5) {
                        //皮肤
                        MMKV.mmkvWithID("mmkv_world").encode("mmkv_world_all_skin", "");
                    } else if (backpackBean.getItem_type_id() == 6) {
                        //房子
                        MMKV.mmkvWithID("mmkv_world").encode("mmkv_world_all_house", "");
                    } else if (backpackBean.getItem_type_id() == 7) {
                        //机器人
                        MMKV.mmkvWithID("mmkv_world").encode("mmkv_world_all_robot", "");
                    }
                    // Entries with fold 1 go to the count picker first, and all others go straight
                    // to RemoveDialog. Both dialogs receive mode through setCount.
                    if (backpackBean.getFold() == 1) {
                        new SelectCountDialogs.SelectCountDialog(getActivity())
                                .setCount(mode)
                                .setBean(backpackBean)
                                .show();
                    } else {
                        new RemoveDialogs.RemoveDialog(getActivity())
                                .setCount(mode)
                                .setBean(backpackBean)
                                .show();
                    }
                    dismiss();
                } else if (type == 5 && backpackBean != null) {
                    // Domain items only get a toast here, so nothing is sent.
                    ToastUtils.show(getString(R.string.mint_no_put));
                }
            } else if (v == unbindView) {
                // Unbinding needs both an activity and a bean, and the cast requires a
                // GameActivity host.
                if (getActivity() != null && backpackBean != null) {
                    showUnbindConfirm((GameActivity) getActivity(), backpackBean.getDomain_id());
                }
            }
        }

        /**
         * First confirmation. Confirming it opens a second one, and only that second one sends the
         * request.
         */
        private void showUnbindConfirm(GameActivity activity, long id) {
            new ConfirmDialog.Builder(getActivity())
                    .setText(getString(R.string.common_tips),
                            getString(R.string.mint_unbind_tips),
                            getString(R.string.common_cancel),
                            getString(R.string.common_confirm))
                    .setConfirmColor(getResources().getColor(R.color.color_34DFFF))
                    .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            showUnbindAgainConfirm(activity,id);
                        }
                    })
                    .show();
        }

        /**
         * Second confirmation, with centered text; cancelling at either step sends nothing.
         */
        private void showUnbindAgainConfirm(GameActivity activity,long id) {
            new ConfirmDialog.Builder(getActivity())
                    .setText(getString(R.string.mint_unbind_title_again),
                            getString(R.string.mint_unbind_tips_again),
                            getString(R.string.common_cancel),
                            getString(R.string.common_confirm))
                    .setConfirmColor(getResources().getColor(R.color.color_34DFFF))
                    .setContentCentered(true)
                    .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            requestUnbind(activity,id);
                        }
                    })
                    .show();
        }


        private void requestUnbind(GameActivity activity, long id) {
            // A loading dialog is shown here and hidden on both success and failure.
            activity.showDialog();
            EasyHttp.post(activity)
                    .api(new MintUnBindDomainApi()
                            .setUserDomainId(id))
                    .request(new OnHttpListener<HttpData<Void>>() {

                        @Override
                        public void onSucceed(HttpData<Void> data) {
                            activity.hideDialog();
                            // Mode 0 reloads the backpack with arguments 0 and 0, mode 1 hides the
                            // panel, and other modes refresh neither.
                            if (mode == 0) {
                                activity.requestBackpack(0,0);
                            }else if(mode == 1){
                                activity.hidePanel();
                            }
                            ToastUtils.show(getString(R.string.mint_unbind_success));
                            // Clearing the domain name and re-applying the bean switches the
                            // dialog to the plain-item layout, with the buttons retagged by item
                            // type.
                            if (backpackBean != null) {
                                backpackBean.setDomain_name("");
                                applyBackpackBean(backpackBean);
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            activity.hideDialog();
                            ToastUtils.show(e.getMessage());
                        }
                    });

        }

        /**
         * Status 5 turns click1 into take-down with tag 5, and any other value turns it into
         * shelving with tag 6. Status texts exist only for 1 to 5, so any other value leaves the
         * previous text in place.
         */
        private void applyShelfState(int status) {
            if (status == 5) {
                click1.setText(getString(R.string.world_domain_name_lower_shelf));
                click1.setTag(5);
            } else {
                click1.setText(getString(R.string.world_domain_name_uper_shelf));
                click1.setTag(6);
            }
            if (status == 1) {
                statusView.setText(getString(R.string.world_domain_name_be_deposited));
            } else if (status == 2) {
                statusView.setText(getString(R.string.world_domain_name_normal));
            } else if (status == 3) {
                statusView.setText(getString(R.string.world_domain_name_transferred));
            } else if (status == 4) {
                statusView.setText(getString(R.string.world_domain_name_sold));
            } else if (status == 5) {
                statusView.setText(getString(R.string.world_domain_name_in_transaction));
            }
        }

        /**
         * Skin binder. Unlike setBackpackBean, it leaves backpackBean untouched and does not read
         * mode.
         */
        public ThingDetailsDialog setSkinBean(WorldSkinBean skinBean) {
            this.skinBean = skinBean;
            ImageLoader.with(getContext())
                    .load(skinBean.getCoverImage())
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_2))))
                    .into(avatarView);
            descriptionView.setText("暂无描述");

            unbindView.setVisibility(View.GONE);
            domainNameView.setVisibility(View.GONE);
            countView.setVisibility(View.VISIBLE);
            numberView.setVisibility(View.VISIBLE);
            numberView.setText(skinBean.getSerialNumber());

            // Type 0 skins get actions unless their status is 1. Other types are view-only and
            // show the name instead of the skin name.
            if (skinBean.getType() == 0) {
                nameView.setText(skinBean.getSkinName());
                if (skinBean.getStatus() == 1) {
                    controlLayout.setVisibility(View.GONE);
                } else {
                    controlLayout.setVisibility(View.VISIBLE);
                    click1.setText(getString(R.string.my_world_putin_backpack));
                    click1.setTag(1);
                    click2.setText(getString(R.string.my_world_use));
                    click2.setTag(1);
                }
            } else {
                nameView.setText(skinBean.getName());
                controlLayout.setVisibility(View.GONE);
            }
            // The count always reads as 1 for a skin.
            countView.setText(String.format(getString(R.string.my_world_count), 1));
            return this;
        }
    }
}
