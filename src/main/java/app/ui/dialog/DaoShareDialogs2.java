/*
 * Builds a bottom-animated dialog for inviting friends to a community group. The constructor
 * inflates the layout, registers clicks on six views and loads a background image rounded only at
 * the top. bindBean must run before any click does anything, because onClick returns at once while
 * leftBean is null. bindBean also fills the title from the current user's nickname and the bean's
 * name and invite code. onClick then routes each view to one action: the poster activity, a
 * web-link share to SHARE_MEDIA.WEIXIN or SHARE_MEDIA.QQ through shareToPlatform and the host
 * MainActivity, an in-app channel share dialog, or copying link text to the clipboard.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DaoCommunityLeftBean;
import com.ixrovio.metastar.bean.DaoShareBean;
import com.ixrovio.metastar.ui.activity.DaoPosterInvitationActivity;
import com.ixrovio.metastar.ui.activity.MainActivity;

import app.image.ImageLoader;
import app.util.AppUtils;
import app.viewer.CornerConfig;

/**
 *    desc   : 节点 - 分享给好友
 */
public class DaoShareDialogs2 {

    public static final class Builder extends com.hjq.base.BaseDialog.Builder<Builder> {

        private final TextView titleText;
        private final ImageView copyCodeView;
        private final ImageView codeView;
        private final LinearLayout invitationPosterLayout;
        private final LinearLayout weixinLayout;
        private final LinearLayout qqLayout;
        private final LinearLayout channelLayout;

        /**
         * Stays null until bindBean is called, and every branch of onClick reads it, so it acts as
         * the gate for all click handling.
         */
        private DaoCommunityLeftBean leftBean;

        public Builder(Activity activity) {
            super(activity);

            setContentView(R.layout.dialog_dao_share);
            setAnimStyle(com.hjq.base.action.AnimAction.ANIM_BOTTOM);

            ImageView bgView = findViewById(R.id.iv_bg);
            titleText = findViewById(R.id.tv_title);
            copyCodeView = findViewById(R.id.iv_code_copy);
            codeView = findViewById(R.id.iv_code);

            invitationPosterLayout = findViewById(R.id.ll_invitation_poster);
            weixinLayout = findViewById(R.id.ll_wx);
            qqLayout = findViewById(R.id.ll_qq);
            channelLayout = findViewById(R.id.ll_channel);

            setOnClickListener(copyCodeView, codeView, invitationPosterLayout, weixinLayout, qqLayout, channelLayout);

            // The corner radius comes from the dp_20 dimension, so it scales with screen density
            // like the rest of the layout.
            final CornerConfig cornerConfig = new CornerConfig(getContext(), getResources().getDimension(com.hjq.base.R.dimen.dp_20));
            // 左上角和右上角是否需要圆角
            cornerConfig.setCorners(true, true, false, false);
            // The placeholder drawable is shown while the bundled background loads, and the corner
            // transform is applied to the loaded image.
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .placeholder(R.drawable.image_error_ic)
                    .transform(cornerConfig);

            ImageLoader.with(activity).load(R.mipmap.dao_yaoqing_bg).apply(options).into(bgView);
        }

        public Builder bindBean(DaoCommunityLeftBean leftBean) {
            this.leftBean = leftBean;
            // The format string takes three arguments in this order: nickname, group name, invite
            // code. A null bean throws here at the first getter, before the field is of any use.
            titleText.setText(String.format(getString(R.string.community_share_invite_join), AppUtils.getCurrentUser().getNickname(), leftBean.getDao_name(), leftBean.getInvite_code()));
            return this;
        }

        @Override
        public void onClick(View v) {
            if (leftBean == null) return;

            // The poster layout and the code image do the same thing: they open the poster
            // activity with the whole bean under the "leftBean" extra, then close this dialog.
            if (v == invitationPosterLayout || v == codeView) {
                Intent it = new Intent(getActivity(), DaoPosterInvitationActivity.class);
                it.putExtra("leftBean", leftBean);
                startActivity(it);
                dismiss();
            } else if (v == weixinLayout) {
                // The cast throws ClassCastException if the dialog was built on any activity other
                // than MainActivity; the null check only covers an activity that is gone.
                MainActivity activity = (MainActivity) getActivity();
                if (activity != null) {
                    shareToPlatform(activity, SHARE_MEDIA.WEIXIN);
                    dismiss();
                }
            } else if (v == qqLayout) {
                MainActivity activity = (MainActivity) getActivity();
                if (activity != null) {
                    shareToPlatform(activity, SHARE_MEDIA.QQ);
                    dismiss();
                }

            } else if (v == channelLayout) {
                // The in-app channel share gets type 0 plus the group's id, name and icon. This
                // dialog is dismissed right after the second dialog is shown.
                DaoShareBean shareBean = new DaoShareBean();
                shareBean.setType(0);
                shareBean.setShare_dao_id(leftBean.getDao_id());
                shareBean.setShare_name(leftBean.getDao_name());
                shareBean.setShare_icon(leftBean.getDao_icon());

                new DaoShareDialogs.DaoShareDialog(getActivity()).setShareBean(shareBean).show();

                dismiss();
            } else if (v == copyCodeView) {
                // Unlike the other branches, copying leaves the dialog open. The copied text
                // combines the group name and the share URL.
                String codeString = String.format(getString(R.string.community_share_open_lonk), leftBean.getDao_name(), leftBean.getShare_url());
                AppUtils.copyToClipboard(getContext(), codeString);
            }
        }

        /**
         * Builds a web share card whose link is the group's share_url and whose title is a fixed
         * prefix plus the group name, then hands it to MainActivity.share6 for the chosen
         * platform.
         */
        private void shareToPlatform(final MainActivity activity, SHARE_MEDIA mPlatform) {
            UMWeb umWeb = new UMWeb(leftBean.getShare_url());
            umWeb.setTitle("邀请你加入" + leftBean.getDao_name());

            String daoIcon = leftBean.getDao_icon();
            // Thumbnail fallback order: icon, then cover image, then the bundled logo. For
            // example, an empty icon with a non-empty cover uses the cover URL, and both empty
            // gives R.drawable.icon_logo.
            if (AppUtils.isEmptyString(daoIcon)) {
                daoIcon = leftBean.getDao_cover_image();
            }
            umWeb.setThumb(AppUtils.isEmptyString(daoIcon) ? new UMImage(activity, R.drawable.icon_logo) : new UMImage(activity, daoIcon));

            umWeb.setDescription(getResources().getString(R.string.order_details_share_descri));

            activity.share6(umWeb, mPlatform);

            dismiss();
        }
    }
}
