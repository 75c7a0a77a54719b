/*
 * Routes clicks from the home list rows to actions on the owning HomeCastListFragment. Extension
 * clicks are split by a type code into five actions: visibility toggle, comment screen,
 * publishing, AI extension behind a consent prompt, and follow-up editing. Publishing and the AI
 * flow both check the cached OSS config and fetch a new one first when it is missing or expired.
 * The view click builds a popup menu whose item handlers are the small click classes in this
 * package, and each of them reaches the fragment through this listener.
 */
package app.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.HomeExtensionBean;
import com.ixrovio.metastar.bean.HomeFileBean;
import com.ixrovio.metastar.bean.YDataOssBean;
import com.ixrovio.metastar.ui.activity.HomeCommentActivity;
import com.ixrovio.metastar.ui.activity.HomePublishActivity;

import app.ui.common.HomeItemListener;
import app.ui.dialog.ConfirmDialog;
import app.util.AppUtils;
import app.util.DateUtils2;
import widget.popup.ActionPopupMenu;

public class CastItemListener implements HomeItemListener {

    /**
     * Package-visible so the click and callback helpers can reach the fragment through this
     * listener.
     */
    final HomeCastListFragment fragment;

    public CastItemListener(HomeCastListFragment mCTX) {
        fragment = mCTX;
    }

    /**子项操作点击*/
    @Override
    public void onExtensionClick(int parPosition, int sonPosition, int type, HomeExtensionBean extensionBean) {
        // Each type code selects one action; an unknown code does nothing.
        if (type == 2){/*修改公开*/
            HomeCastListFragment.toggleFriendSee(fragment, parPosition, sonPosition, extensionBean);

        }else if (type == 3){/*评论*/
            Intent intent = new Intent(fragment.getAttachActivity(), HomeCommentActivity.class);
            intent.putExtra("dataCastId", extensionBean.getData_cast_id());
            intent.putExtra("parPosition", parPosition);
            intent.putExtra("sonPosition", sonPosition);
            intent.putExtra("comentNumber", extensionBean.getComment_num());
            // The comment screen returns under request code 1052, and the fragment's
            // onActivityResult reads parPosition, sonPosition and comentNumber back to update the
            // count in place.
            fragment.startActivityForResult(intent, 1052);

        }else if (type == 1){/*发表铸创*/

            YDataOssBean ossBean = AppUtils.getOssConfig();
            // Same string expiry check as in AiTokenAgreeCallback; a null config also takes the
            // refetch branch.
            if (ossBean != null && ossBean.getExpiration().compareTo(DateUtils2.formatDateTime(System.currentTimeMillis())) >= 0){/**说明没有过期*/

                fragment.showDialog();
                HomeCastListFragment.callDispatchExtension(fragment, extensionBean, parPosition, sonPosition);

            }else {/*已经过期，去初始化oss*/

                fragment.showDialog();
                // Type 1 makes fetchOssThenRun resume with callDispatchExtension after storing the
                // new config.
                fragment.fetchOssThenRun(1, extensionBean, parPosition, sonPosition);
            }

        }else if (type == 4){/**AI新增*/

            //选择过不在提示，直接走流程
            boolean agree = MMKV.mmkvWithID("mmkv_other").decodeBool("mmkv_other_agree_ai_token", false);
            // Once consent is stored, the prompt is skipped and the same expiry check as the
            // publish branch decides whether to refetch the config; the return keeps the dialog
            // below from showing.
            if (agree){
                YDataOssBean ossBean = AppUtils.getOssConfig();
                if (ossBean != null && ossBean.getExpiration().compareTo(DateUtils2.formatDateTime(System.currentTimeMillis())) >= 0){/**说明没有过期*/
                    fragment.showDialog();
                    HomeCastListFragment.startAiExtensionFlow(fragment, extensionBean, parPosition, sonPosition);

                }else {/*已经过期，去初始化oss*/

                    fragment.showDialog();
                    fragment.fetchOssThenRun(2, extensionBean, parPosition, sonPosition);

                }
                return;
            }

            // First time only: ask for consent. Auto-dismiss closes the dialog, and confirming
            // runs AiTokenAgreeCallback, which saves the consent and continues the flow.
            new ConfirmDialog.Builder(fragment.getAttachActivity())
                    .setContent(fragment.getString(R.string.common_tips), fragment.getString(R.string.new_hone_ai_token),
                            fragment.getString(R.string.vote_details_reject), fragment.getString(R.string.splash_confirm))
                    .setConfirmColor(fragment.getResources().getColor(R.color.color_36DEFF))
                    .setAutoDismiss(true)
                    .setListener(new AiTokenAgreeCallback(this, extensionBean, parPosition, sonPosition))
                    .show();

        }else if (type == 5){/**直接跳转到编辑页面。追问*/

            Intent intent = new Intent(fragment.getAttachActivity(), HomePublishActivity.class);
            intent.putExtra("extensionBean", extensionBean);
            intent.putExtra("ctrlType", 2);/**新增的编辑，type == 2，那么说明是非首次*/
            intent.putExtra("parPosition", parPosition);
            intent.putExtra("sonPosition", sonPosition);
            // Started without a request code, so returning from this screen does not refresh the
            // row here.
            fragment.startActivity(intent);
        }
    }

    /**点击查看文件*/
    @Override
    public void onFileClick(int type, int parPosition, HomeFileBean fileBean) {
        // Only type 2 is handled. The price lookup gets extension id 0 and son position -1, which
        // marks a row-level file rather than an extension.
        if (type == 2){/*查看*/
            long fileId = fileBean.getFile_id();
            fragment.showDialog();
            HomeCastListFragment.openCastPrice(fragment, String.valueOf(fileId), fileBean.getDaily_id(), 0, parPosition, -1);
        }
    }

    /**右侧点开显示，可复制，删除，编辑等操作*/
    @Override
    public void onExtensionViewClick(int parPosition, int sonPosition, int type, HomeExtensionBean extensionBean, View mView) {
        ActionPopupMenu actionPopupMenu = new ActionPopupMenu(fragment.getAttachActivity(), mView, false);

        /**复制*/
        if (!AppUtils.isEmptyString(extensionBean.getContent())){
            // Copy is offered whenever there is text, even for items that were already cast.
            actionPopupMenu.addItem(R.mipmap.icon_dao_copy, R.string.star_code_copy, new CopyContentClick(this, extensionBean));
        }
        // A non-empty cast time stops the menu at copy; delete and edit are offered only for items
        // not yet cast.
        if (!AppUtils.isEmptyString(extensionBean.getCast_time())){/*铸创过不能操作*/
            actionPopupMenu.show();
            return;
        }
        // Children items get neither delete nor edit.
        if (!extensionBean.isIs_children()) {

            actionPopupMenu.addItem(R.mipmap.icon_dao_shanchu, R.string.chat_delete, new DeleteCastClick(this, parPosition, sonPosition, extensionBean));

            // Edit needs either no image or the first item, so a non-first item that has an image
            // can only be deleted.
            if (AppUtils.isEmptyString(extensionBean.getImage()) || extensionBean.isFirst()){ /**照片不可操作*/

                actionPopupMenu.addItem(R.mipmap.icon_home_bj, R.string.dao_post_edit, new EditCastClick(this, extensionBean, parPosition, sonPosition));
            }
        }

        actionPopupMenu.show();
    }
}
