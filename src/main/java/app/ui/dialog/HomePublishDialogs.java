/*
 * Lets the user pick a publishing type in two ways: fixed tabs that report a numeric code to the
 * caller through an ObjectCallback, and a keyword search whose server results fill a list whose
 * release buttons open the publish screen directly. The search path runs from the keyboard's
 * search action through search(), an HTTP post and the adapter, and swaps the scrolling tab area
 * for the result list. Both paths end in dismiss(). setCallback has to be called before a coded
 * tab is clicked, because onClick uses the callback without checking it for null.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.HomePublishTypeAdapter;
import app.ui.common.ObjectCallback;
import app.util.AppUtils;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.HomePublishTypeApi;
import com.ixrovio.metastar.bean.HomePublishTypeBean;
import com.ixrovio.metastar.bean.HomePublishTypeListBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.ui.activity.HomePublishActivity;
import com.ixrovio.metastar.ui.activity.MainActivity;

import com.hjq.base.BaseAdapter.OnChildClickListener;
import com.hjq.base.BaseDialog;
import com.hjq.toast.ToastUtils;

public class HomePublishDialogs {

    public static final class HomePublishDialog extends BaseDialog.Builder<HomePublishDialog> {

        private final EditText searchInput;
        private final NestedScrollView scrollView;
        private final ImageView closeButton;
        private final TextView textTab;
        private final TextView imageTab;
        private final TextView audioTab;
        private final TextView fileTab;
        private final TextView timeTab;
        private final TextView locationTab;
        private final TextView scheduleTab;
        private final TextView linkTab;
        private final TextView circleTab;
        private final TextView personTab;
        private final TextView friendTab;
        private final TextView scanTab;
        private final TextView shopTab;
        private final TextView rawTab;
        private final RecyclerView resultList;
        private final HomePublishTypeAdapter adapter;
        /**
         * Receives the numeric code of the clicked tab, and is null until setCallback is called.
         */
        private ObjectCallback callback;

        public HomePublishDialog(Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_home_publish);
            searchInput = findViewById(R.id.et_search);
            scrollView = findViewById(R.id.nsv_publish);
            closeButton = findViewById(R.id.iv_close);
            textTab = findViewById(R.id.tv_wenzi);
            imageTab = findViewById(R.id.tv_tupian);
            audioTab = findViewById(R.id.tv_yinpin);
            fileTab = findViewById(R.id.tv_wenjian);
            timeTab = findViewById(R.id.tv_shijian);
            locationTab = findViewById(R.id.tv_weizhi);
            scheduleTab = findViewById(R.id.tv_richeng);
            linkTab = findViewById(R.id.tv_lianjie);
            circleTab = findViewById(R.id.tv_yuantuan);
            personTab = findViewById(R.id.tv_yuanren);
            friendTab = findViewById(R.id.tv_haoyou);
            scanTab = findViewById(R.id.tv_saoyisao);
            shopTab = findViewById(R.id.tv_shangdian);
            rawTab = findViewById(R.id.tv_yuanshikong);
            resultList = findViewById(R.id.rv_search);
            searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the keyboard's search action is handled; returning true consumes it,
                    // while other actions return false so the field's default handling still runs.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        String input = searchInput.getText().toString();
                        // An empty keyword shows a hint toast and sends no request, and the
                        // keyboard is left open in that case.
                        if (AppUtils.isEmptyString(input)) {
                            ToastUtils.show(HomePublishDialog.this.getString(R.string.treasure_cave_keyword_search));
                        } else {
                            // hideKeyboard() runs on the field before the request is sent.
                            HomePublishDialog.this.hideKeyboard(searchInput);
                            search(input);
                        }
                        return true;
                    }
                    return false;
                }
            });
            adapter = new HomePublishTypeAdapter(activity);
            // Release buttons open the publish screen with the whole item under "bean" and its
            // type under "type", then call dismiss(). Positions with no item are ignored.
            adapter.setOnChildClickListener(R.id.stv_release, new OnChildClickListener() {
                @Override
                public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                    HomePublishTypeBean item = adapter.getItem(position);
                    if (item == null) return;
                    // The intent is built from getActivity() because this class is a dialog, not a Context
                    // owner of activities.
                    Intent intent = new Intent(HomePublishDialog.this.getActivity(), HomePublishActivity.class);
                    intent.putExtra("bean", item);
                    intent.putExtra("type", item.getType());
                    HomePublishDialog.this.startActivity(intent);
                    HomePublishDialog.this.dismiss();
                }
            });
            resultList.setAdapter(adapter);
            // All fifteen views, the close button and every tab, share onClick; tabs that have no
            // code there still get a click, and onClick answers it with a toast.
            setOnClickListener(closeButton, textTab, imageTab, audioTab, fileTab, timeTab, locationTab, scheduleTab, linkTab, circleTab, personTab, scanTab, friendTab, shopTab, rawTab);
        }

        private void search(String key) {
            // The request is tied to the hosting MainActivity, so under any other activity this
            // method does nothing, with neither a request nor a toast.
            if (getActivity() instanceof MainActivity) {
                EasyHttp.post((MainActivity) getActivity()).api(new HomePublishTypeApi().setKeywords(key)).request(new OnHttpListener<HttpData<HomePublishTypeListBean>>() {
                    @Override
                    public void onSucceed(HttpData<HomePublishTypeListBean> result) {
                        // A missing result or data object counts as no match, and the tab area
                        // stays visible.
                        if (result == null || result.getData() == null) {
                            ToastUtils.show("暂无对应分类，请换个关键字搜索");
                        } else {
                            scrollView.setVisibility(View.GONE);
                            resultList.setVisibility(View.VISIBLE);
                            // The tab area is hidden and the list shown before the adapter is
                            // cleared and refilled from getList(); no shown code makes the tab
                            // area visible again while the dialog lives.
                            adapter.clearData();
                            adapter.setData(result.getData().getList());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed request only shows a toast, and the views keep whatever an
                        // earlier search left in them.
                        ToastUtils.show("搜索失败，请重试");
                    }
                });
            }
        }

        public HomePublishDialog setCallback(ObjectCallback callback) {
            this.callback = callback;
            return this;
        }

        @Override
        public void onClick(View view) {
            // The codes are text 0, image 1, audio 2, file 3, circle 8, person 9, friend 10, scan
            // 11 and shop 12, and no tab here sends 4 to 7. Each coded tab calls the callback
            // before dismiss(), so the callback runs while the dialog is still open.
            if (view == closeButton) {
                dismiss();
            } else if (view == textTab) {
                callback.onObject(0);
                dismiss();
            } else if (view == imageTab) {
                callback.onObject(1);
                dismiss();
            } else if (view == audioTab) {
                callback.onObject(2);
                dismiss();
            } else if (view == fileTab) {
                callback.onObject(3);
                dismiss();
            } else if (view == circleTab) {
                callback.onObject(8);
                dismiss();
            } else if (view == personTab) {
                callback.onObject(9);
                dismiss();
            } else if (view == friendTab) {
                callback.onObject(10);
                dismiss();
            } else if (view == scanTab) {
                callback.onObject(11);
                dismiss();
            } else if (view == shopTab) {
                callback.onObject(12);
                dismiss();
            } else {
                // The time, location, schedule, link and raw tabs land here, show a toast and
                // leave the dialog open.
                ToastUtils.show(R.string.common_expect);
            }
        }
    }
}
