/*
 * Shows one brand's virtual-space details: a space image plus massif, hash height and hash text
 * taken from the BrandBean that newInstance puts under "bean". initView reads the bean back, finds
 * the views and sizes the image. bindData then fills the image and text views, and does nothing
 * when the bean is null.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.BrandBean;
import com.ixrovio.metastar.ui.activity.GameActivity;

import app.base.BaseFragment;
import app.image.ImageLoader;
import app.util.AppUtils;

public class BrandVirtualFragment extends BaseFragment<GameActivity> {

    private BrandBean brand;

    private ImageView picImage;
    private TextView nameText;
    private TextView hashText;

    private TextView fieldText;
    private TextView heightText;


    public static BrandVirtualFragment newInstance(BrandBean brand){
        BrandVirtualFragment brandVirtualFragment = new BrandVirtualFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean",brand);
        brandVirtualFragment.setArguments(bundle);
        return brandVirtualFragment;

    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_brand_virtually;
    }

    @Override
    public void initView() {
        // Must use the same "bean" key that newInstance writes.
        brand = (BrandBean) getSerializable("bean");
        picImage = findViewById(R.id.iv_pic);
        nameText = findViewById(R.id.tv_name);
        hashText = findViewById(R.id.tv_hash);
        fieldText = findViewById(R.id.tv_field);
        heightText = findViewById(R.id.tv_height);

        // The image is the screen width less dp_85, and its height is three quarters of that width
        // with integer truncation. For example, 1000 px wide gives 750 px high, and 998 px wide
        // gives 748 px high.
        int maxWidth = (int) (AppUtils.getScreenWidth(getContext()) -getResources().getDimension(com.hjq.base.R.dimen.dp_85));
        // The cast needs the iv_pic view's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams =(RelativeLayout.LayoutParams)picImage.getLayoutParams();
        layoutParams.width =maxWidth;
        layoutParams.height = maxWidth*3/4;
        picImage.setLayoutParams(layoutParams);

    }

    @Override
    public void bindData() {
        if(brand!=null){
            // Placeholder and error drawables cover the loading and failed-load cases of the space
            // image.
            ImageLoader.with(getAttachActivity()).load(brand.getSpace_img()).placeholder(R.drawable.image_loading_ic).error(R.drawable.image_error_ic).into(picImage);
            fieldText.setText(brand.getMassif());
            heightText.setText(brand.getHash_height());
            hashText.setText(brand.getHash());
        }
    }
}
