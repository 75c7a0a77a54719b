/*
 * Shows the AI-generated content as a header row, followed by one selectable extension row per
 * publish type passed in through the intent, and publishes the chosen extensions. initView reads
 * the extras and wires the row callbacks. initData builds the rows locally with no request. The
 * release button turns the selected rows into a JSON string and posts it with the parent and daily
 * ids. On success it broadcasts a bus event carrying the caller's list positions and finishes.
 * Both back paths go through confirmExit, which asks before discarding a list that has more than
 * the header row.
 */
package com.ixrovio.metastar.ui.activity;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import app.ui.common.StatusLayoutHost;
import app.adapter.HomeAiExtensionAdapter;
import com.ixrovio.metastar.api.HomePublishExtensionApi;
import com.ixrovio.metastar.app.MyActivity;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.HomeAiExtensionBean;
import com.ixrovio.metastar.bean.HomeExtensionLastBean;
import com.ixrovio.metastar.bean.HomePublishTypeBean;
import com.ixrovio.metastar.model.HttpData;
import app.ui.dialog.ConfirmDialog;
import app.util.AppUtils;
import com.ixrovio.metastar.views.StatusLayout;

import com.hjq.base.BaseAdapter;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class HomeAiExtensionActivity extends MyActivity implements StatusLayoutHost {

    private StatusLayout statusLayout;
    private HomeAiExtensionAdapter adapter;
    private ShapeTextView releaseView;

    private long fileId;
    private long dailyId;
    private long parentId;
    /**
     * parPosition and sonPosition are never used here except to be copied unchanged into the bus
     * event sent after a successful publish.
     */
    private int parPosition;
    private int sonPosition;

    private String content;
    private String uploadFilePath;
    /**
     * One extension row is built per entry in initData; null or empty gives a list with only the
     * header row.
     */
    private List<HomePublishTypeBean> typeBeans;
    private String releaseTime;
    private String address;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_ai_extension;
    }

    @Override
    public void initView() {
        typeBeans= getSerializable("typeBeans");
        fileId = getLong("file_id");//文件id
        content = getString("content");//Ai生成内容
        dailyId = getLong("user_daily_id");
        parentId = getLong("parent_id");
        uploadFilePath=getString("uploadFilePath");

        parPosition = getInt("parPosition");
        sonPosition = getInt("sonPosition");
        releaseTime=getString("releaseTime");
        address=getString("address");
        statusLayout=findViewById(R.id.sl_common);

        SmartRefreshLayout refreshLayout = findViewById(R.id.sfl_common);
        // Paging and pull-to-refresh are both switched off because the whole list is built in
        // memory from the extras.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        RecyclerView recyclerView=findViewById(R.id.rv_common);
        releaseView=findViewById(R.id.stv_release);
        this.adapter = new HomeAiExtensionAdapter(this);
        adapter.setOnChildClickListener(R.id.iv_select, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                HomeAiExtensionBean dataBean = adapter.getItem(position);
                if (dataBean == null) {
                    return;
                }
                // Selection can only be toggled while the release button is visible.
                if(releaseView.getVisibility()==View.GONE){
                    return;
                }
                dataBean.setSelect(!dataBean.isSelect());
                // setItem writes the bean back so the adapter redraws that row with its new
                // selection state.
                adapter.setItem(position, dataBean);
            }
        });
        adapter.setOnChildClickListener(R.id.iv_refresh, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View itemView, int position) {
                HomeAiExtensionBean dataBean = adapter.getItem(position);
                if (dataBean == null) {
                    return;
                }
                // Clears only the row's content field; its ai_content, id and selection are left
                // as they were.
                dataBean.setContent("");
                adapter.setItem(position, dataBean);
            }
        });
        recyclerView.setAdapter(adapter);
        setOnClickListener(releaseView);
    }

    @Override
    public void initData() {
        List<HomeAiExtensionBean> homeAiExtensionBeans=new ArrayList<>();
        // The header row has type 0, which buildExtensionJson skips, so it is never sent.
        HomeAiExtensionBean flagDataBean =new HomeAiExtensionBean();
        flagDataBean.setType(0);
        flagDataBean.setAi_content(content);
        flagDataBean.setPath(uploadFilePath);
        flagDataBean.setTitle(AppUtils.getDisplayName());
        flagDataBean.setIcon_url(AppUtils.getCurrentUser().getAvatar());
        homeAiExtensionBeans.add(flagDataBean);
        if(!AppUtils.isEmptyList(typeBeans)) {
            for (HomePublishTypeBean typeBean : typeBeans) {
                HomeAiExtensionBean homeAiExtensionBean = new HomeAiExtensionBean();
                homeAiExtensionBean.setId(typeBean.getId());
                // Every extension row gets type -1, and that value is later sent as data_type.
                homeAiExtensionBean.setType(-1);
                homeAiExtensionBean.setFile_id(fileId);
                homeAiExtensionBean.setAi_content(content);
                homeAiExtensionBean.setTitle(typeBean.getTitle());
                homeAiExtensionBean.setIcon_url(typeBean.getIcon_url());
                homeAiExtensionBean.setAddress(address);
                homeAiExtensionBean.setRelease_time(releaseTime);
                // Only the first prompt of a publish type is kept, and only when its prompt list
                // is non-empty.
                if(!AppUtils.isEmptyList(typeBean.getPrompt())) {
                    homeAiExtensionBean.setPrompt(typeBean.getPrompt().get(0));
                }
                homeAiExtensionBean.setOut_type(typeBean.getOut_type());
                homeAiExtensionBeans.add(homeAiExtensionBean);
            }
        }
        adapter.clearData();
        adapter.setData(homeAiExtensionBeans);
    }

    @Override
    public void onClick(View view) {
        if(view==releaseView){
            // buildExtensionJson returns null for an empty list and "" when no extension row is
            // selected, and the emptiness check below decides whether any request is made.
            String jsonStr=buildExtensionJson();
            //调用发布接口
            if(AppUtils.isEmptyString(jsonStr)){
                ToastUtils.show("请选择AI扩展");
                return;
            }
            showDialog();
            publishExtension(jsonStr);
        }
    }

    private void confirmExit(){
        // A list of zero or one row holds at most the header, so there is nothing to lose and the
        // screen closes at once. With two publish types the list has 3 rows and the dialog is
        // shown.
        if(AppUtils.isEmptyList(adapter.getData())||adapter.getData().size()<=1){
            finish();
            return;
        }
        new ConfirmDialog.Builder(this)
                .setText(getString(R.string.common_tips), getString(R.string.new_hone_abadon), getString(R.string.common_cancel), getString(R.string.common_confirm))
                .setConfirmColor(getResources().getColor(R.color.color_FF0000))
                .setContentCentered(true)
                .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void onLeftClick(TitleBar titleBar) {
        //返回
        confirmExit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is not called for back, so the default handling does not close the screen;
        // confirmExit alone decides.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            confirmExit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 将选中的扩展内容转为JSON，未选中任何扩展时返回空串
     */
    private String buildExtensionJson() {
        // Returns null here, not "", when there is no adapter or no data.
        if(adapter==null||AppUtils.isEmptyList(adapter.getData())){
            return null;
        }
        List<HomeExtensionLastBean> lastBeans=new ArrayList<>();
        for (HomeAiExtensionBean dataBean:adapter.getData()){
            if(dataBean.getType()==0){
                continue;
            }
            if(dataBean.isSelect()){
                try{
                    HomeExtensionLastBean lastBean=new HomeExtensionLastBean();
                    // Content is percent-encoded as UTF-8 before serialization, so a space becomes
                    // "+". UTF-8 is a charset every Java runtime must support, so the catch only
                    // wraps the checked exception.
                    lastBean.setContent(URLEncoder.encode(dataBean.getContent(),"utf-8"));
                    lastBean.setExpansion_type_id(dataBean.getId());
                    lastBean.setData_type(dataBean.getType());
                    lastBeans.add(lastBean);
                }catch (UnsupportedEncodingException exception){
                    throw new RuntimeException(exception);
                }
            }
        }
        // Gson writes the collected beans as a JSON array. An empty collection yields "" instead
        // of "[]", which is what lets the caller detect "nothing selected".
        return AppUtils.isEmptyList(lastBeans)?"":GsonFactory.getSingletonGson().toJson(lastBeans);
    }

    //发布扩展内容
    private void publishExtension(String jsonStr) {
        // The JSON goes in the AI-content field, along with parentId and dailyId read from the
        // intent.
        EasyHttp.post(this)
                .api(new HomePublishExtensionApi()
                        .setAiContent(jsonStr)
                        .setParentId(parentId)
                        .setUserDailyId(dailyId))
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        hideDialog();
                        ToastUtils.show("发布成功");

                        BusBean busBean=new BusBean();
                        // The event type is 47, and the two positions let a subscriber find the
                        // item this extension belongs to.
                        busBean.setType(47);
                        busBean.setParPosition(parPosition);
                        busBean.setSonPosition(sonPosition);
                        RxBus.getDefault().post(busBean);
                        finish();
                    }
                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        // On failure the dialog is dismissed and the exception message is shown;
                        // the screen stays open so the user can retry.
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
