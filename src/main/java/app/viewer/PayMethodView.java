/*
 * Shows a list of pay methods chosen by the type code given to the constructor, and reports the
 * one the user taps. The constructor inflates the list and then fills it. Types 0 and 4 build
 * fixed entries locally, while types 1, 2, 3 and 5 first request pay data from the server and
 * build entries from the reply. Tapping an entry makes it the only selected one and passes its
 * bean to the single registered callback; the default selection set while loading is never
 * reported.
 */
package app.viewer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.MetaPayApi;
import com.ixrovio.metastar.bean.MetaPayBean;
import com.ixrovio.metastar.bean.PayMethodBean;
import com.ixrovio.metastar.model.HttpData;

import app.adapter.PayMethodAdapter;
import app.base.BaseActivity;
import app.ui.common.ObjectCallback;
import app.util.AppUtils;

import com.hjq.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class PayMethodView extends RelativeLayout {

    private BaseActivity context;
    private PayMethodAdapter adapter;
    private TextView cancelTimeView;
    /**
     * 点击选中
     */
    private ObjectCallback listener;

    /**
     * 支付类型
     */
    private int type;

    public PayMethodView(BaseActivity context, int type) {
        super(context);
        this.context = context;
        this.type = type;
        // initViews must run first, because loadPayMethods writes into the adapter it creates.
        initViews();
        loadPayMethods();
    }

    /**
     * Builds an empty layout: no views are inflated and nothing is loaded, so setCancelTime does
     * nothing and no list is shown.
     */
    public PayMethodView(Context context) {
        super(context);
    }

    private void initViews() {
        // Inflated without attaching, so the addView at the end adds it as this layout's only
        // child.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pay_method, this, false);
        cancelTimeView = view.findViewById(R.id.tv_cancel_time);
        RecyclerView rvMethod = view.findViewById(R.id.rv_method);
        adapter = new PayMethodAdapter(context);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                List<PayMethodBean> list = adapter.getData();
                if (!AppUtils.isEmptyList(list)) {
                    for (PayMethodBean methodBean : list) {
                        // Clearing every flag first leaves exactly one entry selected after the
                        // tap.
                        methodBean.setSelect(false);
                    }
                    list.get(position).setSelect(true);
                    adapter.notifyDataSetChanged();
                    if (listener != null) {
                        listener.onObject(list.get(position));
                    }
                }
            }
        });
        rvMethod.setAdapter(adapter);
        addView(view);
    }

    // ---- 调用方用到的另几个名字，都同 setListener ----

    public void setCallback(ObjectCallback listener) {
        setListener(listener);
    }

    public void setOnPayMethodChangeListener(ObjectCallback listener) {
        setListener(listener);
    }

    public void setOnPayMethodListener(ObjectCallback listener) {
        setListener(listener);
    }

    public void setOnSelectListener(ObjectCallback listener) {
        setListener(listener);
    }

    /**
     * Only one callback is held; whichever alias is called last replaces any earlier one.
     */
    public void setListener(ObjectCallback listener) {
        this.listener = listener;
    }

    private void loadPayMethods() {
        List<PayMethodBean> list = new ArrayList<>();
        // Type 0 lists zfb (code 2, preselected) and wx (code 1); the codes set on the beans are
        // separate from the view's own type.
        if (type == 0) {
            //        支付宝
            PayMethodBean beanZfb = new PayMethodBean();
            beanZfb.setSelect(true);
            beanZfb.setTitle(context.getString(R.string.order_details_zfb_pay));
            beanZfb.setResId(R.mipmap.pay_zfb01);
            beanZfb.setType(2);
            list.add(beanZfb);
//        微信
            PayMethodBean beanWx = new PayMethodBean();
            beanWx.setSelect(false);
            beanWx.setTitle(context.getString(R.string.order_details_wx_pay));
            beanWx.setResId(R.mipmap.pay_wx01);
            beanWx.setType(1);
            list.add(beanWx);

            adapter.setData(list);
        } else if (type == 1 || type == 2 || type == 3 || type == 5) {
//            游卡支付
            String relateTableName = "";
            if (type == 3) {
                relateTableName = "user_domain_name";
            } else if (type == 5) {
                relateTableName = "goods";
            }
            EasyHttp.post(context).api(new MetaPayApi().setRelateTable(relateTableName)).request(new OnHttpListener<HttpData<MetaPayBean>>() {
                // On failure adapter.setData is not called, so these types show no entries.
                @Override
                public void onFail(Exception e) {
                }

                @Override
                public void onSucceed(HttpData<MetaPayBean> result) {
                    // Within this branch only types 2, 3 and 5 get the ycard entry (code 6). Type
                    // 1 gets none, so with no reply data its list is empty.
                    if (type == 2 || type == 3 || type == 4 || type == 5) {
                        PayMethodBean beanYCard = new PayMethodBean();
                        beanYCard.setSelect(false);
                        beanYCard.setTitle(context.getString(R.string.order_details_ycard_pay));
                        beanYCard.setResId(R.mipmap.icon_ai_ycard_select);
                        beanYCard.setType(6);
                        list.add(beanYCard);
                    }
                    if (result != null && result.getData() != null) {
                        PayMethodBean beanYB = new PayMethodBean();
                        beanYB.setSelect(false);
                        beanYB.setResId(R.mipmap.icon_balance_yb01);
                        beanYB.setType(5);
                        // The entry carries the returned pay data and is preselected; unlike the
                        // other entries, it gets no title here.
                        beanYB.setPayBean(result.getData());
                        beanYB.setSelect(true);
                        list.add(beanYB);
                    }
                    adapter.setData(list);
                }
            });
        } else if (type == 4) {
            PayMethodBean beanZfb = new PayMethodBean();
            beanZfb.setSelect(true);
            beanZfb.setTitle(context.getString(R.string.order_details_zfb_pay));
            beanZfb.setResId(R.mipmap.pay_zfb01);
            beanZfb.setType(2);
            list.add(beanZfb);

            PayMethodBean beanWx = new PayMethodBean();
            beanWx.setSelect(false);
            beanWx.setTitle(context.getString(R.string.order_details_wx_pay));
            beanWx.setResId(R.mipmap.pay_wx01);
            beanWx.setType(1);
            list.add(beanWx);

            PayMethodBean beanYCard = new PayMethodBean();
            beanYCard.setSelect(false);
            beanYCard.setTitle(context.getString(R.string.order_details_ycard_pay));
            beanYCard.setResId(R.mipmap.icon_ai_ycard_select);
            beanYCard.setType(6);
            list.add(beanYCard);

            adapter.setData(list);
        }
    }

    /**
     * 设置取消时间
     */
    public void setCancelTime(String time) {
        if (cancelTimeView != null) {
            cancelTimeView.setText(time);
        }
    }
}
