/*
 * Builds a bottom-sliding dialog that lists apps in two sections, a common section and an "other"
 * section with its own heading. Each row shows an icon, a name and an add button. Tapping an
 * enabled add button sends a channel-creation request using the ids given to setIds, so setIds
 * must be called before the user can tap. A successful request shows a toast, posts a BusBean of
 * type 13 on the default RxBus and closes the dialog. A failed one shows the error and re-enables
 * the button.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.blankj.rxbus.RxBus;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoCreatChannelApi;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.DaoAppBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.ui.activity.DaoChannelManagementActivity;
import com.ixrovio.metastar.ui.activity.MainActivity;
import com.ixrovio.metastar.views.polygon.PolygonImageView;
import app.base.BaseActivity;
import app.image.ImageLoader;
import app.util.AppUtils;
import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;
import com.hjq.toast.ToastUtils;

import java.util.List;

import okhttp3.Call;

public class ChannelAppDialogs {
    public static final class ChannelAppBuilder extends BaseDialog.Builder<ChannelAppBuilder> {
        private final ShapeLinearLayout commonAppsLayout;
        private final ShapeLinearLayout otherAppsLayout;
        /**
         * Heading for the other section; it is shown and hidden together with otherAppsLayout, so
         * the heading never appears without rows.
         */
        private final TextView otherAppsText;
        /**
         * Both ids stay 0 until setIds is called, and requestCreateChannel reads them only when a
         * button is tapped.
         */
        private long daoId;
        private long groupId;

        public ChannelAppBuilder(Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_dao_add_app);
            setAnimStyle(AnimAction.ANIM_BOTTOM);
            commonAppsLayout = findViewById(R.id.sll_cpmmom_app);
            otherAppsLayout = findViewById(R.id.sll_cpmmom_app_other);
            otherAppsText = findViewById(R.id.tv_cpmmom_app_other);
        }

        /**
         * Fills the common section. When AppUtils.isEmptyList reports the list empty, the whole
         * section is hidden rather than shown as an empty container.
         */
        public ChannelAppBuilder setCommonApps(List<DaoAppBean> items) {
            if (AppUtils.isEmptyList(items)) {
                commonAppsLayout.setVisibility(View.GONE);
            } else {
                commonAppsLayout.setVisibility(View.VISIBLE);
                // Old rows are removed first, so a second call replaces the list instead of
                // appending a second copy.
                commonAppsLayout.removeAllViews();
                renderApps(items, commonAppsLayout);
            }
            return this;
        }

        public ChannelAppBuilder setOtherApps(List<DaoAppBean> items) {
            if (AppUtils.isEmptyList(items)) {
                otherAppsLayout.setVisibility(View.GONE);
                // With no other apps, the heading is hidden too, not just the rows.
                otherAppsText.setVisibility(View.GONE);
            } else {
                otherAppsLayout.setVisibility(View.VISIBLE);
                otherAppsText.setVisibility(View.VISIBLE);
                otherAppsLayout.removeAllViews();
                renderApps(items, otherAppsLayout);
            }
            return this;
        }

        /**
         * The ids are read at tap time, not at render time, so this may be called before or after
         * setCommonApps and setOtherApps, as long as it runs before show.
         */
        public ChannelAppBuilder setIds(long daoId, long groupId) {
            this.daoId = daoId;
            this.groupId = groupId;
            return this;
        }

        /**
         * Inflates one item_dao_app row per app, in list order, and appends it to the given
         * layout. Each button starts in one of two states. An already-added app gets a disabled
         * button with the color_231E30 fill, white20 text and the added label. Any other app gets
         * an enabled button with the color_36DEFF fill, color_161324 text and the add label.
         * Disabled views deliver no clicks, so only addable rows reach the listener.
         */
        private void renderApps(List<DaoAppBean> apps, ShapeLinearLayout layout) {
            for (DaoAppBean appBean : apps) {
                View itemView = View.inflate(getActivity(), R.layout.item_dao_app, null);
                PolygonImageView imageView = itemView.findViewById(R.id.piv_pic);
                TextView nameView = itemView.findViewById(R.id.tv_name);
                ShapeTextView addView = itemView.findViewById(R.id.stv_add);
                ImageLoader.with(getActivity()).load(appBean.getIcon()).into(imageView);
                nameView.setText(appBean.getName());
                if (appBean.isIs_add()) {
                    addView.setEnabled(false);
                    addView.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_231E30)).intoBackground();
                    addView.setTextColor(getResources().getColor(com.hjq.base.R.color.white20));
                    addView.setText(getString(R.string.cpmmom_app_added));
                } else {
                    addView.setEnabled(true);
                    addView.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_36DEFF)).intoBackground();
                    addView.setTextColor(getResources().getColor(R.color.color_161324));
                    addView.setText(getString(R.string.cpmmom_app_add));
                }
                // The request runs only when the host is a DaoChannelManagementActivity or a
                // MainActivity, which is cast to BaseActivity for its loading indicator. From any
                // other activity the tap does nothing.
                addView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() instanceof DaoChannelManagementActivity) {
                            BaseActivity baseActivity = (BaseActivity) getActivity();
                            requestCreateChannel(baseActivity, appBean, addView);
                        } else if (getActivity() instanceof MainActivity) {
                            BaseActivity baseActivity = (BaseActivity) getActivity();
                            requestCreateChannel(baseActivity, appBean, addView);
                        }
                    }
                });
                layout.addView(itemView);
            }
        }

        /**
         * Posts a DaoCreatChannelApi request built from the stored dao and group ids plus the
         * app's type, relate id and relate table. While the request is pending, onStart gives the
         * button the disabled look, so a second tap cannot send a duplicate.
         */
        private void requestCreateChannel(BaseActivity activity, DaoAppBean appBean, ShapeTextView addView) {
            activity.showLoading();
            EasyHttp.post(activity)
                    .api(new DaoCreatChannelApi()
                            .setDaoId(daoId)
                            .setDaoGroupsId(groupId)
                            .setType(appBean.getType())
                            .setRelateId(appBean.getRelate_id())
                            .setRelateTable(appBean.getRelate_table()))
                    .request(new OnHttpListener<HttpData<Void>>() {
                        @Override
                        public void onSucceed(HttpData<Void> result) {
                            // The loading indicator is hidden before dismiss, so it does not
                            // outlive the dialog.
                            activity.hideLoading();
                            ToastUtils.show(getString(R.string.channel_management_create_channel_success));
                            BusBean busBean = new BusBean();
                            // The event carries only its type, 13, and no other payload.
                            busBean.setType(13);
                            RxBus.getDefault().post(busBean);

                            dismiss();
                        }

                        @Override
                        public void onFail(Exception e) {
                            activity.hideLoading();
                            ToastUtils.show(e.getMessage());
                            // Restores the addable look so the user can retry. The label still
                            // reads add because onStart never changed it.
                            addView.setEnabled(true);
                            addView.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_36DEFF)).intoBackground();
                            addView.setTextColor(getResources().getColor(R.color.color_161324));
                        }

                        @Override
                        public void onStart(Call call) {
                            // Same look as an already-added row, applied for as long as the
                            // request is in flight.
                            addView.setEnabled(false);
                            addView.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_231E30)).intoBackground();
                            addView.setTextColor(getResources().getColor(com.hjq.base.R.color.white20));
                        }
                    });

        }
    }

}
