/*
 * Lets the user edit the text of one record and save it to the server. initView reads the text,
 * the record id and two list positions from the launch arguments. The save click posts the id and
 * the new text, and on success hands the positions back to the caller with RESULT_OK and closes.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.HomeAiUpdateApi;
import com.ixrovio.metastar.model.HttpData;

import app.base.BaseActivity;
import app.util.AppUtils;

import com.hjq.toast.ToastUtils;

/**
 * describe： 编辑页
 */
public class HomeEditActivity extends BaseActivity {

    private EditText contentEdit;
    private TextView saveText;

    /**
     * Id sent with the update request; it is read once in initView from the "id" argument.
     */
    private long recordId;
    /**
     * The two positions are not used here; they are only echoed back in the result so the caller
     * can find the edited item, e.g. parPosition 2 and sonPosition 0 come back unchanged.
     */
    private int parPosition;
    private int sonPosition;

    private String hintText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_edit;
    }

    @Override
    public void initView() {
        contentEdit = (EditText) findViewById(R.id.et_content);
        saveText = (TextView) findViewById(R.id.tv_save);
        String s = getStringArg("content");
        parPosition = getIntArg("parPosition");
        sonPosition = getIntArg("sonPosition");
        recordId = getLongArg("id");
        hintText = "请编辑内容";
        if (getTitleBar() != null) {
            getTitleBar().setLeftTitle(getString(R.string.dao_post_edit));
        }
        contentEdit.setHint(hintText);
        contentEdit.setText(s);
        setClickListeners(saveText);
    }

    @Override
    public void retryLoad() {

    }

    @Override
    public void onClick(View v) {
        if (v == saveText) {
            String content = contentEdit.getText().toString();
            // Empty text is rejected before any request is made, and the hint text doubles as the
            // toast message.
            if (AppUtils.isEmptyString(content)) {
                ToastUtils.show(hintText);
                return;
            }
            EasyHttp.post(this)
                    .api(new HomeAiUpdateApi().setId(recordId).setContent(content))
                    .request(new OnHttpListener<HttpData<String>>() {
                        @Override
                        public void onSucceed(HttpData<String> result) {
                            hideLoading();
                            ToastUtils.show("编辑成功");
                            // The result reuses the launching intent, so its original extras go
                            // back along with the two positions.
                            Intent intent = getIntent();
                            intent.putExtra("parPosition", parPosition);
                            intent.putExtra("sonPosition", sonPosition);
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void onFail(Exception e) {
                            hideLoading();
                            ToastUtils.show(e.getMessage());
                        }
                    });

        }
    }
}
