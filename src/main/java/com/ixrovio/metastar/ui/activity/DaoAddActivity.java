/*
 * Lets the user join a DAO by typing text and submitting it, either through the keyboard search
 * action or the create button. Both paths reject empty text with a toast and otherwise store the
 * text in keyword and call submitJoin. submitJoin posts the text with a progress dialog shown. On
 * success it broadcasts a bus event carrying the returned value as a number, asks the activity
 * tracker to close several related screens, and finishes itself. On failure it shows the exception
 * message.
 */
package com.ixrovio.metastar.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.rxbus.RxBus;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoAddApi;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.model.HttpData;

import com.hjq.toast.ToastUtils;
import app.base.BaseActivity;
import app.manager.ActivityTracker;
import app.util.AppUtils;
import app.util.NumberUtils;

public class DaoAddActivity extends BaseActivity {
    private EditText searchEdit;
    private ImageView deleteView;
    private ShapeTextView createButton;
    /**
     * Text captured just before each submit; submitJoin reads it for the request.
     */
    private String keyword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_add;
    }

    @Override
    public void initView() {
        searchEdit = (EditText) findViewById(R.id.et_search);
        deleteView = (ImageView) findViewById(R.id.iv_delete);
        createButton = (ShapeTextView) findViewById(R.id.stv_creat);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true for the search action whether or not a request is sent, so the
                // editor treats it as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = searchEdit.getText().toString();
                    if (AppUtils.isEmptyString(keyword)) {
                        ToastUtils.show(getString(R.string.dao_add_hint));
                    } else {
                        hideKeyboard(searchEdit);
                        submitJoin();
                    }
                    return true;
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon appears only while the field has text.
                deleteView.setVisibility(AppUtils.isEmptyString(s.toString()) ? View.GONE : View.VISIBLE);
            }
        });
        // Both buttons are handled in onClick below.
        setOnClickListener(createButton, deleteView);
    }

    @Override
    public void onClick(View view) {
        if (view == createButton) {
            // The field is read again here, so text typed without pressing the keyboard search
            // action is still used.
            keyword = searchEdit.getText().toString();
            if (AppUtils.isEmptyString(keyword)) {
                ToastUtils.show(getString(R.string.dao_add_hint));
            } else {
                submitJoin();
            }
        } else if (view == deleteView) {
            // keyword is not cleared here, because it is overwritten from the field before every
            // submit.
            searchEdit.setText("");
            deleteView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {

    }

    private void submitJoin() {
        // Hiding the keyboard here also covers the create-button path, which does not hide it
        // beforehand.
        hideKeyboard(searchEdit);
        // The dialog stays up for the whole request and is hidden first in both callbacks.
        showDialog();
        EasyHttp.post(this).api(new DaoAddApi().setKeywords(keyword)).request(new OnHttpListener<HttpData<String>>() {
            @Override
            public void onSucceed(HttpData<String> data) {
                hideDialog();
                ToastUtils.show(getString(R.string.dao_details_join_success));

                // bus event type sent after joining a DAO
                BusBean busBean = new BusBean();
                busBean.setType(23);
                // The message carries the response's string data converted to a long.
                busBean.setMsg(NumberUtils.parseLongSafe(data.getData()));
                RxBus.getDefault().post(busBean);

                // Asks the tracker to close each of these screen types, then closes this one.
                ActivityTracker.getInstance().finishActivity(DaoActivity.class);
                ActivityTracker.getInstance().finishActivity(CommunityDetailsActivity.class);
                ActivityTracker.getInstance().finishActivity(DaoStoreActivity.class);
                ActivityTracker.getInstance().finishActivity(DaoChatActivity.class);
                ActivityTracker.getInstance().finishActivity(OtherCommodityActivity.class);
                ActivityTracker.getInstance().finishActivity(HiPersonActivity.class);
                finish();
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                // The server or network error text is shown as given by the exception.
                ToastUtils.show(e.getMessage());
            }
        });
    }
}
