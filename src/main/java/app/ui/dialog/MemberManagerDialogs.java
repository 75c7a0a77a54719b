/*
 * Shows member management actions for one user in a DAO channel: editing identity groups, changing
 * the group nickname, and three warn-page actions. The setters store context that each action
 * forwards as extras or arguments, so they should all be called before show(); any unset field
 * stays 0 or null.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.ui.activity.DaoManageIdentityGroupsActivity;
import com.ixrovio.metastar.ui.activity.DaoWarnActivity;

/**
 * <p>说明：群成员管理
 */

public class MemberManagerDialogs {
  public static final class MemberManagerDialog extends com.hjq.base.BaseDialog.Builder<MemberManagerDialog> {
    private final LinearLayout identityGroupsView, nicknameView, warnView, silenceView, permanentView;

    /**
     * Channel id and name reach only the warn page; the identity groups action sends daoId and
     * uid, and nickname editing sends daoId, uid and username.
     */
    private long channelsId;
    private long daoId;
    private String channelName;
    private long uid;
    private String username;
    private int fromType;

    public MemberManagerDialog(Activity activity) {
      super(activity);
      setContentView(R.layout.dialog_member_manager);

      identityGroupsView = findViewById(R.id.ll_identity_groups);
      nicknameView = findViewById(R.id.ll_modify_group_nickname);
      warnView = findViewById(R.id.ll_warn);
      silenceView = findViewById(R.id.ll_temporary_silence);
      permanentView = findViewById(R.id.ll_permanent);

      setOnClickListener(identityGroupsView, nicknameView, warnView, silenceView, permanentView);
    }

    public MemberManagerDialog setChannel(long channelsId, String channelName) {
      this.channelsId = channelsId;
      this.channelName = channelName;
      return this;
    }

    public MemberManagerDialog setDaoId(long daoId) {
      this.daoId = daoId;
      return this;
    }

    public MemberManagerDialog setUser(long uid, String username) {
      this.uid = uid;
      this.username = username;
      return this;
    }

    public MemberManagerDialog setFromType(int fromType) {
      this.fromType = fromType;
      return this;
    }

    /**
     * Starts DaoWarnActivity with the full member and channel context. The type extra selects the
     * action: 0 from the warn row, 1 from temporary silence and 2 from permanent, as chosen in
     * onClick.
     */
    private void openWarnPage(int type) {
      Intent intent = new Intent(getActivity(), DaoWarnActivity.class);
      intent.putExtra("type", type);
      intent.putExtra("daoId", daoId);
      intent.putExtra("channelsId", channelsId);
      intent.putExtra("uid", uid);
      intent.putExtra("username", username);
      intent.putExtra("channelName", channelName);
      intent.putExtra("fromType", fromType);
      startActivity(intent);
    }

    @Override
    public void onClick(View v) {
      // No branch here calls dismiss().
      if (v == identityGroupsView) {
        Intent intent = new Intent(getActivity(), DaoManageIdentityGroupsActivity.class);
        intent.putExtra("daoId", daoId);
        intent.putExtra("uid", uid);
        // Request code 1139 is delivered to the hosting activity's onActivityResult, not to this
        // dialog.
        getActivity().startActivityForResult(intent, 1139);
      } else if (v == nicknameView) {
        // Opens a second dialog on top with type 2, while this sheet stays shown beneath it.
        new DaoEditDialog.DaoEditBuilder(getActivity()).setMemberInfo(daoId, uid, username)
          .setType(2)
          .show();
      } else if (v == warnView) {
        openWarnPage(0);
      } else if (v == silenceView) {
        openWarnPage(1);
      } else if (v == permanentView) {
        openWarnPage(2);
      }
    }
  }
}
