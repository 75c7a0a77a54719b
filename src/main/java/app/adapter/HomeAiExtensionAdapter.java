/*
 * Shows a list of extension entries whose rows either display fixed content or fetch generated
 * content from the server. Type 0 rows show ai_content and path directly. Rows of any other type
 * show the bean's content, and when that is empty the bind starts a request through
 * requestGeneration, unless one for the same bean is already pending. All holders share the
 * pending set of beans with a request in flight, and each holder tags its nameView with the bean
 * it currently shows. Request callbacks update the views captured when the request was sent only
 * while that tag still matches; otherwise onSucceed just stores the result on the bean for its
 * next bind.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.HomeAiExtensionApi;
import com.ixrovio.metastar.bean.HomeAiExtensionBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.views.SquareImageView;

import app.base.BaseActivity;
import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;
import androidx.annotation.NonNull;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.base.BaseAdapter;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import okhttp3.Call;

public class HomeAiExtensionAdapter extends BaseListAdapter<HomeAiExtensionBean> {
    /**
     * Kept as a BaseActivity because EasyHttp.post is given this activity each time a generation
     * request is sent.
     */
    private final BaseActivity activity;

    /**
     * Items whose generation request has been sent and has not yet answered.
     */
    private final Set<HomeAiExtensionBean> pending=Collections.newSetFromMap(new IdentityHashMap<>());

    public HomeAiExtensionAdapter(@NonNull BaseActivity context) {
        super(context);
        this.activity=context;
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       return new HomeAiViewHolder();
    }

    /**
     * The single row type, handling both static type 0 entries and entries with generated content,
     * which may be shown, loading or failed.
     */
    public final class HomeAiViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder{

        //封面
        private final ImageView avatarView;
        //名称
        private final TextView nameView;
        //文字描述
        private final TextView descriptionView;
        //选择
        private final ImageView selectView;
        //图片
        private final SquareImageView imageView;
        //描线
        private final View lineView;
        //生成中
        private final ImageView loadingView;
        //消耗
        private final TextView priceView;
        //刷新
        private final ImageView refreshView;

        public HomeAiViewHolder() {
            super(R.layout.item_home_ai_extension);
            avatarView = findViewById(R.id.iv_avatar);
            nameView = findViewById(R.id.tv_name);
            descriptionView = findViewById(R.id.tv_description);
            selectView = findViewById(R.id.iv_select);
            imageView = findViewById(R.id.iv_img);
            lineView = findViewById(com.hjq.base.R.id.view_line);
            loadingView = findViewById(R.id.iv_loading);
            priceView = findViewById(R.id.tv_meta_rmb);
            refreshView = findViewById(R.id.iv_refresh);
        }

        @Override
        public void onBindView(int position, Object object) {
            // A null bean returns before anything is bound.
            HomeAiExtensionBean item=getItem(position);
            if (item==null){
                return;
            }
            ImageLoader.with(getContext())
                    .load(getItem(position)
                    .getIcon_url())
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_100))))
                    .into(avatarView);
            int type=item.getType();
            // The tag records which bean this holder now shows; the request callbacks compare it
            // by reference to tell whether the holder has since been rebound to another row.
            nameView.setTag(item);
            // The loading indicator starts hidden and is shown again only by the pending branch or
            // by onStart of a new request.
            loadingView.setVisibility(View.GONE);
            selectView.setImageResource(getItem(position).isSelect()?R.mipmap.icon_ai_extension_select: R.mipmap.icon_ydata_normal);
            // The selection icon is shown only for types above 0, so type 0 and negative types
            // never display it; the generating branches below may hide it again.
            selectView.setVisibility(type<=0?View.GONE:View.VISIBLE);
            //内容类型：0 默认，2 图片，其余文字
            if (type==0){
                // Type 0 has no regeneration, so the refresh icon and price are hidden and the
                // content comes from ai_content and path instead.
                refreshView.setVisibility(View.GONE);
                nameView.setText(item.getTitle());
                if (AppUtils.isEmptyString(getItem(position).getAi_content())){
                    descriptionView.setVisibility(View.GONE);
                }else {
                    descriptionView.setVisibility(View.VISIBLE);
                    descriptionView.setText(getItem(position).getAi_content());
                }
                if (AppUtils.isEmptyString(getItem(position).getPath())){
                    imageView.setVisibility(View.GONE);
                }else {
                    imageView.setVisibility(View.VISIBLE);
                    ImageLoader.with(getContext())
                            .load(getItem(position)
                            .getPath())
                            .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10))))
                            .into(imageView);
                }
                priceView.setVisibility(View.GONE);
            }else {
                // Empty content means nothing has been generated yet, so filling the row starts a
                // request, unless one is pending, which shows the loading state. The request
                // callbacks then set the views instead of this method.
                if (AppUtils.isEmptyString(item.getContent())&&pending.contains(item)){
                    refreshView.setVisibility(View.GONE);
                    nameView.setText(item.getTitle()+"  正在生成中");
                    loadingView.setVisibility(View.VISIBLE);
                    selectView.setVisibility(View.GONE);
                    priceView.setVisibility(View.GONE);
                    descriptionView.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);
                    ImageLoader.with(getContext()).load(R.drawable.icon_loading).into(loadingView);
                }else if (AppUtils.isEmptyString(item.getContent())){
                    // The content is empty and no request is pending, so a request starts from the
                    // bind; its onStart switches the row to the loading state.
                    generateFor(HomeAiExtensionAdapter.this,item,nameView,descriptionView,imageView,selectView,loadingView,priceView,refreshView);
                }else {
                    // The content is already present, either from the server or copied into the
                    // bean by an earlier callback: type 2 treats it as an image address, other
                    // types show it as text, and the price line shows meta_rmb.
                    refreshView.setVisibility(View.VISIBLE);
                    nameView.setText(item.getTitle());
                    if (type==2){
                        descriptionView.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                        ImageLoader.with(getContext())
                                .load(item.getContent())
                                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10))))
                                .into(imageView);
                    }else {
                        descriptionView.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.GONE);
                        descriptionView.setText(item.getContent());
                    }
                    priceView.setVisibility(View.VISIBLE);
                    priceView.setText(String.format(HomeAiExtensionAdapter.this.getString(R.string.new_hone_used),item.getMeta_rmb()));
                }
            }
            // The divider is hidden on the last row: with four items, position 3 equals
            // getCount()-1 and shows no line.
            lineView.setVisibility(position==getCount()-1?View.GONE:View.VISIBLE);
        }
    }

    /**
     * Builds the request text and sends it; the views passed in belong to the holder that started
     * the request and may have been rebound to another bean by the time a callback runs.
     */
    private void requestGeneration(HomeAiExtensionBean item,TextView nameView,TextView descriptionView, ImageView imageView,ImageView selectView,ImageView loadingView,TextView priceView,ImageView refreshView) {
        // The request content joins release_time, address and ai_content with commas and skips the
        // empty parts; with no release time, address "A" and ai_content "B", the text is "A,B".
        StringBuilder content = new StringBuilder();
        if (!AppUtils.isEmptyString(item.getRelease_time())){
            content.append(item.getRelease_time());
            content.append(",");
        }
        if (!AppUtils.isEmptyString(item.getAddress())){
            content.append(item.getAddress());
            content.append(",");
        }
        content.append(item.getAi_content());
        // Added before the post is issued, so a rebind during the wait finds the bean pending; the
        // set works by identity, so only this same bean object counts, not an equal copy.
        pending.add(item);
        EasyHttp.post(activity)
                .api(new HomeAiExtensionApi()
                        .setId(item.getId())
                        .setContent(content.toString())
                        .setPrompt(item.getPrompt())
                        .setFileId(item.getFile_id()))
                .request(new OnHttpListener<HttpData<HomeAiExtensionBean>>() {
                    // onStart puts the row into the same loading state that a rebind shows for a
                    // pending bean.
                    @Override
                    public void onStart(Call call) {
                        refreshView.setVisibility(View.GONE);
                        nameView.setText(item.getTitle()+"  正在生成中");
                        loadingView.setVisibility(View.VISIBLE);
                        selectView.setVisibility(View.GONE);
                        priceView.setVisibility(View.GONE);
                        descriptionView.setVisibility(View.GONE);
                        imageView.setVisibility(View.GONE);
                        ImageLoader.with(getContext()).load(R.drawable.icon_loading).into(loadingView);
                    }

                    @Override
                    public void onSucceed(HttpData<HomeAiExtensionBean> result) {
                        // The bean leaves pending first, so a later bind that still finds its
                        // content empty can start a new request.
                        pending.remove(item);
                        // When the holder now shows another bean, the result fields are only
                        // copied into this bean and no view is touched; the next bind of this bean
                        // reads them through the content branch.
                        if (nameView.getTag()!=item){
                            if (result.getData()!=null){
                                item.setType(result.getData().getType());
                                item.setContent(result.getData().getContent());
                                item.setMeta_rmb(result.getData().getMeta_rmb());
                            }
                            return;
                        }
                        loadingView.setVisibility(View.GONE);
                        if (result.getData()!=null){
                            refreshView.setVisibility(View.VISIBLE);
                            selectView.setVisibility(View.VISIBLE);
                            nameView.setText(item.getTitle());
                            // The type is replaced by the server's, so later binds choose between
                            // image and text from it.
                            item.setType(result.getData().getType());
                            item.setContent(result.getData().getContent());
                            item.setMeta_rmb(result.getData().getMeta_rmb());
                            priceView.setVisibility(View.VISIBLE);
                            priceView.setText(String.format(HomeAiExtensionAdapter.this.getString(R.string.new_hone_used),result.getData().getMeta_rmb()));
                            // The display follows the returned type: 2 loads the content as an
                            // image, and any other type shows it as text.
                            if (result.getData().getType()==2){
                                descriptionView.setVisibility(View.GONE);
                                imageView.setVisibility(View.VISIBLE);
                                ImageLoader.with(getContext())
                                        .load(result.getData().getContent())
                                        .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10))))
                                        .into(imageView);
                            }else {
                                descriptionView.setVisibility(View.VISIBLE);
                                imageView.setVisibility(View.GONE);
                                descriptionView.setText(result.getData().getContent());
                            }
                        }else {
                            // A reply without data is shown as a failure with the refresh icon;
                            // the content stays empty, so the next bind requests again.
                            selectView.setVisibility(View.GONE);
                            nameView.setText(item.getTitle()+"  生成失败,请重试");
                            loadingView.setVisibility(View.GONE);
                            refreshView.setVisibility(View.VISIBLE);
                            priceView.setVisibility(View.GONE);
                        }
                    }
                    @Override
                    public void onFail(Exception e) {
                        pending.remove(item);
                        // A failure for a holder that has moved on is dropped and nothing is
                        // stored on the bean, so its next bind sends a new request.
                        if (nameView.getTag()!=item){
                            return;
                        }
                        // The exception message is appended to the title when it has text, and a
                        // generic failure notice otherwise.
                        nameView.setText(item.getTitle()+(AppUtils.isEmptyString(e.getMessage())?"  生成失败":"  "+e.getMessage()));
                        loadingView.setVisibility(View.GONE);
                        selectView.setVisibility(View.GONE);
                        refreshView.setVisibility(View.VISIBLE);
                        priceView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Static entry point that the holder calls with HomeAiExtensionAdapter.this to reach the
     * private request method.
     */
    public static void generateFor(HomeAiExtensionAdapter adapter, HomeAiExtensionBean item, TextView nameView, TextView descriptionView, ImageView imageView, ImageView selectView, ImageView loadingView, TextView priceView, ImageView refreshView) {
        adapter.requestGeneration(item, nameView, descriptionView, imageView, selectView, loadingView, priceView, refreshView);
    }
}
