/*
 * Lets the user create a new identity group for a DAO or edit or delete an existing one, chosen by
 * the "type" extra. initView reads the extras and sets up the title, rows and buttons for the
 * mode. initData fills the fields from the passed member bean in edit mode. Clicks open a name
 * dialog, open the member list, or send the save request. Each network call returns RESULT_OK and
 * finishes on success, or toasts the error message on failure.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoCreatIdentifyGroupApi;
import com.ixrovio.metastar.api.DaoDeleteIdentifyGroupApi;
import com.ixrovio.metastar.bean.DaoMemberTabBean;
import com.ixrovio.metastar.model.HttpData;

import app.base.BaseActivity;
import app.ui.dialog.DaoEditDialog;
import app.util.AppUtils;
import com.hjq.toast.ToastUtils;

public class DaoCreatIdentifyGroupActivity extends BaseActivity {

    private EditText introduceEdit;
    private TextView countText, identityGroupNameText, identityGroupMemberText;
    private ShapeTextView createButton;
    private ShapeLinearLayout identityGroupNameLayout, identityGroupMemberLayout;
    /**
     * Holds 0 or 1 from the "type" extra; initView, initData and the request builders all branch
     * on it.
     */
    private int mode;
    private long daoId;
    /**
     * Name sent by createGroup; it is filled by initData in edit mode or by setIdentityGroupName.
     */
    private String groupName;
    /**
     * Only set in edit mode and null in create mode, which is why the request builders fall back
     * to identity id 0.
     */
    private DaoMemberTabBean memberBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_creat_identify_group;
    }

    @Override
    public void initView() {
        // type 0 creates a new group, type 1 edits an existing one
        mode = getInt("type");
        if (mode == 0) {
            daoId = getLong("daoId");
        } else {
            memberBean = (DaoMemberTabBean) getSerializable("memberBean");
            // In edit mode the DAO id comes from the bean instead of a separate extra.
            daoId = memberBean.getDao_id();
        }
        identityGroupNameLayout = findViewById(R.id.sll_identity_group_name);
        identityGroupNameText = findViewById(R.id.tv_identity_group_name);
        identityGroupMemberLayout = findViewById(R.id.sll_identity_group_member);
        identityGroupMemberText = findViewById(R.id.tv_identity_group_member);
        introduceEdit = findViewById(R.id.et_identity_group_introduce);
        countText = findViewById(R.id.tv_count);
        createButton = findViewById(R.id.stv_creat);
        setOnClickListener(identityGroupNameLayout, identityGroupMemberLayout, createButton);

        float radius = getResources().getDimension(R.dimen.dp_10);
        if (mode == 1) {
            getTitleBar().setTitle(getString(R.string.identity_group_edit));
            getTitleBar().setRightTitle(getString(R.string.chat_delete));
            // Only two corners are rounded here because the member row is shown joined to the name
            // row; in create mode the name row stands alone and gets all four.
            identityGroupNameLayout.getShapeDrawableBuilder().setRadius(radius, radius, 0, 0).intoBackground();
            identityGroupMemberLayout.setVisibility(View.VISIBLE);
            createButton.setText(getResources().getString(R.string.common_save));
        } else {
            getTitleBar().setTitle(getString(R.string.identity_group_creat));
            identityGroupNameLayout.getShapeDrawableBuilder().setRadius(radius).intoBackground();
            identityGroupMemberLayout.setVisibility(View.GONE);
            createButton.setText(getResources().getString(R.string.create_channel_add));
        }
        introduceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows characters left, not characters used: 20 typed gives
                // "108/128", and an empty field "128/128".
                if (!AppUtils.isEmptyString(s.toString())) {
                    countText.setText((128 - s.toString().length()) + "/128");
                } else {
                    countText.setText("128/128");
                }
            }
        });
    }

    @Override
    public void initData() {
        if (mode == 1) {
            groupName = memberBean.getName();
            identityGroupNameText.setText(memberBean.getName());
            // The member count gets a 人 suffix, so a count of 5 shows "5人".
            identityGroupMemberText.setText(String.format("%d人", memberBean.getCount()));
            if (!AppUtils.isEmptyString(memberBean.getIntroduce())) {
                introduceEdit.setText(memberBean.getIntroduce());
                // Moves the cursor to the end of the prefilled text. Setting the text also fires
                // the watcher, so the counter shows the remaining characters.
                introduceEdit.setSelection(memberBean.getIntroduce().length());
            }
        }
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        deleteGroup();
    }

    private void deleteGroup() {
        showDialog();
        // Uses the DAO id and, when a bean exists, its identity id to name the group to delete.
        EasyHttp.post(this).api(new DaoDeleteIdentifyGroupApi().setDaoId(daoId).setIdentityId(memberBean == null ? 0 : memberBean.getIdentity_id())).request(new OnHttpListener<HttpData<Void>>() {
            @Override
            public void onSucceed(HttpData<Void> data) {
                hideDialog();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * Keeps the field and the label in step. The label is only updated once initView has looked it
     * up, but the name is always kept for createGroup.
     */
    public void setIdentityGroupName(String groupName) {
        this.groupName = groupName;
        if (identityGroupNameText != null) {
            identityGroupNameText.setText(groupName);
        }

    }

    @Override
    public void onClick(View v) {
        if (v == identityGroupNameLayout) {
            // Opens the edit dialog with type 7.
            new DaoEditDialog.DaoEditBuilder(this)
                    .setType(7)
                    .show();
        } else if (v == identityGroupMemberLayout) {
            Intent intent = new Intent(DaoCreatIdentifyGroupActivity.this, DaoMemberListActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("daoId", daoId);
            intent.putExtra("is_creater", 0);
            // This row is only visible in edit mode, where memberBean has been set.
            intent.putExtra("identity_id", memberBean.getIdentity_id());
            startActivity(intent);
        } else if (v == createButton) {
            // The introduction is read at click time, while the name comes from the groupName
            // field.
            createGroup(introduceEdit.getText().toString());
        }
    }

    private void createGroup(String introduce) {
        // Both modes send this request. Create mode passes identity id 0, and edit mode passes the
        // bean's identity id together with the current name and introduction.
        EasyHttp.post(this).api(new DaoCreatIdentifyGroupApi()
                .setDaoId(daoId)
                .setIdentityId(memberBean == null ? 0 : memberBean.getIdentity_id())
                .setName(groupName)
                .setIntroduce(introduce)).request(new OnHttpListener<HttpData<Void>>() {
            @Override
            public void onSucceed(HttpData<Void> data) {
                hideDialog();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                ToastUtils.show(e.getMessage());
            }
        });
    }

}
