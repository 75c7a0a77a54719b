/*
 * Edits either the user's signature (type extra 1) or nickname (any other type), with a counter of
 * remaining characters against a limit of 50 or 16. Save sends the non-empty text through
 * UserEditApi. On success it writes the same field into the cached current user in MMKV and
 * returns the text to the caller under "content" with RESULT_OK.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.base.BaseActivity;
import app.util.AppUtils;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.UserEditApi;
import com.ixrovio.metastar.bean.UserBean;
import com.ixrovio.metastar.model.HttpData;

import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.ToastUtils;

public class EditActivity extends BaseActivity {

    private EditText contentEditText;
    private TextView countText;
    private TextView saveText;

    /**
     * 1 selects signature editing; any other value selects nickname editing.
     */
    private int type;
    /**
     * Serves both as the field hint and as the toast shown when saving empty text.
     */
    private String hint;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit;
    }

    @Override
    public void initView() {
        contentEditText = findViewById(R.id.et_content);
        countText = findViewById(R.id.tv_count);
        saveText = findViewById(R.id.tv_save);
        String content = getStringExtra("content");
        String title;
        type = getInt("type", 0);
        if (type == 1) {
            title = getString(R.string.ai_signature);
            hint = getString(R.string.ai_signature_hint2);
        } else {
            title = getString(R.string.user_info_nickname);
            hint = getString(R.string.user_edit_enter_nickname);
        }

        if (getTitleBar() != null) {
            getTitleBar().setTitle(title);
        }

        contentEditText.setHint(hint);
        countText.setVisibility(View.VISIBLE);
        // 50 characters for the signature, 16 for the nickname.
        int limit = type == 1 ? 50 : 16;
        // 计数显示剩余可输入字数
        if (!AppUtils.isEmptyString(content)) {
            // Incoming text longer than the limit is cut to it; for example, a 20-character
            // nickname keeps its first 16 and the counter shows "0/16".
            if (content.length() > limit) content = content.substring(0, limit);
            contentEditText.setText(content);
            contentEditText.setSelection(content.length());
            countText.setText(limit - content.length() + "/" + limit);
        } else {
            countText.setText(limit + "/" + limit);
        }
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed on every change as limit minus length; for example, 10 characters
                // against 16 shows "6/16", and text past the limit gives a negative number.
                countText.setText(limit - s.toString().length() + "/" + limit);
            }
        });

        setOnClickListener(saveText);
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onClick(View v) {
        if (v == saveText) {
            String content = contentEditText.getText().toString();
            if (AppUtils.isEmptyString(content)) {
                ToastUtils.show(hint);
                return;
            }

            // Each request sets only one field: describe for type 1, name otherwise.
            UserEditApi api = type == 1 ? new UserEditApi().setDescribe(content) : new UserEditApi().setName(content);

            EasyHttp.post(this)
                    .api(api)
                    .request(new OnHttpListener<HttpData<String>>() {
                        @Override
                        public void onSucceed(HttpData<String> result) {
                            hideDialog();
                            ToastUtils.show(getString(R.string.user_info_success));
                            // The current user gets the same field and is saved again as JSON
                            // under "mmkv_user_info" in the "mmkv_user" store; with no current
                            // user, only the result is returned.
                            UserBean bean = AppUtils.getCurrentUser();
                            if (bean != null) {
                                if (type == 1) {
                                    bean.setDescribe(content);
                                } else {
                                    bean.setName(content);
                                }
                                MMKV.mmkvWithID("mmkv_user").encode("mmkv_user_info", GsonFactory.getSingletonGson().toJson(bean));
                            }
                            // The launching intent is reused as the result, with the saved text
                            // added under "content".
                            Intent intent = getIntent();
                            intent.putExtra("content", content);
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void onFail(Exception e) {
                            hideDialog();
                            // On failure the exception message is shown and the screen stays open
                            // for another try.
                            ToastUtils.show(e.getMessage());
                        }
                    });
        }
    }
}
