/*
 * A span that, when tapped, opens HiPersonActivity with the user's id under the "friend_id" extra,
 * and draws its text in a fixed color with no underline.
 */
package app.viewer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ixrovio.metastar.bean.ImageBean;
import com.ixrovio.metastar.ui.activity.HiPersonActivity;

/**
 * 点赞名单里的用户名：蓝色无下划线，点击打开该用户的个人页。
 */
public class UserClickSpan extends ClickableSpan {

    private final ImageBean user;
    private final Context context;

    public UserClickSpan(ImageBean user, Context context) {
        this.user = user;
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(context, HiPersonActivity.class);
        intent.putExtra("friend_id", user.getUser_id());
        // Starting an activity from a context that is not an Activity requires a new task;
        // otherwise the start throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so the default link color and underline never apply.
        ds.setColor(Color.parseColor("#36DEFF"));
        ds.setUnderlineText(false);
    }
}
