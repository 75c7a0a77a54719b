/*
 * Records that the user accepted the AI extension prompt, so CastItemListener skips the prompt
 * from then on, and then starts the AI extension flow for the item captured at construction. If
 * the cached OSS config is missing or expired, it fetches a new one first. Both branches show the
 * fragment's progress dialog, and the later steps are the ones that hide it.
 */
package app.ui.fragment;

import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.bean.HomeExtensionBean;
import com.ixrovio.metastar.bean.YDataOssBean;

import app.ui.dialog.ConfirmDialog;
import app.util.AppUtils;
import app.util.DateUtils2;

public class AiTokenAgreeCallback implements ConfirmDialog.ConfirmListener {

    private final CastItemListener castItemListener;
    private final HomeExtensionBean extension;
    private final int parPosition, sonPosition;

    public AiTokenAgreeCallback(CastItemListener dest, HomeExtensionBean bean, int par, int son) {
        castItemListener = dest;
        extension = bean;
        parPosition = par;
        sonPosition = son;
    }

    @Override
    public void onConfirm() {
        //仅仅提示一次。存本地，下次就不提示了
        MMKV.mmkvWithID("mmkv_other").encode("mmkv_other_agree_ai_token", true);
        YDataOssBean ossBean = AppUtils.getOssConfig();
        // Expiration is compared as a string against the current time formatted by DateUtils2, so
        // the check is only correct while both use the same fixed, sortable format; an equal value
        // counts as still valid.
        if (ossBean != null && ossBean.getExpiration().compareTo(DateUtils2.formatDateTime(System.currentTimeMillis())) >= 0){/**说明没有过期*/
            castItemListener.fragment.showDialog();
            HomeCastListFragment.startAiExtensionFlow(castItemListener.fragment, extension, parPosition, sonPosition);
        }else {/*已经过期，去初始化oss*/
            castItemListener.fragment.showDialog();
            // Type 2 tells fetchOssThenRun to continue with the AI extension flow once the new
            // config is stored.
            castItemListener.fragment.fetchOssThenRun(2, extension, parPosition, sonPosition);
        }
    }
}
