/*
 * Binds AI extension rows and fills in their generated content on demand. Each row shows an
 * avatar, a select icon and then either stored content (text, or an image when type is 2) with a
 * price, or a loading state. When a bound bean has no content, generateImage posts a request built
 * from the bean and records the bean in the identity-keyed pending set. The callbacks write
 * results back into that bean. They touch the row's views only while the name view's tag still
 * holds that same bean, because holders are recycled. The pending set and the name tag are the
 * state that binding and the callbacks share.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.HomePublishAiApi;
import com.ixrovio.metastar.bean.HomeAiExtensionBean;
import com.ixrovio.metastar.model.HttpData;

import app.base.BaseActivity;
import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import okhttp3.Call;

public class AiExtensionAdapter extends BaseListAdapter<HomeAiExtensionBean> {

    /**
     * The activity given to the constructor, passed to EasyHttp.post as the owner of every
     * generation request.
     */
    private final BaseActivity lifecycle;

    /** Beans whose generation request has been sent and has not yet answered. */
    private final Set<HomeAiExtensionBean> pending = Collections.newSetFromMap(new IdentityHashMap<>());

    /**
     * Takes a BaseActivity rather than a plain Context because the same object must also serve as
     * the request owner kept in lifecycle.
     */
    public AiExtensionAdapter(@NonNull BaseActivity context) {
        super(context);
        this.lifecycle = context;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AiExtensionHolder();
    }

    /**
     * Row holder that inflates item_home_ai_extension and keeps its views for every later bind.
     */
    public final class AiExtensionHolder extends BaseViewHolder {
        private final ImageView avatar;
        private final TextView name;
        private final TextView description;
        private final ImageView select;
        private final ImageView image;
        private final View line;
        private final ImageView loading;
        private final TextView price;
        private final ImageView refresh;

        public AiExtensionHolder() {
            super(R.layout.item_home_ai_extension);
            avatar = findViewById(R.id.iv_avatar);
            name = findViewById(R.id.tv_name);
            description = findViewById(R.id.tv_description);
            select = findViewById(R.id.iv_select);
            image = findViewById(R.id.iv_img);
            line = findViewById(com.hjq.base.R.id.view_line);
            loading = findViewById(R.id.iv_loading);
            price = findViewById(R.id.tv_meta_rmb);
            refresh = findViewById(R.id.iv_refresh);
            // The refresh icon image is set once here; binds and callbacks change only its
            // visibility.
            refresh.setImageResource(R.mipmap.icon_ai_refresh_b);
        }

        @Override
        public void onBindView(int position, Object payload) {
            // The name view's tag is set to the bound bean before the null check, so a row rebound
            // to a null item holds a null tag and any callback still in flight for its old bean
            // leaves the row alone.
            HomeAiExtensionBean data = getItem(position);
            name.setTag(data);
            // A null item returns early, so the row keeps whatever its views showed before.
            if (null == data) {
                return;
            }
            //加载头像
            ImageLoader.with(getContext())
                    .load(getItem(position).getIcon_url())
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_100))))
                    .into(avatar);
            int type = data.getType();
            // The select icon reflects isSelect, and is shown only for a positive type; the
            // loading and generation paths hide it again.
            select.setImageResource(getItem(position).isSelect() ? R.mipmap.icon_home_select : R.mipmap.icon_ydata_normal);
            select.setVisibility(type > 0 ? View.VISIBLE : View.GONE);
            // Generation runs when the bound bean has empty content and no request for it is
            // pending; a pending one shows the loading state. A successful reply writes
            // the content back into the bean, so later binds of the same item render from it and
            // send no new request.
            if (AppUtils.isEmptyString(data.getContent()) && pending.contains(data)) {
                // Same loading layout as onStart below, so a rebound row whose request is still
                // running looks the same as one that has just started.
                refresh.setVisibility(View.GONE);
                select.setVisibility(View.GONE);
                price.setVisibility(View.GONE);
                description.setVisibility(View.GONE);
                image.setVisibility(View.GONE);
                name.setText(data.getTitle() + "  正在生成中");
                loading.setVisibility(View.VISIBLE);
                ImageLoader.with(getContext())
                        .load(R.drawable.icon_loading)
                        .into(loading);
            } else if (AppUtils.isEmptyString(data.getContent())) {
                //内容为空时请求生成
                generateImage(
                        data,
                        name,
                        description,
                        image,
                        select,
                        loading,
                        price,
                        refresh
                );
            } else {
                // Content is present, so the row renders straight from the bean and sends no
                // request.
                refresh.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
                name.setText(data.getTitle());
                // Type 2 treats the content as an image URL with 10dp rounded corners; any other
                // type shows the content as text.
                if (type == 2) {
                    //图片
                    description.setVisibility(View.GONE);
                    image.setVisibility(View.VISIBLE);
                    ImageLoader.with(getContext())
                            .load(data.getContent())
                            .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10))))
                            .into(image);
                } else {
                    description.setVisibility(View.VISIBLE);
                    image.setVisibility(View.GONE);
                    description.setText(data.getContent());
                }
                price.setVisibility(View.VISIBLE);
                // The price text is R.string.new_hone_used formatted with the bean's meta_rmb.
                price.setText(String.format(getString(R.string.new_hone_used), data.getMeta_rmb()));
            }
            // The divider is hidden only on the last row; with 5 items, position 4 hides it and
            // positions 0 to 3 show it.
            line.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        }

    }

    /**
     * Builds the prompt from release time, address and AI content, adding a comma after each
     * non-empty leading part. For example, "T", "" and "C" give "T,C". The row's views are passed
     * in so the callbacks update that row while it still shows the same bean.
     */
    private void generateImage(HomeAiExtensionBean bean, TextView name, TextView description, ImageView image, ImageView select, ImageView loading, TextView price, ImageView refresh) {
        StringBuilder sb = new StringBuilder();
        if (!AppUtils.isEmptyString(bean.getRelease_time())) {
            sb.append(bean.getRelease_time());
            sb.append(",");
        }
        if (!AppUtils.isEmptyString(bean.getAddress())) {
            sb.append(bean.getAddress());
            sb.append(",");
        }
        sb.append(bean.getAi_content());

        // The bean is marked pending before the request goes out, so a rebind during the request
        // takes the loading branch and does not send a second request for the same bean.
        pending.add(bean);
        // The post carries the built prompt together with the bean's yuan_user_id, file_id and
        // user_intent.
        EasyHttp.post(lifecycle)
                .api(new HomePublishAiApi()
                        .setContent(sb.toString())
                        .setYuanUserId(bean.getYuan_user_id())
                        .setFileId(bean.getFile_id())
                        .setUserIntent(bean.getUser_intent()))
                .request(new OnHttpListener<HttpData<HomeAiExtensionBean>>() {
                    @Override
                    public void onStart(Call call) {
                        // If the row has since been rebound to another bean, the loading state is
                        // not drawn over the new item.
                        if (name.getTag() != bean) {
                            return;
                        }
                        refresh.setVisibility(View.GONE);
                        select.setVisibility(View.GONE);
                        price.setVisibility(View.GONE);
                        description.setVisibility(View.GONE);
                        image.setVisibility(View.GONE);
                        name.setText(bean.getTitle() + "  正在生成中");
                        loading.setVisibility(View.VISIBLE);
                        ImageLoader.with(getContext())
                                .load(R.drawable.icon_loading)
                                .into(loading);
                    }

                    @Override
                    public void onSucceed(HttpData<HomeAiExtensionBean> result) {
                        // The bean leaves the pending set and takes the reply's type, content and
                        // meta_rmb before the tag check. This way the bean is updated even when
                        // its row now shows another item, and the next bind renders from the
                        // stored content.
                        pending.remove(bean);
                        // A reply with null data leaves the bean's content empty, so a later bind
                        // of this item will send a new request.
                        if (null != result.getData()) {
                            bean.setType(result.getData().getType());
                            bean.setContent(result.getData().getContent());
                            bean.setMeta_rmb(result.getData().getMeta_rmb());
                        }
                        if (name.getTag() != bean) {
                            return;
                        }
                        // From here on the row still shows this bean, so its views are updated in
                        // place instead of waiting for a rebind.
                        loading.setVisibility(View.GONE);
                        if (null != result.getData()) {
                            refresh.setVisibility(View.VISIBLE);
                            select.setVisibility(View.VISIBLE);
                            name.setText(bean.getTitle());
                            price.setVisibility(View.VISIBLE);
                            price.setText(String.format(getString(R.string.new_hone_used), result.getData().getMeta_rmb()));
                            // Uses the same type 2 image rule as onBindView, but reads the values
                            // from the reply.
                            if (result.getData().getType() == 2) {
                                //图片
                                description.setVisibility(View.GONE);
                                image.setVisibility(View.VISIBLE);
                                ImageLoader.with(getContext())
                                        .load(result.getData().getContent())
                                        .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10))))
                                        .into(image);
                            } else {
                                description.setVisibility(View.VISIBLE);
                                image.setVisibility(View.GONE);
                                description.setText(result.getData().getContent());
                            }
                        } else {
                            // Null data shows the title with a failure suffix and the refresh
                            // icon, and hides the select icon and the price.
                            select.setVisibility(View.GONE);
                            name.setText(bean.getTitle() + "  生成失败,请重试");
                            loading.setVisibility(View.GONE);
                            refresh.setVisibility(View.VISIBLE);
                            price.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed request also clears pending. The content stays empty, so the
                        // next bind of this bean sends the request again.
                        pending.remove(bean);
                        if (name.getTag() != bean) {
                            return;
                        }
                        select.setVisibility(View.GONE);
                        // The title gets the exception message as its suffix; when the message is
                        // empty, a fixed failure suffix is used instead.
                        name.setText(bean.getTitle() + (AppUtils.isEmptyString(e.getMessage()) ? "  生成失败" : "  " + e.getMessage()));
                        loading.setVisibility(View.GONE);
                        refresh.setVisibility(View.VISIBLE);
                        price.setVisibility(View.GONE);
                    }
                });
    }
}
