/*
 * Collects a nickname, checks that it is 2 to 16 characters long and posts it with
 * SaveWorldNickNameApi through EasyHttp. Saving only goes ahead when the host is MainActivity,
 * whose loading indicator is shown for the length of the request. On success it shows a toast and
 * closes the dialog; on failure it shows the error message and leaves the dialog open for another
 * try.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.toast.ToastUtils;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.SaveWorldNickNameApi;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.ui.activity.MainActivity;

import app.util.AppUtils;

public class NicknameDialog {
    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final ImageView closeView;
        private final ShapeEditText nicknameView;
        private final TextView saveView;

        public Builder(Activity activity) {
            super(activity);

            setContentView(R.layout.dialog_edit_nickname);

            closeView = findViewById(R.id.iv_close);
            nicknameView = findViewById(R.id.set_nickname);
            saveView = findViewById(R.id.tv_save);

            setOnClickListener(closeView, saveView);
        }

        private void saveNickname(Activity activity, String nickName) {
            // For any other host, the save tap does nothing after the keyboard is hidden.
            if (activity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) activity;
                mainActivity.showLoading();
                EasyHttp.post(mainActivity)
                        .api(new SaveWorldNickNameApi().setWorldNickName(nickName))
                        .request(new OnHttpListener<HttpData<Void>>() {
                            @Override
                            public void onSucceed(HttpData<Void> result) {
                                mainActivity.hideLoading();
                                ToastUtils.show(getString(R.string.my_world_404_nickname_save_success));
                                dismiss();
                            }

                            @Override
                            public void onFail(Exception e) {
                                mainActivity.hideLoading();
                                ToastUtils.show(e.getMessage());
                            }
                        });
            }
        }

        @Override
        public void onClick(View v) {
            if (v == closeView) {
                dismiss();
            } else if (v == saveView) {
                String nickname = nicknameView.getText().toString();
                // Length is counted in UTF-16 chars. "A" (length 1) and a 17-character name are
                // both rejected with a hint, and the dialog stays open.
                if (AppUtils.isEmptyString(nickname) || nickname.length() < 2 || nickname.length() > 16) {
                    ToastUtils.show(getString(R.string.my_world_404_nickname_hint));
                    return;
                }
                hideKeyboard(nicknameView);
                saveNickname(getActivity(), nickname);
            }
        }
    }
}
