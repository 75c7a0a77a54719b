/*
 * Renders a list of chat messages in a RecyclerView, building one holder class per view type
 * number that AppUtils.getMessageViewType assigns to each message and falling back to a left text
 * bubble for any number it does not list. Holders for types under 100 show the sender's name, time
 * and avatar through loadNameAndAvatar; most holders for larger types show only the avatar through
 * loadAvatarInto, and both helpers ask the chat SDK for user attributes asynchronously. Custom
 * messages are read from the string parameters of their custom body, while text, voice, image and
 * video rows read the typed SDK body. Adapter-wide state (the highlighted flag, allowRecall,
 * refinable, the subscription list and the callback) is set by the screen through setters and read
 * by holders when they are created or bound. Text rows also share a popup event bus, so
 * select-all, copy or scrolling in one row resets the selection popups of the others.
 */
package app.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.lqr.ninegridimageview.LQRNineGridImageView;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.app.AppApplication;
import com.ixrovio.metastar.bean.AiSubscriptionBean;
import com.ixrovio.metastar.bean.DaoAiBean;
import com.ixrovio.metastar.bean.DaoMemberBean;
import com.ixrovio.metastar.bean.RecorgniseImageBean;
import com.ixrovio.metastar.views.CircleProgressView;
import com.ixrovio.metastar.views.RoundCircleImageView;
import com.ixrovio.metastar.views.SquareImageView;
import com.ixrovio.metastar.views.polygon.PolygonImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.base.BaseActivity;
import app.base.BaseListAdapter;
import app.ui.common.MessageCallback;
import app.image.ImageLoader;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.DateUtils2;
import app.util.NumberUtils;
import app.util.SpanUtils;
import app.net.okhttp.ImageProgressLoader;
import app.net.okhttp.ProgressListener;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.reflect.TypeToken;
import com.hjq.base.BaseAdapter;
import com.hjq.gson.factory.GsonFactory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every holder is an inner, non-static class, so it can call getItem, getResources, the two load
 * helpers and the adapter flags directly, and it lives only as long as this adapter. The messages
 * themselves are kept by BaseListAdapter and reached through getItem, getData, addData and
 * prependData; this class adds only display state and the lookup of subscription nicknames.
 */
public class ChatAdapter2 extends BaseListAdapter<EMMessage> {

    /**
     * The screen passed to the constructor. Text rows use it to open links tapped inside a
     * message, either in the app's browser or through a system intent, and they skip the tap when
     * it is null.
     */
    private BaseActivity mContext;
    /**
     * Receives the actions chosen in a text row's long-press menu as an integer code plus the
     * message: 0 delete, 1 recall, 2 report, 3 multiple choice, 4 collect, 5 share, 6 the
     * ai_zhuanfa item, 7 refine. Every item checks it for null, so without a listener those items
     * do nothing; only the copy item works on its own.
     */
    private MessageCallback listener;
    /**
     * Screen-wide switch for the recall item. Even when true, showMenu offers recall only for the
     * current user's own message within two minutes of sending that has not already been marked
     * recalled.
     */
    private boolean allowRecall = true;
    /**
     * When true, the text menus gain a last item that sends code 7 to the listener. It is read
     * when a menu is built, so a change takes effect at the next long press without rebinding any
     * row.
     */
    private boolean refinable = false;

    public void setRefinable(boolean refinable) {
        this.refinable = refinable;
    }

    public ChatAdapter2(BaseActivity context) {
        super(context);
        mContext = context;
    }

    /**
     * Subscription entries searched by findNicknameById. The setter stores the caller's list as
     * given, so later changes the caller makes to that same list are seen at the next lookup.
     */
    private List<AiSubscriptionBean> aiSubscriptions;

    public void setAiSubscriptions(List<AiSubscriptionBean> aiSubscriptions) {
        this.aiSubscriptions = aiSubscriptions;
    }

    /**
     * Linear scan that returns the nickname of the first subscription whose friend id matches, or
     * "" when the list is null, empty or has no match. friendId must not be null because equals is
     * called on it; the public findNickname checks for that before calling in.
     */
    private String findNicknameById(String friendId) {
        String nickname = "";
        if (!AppUtils.isEmptyList(aiSubscriptions)) {
            for (AiSubscriptionBean subscription : aiSubscriptions) {
                // The stored friend id is turned into text with String.valueOf before the exact
                // string compare, so its stored type does not matter; for example a stored 42
                // matches the id "42" but not "042" or " 42".
                if (friendId.equals(String.valueOf(subscription.getFriend_id()))) {
                    nickname = subscription.getNickname();
                    break;
                }
            }
        }
        return nickname;
    }

    /**
     * Colour switch for the row style. Most right-side holders read it once in their constructor
     * to tint their bubble, so it must be set before those rows are created to affect them; the
     * two gift holders read it at every bind, together with isSpecialUserId on the gift's
     * receiver.
     */
    private boolean highlighted = false;

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    /**
     * True only for a non-empty userId equal to one of the entries of AppConstants.ID_LIST; the
     * compare is exact, with no trimming or case folding. A null or empty id returns false before
     * the list is read, so the gift holders can pass a missing to_user_id without a check.
     */
    private boolean isSpecialUserId(String userId) {
        if (!AppUtils.isEmptyString(userId)) {
            String[] specialIds = AppConstants.ID_LIST;
            for (String id : specialIds) {
                if (id.equals(userId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The first ten characters of an end time, the whole value when shorter, "" when null.
     */
    private static String datePart(String time) {
        if (time == null) {
            return "";
        }
        // A 16-character value keeps only its first ten characters, a 7-character value is
        // returned whole, and null becomes "" so the formatted expiry line never prints the word
        // null.
        return time.length() > 10 ? time.substring(0, 10) : time;
    }

    /**
     * Keeps a text holder on the popup event bus only while its row is on a window: it leaves
     * when the row is detached, the screen closing too, and comes back when it is attached again.
     */
    private static void registerWhileAttached(Object holder, View itemView) {
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The holder object itself is the subscriber, so each text row gets its own reset
                // events. setupPopup also registers, but only when isRegistered reports that the
                // holder is not yet on the bus.
                widget.popup.SelectTextEventBus.Companion.getInstance().register(holder, widget.popup.SelectTextEvent.class);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Leaving the bus on detach stops a row that has scrolled off, or whose screen has
                // closed, from reacting to popup events it can no longer show.
                widget.popup.SelectTextEventBus.Companion.getInstance().unregister(holder);
            }
        });
    }

    /**
     * Only the long-press menus of the two text holders call this listener; no other row type
     * notifies it.
     */
    public void setListener(MessageCallback listener) {
        this.listener = listener;
    }

    public void setAllowRecall(boolean allowRecall) {
        this.allowRecall = allowRecall;
    }

    /**
     * Asks the chat SDK for the sender's nickname, avatar URL and extension field and hands the
     * answer, together with this adapter, the sender id and the three views, to a
     * UserInfoCallback. The request is asynchronous, so the views are filled after onBindView has
     * already returned.
     */
    private void loadNameAndAvatar(ImageView picView, TextView nameView, String from, ImageView aiView) {
        String[] userIds = {from};
        EMUserInfo.EMUserInfoType[] userAttrs = {EMUserInfo.EMUserInfoType.NICKNAME, EMUserInfo.EMUserInfoType.AVATAR_URL, EMUserInfo.EMUserInfoType.EXT};

        EMClient.getInstance().userInfoManager().fetchUserInfoByAttribute(userIds, userAttrs, new UserInfoCallback(this, from, nameView, picView, aiView));
    }

    /**
     * Same request as loadNameAndAvatar without the nickname, for rows that show no name. Both
     * outcomes reset the ai badge and the avatar's tag: on success they follow the returned
     * extension field, on error the badge is hidden, the tag emptied and the default avatar drawn.
     */
    private void loadAvatarInto(ImageView picView, String from, ImageView aiView) {
        String[] userIds = {from};
        EMUserInfo.EMUserInfoType[] userAttrs = {EMUserInfo.EMUserInfoType.AVATAR_URL, EMUserInfo.EMUserInfoType.EXT};

        EMClient.getInstance().userInfoManager().fetchUserInfoByAttribute(userIds, userAttrs, new EMValueCallBack<Map<String, EMUserInfo>>() {
            @Override
            public void onSuccess(Map<String, EMUserInfo> map) {
                // The thread of the SDK callback is not assumed to be the main one, so all view
                // changes are posted to the UI thread before they run.
                PictureThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The map is keyed by user id, so the single requested id is looked up in
                        // it; an absent entry gives null and is handled as "no info" below.
                        EMUserInfo userInfo = map.get(from);
                        // A non-empty avatar URL is loaded center-cropped with corners rounded by
                        // dp_80 and the default avatar on error; without a URL the default avatar
                        // itself is drawn with the larger dp_100 rounding.
                        if (userInfo != null && userInfo.getAvatarUrl() != null && userInfo.getAvatarUrl().length() > 0) {
                            ImageLoader.with(AppApplication.getInstance()).load(userInfo.getAvatarUrl())
                                    .error(R.drawable.icon_default_avator)
                                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_80))))
                                    .into(picView);
                        } else {
                            ImageLoader.with(AppApplication.getInstance()).load(R.drawable.icon_default_avator)
                                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_100))))
                                    .into(picView);
                        }

                        // No user info, or an empty extension field, means no badge and an empty
                        // tag, so a reused row does not keep the previous sender's badge.
                        if (userInfo == null || AppUtils.isEmptyString(userInfo.getExt())) {
                            aiView.setVisibility(View.GONE);
                            picView.setTag("");
                        } else {
                            // The extension field holds JSON for a DaoMemberBean; its is_yuan flag
                            // decides both the badge and the view tag, which becomes "isYuan" when
                            // the flag is set and "" otherwise. JSON that Gson cannot parse makes
                            // it throw here, on the UI thread.
                            DaoMemberBean member = GsonFactory.getSingletonGson().fromJson(userInfo.getExt(), DaoMemberBean.class);
                            aiView.setVisibility(member != null && member.isIs_yuan() ? View.VISIBLE : View.GONE);
                            picView.setTag(member != null && member.isIs_yuan() ? "isYuan" : "");
                        }
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                // On error the code and text are not used; the row simply falls back to no badge,
                // the default avatar and an empty tag.
                PictureThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        aiView.setVisibility(View.GONE);

                        ImageLoader.with(AppApplication.getInstance()).load(R.drawable.icon_default_avator)
                                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_100))))
                                .into(picView);
                        picView.setTag("");
                    }
                });
            }
        });
    }

    /**
     * Maps each view type number to a holder. Several numbers share one holder class; the dao and
     * activity share holders receive the number so they know which parameter keys to read at bind.
     * Any number not listed here, including 0, gets a TextHolder.
     */
    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types under 100 build holders that show the sender's name and time; types of 100 and
        // above build holders without them, except 10114, which builds YdataLeftHolder with name
        // and time.
        if (viewType == 1) {
            return new MediaHolder();
        } else if (viewType == 19) {
            return new ImageHolder();
        } else if (viewType == 101) {
            return new MediaRightHolder();
        } else if (viewType == 2) {
            return new FileHolder();
        } else if (viewType == 3 || viewType == 4) {
            // Types 3 and 4 share ShareDaoHolder; the number kept in the holder selects the dao
            // keys for 3 and the channel keys for 4.
            return new ShareDaoHolder(viewType);
        } else if (viewType == 103 || viewType == 104) {
            return new ShareDaoRightHolder(viewType);
        } else if (viewType == 5) {
            return new ShareVoteHolder();
        } else if (viewType == 105) {
            return new ShareVoteRightHolder();
        } else if (viewType == 6 || viewType == 7) {
            return new ShareNftHolder();
        } else if (viewType == 106 || viewType == 107) {
            return new ShareNftRightHolder();
        } else if (viewType == 8 || viewType == 9 || viewType == 10) {
            // Types 8, 9 and 10 share ShareActivityHolder: 8 reads the activity keys, 9 and 10
            // read the banner keys.
            return new ShareActivityHolder(viewType);
        } else if (viewType == 108 || viewType == 109 || viewType == 1010) {
            return new ShareActivityRightHolder(viewType);
        } else if (viewType == 12) {
            return new CommandHolder();
        } else if (viewType == 1013) {
            return new AiRightHolder();
        } else if (viewType == 13) {
            return new AiHolder();
        } else if (viewType == 10114) {
            // 10114 builds the left data card with name and time, 1014 the right one, and 14 the
            // left variant that also shows a header and a command text.
            return new YdataLeftHolder();
        } else if (viewType == 1014) {
            return new YdataRightHolder();
        } else if (viewType == 14) {
            return new YdataHolder();
        } else if (viewType == 15) {
            return new BusinessCardHolder();
        } else if (viewType == 1015) {
            return new BusinessCardRightHolder();
        } else if (viewType == 16) {
            return new GiftHolder();
        } else if (viewType == 1016) {
            return new GiftRightHolder();
        } else if (viewType == 100) {
            return new TextRightHolder();
        } else if (viewType == 1017) {
            return new VoiceRightHolder();
        } else if (viewType == 17) {
            return new VoiceHolder();
        } else if (viewType == 1018) {
            return new RecogniseImageHolder();
        } else if (viewType == 20) {
            return new FourImageHolder();
        } else {
            // Default branch: every number not matched above is drawn as a left text bubble,
            // whatever the message body is.
            return new TextHolder();
        }
    }

    /**
     * Right-side gift row: the sender's avatar, the failure icon and a card built from the custom
     * body's parameters. The card has two looks, a gold one used only when the adapter flag is on
     * and the receiver id is in AppConstants.ID_LIST, and a plain one; each branch resets every
     * property the other changes, so a reused row can switch look without leftovers.
     */
    public final class GiftRightHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView picView;
        private final TextView giftToView;
        private final SquareImageView coverView;
        private final TextView giftNameView;
        private final ImageView aiView;
        private final ImageView failView;
        private final ImageView noMammonView;
        private final RelativeLayout giftLayout;

        public GiftRightHolder() {
            super(R.layout.item_dao_chat_gift_right);

            picView = findViewById(R.id.iv_pic);
            giftToView = findViewById(R.id.tv_gift_to);
            coverView = findViewById(R.id.siv_pic);
            giftNameView = findViewById(R.id.tv_gift_name);
            aiView = findViewById(R.id.iv_ai);
            failView = findViewById(R.id.iv_fail);
            noMammonView = findViewById(R.id.iv_no_mammon);
            giftLayout = findViewById(R.id.rl_gift);
        }

        @Override
        public void onBindView(int position, Object model) {
            // The avatar request is started first and runs asynchronously, so it still happens
            // when the body checks below return early.
            loadAvatarInto(picView, getItem(position).getFrom(), aiView);

            // Any status other than SUCCESS, including a message still being sent, shows the
            // failure icon.
            failView.setVisibility(getItem(position).status() == EMMessage.Status.SUCCESS ? View.GONE : View.VISIBLE);

            // The cast relies on the view type having been chosen for a custom message. A null
            // body or null params end the bind, leaving the card with whatever the reused view
            // last showed.
            EMCustomMessageBody body = (EMCustomMessageBody) getItem(position).getBody();
            if (body == null) {
                return;
            }
            Map<String, String> params = body.getParams();
            if (params == null) {
                return;
            }

            // Absent keys give null. The two names go through String.valueOf below, so an absent
            // name appears as the text "null", while an absent gift name just leaves the name view
            // empty.
            String fromUserName = params.get("from_user_name");
            String toUserName = params.get("to_user_name");
            String coverImage = params.get("cover_image");
            String giftNum = params.get("gift_num");
            String giftName = params.get("gift_name");
            String toUserId = params.get("to_user_id");

            giftNameView.setText(giftName);

            // user-supplied values are escaped before being embedded in the HTML markup
            String safeFromUserName = TextUtils.htmlEncode(String.valueOf(fromUserName));
            String safeToUserName = TextUtils.htmlEncode(String.valueOf(toUserName));

            // Example: with highlighted on and to_user_id equal to an entry of ID_LIST the gold
            // card is drawn; with highlighted off the plain card is drawn whatever the receiver
            // is.
            if (highlighted && isSpecialUserId(toUserId)) {
                // Sender, a fixed phrase and receiver, each in its own font colour and without the
                // gift count; only the encoded names are inserted, so the markup keeps the shape
                // written here.
                String text1 = "<font color = '#36DEFF'>" + safeFromUserName + "</font><font color = '#EFD5A5'>向</font><font color = '#36DEFF'> " + safeToUserName + " </font><font color = '#EFD5A5'>敬奉</font>";
                // The fromHtml overload with a mode flag exists from API 24 (N); older devices use
                // the one-argument form, which parses in the same legacy way.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    giftToView.setText(Html.fromHtml(text1, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    giftToView.setText(Html.fromHtml(text1));
                }
                // A framed image resource replaces the plain colour background; the plain branch
                // sets a colour back, so each bind leaves exactly one of the two.
                giftLayout.setBackgroundResource(R.mipmap.bg_mammon);

                // The cover gets an equal dp_18 margin on all four sides inside the frame. The
                // plain branch sets all four back to zero because the same holder may have shown
                // the gold card before.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) coverView.getLayoutParams();
                int marg = (int) getResources().getDimension(com.hjq.base.R.dimen.dp_18);
                layoutParams.topMargin = marg;
                layoutParams.leftMargin = marg;
                layoutParams.rightMargin = marg;
                layoutParams.bottomMargin = marg;
                coverView.setLayoutParams(layoutParams);

                ImageLoader.with(getContext()).load(coverImage)
                        .placeholder(R.drawable.icon_default_avator)
                        .error(R.drawable.icon_default_avator)
                        .into(coverView);

                noMammonView.setVisibility(View.GONE);
                giftNameView.setTextColor(getResources().getColor(R.color.color_EFD5A5));
            } else {
                // Plain sentence: sender, a fixed verb, the encoded gift count, a fixed phrase and
                // the receiver. An absent gift_num is shown as "null", the same way as an absent
                // name.
                String text1 = "<font color = '#36DEFF'>" + safeFromUserName + "</font><font color = '#ffffff'>赠送</font><font color = '#36DEFF'>" + TextUtils.htmlEncode(String.valueOf(giftNum)) + "</font><font color = '#ffffff'>个礼物给</font><font color = '#36DEFF'>" + safeToUserName + "</font>";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    giftToView.setText(Html.fromHtml(text1, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    giftToView.setText(Html.fromHtml(text1));
                }
                // White gift name on the plain card, replacing the gold text colour the other
                // branch may have set on this reused view.
                giftNameView.setTextColor(getResources().getColor(com.hjq.base.R.color.white));
                giftLayout.setBackgroundColor(getResources().getColor(R.color.color_161324));

                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) coverView.getLayoutParams();
                layoutParams.topMargin = 0;
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                layoutParams.bottomMargin = 0;
                coverView.setLayoutParams(layoutParams);

                ImageLoader.with(getContext()).load(coverImage)
                        .placeholder(R.drawable.icon_default_avator)
                        .error(R.drawable.icon_default_avator)
                        .into(coverView);
                // This icon belongs to the plain card only; the gold branch hides it, so every
                // bind sets it one way or the other.
                noMammonView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Left-side version of the gift row. It adds the sender's name and the message time and
     * otherwise binds the same parameters and the same two looks as GiftRightHolder, with the same
     * reset of margins, colours and icon between them.
     */
    public final class GiftHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView picView;
        private final TextView nameView;
        private final TextView timeView;
        private final TextView giftToView;
        private final SquareImageView coverView;
        private final TextView giftNameView;
        private final ImageView aiView;
        private final ImageView failView;
        private final RelativeLayout giftLayout;
        private final ImageView noMammonView;

        public GiftHolder() {
            super(R.layout.item_dao_chat_gift);

            picView = findViewById(R.id.iv_pic);
            nameView = findViewById(R.id.tv_name);
            timeView = findViewById(R.id.tv_time);
            giftToView = findViewById(R.id.tv_gift_to);
            coverView = findViewById(R.id.siv_pic);
            giftNameView = findViewById(R.id.tv_gift_name);
            aiView = findViewById(R.id.iv_ai);
            failView = findViewById(R.id.iv_fail);
            giftLayout = findViewById(R.id.rl_gift);
            noMammonView = findViewById(R.id.iv_no_mammon);
        }

        @Override
        public void onBindView(int position, Object model) {
            // The message timestamp is formatted by DateUtils2.formatMonthDayTime on every bind,
            // before any early return.
            timeView.setText(DateUtils2.formatMonthDayTime(getItem(position).getMsgTime()));

            // Name, avatar and badge are requested before the body checks, so even a row without
            // params gets them once the answer arrives.
            loadNameAndAvatar(picView, nameView, getItem(position).getFrom(), aiView);

            failView.setVisibility(getItem(position).status() == EMMessage.Status.SUCCESS ? View.GONE : View.VISIBLE);

            EMCustomMessageBody body = (EMCustomMessageBody) getItem(position).getBody();
            if (body == null) {
                return;
            }
            Map<String, String> params = body.getParams();
            if (params == null) {
                return;
            }

            String fromUserName = params.get("from_user_name");
            String toUserName = params.get("to_user_name");
            String coverImage = params.get("cover_image");
            String giftNum = params.get("gift_num");
            String giftName = params.get("gift_name");
            String toUserId = params.get("to_user_id");

            giftNameView.setText(giftName);

            // user-supplied values are escaped before being embedded in the HTML markup
            String safeFromUserName = TextUtils.htmlEncode(String.valueOf(fromUserName));
            String safeToUserName = TextUtils.htmlEncode(String.valueOf(toUserName));

            // Same rule as the right row: the gold card needs both the adapter flag and a receiver
            // id found in ID_LIST.
            if (highlighted && isSpecialUserId(toUserId)) {
                String text1 = "<font color = '#36DEFF'>" + safeFromUserName + "</font><font color = '#EFD5A5'>向</font><font color = '#36DEFF'> " + safeToUserName + " </font><font color = '#EFD5A5'>敬奉</font>";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    giftToView.setText(Html.fromHtml(text1, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    giftToView.setText(Html.fromHtml(text1));
                }
                giftLayout.setBackgroundResource(R.mipmap.bg_mammon);

                // Same dp_18 frame margins as the right row; the else branch zeroes them for
                // reused views.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) coverView.getLayoutParams();
                int marg = (int) getResources().getDimension(com.hjq.base.R.dimen.dp_18);
                layoutParams.topMargin = marg;
                layoutParams.leftMargin = marg;
                layoutParams.rightMargin = marg;
                layoutParams.bottomMargin = marg;
                coverView.setLayoutParams(layoutParams);

                ImageLoader.with(getContext()).load(coverImage)
                        .placeholder(R.drawable.icon_default_avator)
                        .error(R.drawable.icon_default_avator)
                        .into(coverView);

                noMammonView.setVisibility(View.GONE);
                giftNameView.setTextColor(getResources().getColor(R.color.color_EFD5A5));
            } else {
                String text1 = "<font color = '#36DEFF'>" + safeFromUserName + "</font><font color = '#ffffff'>赠送</font><font color = '#36DEFF'>" + TextUtils.htmlEncode(String.valueOf(giftNum)) + "</font><font color = '#ffffff'>个礼物给</font><font color = '#36DEFF'>" + safeToUserName + "</font>";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    giftToView.setText(Html.fromHtml(text1, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    giftToView.setText(Html.fromHtml(text1));
                }
                giftNameView.setTextColor(getResources().getColor(com.hjq.base.R.color.white));
                giftLayout.setBackgroundColor(getResources().getColor(R.color.color_161324));

                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) coverView.getLayoutParams();
                layoutParams.topMargin = 0;
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                layoutParams.bottomMargin = 0;
                coverView.setLayoutParams(layoutParams);

                ImageLoader.with(getContext()).load(coverImage)
                        .placeholder(R.drawable.icon_default_avator)
                        .error(R.drawable.icon_default_avator)
                        .into(coverView);

                noMammonView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Right-side card sharing another user's contact: avatar, name and hash from friend_avatar,
     * friend_name and friend_hash. The bubble colour is fixed in the constructor from the
     * highlighted flag and is not touched at bind.
     */
    public class BusinessCardRightHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView picView;
        private final ImageView aiView;
        private final ImageView friendAvatarView;
        private final TextView friendNameView;
        private final TextView hashView;
        private final ImageView failView;

        public BusinessCardRightHolder() {
            super(R.layout.item_dao_chat_business_card_right);

            picView = findViewById(R.id.iv_pic);
            aiView = findViewById(R.id.iv_ai);
            friendAvatarView = findViewById(R.id.iv_friend_avatar);
            friendNameView = findViewById(R.id.tv_friend_name);
            hashView = findViewById(R.id.tv_hash);
            failView = findViewById(R.id.iv_fail);

            // The background is tinted once per holder, so rows created before setHighlighted is
            // changed keep their earlier colour until new holders are made.
            ShapeRelativeLayout contentLayout = findViewById(R.id.srl_content);
            contentLayout.getShapeDrawableBuilder().setSolidColor(ChatAdapter2.this.getColor(highlighted ? R.color.color_EFD5A5 : R.color.color_231E30)).intoBackground();
        }

        @Override
        public void onBindView(int position, Object model) {
            loadAvatarInto(picView, getItem(position).getFrom(), aiView);

            failView.setVisibility(getItem(position).status() == EMMessage.Status.SUCCESS ? View.GONE : View.VISIBLE);

            // A null body or params leave the card as the reused view last showed it; the avatar
            // and failure icon are already set.
            EMCustomMessageBody body = (EMCustomMessageBody) getItem(position).getBody();
            if (body == null) {
                return;
            }
            Map<String, String> params = body.getParams();
            if (params == null) {
                return;
            }

            String friendAvatar = params.get("friend_avatar");
            String friendName = params.get("friend_name");
            String friendHash = params.get("friend_hash");

            // The shared user's avatar is center-cropped and rounded by dp_80, with the default
            // avatar as placeholder and as error image.
            ImageLoader.with(getContext()).load(friendAvatar)
                    .placeholder(R.drawable.icon_default_avator)
                    .error(R.drawable.icon_default_avator)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_80))))
                    .into(friendAvatarView);

            // Name and hash are set as given; a null value leaves the view empty.
            friendNameView.setText(friendName);
            hashView.setText(friendHash);
        }
    }

    /**
     * Left-side business card: same three parameters as BusinessCardRightHolder plus the sender's
     * name and the message time; its constructor does not tint the bubble, so the colour comes
     * from the layout.
     */
    public class BusinessCardHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView picView;
        private final TextView nameView;
        private final TextView timeView;
        private final ImageView aiView;
        private final ImageView friendAvatarView;
        private final TextView friendNameView;
        private final TextView hashView;
        private final ImageView failView;

        public BusinessCardHolder() {
            super(R.layout.item_dao_chat_business_card);

            picView = findViewById(R.id.iv_pic);
            nameView = findViewById(R.id.tv_name);
            timeView = findViewById(R.id.tv_time);
            aiView = findViewById(R.id.iv_ai);
            friendAvatarView = findViewById(R.id.iv_friend_avatar);
            friendNameView = findViewById(R.id.tv_friend_name);
            hashView = findViewById(R.id.tv_hash);
            failView = findViewById(R.id.iv_fail);
        }

        @Override
        public void onBindView(int position, Object model) {
            timeView.setText(DateUtils2.formatMonthDayTime(getItem(position).getMsgTime()));

            // Name, avatar and badge load asynchronously and do not depend on the card parameters
            // below.
            loadNameAndAvatar(picView, nameView, getItem(position).getFrom(), aiView);

            failView.setVisibility(getItem(position).status() == EMMessage.Status.SUCCESS ? View.GONE : View.VISIBLE);

            EMCustomMessageBody body = (EMCustomMessageBody) getItem(position).getBody();
            if (body == null) {
                return;
            }
            Map<String, String> params = body.getParams();
            if (params == null) {
                return;
            }

            String friendAvatar = params.get("friend_avatar");
            String friendName = params.get("friend_name");
            String friendHash = params.get("friend_hash");

            ImageLoader.with(getContext()).load(friendAvatar)
                    .placeholder(R.drawable.icon_default_avator)
                    .error(R.drawable.icon_default_avator)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_80))))
                    .into(friendAvatarView);

            friendNameView.setText(friendName);
            hashView.setText(friendHash);
        }
    }

    /**
     * Right-side card for an offered data item. It fills seller avatar and name, title, file count
     * and size, up to three tags, an optional goods number and a type badge, then styles the card
     * by goods_status: "1" shows a price button, a buyout or rent icon chosen by source and an
     * expiry line greyed once end_time has passed; "2" shows the trade time instead.
     */
    public class YdataRightHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView picView;
        private final ImageView aiView;
        private final ShapeRelativeLayout contentLayout;
        private final ImageView coverView;
        private final TextView titleView;
        private final ImageView statusView;
        private final LinearLayout tagLayout;
        private final TextView sizeView;
        private final ImageView userAvatarView;
        private final TextView userNameView;
        private final TextView platformTimeView;
        private final ShapeTextView buyButton;
        private final ImageView failView;
        private final TextView tradeTimeView;
        private final ShapeTextView typeView;
        private final TextView goodsNumberView;

        public YdataRightHolder() {
            super(R.layout.item_dao_chat_ydata_right);

            picView = findViewById(R.id.iv_pic);
            aiView = findViewById(R.id.iv_ai);
            contentLayout = findViewById(R.id.srl_content);
            coverView = findViewById(R.id.siv_pic);
            titleView = findViewById(R.id.tv_title);
            statusView = findViewById(R.id.iv_status);
            tagLayout = findViewById(R.id.ll_tag);
            sizeView = findViewById(R.id.tv_size);
            userAvatarView = findViewById(R.id.iv_user_avatar);
            userNameView = findViewById(R.id.tv_user_name1);
            platformTimeView = findViewById(R.id.tv_platform_time);
            buyButton = findViewById(R.id.stv_buy);
            failView = findViewById(R.id.iv_fail);
            tradeTimeView = findViewById(R.id.tv_trade_time);
            typeView = findViewById(R.id.stv_type);
            goodsNumberView = findViewById(R.id.tv_goods_number);

            // Solid colour set once per holder from the highlighted flag; a bind with goods_status
            // "1" or "2" then sets gradient colours on the same builder.
            contentLayout.getShapeDrawableBuilder().setSolidColor(ChatAdapter2.this.getColor(highlighted ? R.color.color_EFD5A5 : R.color.color_231E30)).intoBackground();
        }

        @Override
        public void onBindView(int position, Object model) {
            failView.setVisibility(getItem(position).status() == EMMessage.Status.SUCCESS ? View.GONE : View.VISIBLE);

            loadAvatarInto(picView, getItem(position).getFrom(), aiView);

            EMCustomMessageBody body = (EMCustomMessageBody) getItem(position).getBody();
            if (body == null) {
                return;
            }
            Map<String, String> params = body.getParams();
            if (params == null) {
                return;
            }

            // Every value is a string from the custom body; the numeric ones are inserted as text,
            // and only data_case_type and end_time are parsed.
            String avatar = params.get("avatar");
            String userName = params.get("user_name");
            String goodsName = params.get("goods_name");
            String goodsStatus = params.get("goods_status");
            String price = params.get("price");
            String endTime = params.get("end_time");
            String tradeTime = params.get("trade_time");
            String source = params.get("source");
            String tags = params.get("tags");
            String fileNum = params.get("file_num");
            String sizeName = params.get("size_name");
            String dataCaseType = params.get("data_case_type");
            String goodsNum = params.get("goods_num");

            // The seller avatar inside the card is rounded by dp_80 with the default avatar as
            // placeholder and error image.
            ImageLoader.with(getContext()).load(avatar)
                    .placeholder(R.drawable.icon_default_avator)
                    .error(R.drawable.icon_default_avator)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_80))))
                    .into(userAvatarView);

            userNameView.setText(userName);
            titleView.setText(goodsName);

            // File count and size name fill the two placeholders of ydata_size_count in that
            // order; a null value is printed as "null".
            sizeView.setText(String.format(getString(R.string.ydata_size_count), fileNum, sizeName));

            // tags holds a JSON array of strings. Gson returns null for a null or empty input,
            // which the empty-list check below treats as no tags.
            List<String> tagList = GsonFactory.getSingletonGson().fromJson(tags, new TypeToken<List<String>>() {
            }.getType());
            if (!AppUtils.isEmptyList(tagList)) {
                List<String> newTagList = new ArrayList<>();
                // At most three tags are shown: five tags give the first three, two tags give
                // both.
                if (tagList.size() > 3) {
                    newTagList.addAll(tagList.subList(0, 3));
                } else {
                    newTagList.addAll(tagList);
                }
                tagLayout.setVisibility(View.VISIBLE);
                // Old tag views are removed first because the holder is reused across rows;
                // without this, tags would pile up with every bind.
                tagLayout.removeAllViews();
                for (String tag : newTagList) {
                    // Each tag is a freshly inflated item_tag layout, so a bind creates up to
                    // three new views.
                    View layout = View.inflate(getContext(), R.layout.item_tag, null);
                    TextView tagView = layout.findViewById(R.id.tv_tag);
                    tagView.setText(tag);
                    tagLayout.addView(layout);
                }
            } else {
                tagLayout.setVisibility(View.GONE);
            }

            // The goods number line appears only for a non-empty goods_num, formatted with
            // ai_goods_number1, and is hidden otherwise so a reused row does not keep it.
            if (AppUtils.isEmptyString(goodsNum)) {
                goodsNumberView.setVisibility(View.GONE);
            } else {
                goodsNumberView.setVisibility(View.VISIBLE);
                goodsNumberView.setText(String.format(getString(R.string.ai_goods_number1), goodsNum));
            }

            // data_case_type is parsed with parseIntSafe and handed on to draw the type badge; how
            // an absent or non-numeric value is treated is left to NumberUtils and
            // setFileTypeBadge.
            AppUtils.setFileTypeBadge(
                    getContext(),
                    typeView,
                    NumberUtils.parseIntSafe(dataCaseType)
            );

            // An empty goods_status skips all styling, and a status other than "1" or "2" matches
            // neither branch; in both cases the status views keep what the reused row last showed.
            if (!AppUtils.isEmptyString(goodsStatus)) {
                if ("1".equals(goodsStatus)) {//售卖中
                    statusView.setVisibility(View.VISIBLE);
                    tradeTimeView.setVisibility(View.GONE);
                    buyButton.setVisibility(View.VISIBLE);

                    // source "2" selects the buyout look (gradient from color_1E563E,
                    // dao_order_price1 label, buyout icon); any other source, null included,
                    // selects the rent look.
                    if ("2".equals(source)) {
                        contentLayout.getShapeDrawableBuilder().setGradientColors(getResources().getColor(R.color.color_1E563E), getResources().getColor(R.color.color_231E30)).intoBackground();
                        buyButton.setText(String.format(getString(R.string.dao_order_price1), price));
                        statusView.setImageResource(R.mipmap.icon_ydata_buyout_big);
                    } else {
                        contentLayout.getShapeDrawableBuilder().setGradientColors(getResources().getColor(R.color.color_0E798E), getResources().getColor(R.color.color_231E30)).intoBackground();
                        buyButton.setText(String.format(getString(R.string.dao_order_rent), price));
                        statusView.setImageResource(R.mipmap.icon_ydata_rent_big);
                    }
                    platformTimeView.setVisibility(View.VISIBLE);
                    // At most the first ten characters of end_time are shown. The full value, with
                    // ":00" appended, is parsed for the expiry check, so end_time must be in a form
                    // DateUtils2.parseTimeMillis accepts once seconds are added.
                    platformTimeView.setText(String.format(getString(R.string.chat_dao_experied), datePart(endTime)));
                    long endTimeLong = DateUtils2.parseTimeMillis(endTime + ":00");
                    // Expired when the current time is past the parsed end time: button stroke,
                    // button text and expiry line turn white30; otherwise all three use
                    // color_36DEFF. Both branches set all three, so a reused row loses its
                    // previous state.
                    if (System.currentTimeMillis() > endTimeLong) {
                        buyButton.getShapeDrawableBuilder().setStrokeColor(getResources().getColor(com.hjq.base.R.color.white30)).intoBackground();
                        buyButton.setTextColor(getResources().getColor(com.hjq.base.R.color.white30));
                        platformTimeView.setTextColor(getResources().getColor(com.hjq.base.R.color.white30));
                    } else {
                        buyButton.getShapeDrawableBuilder().setStrokeColor(getResources().getColor(R.color.color_36DEFF)).intoBackground();
                        buyButton.setTextColor(getResources().getColor(R.color.color_36DEFF));
                        platformTimeView.setTextColor(getResources().getColor(R.color.color_36DEFF));
                    }
                } else if ("2".equals(goodsStatus)) {//已售卖
                    // Sold items hide the status icon, the buy button and the expiry line, flatten
                    // the gradient to one colour and show trade_time through chat_dao_trade_time.
                    statusView.setVisibility(View.GONE);
                    contentLayout.getShapeDrawableBuilder().setGradientColors(getResources().getColor(R.color.color_231E30), getResources().getColor(R.color.color_231E30)).intoBackground();
                    tradeTimeView.setVisibility(View.VISIBLE);
                    tradeTimeView.setText(String.format(getString(R.string.chat_dao_trade_time), tradeTime));
                    buyButton.setVisibility(View.GONE);
                    platformTimeView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Left-side copy of YdataRightHolder with the sender's name and message time added. It binds
     * the same parameters in the same order, applies the same three-tag limit and status styling,
     * and leaves the bubble's base colour to the layout.
     */
    public class YdataLeftHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView picView;
        private final ImageView aiView;
        private final TextView nameView;
        private final TextView timeView;
        private final ShapeRelativeLayout contentLayout;
        private final ImageView coverView;
        private final TextView titleView;
        private final ImageView statusView;
        private final LinearLayout tagLayout;
        private final TextView sizeView;
        private final ImageView userAvatarView;
        private final TextView userNameView;
        private final TextView platformTimeView;
        private final ShapeTextView buyButton;
        private final ImageView failView;
        private final TextView tradeTimeView;
        private final ShapeTextView typeView;
        private final TextView goodsNumberView;

        public YdataLeftHolder() {
            super(R.layout.item_dao_chat_ydata_left);

            picView = findViewById(R.id.iv_pic);
            aiView = findViewById(R.id.iv_ai);
            nameView = findViewById(R.id.tv_name);
            timeView = findViewById(R.id.tv_time);
            contentLayout = findViewById(R.id.srl_content);
            coverView = findViewById(R.id.siv_pic);
            titleView = findViewById(R.id.tv_title);
            statusView = findViewById(R.id.iv_status);
            tagLayout = findViewById(R.id.ll_tag);
            sizeView = findViewById(R.id.tv_size);
            userAvatarView = findViewById(R.id.iv_user_avatar);
            userNameView = findViewById(R.id.tv_user_name1);
            platformTimeView = findViewById(R.id.tv_platform_time);
            buyButton = findViewById(R.id.stv_buy);
            failView = findViewById(R.id.iv_fail);
            tradeTimeView = findViewById(R.id.tv_trade_time);
            typeView = findViewById(R.id.stv_type);
            goodsNumberView = findViewById(R.id.tv_goods_number);
        }

        @Override
        public void onBindView(int position, Object model) {
            timeView.setText(DateUtils2.formatMonthDayTime(getItem(position).getMsgTime()));

            failView.setVisibility(getItem(position).status() == EMMessage.Status.SUCCESS ? View.GONE : View.VISIBLE);

            // Name, avatar and badge load asynchronously while the card is filled below.
            loadNameAndAvatar(picView, nameView, getItem(position).getFrom(), aiView);

            EMCustomMessageBody body = (EMCustomMessageBody) getItem(position).getBody();
            if (body == null) {
                return;
            }
            Map<String, String> params = body.getParams();
            if (params == null) {
                return;
            }

            String avatar = params.get("avatar");
            String userName = params.get("user_name");
            String goodsName = params.get("goods_name");
            String goodsStatus = params.get("goods_status");
            String price = params.get("price");
            String endTime = params.get("end_time");
            String tradeTime = params.get("trade_time");
            String source = params.get("source");
            String tags = params.get("tags");
            String fileNum = params.get("file_num");
            String sizeName = params.get("size_name");
            String dataCaseType = params.get("data_case_type");
            String goodsNum = params.get("goods_num");

            ImageLoader.with(getContext()).load(avatar)
                    .placeholder(R.drawable.icon_default_avator)
                    .error(R.drawable.icon_default_avator)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_80))))
                    .into(userAvatarView);

            userNameView.setText(userName);
            titleView.setText(goodsName);

            // Same two placeholders as the right card: file count first, size name second.
            sizeView.setText(String.format(getString(R.string.ydata_size_count), fileNum, sizeName));

            List<String> tagList = GsonFactory.getSingletonGson().fromJson(tags, new TypeToken<List<String>>() {
            }.getType());
            // Same tag rule as the right card: a null or empty list hides the row, otherwise at
            // most the first three tags are drawn.
            if (!AppUtils.isEmptyList(tagList)) {
                List<String> newTagList = new ArrayList<>();
                if (tagList.size() > 3) {
                    newTagList.addAll(tagList.subList(0, 3));
                } else {
                    newTagList.addAll(tagList);
                }
                tagLayout.setVisibility(View.VISIBLE);
                tagLayout.removeAllViews();
                for (String tag : newTagList) {
                    View layout = View.inflate(getContext(), R.layout.item_tag, null);
                    TextView tagView = layout.findViewById(R.id.tv_tag);
                    tagView.setText(tag);
                    tagLayout.addView(layout);
                }
            } else {
                tagLayout.setVisibility(View.GONE);
            }

            // The goods number line is hidden for an empty goods_num and shown otherwise.
            if (AppUtils.isEmptyString(goodsNum)) {
                goodsNumberView.setVisibility(View.GONE);
            } else {
                goodsNumberView.setVisibility(View.VISIBLE);
                goodsNumberView.setText(String.format(getString(R.string.ai_goods_number1), goodsNum));
            }

            AppUtils.setFileTypeBadge(
                    getContext(),
                    typeView,
                    NumberUtils.parseIntSafe(dataCaseType)
            );

            // Same status handling as the right card: "1" for on sale, "2" for sold, anything else
            // changes nothing.
            if (!AppUtils.isEmptyString(goodsStatus)) {
                if ("1".equals(goodsStatus)) {//售卖中
                    statusView.setVisibility(View.VISIBLE);
                    tradeTimeView.setVisibility(View.GONE);
                    buyButton.setVisibility(View.VISIBLE);

                    // source "2" gives the buyout look, every other value the rent look.
                    if ("2".equals(source)) {
                        contentLayout.getShapeDrawableBuilder().setGradientColors(getResources().getColor(R.color.color_1E563E), getResources().getColor(R.color.color_231E30)).intoBackground();
                        buyButton.setText(String.format(getString(R.string.dao_order_price1), price));
                        statusView.setImageResource(R.mipmap.icon_ydata_buyout_big);
                    } else {
                        contentLayout.getShapeDrawableBuilder().setGradientColors(getResources().getColor(R.color.color_0E798E), getResources().getColor(R.color.color_231E30)).intoBackground();
                        buyButton.setText(String.format(getString(R.string.dao_order_rent), price));
                        statusView.setImageResource(R.mipmap.icon_ydata_rent_big);
                    }
                    platformTimeView.setVisibility(View.VISIBLE);
                    // Shows at most the first ten characters of end_time and parses the full value
                    // plus ":00".
                    platformTimeView.setText(String.format(getString(R.string.chat_dao_experied), datePart(endTime)));
                    long endTimeLong = DateUtils2.parseTimeMillis(endTime + ":00");
                    // An end time earlier than now greys the button and the expiry line; a later
                    // one keeps them in the accent colour.
                    if (System.currentTimeMillis() > endTimeLong) {
                        buyButton.getShapeDrawableBuilder().setStrokeColor(getResources().getColor(com.hjq.base.R.color.white30)).intoBackground();
                        buyButton.setTextColor(getResources().getColor(com.hjq.base.R.color.white30));
                        platformTimeView.setTextColor(getResources().getColor(com.hjq.base.R.color.white30));
                    } else {
                        buyButton.getShapeDrawableBuilder().setStrokeColor(getResources().getColor(R.color.color_36DEFF)).intoBackground();
                        buyButton.setTextColor(getResources().getColor(R.color.color_36DEFF));
                        platformTimeView.setTextColor(getResources().getColor(R.color.color_36DEFF));
                    }
                } else if ("2".equals(goodsStatus)) {//已售卖
                    statusView.setVisibility(View.GONE);
                    contentLayout.getShapeDrawableBuilder().setGradientColors(getResources().getColor(R.color.color_231E30), getResources().getColor(R.color.color_231E30)).intoBackground();
                    tradeTimeView.setVisibility(View.VISIBLE);
                    tradeTimeView.setText(String.format(getString(R.string.chat_dao_trade_time), tradeTime));
                    buyButton.setVisibility(View.GONE);
                    platformTimeView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Left-side data card that also shows the poster's avatar and name in a header, a command text
     * and a use or sold label. On sale it shows the command text and chat_dao_use in white30; once
     * sold it hides the command text and shows chat_dao_sold in color_01FFA2.
     */
    public class YdataHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView avatarView;
        private final TextView userNameView;
        private final TextView commandView;
        private final ImageView picView;
        private final ImageView aiView;
        private final TextView nameView;
        private final TextView timeView;
        private final ShapeRelativeLayout contentLayout;
        private final ImageView coverView;
        private final TextView titleView;
        private final ImageView statusView;
        private final LinearLayout tagLayout;
        private final TextView sizeView;
        private final ImageView userAvatarView;
        private final TextView userName1View;
        private final TextView platformTimeView;
        private final ShapeTextView buyButton;
        private final ImageView failView;
        private final TextView useView;
        private final TextView tradeTimeView;
        private final ShapeTextView typeView;
        private final TextView goodsNumberView;

        public YdataHolder() {
            super(R.layout.item_dao_chat_ydata);

            avatarView = findViewById(R.id.iv_avatar);
            userNameView = findViewById(R.id.tv_user_name);
            commandView = findViewById(R.id.tv_command);
            picView = findViewById(R.id.iv_pic);
            aiView = findViewById(R.id.iv_ai);
            nameView = findViewById(R.id.tv_name);
            timeView = findViewById(R.id.tv_time);
            contentLayout = findViewById(R.id.srl_content);
            coverView = findViewById(R.id.siv_pic);
            titleView = findViewById(R.id.tv_title);
            statusView = findViewById(R.id.iv_status);
            tagLayout = findViewById(R.id.ll_tag);
            sizeView = findViewById(R.id.tv_size);
            userAvatarView = findViewById(R.id.iv_user_avatar);
            userName1View = findViewById(R.id.tv_user_name1);
            platformTimeView = findViewById(R.id.tv_platform_time);
            buyButton = findViewById(R.id.stv_buy);
            failView = findViewById(R.id.iv_fail);
            useView = findViewById(R.id.tv_use);
            tradeTimeView = findViewById(R.id.tv_trade_time);
            typeView = findViewById(R.id.stv_type);
            goodsNumberView = findViewById(R.id.tv_goods_number);
        }

        @Override
        public void onBindView(int position, Object model) {
            // The timestamp is set before the early returns, like in the other left rows.
            timeView.setText(DateUtils2.formatMonthDayTime(getItem(position).getMsgTime()));

            failView.setVisibility(getItem(position).status() == EMMessage.Status.SUCCESS ? View.GONE : View.VISIBLE);

            loadNameAndAvatar(picView, nameView, getItem(position).getFrom(), aiView);

            EMCustomMessageBody body = (EMCustomMessageBody) getItem(position).getBody();
            if (body == null) {
                return;
            }
            Map<String, String> params = body.getParams();
            if (params == null) {
                return;
            }

            String avatar = params.get("avatar");
            String userName = params.get("user_name");
            String commandText = params.get("command_text");
            String goodsName = params.get("goods_name");
            String goodsStatus = params.get("goods_status");
            String price = params.get("price");
            String endTime = params.get("end_time");
            String tradeTime = params.get("trade_time");
            String source = params.get("source");
            String tags = params.get("tags");
            String fileNum = params.get("file_num");
            String sizeName = params.get("size_name");
            String dataCaseType = params.get("data_case_type");
            String goodsNum = params.get("goods_num");

            // The same avatar URL is loaded twice, into the header avatar and into the seller
            // avatar inside the card, with identical rounding and fallback images.
            ImageLoader.with(getContext()).load(avatar)
                    .placeholder(R.drawable.icon_default_avator)
                    .error(R.drawable.icon_default_avator)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_80))))
                    .into(avatarView);

            ImageLoader.with(getContext()).load(avatar)
                    .placeholder(R.drawable.icon_default_avator)
                    .error(R.drawable.icon_default_avator)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_80))))
                    .into(userAvatarView);

            // The same user name also fills two views, the header and the card.
            userNameView.setText(userName);
            userName1View.setText(userName);
            titleView.setText(goodsName);

            sizeView.setText(String.format(getString(R.string.ydata_size_count), fileNum, sizeName));

            List<String> tagList = GsonFactory.getSingletonGson().fromJson(tags, new TypeToken<List<String>>() {
            }.getType());
            if (!AppUtils.isEmptyList(tagList)) {
                List<String> newTagList = new ArrayList<>();
                // At most three tags, as in the other data cards; for example four tags show the
                // first three.
                if (tagList.size() > 3) {
                    newTagList.addAll(tagList.subList(0, 3));
                } else {
                    newTagList.addAll(tagList);
                }
                tagLayout.setVisibility(View.VISIBLE);
                tagLayout.removeAllViews();
                for (String tag : newTagList) {
                    View layout = View.inflate(getContext(), R.layout.item_tag, null);
                    TextView tagView = layout.findViewById(R.id.tv_tag);
                    tagView.setText(tag);
                    tagLayout.addView(layout);
                }
            } else {
                tagLayout.setVisibility(View.GONE);
            }

            if (AppUtils.isEmptyString(goodsNum)) {
                goodsNumberView.setVisibility(View.GONE);
            } else {
                goodsNumberView.setVisibility(View.VISIBLE);
                goodsNumberView.setText(String.format(getString(R.string.ai_goods_number1), goodsNum));
            }

            AppUtils.setFileTypeBadge(
                    getContext(),
                    typeView,
                    NumberUtils.parseIntSafe(dataCaseType)
            );

            if (!AppUtils.isEmptyString(goodsStatus)) {
                if ("1".equals(goodsStatus)) {//售卖中
                    statusView.setVisibility(View.VISIBLE);
                    tradeTimeView.setVisibility(View.GONE);
                    buyButton.setVisibility(View.VISIBLE);

                    // source "2" selects the buyout look, any other value the rent look.
                    if ("2".equals(source)) {
                        contentLayout.getShapeDrawableBuilder().setGradientColors(getResources().getColor(R.color.color_1E563E), getResources().getColor(R.color.color_231E30)).intoBackground();
                        buyButton.setText(String.format(getString(R.string.dao_order_price1), price));
                        statusView.setImageResource(R.mipmap.icon_ydata_buyout_big);
                    } else {
                        contentLayout.getShapeDrawableBuilder().setGradientColors(getResources().getColor(R.color.color_0E798E), getResources().getColor(R.color.color_231E30)).intoBackground();
                        buyButton.setText(String.format(getString(R.string.dao_order_rent), price));
                        statusView.setImageResource(R.mipmap.icon_ydata_rent_big);
                    }
                    platformTimeView.setVisibility(View.VISIBLE);
                    platformTimeView.setText(String.format(getString(R.string.chat_dao_experied), datePart(endTime)));
                    // The use label and the command text are set here and changed again in the
                    // sold branch, so a reused row switched between the two statuses gets both
                    // views updated either way.
                    useView.setText(R.string.chat_dao_use);
                    useView.setTextColor(ChatAdapter2.this.getColor(com.hjq.base.R.color.white30));
                    commandView.setVisibility(View.VISIBLE);
                    commandView.setText(commandText);
                    // The full end_time plus ":00" is parsed for the expiry check, while only its
                    // first ten characters were printed above.
                    long endTimeLong = DateUtils2.parseTimeMillis(endTime + ":00");
                    if (System.currentTimeMillis() > endTimeLong) {
                        buyButton.getShapeDrawableBuilder().setStrokeColor(getResources().getColor(com.hjq.base.R.color.white30)).intoBackground();
                        buyButton.setTextColor(getResources().getColor(com.hjq.base.R.color.white30));
                        platformTimeView.setTextColor(getResources().getColor(com.hjq.base.R.color.white30));
                    } else {
                        buyButton.getShapeDrawableBuilder().setStrokeColor(getResources().getColor(R.color.color_36DEFF)).intoBackground();
                        buyButton.setTextColor(getResources().getColor(R.color.color_36DEFF));
                        platformTimeView.setTextColor(getResources().getColor(R.color.color_36DEFF));
                    }
                } else if ("2".equals(goodsStatus)) {//已售卖
                    // Sold: status icon, buy button, expiry line and command text are hidden, the
                    // gradient is flattened and the trade time shown.
                    statusView.setVisibility(View.GONE);
                    contentLayout.getShapeDrawableBuilder().setGradientColors(getResources().getColor(R.color.color_231E30), getResources().getColor(R.color.color_231E30)).intoBackground();
                    tradeTimeView.setVisibility(View.VISIBLE);
                    tradeTimeView.setText(String.format(getString(R.string.chat_dao_trade_time), tradeTime));
                    buyButton.setVisibility(View.GONE);
                    platformTimeView.setVisibility(View.GONE);
                    useView.setTextColor(ChatAdapter2.this.getColor(R.color.color_01FFA2));
                    useView.setText(R.string.chat_dao_sold);
                    commandView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Right-side card showing a DaoAiBean stored as JSON under ai_json. It shows title, hashtags,
     * up to three sample questions or the description, a cover sized to the text block, an icon, a
     * nickname, an address line, an answer count and a type badge, then colours the card from the
     * bean's user id.
     */
    public final class AiRightHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView picView;
        private final ImageView failView;
        private final ImageView aiPicView;
        private final LinearLayout descriptionLayout;
        private final TextView aiNameView;
        private final ImageView typeView;
        private final TextView labelView;
        private final ShapeLinearLayout goodAtLayout;
        private final ImageView avatarView;
        private final TextView robotNameView;
        private final TextView robotAiteView;
        private final TextView countView;
        private final ShapeRelativeLayout contentLayout;
        private final ImageView aiView;

        public AiRightHolder() {
            super(R.layout.item_dao_chat_ai_right);

            picView = findViewById(R.id.iv_pic);
            failView = findViewById(R.id.iv_fail);
            aiPicView = findViewById(R.id.iv_ai_pic);
            descriptionLayout = findViewById(R.id.ll_descrttion);
            aiNameView = findViewById(R.id.tv_ai_name);
            typeView = findViewById(R.id.iv_type);
            labelView = findViewById(R.id.tv_label);
            goodAtLayout = findViewById(R.id.sll_goodat);
            avatarView = findViewById(R.id.iv_avatar);
            robotNameView = findViewById(R.id.tv_rabot_name);
            robotAiteView = findViewById(R.id.tv_rabot_aite);
            countView = findViewById(com.hjq.base.R.id.tv_count);
            contentLayout = findViewById(R.id.srl_content);
            aiView = findViewById(R.id.iv_ai);

            // Tint set once here, but every bind that parses a bean replaces it with the colour
            // from getColorForId, so it stays visible only when binding stops early.
            contentLayout.getShapeDrawableBuilder().setSolidColor(ChatAdapter2.this.getColor(highlighted ? R.color.color_EFD5A5 : R.color.color_231E30)).intoBackground();
        }

        @Override
        public void onBindView(int position, Object model) {
            failView.setVisibility(getItem(position).status() == EMMessage.Status.SUCCESS ? View.GONE : View.VISIBLE);

            loadAvatarInto(picView, getItem(position).getFrom(), aiView);

            EMCustomMessageBody body = (EMCustomMessageBody) getItem(position).getBody();
            if (body == null) {
                return;
            }
            Map<String, String> params = body.getParams();
            if (params == null) {
                return;
            }

            // An absent ai_json makes Gson return null, which ends the bind after the avatar and
            // failure icon are set.
            String aiJson = params.get("ai_json");

            DaoAiBean ai = GsonFactory.getSingletonGson().fromJson(aiJson, DaoAiBean.class);
            if (ai == null) {
                return;
            }

            aiNameView.setText(ai.getTitle());

            List<String> tags = ai.getTags();
            if (AppUtils.isEmptyList(tags)) {
                labelView.setVisibility(View.GONE);
            } else {
                labelView.setVisibility(View.VISIBLE);
                // Tags are joined by AppUtils.joinHashtags; a null or empty list hides the label
                // instead.
                labelView.setText(AppUtils.joinHashtags(tags));
            }

            // Questions fill the list: more than three give the first three, one to three give
            // all, none give a single line holding the description. Example: five questions show
            // the first three.
            List<String> question = ai.getQuestion();
            List<String> newQuestion = new ArrayList<>();
            if (!AppUtils.isEmptyList(question)) {
                if (question.size() > 3) {
                    newQuestion.addAll(question.subList(0, 3));
                } else {
                    newQuestion.addAll(question);
                }
            } else {
                newQuestion.add(ai.getDescri());
            }

            // Lines of the previous bean are removed first, since the holder is reused.
            goodAtLayout.removeAllViews();
            for (String q : newQuestion) {
                // Each line is a new single-line TextView ending in an ellipsis, white, 12sp, with
                // 10 pixels of top and bottom padding because setPadding takes pixels.
                TextView textView = new TextView(getContext());
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextColor(getResources().getColor(com.hjq.base.R.color.white));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView.setPadding(0, 10, 0, 10);
                textView.setText(q);
                goodAtLayout.addView(textView);
            }

            // The cover's LayoutParams are the view's own object, edited in place; the width is
            // fixed to dp_90 now and only the height waits.
            RelativeLayout.LayoutParams ilp = (RelativeLayout.LayoutParams) aiPicView.getLayoutParams();
            ilp.width = (int) getResources().getDimension(com.hjq.base.R.dimen.dp_90);

            // the cover is sized to the description block once it has been laid out
            descriptionLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The height is read 50 ms after bind and copied from the description block,
                    // and the cover image is requested only after that, so it loads into the
                    // resized view.
                    ilp.height = descriptionLayout.getHeight();
                    aiPicView.setLayoutParams(ilp);

                    ImageLoader.with(getContext()).load(ai.getCover_img()).into(aiPicView);
                }
            }, 50);

            robotNameView.setText(ai.getNick_name());

            // The address line falls back in order: domain name, then hash, then "#" plus the user
            // id; for example with both empty and id 7 it reads "#7".
            String daoName = ai.getDomain_name();
            if (AppUtils.isEmptyString(daoName)) {
                daoName = ai.getHash();
            }
            if (AppUtils.isEmptyString(daoName)) {
                daoName = String.format("#%s", ai.getYuan_user_id());
            }

            robotAiteView.setText(daoName);

            // The icon is center-cropped and rounded by dp_100, with no placeholder or error image
            // set here.
            ImageLoader.with(getContext()).load(ai.getIcon())
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_100))))
                    .into(avatarView);

            countView.setText(ai.getAnswer_total());

            // Type 1 and type 2 pick one of two badge images; any other value hides the badge so a
            // reused row does not keep it.
            int customTagType = ai.getCustom_tag_type();
            if (customTagType == 1) {//免费
                typeView.setVisibility(View.VISIBLE);
                typeView.setImageResource(R.mipmap.icon_ai_mianfei);
            } else if (customTagType == 2) {//限免
                typeView.setVisibility(View.VISIBLE);
                typeView.setImageResource(R.mipmap.icon_ai_xianmian);
            } else {
                typeView.setVisibility(View.GONE);
            }

            // The card colour is derived from the bean's user id and replaces the tint set in the
            // constructor.
            int color = AppUtils.getColorForId(ai.getYuan_user_id());
            contentLayout.getShapeDrawableBuilder().setSolidColor(color).intoBackground();
        }
    }

    /**
     * Left-side version of AiRightHolder with name and time; its constructor sets no tint, and it
     * parses ai_json with the same question limit, deferred cover sizing, address fallback, badge
     * and id colour.
     */
    public final class AiHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView picView;
        private final ImageView failView;
        private final TextView nameView;
        private final TextView timeView;
        private final ImageView aiPicView;
        private final LinearLayout descriptionLayout;
        private final TextView aiNameView;
        private final ImageView typeView;
        private final TextView labelView;
        private final ShapeLinearLayout goodAtLayout;
        private final ImageView avatarView;
        private final TextView robotNameView;
        private final TextView robotAiteView;
        private final TextView countView;
        private final ShapeRelativeLayout contentLayout;
        private final ImageView aiView;

        public AiHolder() {
            super(R.layout.item_dao_chat_ai);

            picView = findViewById(R.id.iv_pic);
            failView = findViewById(R.id.iv_fail);
            nameView = findViewById(R.id.tv_name);
            timeView = findViewById(R.id.tv_time);
            aiPicView = findViewById(R.id.iv_ai_pic);
            descriptionLayout = findViewById(R.id.ll_descrttion);
            aiNameView = findViewById(R.id.tv_ai_name);
            typeView = findViewById(R.id.iv_type);
            labelView = findViewById(R.id.tv_label);
            goodAtLayout = findViewById(R.id.sll_goodat);
            avatarView = findViewById(R.id.iv_avatar);
            robotNameView = findViewById(R.id.tv_rabot_name);
            robotAiteView = findViewById(R.id.tv_rabot_aite);
            countView = findViewById(com.hjq.base.R.id.tv_count);
            contentLayout = findViewById(R.id.srl_content);
            aiView = findViewById(R.id.iv_ai);
        }

        @Override
        public void onBindView(int position, Object model) {
            timeView.setText(DateUtils2.formatMonthDayTime(getItem(position).getMsgTime()));

            failView.setVisibility(getItem(position).status() == EMMessage.Status.SUCCESS ? View.GONE : View.VISIBLE);

            // Name, avatar and badge are requested before the body is parsed, so they load even
            // when ai_json is absent.
            loadNameAndAvatar(picView, nameView, getItem(position).getFrom(), aiView);

            EMCustomMessageBody body = (EMCustomMessageBody) getItem(position).getBody();
            if (body == null) {
                return;
            }
            Map<String, String> params = body.getParams();
            if (params == null) {
                return;
            }

            String aiJson = params.get("ai_json");

            // A null bean ends the bind; the views below keep whatever the reused row last held.
            DaoAiBean ai = GsonFactory.getSingletonGson().fromJson(aiJson, DaoAiBean.class);
            if (ai == null) {
                return;
            }

            aiNameView.setText(ai.getTitle());

            List<String> tags = ai.getTags();
            if (AppUtils.isEmptyList(tags)) {
                labelView.setVisibility(View.GONE);
            } else {
                labelView.setVisibility(View.VISIBLE);
                labelView.setText(AppUtils.joinHashtags(tags));
            }

            List<String> question = ai.getQuestion();
            List<String> newQuestion = new ArrayList<>();
            // More than three questions give the first three; an empty list gives the description
            // as the only line.
            if (!AppUtils.isEmptyList(question)) {
                if (question.size() > 3) {
                    newQuestion.addAll(question.subList(0, 3));
                } else {
                    newQuestion.addAll(question);
                }
            } else {
                newQuestion.add(ai.getDescri());
            }

            goodAtLayout.removeAllViews();
            for (String q : newQuestion) {
                TextView textView = new TextView(getContext());
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextColor(getResources().getColor(com.hjq.base.R.color.white));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView.setPadding(0, 10, 0, 10);
                textView.setText(q);
                goodAtLayout.addView(textView);
            }

            RelativeLayout.LayoutParams ilp = (RelativeLayout.LayoutParams) aiPicView.getLayoutParams();
            ilp.width = (int) getResources().getDimension(com.hjq.base.R.dimen.dp_90);

            // the cover is sized to the description block once it has been laid out
            descriptionLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ilp.height = descriptionLayout.getHeight();
                    aiPicView.setLayoutParams(ilp);

                    ImageLoader.with(getContext()).load(ai.getCover_img()).into(aiPicView);
                }
            }, 50);

            robotNameView.setText(ai.getNick_name());

            // Domain name, then hash, then "#" plus the user id.
            String daoName = ai.getDomain_name();
            if (AppUtils.isEmptyString(daoName)) {
                daoName = ai.getHash();
            }
            if (AppUtils.isEmptyString(daoName)) {
                daoName = String.format("#%s", ai.getYuan_user_id());
            }

            robotAiteView.setText(daoName);

            ImageLoader.with(getContext()).load(ai.getIcon())
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_100))))
                    .into(avatarView);

            countView.setText(ai.getAnswer_total());

            int customTagType = ai.getCustom_tag_type();
            if (customTagType == 1) {//免费
                typeView.setVisibility(View.VISIBLE);
                typeView.setImageResource(R.mipmap.icon_ai_mianfei);
            } else if (customTagType == 2) {//限免
                typeView.setVisibility(View.VISIBLE);
                typeView.setImageResource(R.mipmap.icon_ai_xianmian);
            } else {
                typeView.setVisibility(View.GONE);
            }

            // The id-derived colour is the only background this holder sets.
            int color = AppUtils.getColorForId(ai.getYuan_user_id());
            contentLayout.getShapeDrawableBuilder().setSolidColor(color).intoBackground();
        }
    }

    /**
     * Left-side order card read from a custom body: poster avatar and name, cover, title, price,
     * platform name, collection code, expiry and a command text. goods_status "1" uses the selling
     * background with a dp_400 high card, "2" the finished background with a dp_336 high card.
     */
    public final class CommandHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final ImageView avatarView;
        private final TextView userNameView;
        private final TextView useView;
        private final TextView commandView;
        private final ImageView picView;
        private final TextView nameView;
        private final TextView timeView;
        private final SquareImageView coverView;
        private final TextView titleView;
        private final ImageView userAvatarView;
        private final TextView userName1View;
        private final TextView platformNameView;
        private final TextView platformTimeView;
        private final ShapeTextView buyButton;
        private final ImageView failView;
        private final RelativeLayout contentLayout;
        private final TextView collectionCodeView;
        private final ImageView aiView;

        public CommandHolder() {
            super(R.layout.item_dao_chat_command);

            avatarView = findViewById(R.id.iv_avatar);
            userNameView = findViewById(R.id.tv_user_name);
            useView = findViewById(R.id.tv_use);
            commandView = findViewById(R.id.tv_command);
            picView = findViewById(R.id.iv_pic);
            nameView = findViewById(R.id.tv_name);
            timeView = findViewById(R.id.tv_time);
            coverView = findViewById(R.id.siv_pic);
            titleView = findViewById(R.id.tv_title);
            userAvatarView = findViewById(R.id.iv_user_avatar);
            userName1View = findViewById(R.id.tv_user_name1);
            platformNameView = findViewById(R.id.tv_platform_name);
            platformTimeView = findViewById(R.id.tv_platform_time);
            buyButton = findViewById(R.id.stv_buy);
            failView = findViewById(R.id.iv_fail);
            contentLayout = findViewById(R.id.srl_content);
            collectionCodeView = findViewById(R.id.tv_collection_code);
            aiView = findViewById(R.id.iv_ai);
        }

        @Override
        public void onBindView(int position, Object model) {
            timeView.setText(DateUtils2.formatMonthDayTime(getItem(position).getMsgTime()));

            failView.setVisibility(getItem(position).status() == EMMessage.Status.SUCCESS ? View.GONE : View.VISIBLE);

            loadNameAndAvatar(picView, nameView, getItem(position).getFrom(), aiView);

            EMCustomMessageBody body = (EMCustomMessageBody) getItem(position).getBody();
            if (body == null) {
                return;
            }
            Map<String, String> params = body.getParams();
            if (params == null) {
                return;
            }

            String avatar = params.get("avatar");
            String coverImg = params.get("cover_img");
            String userName = params.get("user_name");
            String commandText = params.get("command_text");
            String goodsName = params.get("goods_name");
            String goodsStatus = params.get("goods_status");
            String price = params.get("price");
            String platformZh = params.get("platform_zh");
            String endTime = params.get("end_time");
            String tradeTime = params.get("trade_time");
            String collectCode = params.get("collect_code");

            // The poster avatar goes into both the header and the card, as in YdataHolder.
            ImageLoader.with(getContext()).load(avatar)
                    .placeholder(R.drawable.icon_default_avator)
                    .error(R.drawable.icon_default_avator)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_80))))
                    .into(avatarView);

            ImageLoader.with(getContext()).load(avatar)
                    .placeholder(R.drawable.icon_default_avator)
                    .error(R.drawable.icon_default_avator)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_80))))
                    .into(userAvatarView);

            // The cover is loaded with no placeholder or error image set here.
            ImageLoader.with(getContext()).load(coverImg).into(coverView);

            userNameView.setText(userName);
            userName1View.setText(userName);
            titleView.setText(goodsName);

            if (!AppUtils.isEmptyString(goodsStatus)) {
                // The width is reset to wrap content on every bind with a status; the height
                // follows the status below, and both are written back at the end of the block.
                RelativeLayout.LayoutParams contentLP = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                contentLP.width = RelativeLayout.LayoutParams.WRAP_CONTENT;

                if ("1".equals(goodsStatus)) {//交易中
                    contentLayout.setBackgroundResource(R.drawable.bg_dao_order_selling);
                    // Selling cards are dp_400 high, finished ones dp_336, so the card size
                    // changes when a reused row switches status.
                    contentLP.height = (int) getResources().getDimension(com.hjq.base.R.dimen.dp_400);

                    buyButton.setVisibility(View.VISIBLE);

                    buyButton.setText(String.format(getString(R.string.dao_order_price1), price));
                    platformNameView.setText(platformZh);
                    platformTimeView.setVisibility(View.VISIBLE);
                    collectionCodeView.setVisibility(View.VISIBLE);
                    // The collection code is shown only while selling and hidden once finished.
                    collectionCodeView.setText(collectCode);
                    // At most the first ten characters of end_time are shown, and the
                    // full value plus ":00" is parsed below.
                    platformTimeView.setText(String.format(getString(R.string.chat_dao_experied), datePart(endTime)));
                    useView.setText(R.string.chat_dao_use);
                    useView.setTextColor(ChatAdapter2.this.getColor(com.hjq.base.R.color.white30));
                    commandView.setVisibility(View.VISIBLE);
                    commandView.setText(commandText);

                    // Expired items grey the button stroke and text, collection code, platform
                    // name and expiry line; otherwise all of them use the accent colour. Both
                    // branches set the same five properties, so a reused row always gets a full
                    // set.
                    long endTimeLong = DateUtils2.parseTimeMillis(endTime + ":00");
                    if (System.currentTimeMillis() > endTimeLong) {
                        buyButton.getShapeDrawableBuilder().setStrokeColor(getResources().getColor(com.hjq.base.R.color.white30)).intoBackground();
                        buyButton.setTextColor(getResources().getColor(com.hjq.base.R.color.white30));
                        collectionCodeView.setTextColor(getResources().getColor(com.hjq.base.R.color.white30));
                        platformNameView.setTextColor(getResources().getColor(com.hjq.base.R.color.white30));
                        platformTimeView.setTextColor(getResources().getColor(com.hjq.base.R.color.white30));
                    } else {
                        buyButton.getShapeDrawableBuilder().setStrokeColor(getResources().getColor(R.color.color_36DEFF)).intoBackground();
                        buyButton.setTextColor(getResources().getColor(R.color.color_36DEFF));
                        collectionCodeView.setTextColor(getResources().getColor(R.color.color_36DEFF));
                        platformNameView.setTextColor(getResources().getColor(R.color.color_36DEFF));
                        platformTimeView.setTextColor(getResources().getColor(R.color.color_36DEFF));
                    }
                } else if ("2".equals(goodsStatus)) {//交易完成
                    contentLayout.setBackgroundResource(R.drawable.bg_dao_order_selled);
                    contentLP.height = (int) getResources().getDimension(com.hjq.base.R.dimen.dp_336);

                    buyButton.setVisibility(View.GONE);
                    platformTimeView.setVisibility(View.GONE);
                    collectionCodeView.setVisibility(View.GONE);
                    // Once finished, the platform-name view is reused to show the trade time,
                    // while the expiry line and collection code are hidden.
                    platformNameView.setText(String.format(getString(R.string.chat_dao_trade_time), tradeTime));
                    useView.setTextColor(ChatAdapter2.this.getColor(R.color.color_01FFA2));
                    useView.setText(R.string.chat_dao_sold);
                    commandView.setVisibility(View.GONE);
                }

                // Applied for "1", "2" and any other non-empty status; for another value only the
                // width reset takes effect.
                contentLayout.setLayoutParams(contentLP);
            }
        }
    }

    /**
     * Right-side share card for types 108, 109 and 1010: 108 reads activity_icon and
     * activity_title, 109 and 1010 read banner_icon and banner_title and show an error image if
     * the banner fails to load.
     */
    public final class ShareActivityRightHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        /**
         * The view type given at creation. RecyclerView reuses a holder only for rows of the same
         * type, so this value always matches the row being bound.
         */
        private final int messageType;
        private final ImageView picView;
        private final ImageView coverView;
        private final TextView titleView;
        private final ImageView failView;
        private final ImageView aiView;

        public ShareActivityRightHolder(int messageType) {
            super(R.layout.item_dao_chat_share_activity_right);

            this.messageType = messageType;

            picView = findViewById(R.id.iv_pic);
            coverView = findViewById(R.id.iv_cover_image);
            titleView = findViewById(R.id.tv_title);
            failView = findViewById(R.id.iv_fail);
            aiView = findViewById(R.id.iv_ai);

            ShapeRelativeLayout contentLayout = findViewById(R.id.srl_content);
            // Tinted once from the highlighted flag, like the other right-side cards.
            contentLayout.getShapeDrawableBuilder().setSolidColor(ChatAdapter2.this.getColor(highlighted ? R.color.color_EFD5A5 : R.color.color_231E30)).intoBackground();
        }

        @Override
        public void onBindView(int position, Object model) {
            failView.setVisibility(getItem(position).status() == EMMessage.Status.SUCCESS ? View.GONE : View.VISIBLE);

            loadAvatarInto(picView, getItem(position).getFrom(), aiView);

            EMCustomMessageBody body = (EMCustomMessageBody) getItem(position).getBody();
            if (body == null) {
                return;
            }
            Map<String, String> params = body.getParams();
            if (params == null) {
                return;
            }

            // Any other type leaves cover and title untouched, but this holder is only created for
            // the three numbers above.
            if (messageType == 108) {
                String icon = params.get("activity_icon");
                String title = params.get("activity_title");
                ImageLoader.with(getContext()).load(icon).into(coverView);
                titleView.setText(title);
            } else if (messageType == 109 || messageType == 1010) {
                String icon = params.get("banner_icon");
                String title = params.get("banner_title");
                ImageLoader.with(getContext()).load(icon).error(R.drawable.image_error_ic).into(coverView);
                titleView.setText(title);
            }
        }
    }

    /**
     * Left-side share card for types 8, 9 and 10, with the same key choice as
     * ShareActivityHolder's right counterpart plus the sender's name and the message time.
     */
    public final class ShareActivityHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final int messageType;
        private final ImageView picView;
        private final ImageView coverView;
        private final TextView nameView;
        private final TextView timeView;
        private final TextView titleView;
        private final ImageView failView;
        private final ImageView aiView;

        public ShareActivityHolder(int messageType) {
            super(R.layout.item_dao_chat_share_activity);

            this.messageType = messageType;

            picView = findViewById(R.id.iv_pic);
            coverView = findViewById(R.id.iv_cover_image);
            nameView = findViewById(R.id.tv_name);
            timeView = findViewById(R.id.tv_time);
            titleView = findViewById(R.id.tv_title);
            failView = findViewById(R.id.iv_fail);
            aiView = findViewById(R.id.iv_ai);
        }

        @Override
        public void onBindView(int position, Object model) {
            timeView.setText(DateUtils2.formatMonthDayTime(getItem(position).getMsgTime()));

            failView.setVisibility(getItem(position).status() == EMMessage.Status.SUCCESS ? View.GONE : View.VISIBLE);

            loadNameAndAvatar(picView, nameView, getItem(position).getFrom(), aiView);

            EMCustomMessageBody body = (EMCustomMessageBody) getItem(position).getBody();
            if (body == null) {
                return;
            }
            Map<String, String> params = body.getParams();
            if (params == null) {
                return;
            }

            // 8 uses the activity keys with no error image; 9 and 10 use the banner keys with
            // image_error_ic on failure.
            if (messageType == 8) {
                String icon = params.get("activity_icon");
                String title = params.get("activity_title");
                ImageLoader.with(getContext()).load(icon).into(coverView);
                titleView.setText(title);
            } else if (messageType == 9 || messageType == 10) {
                String icon = params.get("banner_icon");
                String title = params.get("banner_title");
                ImageLoader.with(getContext()).load(icon).error(R.drawable.image_error_ic).into(coverView);
                titleView.setText(title);
            }
        }
    }

    /**
     * Right-side share of a work: cover from work_icon and title from work_title, bound the same
     * way for types 106 and 107.
     */
    public final class ShareNftRightHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView picView;
        private final ImageView coverView;
        private final TextView titleView;
        private final ImageView failView;
        private final ImageView aiView;

        public ShareNftRightHolder() {
            super(R.layout.item_dao_chat_share_nft_right);

            picView = findViewById(R.id.iv_pic);
            coverView = findViewById(R.id.iv_cover_image);
            titleView = findViewById(R.id.tv_title);
            failView = findViewById(R.id.iv_fail);
            aiView = findViewById(R.id.iv_ai);

            ShapeRelativeLayout contentLayout = findViewById(R.id.srl_content);
            contentLayout.getShapeDrawableBuilder().setSolidColor(ChatAdapter2.this.getColor(highlighted ? R.color.color_EFD5A5 : R.color.color_231E30)).intoBackground();
        }

        @Override
        public void onBindView(int position, Object model) {
            failView.setVisibility(getItem(position).status() == EMMessage.Status.SUCCESS ? View.GONE : View.VISIBLE);

            loadAvatarInto(picView, getItem(position).getFrom(), aiView);

            EMCustomMessageBody body = (EMCustomMessageBody) getItem(position).getBody();
            if (body == null) {
                return;
            }
            Map<String, String> params = body.getParams();
            if (params == null) {
                return;
            }

            String icon = params.get("work_icon");
            String title = params.get("work_title");
            // Loaded with no placeholder or error image set here.
            ImageLoader.with(getContext()).load(icon).into(coverView);
            titleView.setText(title);
        }
    }

    /**
     * Left-side share of a work for types 6 and 7, reading the same two keys as
     * ShareNftRightHolder plus the sender's name and the message time.
     */
    public final class ShareNftHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView picView;
        private final ImageView coverView;
        private final TextView nameView;
        private final TextView timeView;
        private final TextView titleView;
        private final ImageView failView;
        private final ImageView aiView;

        public ShareNftHolder() {
            super(R.layout.item_dao_chat_share_nft);

            picView = findViewById(R.id.iv_pic);
            coverView = findViewById(R.id.iv_cover_image);
            nameView = findViewById(R.id.tv_name);
            timeView = findViewById(R.id.tv_time);
            titleView = findViewById(R.id.tv_title);
            failView = findViewById(R.id.iv_fail);
            aiView = findViewById(R.id.iv_ai);
        }

        @Override
        public void onBindView(int position, Object model) {
            timeView.setText(DateUtils2.formatMonthDayTime(getItem(position).getMsgTime()));

            failView.setVisibility(getItem(position).status() == EMMessage.Status.SUCCESS ? View.GONE : View.VISIBLE);

            loadNameAndAvatar(picView, nameView, getItem(position).getFrom(), aiView);

            EMCustomMessageBody body = (EMCustomMessageBody) getItem(position).getBody();
            if (body == null) {
                return;
            }
            Map<String, String> params = body.getParams();
            if (params == null) {
                return;
            }

            String icon = params.get("work_icon");
            String title = params.get("work_title");
            ImageLoader.with(getContext()).load(icon).into(coverView);
            titleView.setText(title);
        }
    }

    /**
     * Right-side vote invitation: vote_icon into the polygon logo, vote_type inserted into
     * chat_welcome_vote and vote_content as subtitle. Like the text and voice bubbles, it uses
     * color_36DEFF when not highlighted.
     */
    public final class ShareVoteRightHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView picView;
        private final PolygonImageView logoView;
        private final TextView shareNameView;
        private final TextView shareSubtitleView;
        private final ImageView failView;
        private final ImageView aiView;

        public ShareVoteRightHolder() {
            super(R.layout.item_dao_chat_share_vote_right);

            picView = findViewById(R.id.iv_pic);
            logoView = findViewById(R.id.iv_logo);
            shareNameView = findViewById(R.id.tv_share_name);
            shareSubtitleView = findViewById(R.id.tv_share_subtitle);
            failView = findViewById(R.id.iv_fail);
            aiView = findViewById(R.id.iv_ai);

            ShapeRelativeLayout contentLayout = findViewById(R.id.srl_content);
            contentLayout.getShapeDrawableBuilder().setSolidColor(ChatAdapter2.this.getColor(highlighted ? R.color.color_EFD5A5 : R.color.color_36DEFF)).intoBackground();
        }

        @Override
        public void onBindView(int position, Object model) {
            failView.setVisibility(getItem(position).status() == EMMessage.Status.SUCCESS ? View.GONE : View.VISIBLE);

            loadAvatarInto(picView, getItem(position).getFrom(), aiView);

            EMCustomMessageBody body = (EMCustomMessageBody) getItem(position).getBody();
            if (body == null) {
                return;
            }
            Map<String, String> params = body.getParams();
            if (params == null) {
                return;
            }

            String icon = params.get("vote_icon");
            String title = params.get("vote_type");
            String subtitle = params.get("vote_content");
            ImageLoader.with(getContext()).load(icon).into(logoView);
            // vote_type fills the single placeholder of chat_welcome_vote; a null value is printed
            // as "null".
            shareNameView.setText(String.format(getString(R.string.chat_welcome_vote), title));
            shareSubtitleView.setText(subtitle);
        }
    }

    /**
     * Left-side vote invitation with the same three keys as ShareVoteRightHolder plus the sender's
     * name and the message time.
     */
    public final class ShareVoteHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView picView;
        private final PolygonImageView logoView;
        private final TextView nameView;
        private final TextView timeView;
        private final TextView shareNameView;
        private final TextView shareSubtitleView;
        private final ImageView failView;
        private final ImageView aiView;

        public ShareVoteHolder() {
            super(R.layout.item_dao_chat_share_vote);

            picView = findViewById(R.id.iv_pic);
            logoView = findViewById(R.id.iv_logo);
            nameView = findViewById(R.id.tv_name);
            timeView = findViewById(R.id.tv_time);
            shareNameView = findViewById(R.id.tv_share_name);
            shareSubtitleView = findViewById(R.id.tv_share_subtitle);
            failView = findViewById(R.id.iv_fail);
            aiView = findViewById(R.id.iv_ai);
        }

        @Override
        public void onBindView(int position, Object model) {
            timeView.setText(DateUtils2.formatMonthDayTime(getItem(position).getMsgTime()));

            failView.setVisibility(getItem(position).status() == EMMessage.Status.SUCCESS ? View.GONE : View.VISIBLE);

            loadNameAndAvatar(picView, nameView, getItem(position).getFrom(), aiView);

            EMCustomMessageBody body = (EMCustomMessageBody) getItem(position).getBody();
            if (body == null) {
                return;
            }
            Map<String, String> params = body.getParams();
            if (params == null) {
                return;
            }

            String icon = params.get("vote_icon");
            String title = params.get("vote_type");
            String subtitle = params.get("vote_content");
            ImageLoader.with(getContext()).load(icon).into(logoView);
            shareNameView.setText(String.format(getString(R.string.chat_welcome_vote), title));
            shareSubtitleView.setText(subtitle);
        }
    }

    /**
     * Right-side invitation for types 103 and 104: 103 reads dao_icon and dao_name into
     * chat_invite_dao, 104 reads channel_icon and channel_name into chat_invite_channel.
     */
    public final class ShareDaoRightHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final int messageType;
        private final ImageView picView;
        private final PolygonImageView logoView;
        private final TextView shareNameView;
        private final ImageView failView;
        private final ImageView aiView;

        /**
         * i is the view type from onCreateViewHolder.
         */
        public ShareDaoRightHolder(int i) {
            super(R.layout.item_dao_chat_share_dao_right);

            messageType = i;
            picView = findViewById(R.id.iv_pic);
            logoView = findViewById(R.id.iv_logo);
            shareNameView = findViewById(R.id.tv_share_name);
            failView = findViewById(R.id.iv_fail);
            aiView = findViewById(R.id.iv_ai);

            ShapeRelativeLayout contentLayout = findViewById(R.id.srl_content);
            contentLayout.getShapeDrawableBuilder().setSolidColor(ChatAdapter2.this.getColor(highlighted ? R.color.color_EFD5A5 : R.color.color_231E30)).intoBackground();
        }

        @Override
        public void onBindView(int position, Object model) {
            failView.setVisibility(getItem(position).status() == EMMessage.Status.SUCCESS ? View.GONE : View.VISIBLE);

            loadAvatarInto(picView, getItem(position).getFrom(), aiView);

            EMCustomMessageBody body = (EMCustomMessageBody) getItem(position).getBody();
            if (body == null) {
                return;
            }
            Map<String, String> params = body.getParams();
            if (params == null) {
                return;
            }

            if (messageType == 103) {
                String icon = params.get("dao_icon");
                String name = params.get("dao_name");
                ImageLoader.with(getContext()).load(icon).into(logoView);
                shareNameView.setText(String.format(getString(R.string.chat_invite_dao), name));
            } else if (messageType == 104) {
                String name = params.get("channel_name");
                String icon = params.get("channel_icon");
                ImageLoader.with(getContext()).load(icon).into(logoView);
                shareNameView.setText(String.format(getString(R.string.chat_invite_channel), name));
            }
        }
    }

    /**
     * Left-side invitation for types 3 and 4, reading the same keys as ShareDaoRightHolder plus
     * the sender's name and the message time.
     */
    public final class ShareDaoHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final int messageType;
        private final ImageView picView;
        private final PolygonImageView logoView;
        private final TextView nameView;
        private final TextView timeView;
        private final TextView shareNameView;
        private final ImageView failView;
        private final ImageView aiView;

        public ShareDaoHolder(int i) {
            super(R.layout.item_dao_chat_share_dao);

            messageType = i;
            picView = findViewById(R.id.iv_pic);
            logoView = findViewById(R.id.iv_logo);
            nameView = findViewById(R.id.tv_name);
            timeView = findViewById(R.id.tv_time);
            shareNameView = findViewById(R.id.tv_share_name);
            failView = findViewById(R.id.iv_fail);
            aiView = findViewById(R.id.iv_ai);
        }

        @Override
        public void onBindView(int position, Object model) {
            timeView.setText(DateUtils2.formatMonthDayTime(getItem(position).getMsgTime()));

            failView.setVisibility(getItem(position).status() == EMMessage.Status.SUCCESS ? View.GONE : View.VISIBLE);

            loadNameAndAvatar(picView, nameView, getItem(position).getFrom(), aiView);

            EMCustomMessageBody body = (EMCustomMessageBody) getItem(position).getBody();
            if (body == null) {
                return;
            }
            Map<String, String> params = body.getParams();
            if (params == null) {
                return;
            }

            if (messageType == 3) {
                String icon = params.get("dao_icon");
                String name = params.get("dao_name");
                ImageLoader.with(getContext()).load(icon).into(logoView);
                shareNameView.setText(String.format(getString(R.string.chat_invite_dao), name));
            } else if (messageType == 4) {
                String name = params.get("channel_name");
                String icon = params.get("channel_icon");
                // Only the channel invitation sets a placeholder and error image here; the dao
                // invitation has none.
                ImageLoader.with(getContext()).load(icon)
                        .placeholder(R.mipmap.dao_add_pindao_wenzi)
                        .error(R.mipmap.dao_add_pindao_wenzi)
                        .into(logoView);
                shareNameView.setText(String.format(getString(R.string.chat_invite_channel), name));
            }
        }
    }

    /**
     * Holds the views of the four-image row: avatar, name, time, a nine-grid image view, failure
     * icon, ai badge, four tag labels and a layout found by srl_refresh, all looked up once when
     * the holder is created.
     */
    public final class FourImageHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView picView;
        private final TextView nameView;
        private final TextView timeView;
        private final LQRNineGridImageView gridImageView;
        private final ImageView failView;
        private final ImageView aiView;
        private final ShapeTextView tag1View;
        private final ShapeTextView tag2View;
        private final ShapeTextView tag3View;
        private final ShapeTextView tag4View;
        private final ShapeRelativeLayout refreshLayout;

        public FourImageHolder() {
            super(R.layout.item_dao_chat_four_img);

            picView = findViewById(R.id.iv_pic);
            nameView = findViewById(R.id.tv_name);
            timeView = findViewById(R.id.tv_time);
            gridImageView = findViewById(R.id.iv_img);
            failView = findViewById(R.id.iv_fail);
            aiView = findViewById(R.id.iv_ai);
            tag1View = findViewById(R.id.stv_u1);
            tag2View = findViewById(R.id.stv_u2);
            tag3View = findViewById(R.id.stv_u3);
            tag4View = findViewById(R.id.stv_u4);
            refreshLayout = findViewById(R.id.srl_refresh);
        }

        @Override
        public void onBindView(int position, Object model) {
        }
    }

    /**
     * Right-side row for a text plus image whose data come from message attributes, not from a
     * custom body: content holds the text and img_urls a JSON list of image entries.
     */
    public final class RecogniseImageHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView picView;
        private final ImageView aiView;
        private final ImageView failView;
        private final TextView titleView;
        private final SquareImageView imageView;
        private final View lineView;

        public RecogniseImageHolder() {
            super(R.layout.item_dao_chat_recognise_img);

            picView = findViewById(R.id.iv_pic);
            aiView = findViewById(R.id.iv_ai);
            failView = findViewById(R.id.iv_fail);
            titleView = findViewById(R.id.tv_title);
            imageView = findViewById(R.id.sqiv_img);
            lineView = findViewById(com.hjq.base.R.id.view_line);

            ShapeRelativeLayout contentLayout = findViewById(R.id.srl_content);
            // Tinted once with color_EFD5A5 or color_36DEFF depending on the highlighted flag at
            // creation.
            contentLayout.getShapeDrawableBuilder().setSolidColor(ChatAdapter2.this.getColor(highlighted ? R.color.color_EFD5A5 : R.color.color_36DEFF)).intoBackground();
        }

        @Override
        public void onBindView(int position, Object model) {
            failView.setVisibility(getItem(position).status() == EMMessage.Status.SUCCESS ? View.GONE : View.VISIBLE);

            loadAvatarInto(picView, getItem(position).getFrom(), aiView);

            // Both attributes default to "" when absent, so neither value is null below.
            String chatWord = getItem(position).getStringAttribute("content", "");
            String jsonUrls = getItem(position).getStringAttribute("img_urls", "");

            // Empty text or the literal "NULL" hides both the title and the divider line; any
            // other text shows both.
            if (AppUtils.isEmptyString(chatWord) || "NULL".equals(chatWord)) {
                titleView.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
                titleView.setText(chatWord);
            }

            if (!AppUtils.isEmptyString(jsonUrls)) {
                List<RecorgniseImageBean> imageBeans = GsonFactory.getSingletonGson().fromJson(jsonUrls, new TypeToken<List<RecorgniseImageBean>>() {
                }.getType());

                // An image is loaded only when the list has exactly one entry, using its val; a
                // list of two or more, or a value that parses to null, leaves the image view as it
                // was.
                if (!AppUtils.isEmptyList(imageBeans) && imageBeans.size() == 1) {
                    ImageLoader.with(getContext()).load(imageBeans.get(0).getVal())
                            .placeholder(R.drawable.image_loading_ic)
                            .error(R.drawable.image_error_ic)
                            .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10))))
                            .into(imageView);
                }
            }
        }
    }

    /**
     * Left-side text bubble with selectable text. Each bind builds a new SelectTextHelper for the
     * message view, whose listener opens an action menu on long press, toggles a selection mark
     * when the message carries chat_showtype, opens a dialog on a double tap and routes link taps.
     * The holder listens on the popup bus so other rows can reset its selection.
     */
    public final class TextHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView avatarView;
        private final TextView nameView;
        private final TextView timeView;
        private final ShapeTextView messageView;
        private final ImageView failView;
        private final ImageView aiView;
        private final ImageView selectView;

        public TextHolder() {
            super(R.layout.item_dao_chat_text);

            avatarView = findViewById(R.id.iv_pic);
            nameView = findViewById(R.id.tv_name);
            timeView = findViewById(R.id.tv_time);
            messageView = findViewById(R.id.stv_message);
            failView = findViewById(R.id.iv_fail);
            aiView = findViewById(R.id.iv_ai);
            selectView = findViewById(R.id.iv_select);
            // Called once per holder; from then on bus membership follows the row's attach state
            // rather than each bind.
            registerWhileAttached(this, itemView);
        }

        /**
         * Time of the last single tap in milliseconds; 0 means no tap is waiting for a partner.
         */
        private long lastClickTime = 0L;
        /**
         * Rebuilt on every bind. The runnables and the bus handler use whichever instance is
         * current through this field, and the bus handler ignores events while it is still null.
         */
        private com.xiaoguang.selecttext.SelectTextHelper popup;
        /**
         * The bound message, read by the delayed menu task; it is replaced on each bind, so a task
         * that runs late uses the row's current message.
         */
        private EMMessage message;
        /**
         * Last text reported by onTextSelected; both copy actions put this value on the clipboard,
         * so it is null until a selection has been made.
         */
        private String currentText;
        /**
         * One shared runnable, so postShowMenu can cancel a pending show before posting a new one.
         */
        private final Runnable showMenuTask = new Runnable() {
            @Override
            public void run() {
                showMenu(messageView, message);
            }
        };
        /**
         * Posted by the delayed dismiss event; it resets the helper current at the time it runs.
         */
        private final Runnable dismissTask = new Runnable() {
            @Override
            public void run() {
                popup.reset();
            }
        };

        @Override
        public void onBindView(int position, Object model) {
            // The bubble's max width is the screen width minus dp_90, or minus the larger dp_122
            // when the failure icon takes room. Example: on a 1080 px screen where dp_90 is 270
            // px, the text may take 810 px.
            int maxTextWidth;
            if (getItem(position).status() == EMMessage.Status.SUCCESS) {
                failView.setVisibility(View.GONE);
                maxTextWidth = AppUtils.getScreenWidth(getContext()) - getResources().getDimensionPixelSize(com.hjq.base.R.dimen.dp_90);
            } else {
                failView.setVisibility(View.VISIBLE);
                maxTextWidth = AppUtils.getScreenWidth(getContext()) - getResources().getDimensionPixelSize(com.hjq.base.R.dimen.dp_122);
            }
            messageView.setMaxWidth(maxTextWidth);

            EMMessageBody messageBody = getItem(position).getBody();
            if (messageBody instanceof EMTextMessageBody) {
                EMTextMessageBody body = (EMTextMessageBody) messageBody;

                // SpanUtils builds a Spannable from the raw text and it is stored with
                // BufferType.SPANNABLE so the view keeps the spans; link spans are drawn in
                // color_36DEFF. A body of another type leaves the previous text in the view.
                Spannable spannable = SpanUtils.buildSpannable(getContext(), body.getMessage());
                messageView.setText(spannable, TextView.BufferType.SPANNABLE);
                messageView.setLinkTextColor(getResources().getColor(R.color.color_36DEFF));
            }

            // chat_showtype 0, also the default when absent, hides the mark; 1 shows the normal
            // mark and any other value the selected mark. A tap switches 1 and 2, see onClick
            // below.
            int type = getItem(position).getIntAttribute("chat_showtype", 0);
            if (type == 0) {
                selectView.setVisibility(View.GONE);
            } else {
                selectView.setVisibility(View.VISIBLE);
                selectView.setImageResource(type == 1 ? R.mipmap.icon_ydata_normal : R.mipmap.icon_ydata_select);
            }

            timeView.setText(DateUtils2.formatMonthDayTime(getItem(position).getMsgTime()));

            // Name, avatar and badge load asynchronously after the text is set.
            loadNameAndAvatar(avatarView, nameView, getItem(position).getFrom(), aiView);

            // Built last, after the text has been set on the message view the helper wraps.
            setupPopup(getItem(position), position);
        }

        /**
         * Creates a fresh helper on every bind, so the handle and selection colours follow the
         * direction of the message now shown: sent messages get white handles and teal selection,
         * received ones color_36DEFF handles and black selection.
         */
        private void setupPopup(EMMessage message, int position) {
            this.message = message;
            com.xiaoguang.selecttext.SelectTextHelper.Builder builder = new com.xiaoguang.selecttext.SelectTextHelper.Builder(messageView);
            // The helper's own popup offers two items, copy and select all; the other builder
            // options set handle size, magnifier, scroll behaviour, popup delay, column count and
            // popup style.
            popup = builder.setCursorHandleColor(ContextCompat.getColor(getContext(), message.direct() == EMMessage.Direct.SEND ? com.hjq.base.R.color.white : R.color.color_36DEFF))
                    .setCursorHandleSizeInDp(22.0F)
                    .setSelectedColor(ContextCompat.getColor(getContext(), message.direct() == EMMessage.Direct.SEND ? R.color.teal_200 : com.hjq.base.R.color.black))
                    .setSelectAll(true)
                    .setScrollShow(true)
                    .setSelectedAllNoPop(true)
                    .setMagnifierShow(true)
                    .setSelectTextLength(2)
                    .setPopDelay(100)
                    .setPopAnimationStyle(com.hjq.base.R.style.Base_Animation_AppCompat_Dialog)
                    .setPopSpanCount(5)
                    .setPopStyle(R.drawable.shape_color_white_radius_16, R.mipmap.jiantou04)
                    .addItem(R.mipmap.icon_dao_copy, getString(R.string.star_code_copy), new com.xiaoguang.selecttext.SelectTextHelper.Builder.onSeparateItemClickListener() {
                        @Override
                        public void onClick() {
                            copyMessageText();
                        }
                    })
                    .addItem(R.mipmap.icon_dao_sellect_all, getString(R.string.chat_select_all), new com.xiaoguang.selecttext.SelectTextHelper.Builder.onSeparateItemClickListener() {
                        @Override
                        public void onClick() {
                            // Every holder registered on the bus, this one included, is told to
                            // reset its popup before this one selects all of its text.
                            widget.popup.SelectTextEventBus.Companion.getInstance().dispatch(new widget.popup.SelectTextEvent("dismissAllPop"));
                            popup.selectAll();
                        }
                    })
                    .build();

            // The listener bridges the helper's events to this holder: menus are shown after a
            // delay, resets and dismissals are broadcast as dismissOperatePop, and scrolling
            // resets every row.
            popup.setSelectListener(new com.xiaoguang.selecttext.SelectTextHelper.OnSelectListener() {
                @Override
                public void onSelectAllShowCustomPop() {
                    // 130 ms after select-all the action menu opens; another request within that
                    // time replaces this one.
                    postShowMenu(130L);
                }

                @Override
                public void onReset() {
                    widget.popup.SelectTextEventBus.Companion.getInstance().dispatch(new widget.popup.SelectTextEvent("dismissOperatePop"));
                }

                @Override
                public void onDismissCustomPop() {
                    widget.popup.SelectTextEventBus.Companion.getInstance().dispatch(new widget.popup.SelectTextEvent("dismissOperatePop"));
                }

                @Override
                public void onClick(@Nullable View view, @Nullable String text) {
                    // When the message carries chat_showtype above 0, a tap flips it between 1 and
                    // 2 and redraws the row at the position captured at bind; for example 1
                    // becomes 2 and the selected mark appears. Otherwise the tap counts toward a
                    // double tap.
                    int type = message.getIntAttribute("chat_showtype", 0);
                    if (type > 0) {
                        TextHolder.this.message.setAttribute("chat_showtype", type == 1 ? 2 : 1);
                        notifyItemChanged(position);
                    } else {
                        showTipOnDoubleTap(text);
                    }
                }

                @Override
                public void onScrolling() {
                    // Scrolling cancels a pending delayed reset and tells every row to reset at
                    // once.
                    dismissPopups();
                }

                @Override
                public void onLongClick(@Nullable View v) {
                    // A long press opens the menu after 150 ms, slightly later than after
                    // select-all.
                    postShowMenu(150L);
                }

                @Override
                public void onClickUrl(@Nullable String url) {
                    // Empty links and a missing screen are ignored.
                    if (mContext == null || AppUtils.isEmptyString(url)) {
                        return;
                    }
                    // Links starting with one of four fixed prefixes open in the app's browser
                    // through openBrowserWithOptions; any other link is handed to the system as
                    // ACTION_VIEW on the parsed URI.
                    if (url.startsWith("https://m.site-one.example") || url.startsWith("http://m.dev.site-one.example")
                            || url.startsWith("http://m.site-two.example") || url.startsWith("http://m.dev.site-two.example")) {
                        AppUtils.openBrowserWithOptions(mContext, "", url, false, false, 6);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        mContext.startActivity(intent);
                    }
                }

                @Override
                public void onTextSelected(@Nullable String text) {
                    // Stored so the copy items can use the selection after the helper has moved
                    // on.
                    TextHolder.this.currentText = text;
                }

                @Override
                public void onDismiss() {
                }
            });

            // Registers here too, guarded by isRegistered, so the holder receives events even when
            // bind runs before the row is attached.
            widget.popup.SelectTextEventBus.Companion companion = widget.popup.SelectTextEventBus.Companion;
            if (!companion.getInstance().isRegistered(this)) {
                companion.getInstance().register(this, widget.popup.SelectTextEvent.class);
            }
        }

        /**
         * Resets every row's popup, copies the stored selection, then resets this holder's own
         * helper again.
         */
        private void copyMessageText() {
            widget.popup.SelectTextEventBus.Companion.getInstance().dispatch(new widget.popup.SelectTextEvent("dismissAllPop"));
            AppUtils.copyToClipboard(getContext(), currentText);
            popup.reset();
        }

        /**
         * Builds the long-press menu in a fixed order: copy, collect, share, ai_zhuanfa, multiple
         * choice, delete, recall when allowed, report, refine when enabled. All items except copy
         * only forward their code and the message to the listener.
         */
        private void showMenu(View targetView, EMMessage message) {
            widget.popup.ActionPopupMenu menu = new widget.popup.ActionPopupMenu(getContext(), targetView, true);
            menu.addItem(R.mipmap.icon_dao_copy, R.string.star_code_copy,
                    new widget.popup.ActionPopupMenu.ActionItemClickListener() {
                        @Override
                        public void onClick() {
                            // Copies the last selected text, which is the whole message only when
                            // everything was selected.
                            AppUtils.copyToClipboard(getContext(), currentText);
                        }
                    });
            menu.addItem(R.mipmap.icon_tc_shoucang, R.string.chat_collect,
                    new widget.popup.ActionPopupMenu.ActionItemClickListener() {
                        @Override
                        public void onClick() {
                            if (listener != null) {
                                listener.onMessage(4, message);
                            }
                        }
                    });
            menu.addItem(R.mipmap.icon_tc_fenxiang, R.string.chat_share,
                    new widget.popup.ActionPopupMenu.ActionItemClickListener() {
                        @Override
                        public void onClick() {
                            if (listener != null) {
                                listener.onMessage(5, message);
                            }
                        }
                    });
            menu.addItem(R.mipmap.icon_tc_zhuanfa, R.string.ai_zhuanfa,
                    new widget.popup.ActionPopupMenu.ActionItemClickListener() {
                        @Override
                        public void onClick() {
                            if (listener != null) {
                                listener.onMessage(6, message);
                            }
                        }
                    });
            menu.addItem(R.mipmap.icon_tc_duoxuan, R.string.chat_multiple_choice,
                    new widget.popup.ActionPopupMenu.ActionItemClickListener() {
                        @Override
                        public void onClick() {
                            if (listener != null) {
                                listener.onMessage(3, message);
                            }
                        }
                    });
            menu.addItem(R.mipmap.icon_dao_shanchu, R.string.chat_delete,
                    new widget.popup.ActionPopupMenu.ActionItemClickListener() {
                        @Override
                        public void onClick() {
                            if (listener != null) {
                                listener.onMessage(0, message);
                            }
                        }
                    });
            // Recall is offered only when all four hold: sent within 120000 ms, message_recall not
            // set, allowRecall on and the sender is the current user. Example: the user's message
            // sent 90 s ago gives 90000, which is at most 120000, so the item appears; at 121 s it
            // does not.
            if (System.currentTimeMillis() - message.getMsgTime() <= 120000L && !message.getBooleanAttribute("message_recall", false) && allowRecall
                    && message.getFrom().equals(String.valueOf(AppUtils.getUserId()))) {
                menu.addItem(R.mipmap.icon_dao_recall, R.string.chat_recall,
                        new widget.popup.ActionPopupMenu.ActionItemClickListener() {
                            @Override
                            public void onClick() {
                                if (listener != null) {
                                    listener.onMessage(1, message);
                                }
                            }
                        });
            }
            menu.addItem(R.mipmap.icon_dao_report, R.string.chat_report,
                    new widget.popup.ActionPopupMenu.ActionItemClickListener() {
                        @Override
                        public void onClick() {
                            if (listener != null) {
                                listener.onMessage(2, message);
                            }
                        }
                    });

            // Refine is offered only while the adapter flag is on.
            if (refinable) {
                menu.addItem(R.mipmap.icon_dao_refined, R.string.chat_refined,
                        new widget.popup.ActionPopupMenu.ActionItemClickListener() {
                            @Override
                            public void onClick() {
                                if (listener != null) {
                                    listener.onMessage(7, message);
                                }
                            }
                        });
            }

            // A new menu object is built for every show, so the recall and refine checks run again
            // each time.
            menu.show();
        }

        /**
         * Cancels an earlier pending reset before posting, so only the last request runs.
         */
        private void postDismissDelayed(long time) {
            messageView.removeCallbacks(dismissTask);
            messageView.postDelayed(dismissTask, time);
        }

        /**
         * Same cancel-then-post pattern for the menu, so repeated long presses open one menu.
         */
        private void postShowMenu(long time) {
            messageView.removeCallbacks(showMenuTask);
            messageView.postDelayed(showMenuTask, time);
        }

        /**
         * Drops a pending delayed reset, since the broadcast that follows resets every registered
         * row at once.
         */
        private void dismissPopups() {
            messageView.removeCallbacks(dismissTask);
            widget.popup.SelectTextEventBus.Companion.getInstance().dispatch(new widget.popup.SelectTextEvent("dismissAllPop"));
        }

        /**
         * Two taps closer than 500 ms open a dialog with the tapped text. Example: taps at 1000 ms
         * and 1300 ms differ by 300, so the dialog opens and the timer is cleared, making a third
         * tap start a new pair; taps 600 ms apart only restart the timer.
         */
        private void showTipOnDoubleTap(String text) {
            if (System.currentTimeMillis() - lastClickTime < 500L) {
                lastClickTime = 0L;
                new widget.popup.SelectTextDialog(getContext(), text).show();
            } else {
                lastClickTime = System.currentTimeMillis();
            }
        }

        /**
         * Runs on the main thread for bus events: dismissAllPop resets at once,
         * dismissAllPopDelayed after 130 ms, and other types such as dismissOperatePop are ignored
         * here. Events arriving before the first bind are skipped because no helper exists yet.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onPopupEvent(widget.popup.SelectTextEvent event) {
            if (popup == null) {
                return;
            }
            String type = event.getType();
            if (TextUtils.isEmpty(type)) {
                return;
            }
            if ("dismissAllPop".equals(type)) {
                popup.reset();
            } else if ("dismissAllPopDelayed".equals(type)) {
                postDismissDelayed(130L);
            }
        }
    }

    /**
     * Right-side text bubble with the same selection, menu and bus behaviour as TextHolder, but
     * without name and time, with white links and with the bubble tinted once from the highlighted
     * flag.
     */
    public final class TextRightHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView avatarView;
        private final ShapeTextView messageView;
        private final ImageView failView;
        private final ImageView aiView;
        private final ImageView selectView;

        public TextRightHolder() {
            super(R.layout.item_dao_chat_text_right);

            avatarView = findViewById(R.id.iv_pic);
            messageView = findViewById(R.id.stv_message);
            failView = findViewById(R.id.iv_fail);
            aiView = findViewById(R.id.iv_ai);
            selectView = findViewById(R.id.iv_select);

            ShapeLinearLayout contentLayout = findViewById(R.id.sll_text);
            // The bubble colour is read from the highlighted flag here only, at creation.
            contentLayout.getShapeDrawableBuilder().setSolidColor(getResources().getColor(highlighted ? R.color.color_EFD5A5 : R.color.color_36DEFF)).intoBackground();
            registerWhileAttached(this, itemView);
        }

        private long lastClickTime = 0L;
        private com.xiaoguang.selecttext.SelectTextHelper popup;
        private EMMessage message;
        private String currentText;
        private final Runnable showMenuTask = new Runnable() {
            @Override
            public void run() {
                showMenu(messageView, message);
            }
        };
        private final Runnable dismissTask = new Runnable() {
            @Override
            public void run() {
                popup.reset();
            }
        };

        @Override
        public void onBindView(int position, Object model) {
            // Same width rule as the left bubble: screen width minus dp_90, or minus dp_122 when
            // the failure icon is shown.
            int maxTextWidth;
            if (getItem(position).status() == EMMessage.Status.SUCCESS) {
                failView.setVisibility(View.GONE);
                maxTextWidth = AppUtils.getScreenWidth(getContext()) - getResources().getDimensionPixelSize(com.hjq.base.R.dimen.dp_90);
            } else {
                failView.setVisibility(View.VISIBLE);
                maxTextWidth = AppUtils.getScreenWidth(getContext()) - getResources().getDimensionPixelSize(com.hjq.base.R.dimen.dp_122);
            }
            messageView.setMaxWidth(maxTextWidth);

            EMMessageBody messageBody = getItem(position).getBody();
            if (messageBody instanceof EMTextMessageBody) {
                EMTextMessageBody body = (EMTextMessageBody) messageBody;

                Spannable spannable = SpanUtils.buildSpannable(getContext(), body.getMessage());
                messageView.setText(spannable, TextView.BufferType.SPANNABLE);
                // Links are white here, on the tinted bubble, where the left bubble draws them in
                // color_36DEFF.
                messageView.setLinkTextColor(getResources().getColor(com.hjq.base.R.color.white));
            }

            // Same chat_showtype rule: 0 hides the mark, 1 shows the normal mark, any other value
            // the selected mark.
            int type = getItem(position).getIntAttribute("chat_showtype", 0);
            if (type == 0) {
                selectView.setVisibility(View.GONE);
            } else {
                selectView.setVisibility(View.VISIBLE);
                selectView.setImageResource(type == 1 ? R.mipmap.icon_ydata_normal : R.mipmap.icon_ydata_select);
            }

            // Only the avatar and badge are loaded; this row shows no name.
            loadAvatarInto(avatarView, getItem(position).getFrom(), aiView);

            setupPopup(getItem(position), position);
        }

        /**
         * Same setup as TextHolder.setupPopup; the handle and selection colours still depend on
         * the message direction, not on the side of the bubble.
         */
        private void setupPopup(EMMessage message, int position) {
            this.message = message;
            com.xiaoguang.selecttext.SelectTextHelper.Builder builder = new com.xiaoguang.selecttext.SelectTextHelper.Builder(messageView);
            popup = builder.setCursorHandleColor(ContextCompat.getColor(getContext(), message.direct() == EMMessage.Direct.SEND ? com.hjq.base.R.color.white : R.color.color_36DEFF))
                    .setCursorHandleSizeInDp(22.0F)
                    .setSelectedColor(ContextCompat.getColor(getContext(), message.direct() == EMMessage.Direct.SEND ? R.color.teal_200 : com.hjq.base.R.color.black))
                    .setSelectAll(true)
                    .setScrollShow(true)
                    .setSelectedAllNoPop(true)
                    .setMagnifierShow(true)
                    .setSelectTextLength(2)
                    .setPopDelay(100)
                    .setPopAnimationStyle(com.hjq.base.R.style.Base_Animation_AppCompat_Dialog)
                    .setPopSpanCount(5)
                    .setPopStyle(R.drawable.shape_color_white_radius_16, R.mipmap.jiantou04)
                    .addItem(R.mipmap.icon_dao_copy, getString(R.string.star_code_copy), new com.xiaoguang.selecttext.SelectTextHelper.Builder.onSeparateItemClickListener() {
                        @Override
                        public void onClick() {
                            copyMessageText();
                        }
                    })
                    .addItem(R.mipmap.icon_dao_sellect_all, getString(R.string.chat_select_all), new com.xiaoguang.selecttext.SelectTextHelper.Builder.onSeparateItemClickListener() {
                        @Override
                        public void onClick() {
                            // Every registered row is told to reset before this one selects all of
                            // its text.
                            widget.popup.SelectTextEventBus.Companion.getInstance().dispatch(new widget.popup.SelectTextEvent("dismissAllPop"));
                            popup.selectAll();
                        }
                    })
                    .build();

            popup.setSelectListener(new com.xiaoguang.selecttext.SelectTextHelper.OnSelectListener() {
                @Override
                public void onSelectAllShowCustomPop() {
                    postShowMenu(130L);
                }

                @Override
                public void onReset() {
                    widget.popup.SelectTextEventBus.Companion.getInstance().dispatch(new widget.popup.SelectTextEvent("dismissOperatePop"));
                }

                @Override
                public void onDismissCustomPop() {
                    widget.popup.SelectTextEventBus.Companion.getInstance().dispatch(new widget.popup.SelectTextEvent("dismissOperatePop"));
                }

                @Override
                public void onClick(@Nullable View view, @Nullable String text) {
                    // Above 0, a tap flips chat_showtype between 1 and 2 and redraws the row; at 0
                    // it counts toward a double tap.
                    int type = message.getIntAttribute("chat_showtype", 0);
                    if (type > 0) {
                        TextRightHolder.this.message.setAttribute("chat_showtype", type == 1 ? 2 : 1);
                        notifyItemChanged(position);
                    } else {
                        showTipOnDoubleTap(text);
                    }
                }

                @Override
                public void onScrolling() {
                    dismissPopups();
                }

                @Override
                public void onLongClick(@Nullable View v) {
                    postShowMenu(150L);
                }

                @Override
                public void onClickUrl(@Nullable String url) {
                    if (mContext == null || AppUtils.isEmptyString(url)) {
                        return;
                    }
                    // Four fixed prefixes go to the app's browser, everything else to ACTION_VIEW.
                    if (url.startsWith("https://m.site-one.example") || url.startsWith("http://m.dev.site-one.example")
                            || url.startsWith("http://m.site-two.example") || url.startsWith("http://m.dev.site-two.example")) {
                        AppUtils.openBrowserWithOptions(mContext, "", url, false, false, 6);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        mContext.startActivity(intent);
                    }
                }

                @Override
                public void onTextSelected(@Nullable String text) {
                    TextRightHolder.this.currentText = text;
                }

                @Override
                public void onDismiss() {
                }
            });
            widget.popup.SelectTextEventBus.Companion companion = widget.popup.SelectTextEventBus.Companion;
            if (!companion.getInstance().isRegistered(this)) {
                companion.getInstance().register(this, widget.popup.SelectTextEvent.class);
            }
        }

        private void copyMessageText() {
            widget.popup.SelectTextEventBus.Companion.getInstance().dispatch(new widget.popup.SelectTextEvent("dismissAllPop"));
            AppUtils.copyToClipboard(getContext(), currentText);
            popup.reset();
        }

        private void showMenu(View targetView, EMMessage message) {
            widget.popup.ActionPopupMenu menu = new widget.popup.ActionPopupMenu(getContext(), targetView, true);
            menu.addItem(R.mipmap.icon_dao_copy, R.string.star_code_copy,
                    new widget.popup.ActionPopupMenu.ActionItemClickListener() {
                        @Override
                        public void onClick() {
                            AppUtils.copyToClipboard(getContext(), currentText);
                        }
                    });
            menu.addItem(R.mipmap.icon_tc_shoucang, R.string.chat_collect,
                    new widget.popup.ActionPopupMenu.ActionItemClickListener() {
                        @Override
                        public void onClick() {
                            if (listener != null) {
                                listener.onMessage(4, message);
                            }
                        }
                    });
            menu.addItem(R.mipmap.icon_tc_fenxiang, R.string.chat_share,
                    new widget.popup.ActionPopupMenu.ActionItemClickListener() {
                        @Override
                        public void onClick() {
                            if (listener != null) {
                                listener.onMessage(5, message);
                            }
                        }
                    });
            menu.addItem(R.mipmap.icon_tc_zhuanfa, R.string.ai_zhuanfa,
                    new widget.popup.ActionPopupMenu.ActionItemClickListener() {
                        @Override
                        public void onClick() {
                            if (listener != null) {
                                listener.onMessage(6, message);
                            }
                        }
                    });
            menu.addItem(R.mipmap.icon_tc_duoxuan, R.string.chat_multiple_choice,
                    new widget.popup.ActionPopupMenu.ActionItemClickListener() {
                        @Override
                        public void onClick() {
                            if (listener != null) {
                                listener.onMessage(3, message);
                            }
                        }
                    });
            menu.addItem(R.mipmap.icon_dao_shanchu, R.string.chat_delete,
                    new widget.popup.ActionPopupMenu.ActionItemClickListener() {
                        @Override
                        public void onClick() {
                            if (listener != null) {
                                listener.onMessage(0, message);
                            }
                        }
                    });
            // Same four conditions as the left bubble: within 120000 ms, not recalled, allowRecall
            // on, sent by the current user.
            if (System.currentTimeMillis() - message.getMsgTime() <= 120000L && !message.getBooleanAttribute("message_recall", false) && allowRecall
                    && message.getFrom().equals(String.valueOf(AppUtils.getUserId()))) {
                menu.addItem(R.mipmap.icon_dao_recall, R.string.chat_recall,
                        new widget.popup.ActionPopupMenu.ActionItemClickListener() {
                            @Override
                            public void onClick() {
                                if (listener != null) {
                                    listener.onMessage(1, message);
                                }
                            }
                        });
            }
            menu.addItem(R.mipmap.icon_dao_report, R.string.chat_report,
                    new widget.popup.ActionPopupMenu.ActionItemClickListener() {
                        @Override
                        public void onClick() {
                            if (listener != null) {
                                listener.onMessage(2, message);
                            }
                        }
                    });

            // Refine item only while the adapter flag is on.
            if (refinable) {
                menu.addItem(R.mipmap.icon_dao_refined, R.string.chat_refined,
                        new widget.popup.ActionPopupMenu.ActionItemClickListener() {
                            @Override
                            public void onClick() {
                                if (listener != null) {
                                    listener.onMessage(7, message);
                                }
                            }
                        });
            }

            menu.show();
        }

        private void postDismissDelayed(long time) {
            messageView.removeCallbacks(dismissTask);
            messageView.postDelayed(dismissTask, time);
        }

        private void postShowMenu(long time) {
            messageView.removeCallbacks(showMenuTask);
            messageView.postDelayed(showMenuTask, time);
        }

        private void dismissPopups() {
            messageView.removeCallbacks(dismissTask);
            widget.popup.SelectTextEventBus.Companion.getInstance().dispatch(new widget.popup.SelectTextEvent("dismissAllPop"));
        }

        private void showTipOnDoubleTap(String text) {
            // Same 500 ms double-tap window as the left bubble; the timer is cleared after a
            // dialog opens.
            if (System.currentTimeMillis() - lastClickTime < 500L) {
                lastClickTime = 0L;
                new widget.popup.SelectTextDialog(getContext(), text).show();
            } else {
                lastClickTime = System.currentTimeMillis();
            }
        }

        /**
         * Same bus handling as TextHolder: immediate reset, reset after 130 ms, or nothing.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onPopupEvent(widget.popup.SelectTextEvent event) {
            if (popup == null) {
                return;
            }
            String type = event.getType();
            if (TextUtils.isEmpty(type)) {
                return;
            }
            if ("dismissAllPop".equals(type)) {
                popup.reset();
            } else if ("dismissAllPopDelayed".equals(type)) {
                postDismissDelayed(130L);
            }
        }
    }

    /**
     * Right-side voice bubble: duration label, unread dot and a bubble whose width follows the
     * clip length, tinted once from the highlighted flag.
     */
    public final class VoiceRightHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView picView;
        private final ImageView aiView;
        private final ImageView failView;
        private final ImageView playView;
        private final TextView durationView;
        private final ImageView unreadView;
        private final ShapeLinearLayout contentLayout;

        public VoiceRightHolder() {
            super(R.layout.item_dao_chat_voice_right);

            picView = findViewById(R.id.iv_pic);
            aiView = findViewById(R.id.iv_ai);
            failView = findViewById(R.id.iv_fail);
            playView = findViewById(R.id.iv_play);
            durationView = findViewById(R.id.tv_duration);
            unreadView = findViewById(R.id.iv_unread);
            contentLayout = findViewById(R.id.srl_content);

            contentLayout.getShapeDrawableBuilder().setSolidColor(ChatAdapter2.this.getColor(highlighted ? R.color.color_EFD5A5 : R.color.color_36DEFF)).intoBackground();
        }

        @Override
        public void onBindView(int position, Object model) {
            failView.setVisibility(getItem(position).status() == EMMessage.Status.SUCCESS ? View.GONE : View.VISIBLE);

            loadAvatarInto(picView, getItem(position).getFrom(), aiView);

            EMMessageBody messageBody = getItem(position).getBody();

            // The dot follows the SDK's unread flag here, while the left bubble follows the
            // listened flag.
            unreadView.setVisibility(getItem(position).isUnread() ? View.VISIBLE : View.GONE);

            if (messageBody instanceof EMVoiceMessageBody) {
                EMVoiceMessageBody body = (EMVoiceMessageBody) messageBody;

                // The length is followed by a closing quote mark used as the seconds sign, for
                // example 12”.
                durationView.setText(body.getLength() + "”");

                // bubble width grows with the voice length, up to 60 seconds
                LinearLayout.LayoutParams contentLP = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                int maxVoiceWidth = (int) (AppUtils.getScreenWidth(getContext()) - getResources().getDimension(com.hjq.base.R.dimen.dp_78));
                int minVoiceWidth = (int) getResources().getDimension(com.hjq.base.R.dimen.dp_80);
                // Width is maxVoiceWidth × length / 60 in integer arithmetic, but never below
                // minVoiceWidth. Example: maxVoiceWidth 800 px and a 15 s clip give 800 × 15 / 60
                // = 200; with minVoiceWidth 240 the bubble is 240 px, while a 45 s clip gives 600
                // px.
                contentLP.width = Math.max(maxVoiceWidth * body.getLength() / 60, minVoiceWidth);
                contentLayout.setLayoutParams(contentLP);
            }
        }
    }

    /**
     * Left-side voice bubble with name and time, the same width rule as VoiceRightHolder and an
     * unread dot driven by the listened flag.
     */
    public final class VoiceHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView picView;
        private final TextView nameView;
        private final TextView timeView;
        private final ImageView aiView;
        private final ImageView failView;
        private final ImageView playView;
        private final TextView durationView;
        private final ImageView unreadView;
        private final ShapeRelativeLayout contentLayout;

        public VoiceHolder() {
            super(R.layout.item_dao_chat_voice);

            picView = findViewById(R.id.iv_pic);
            nameView = findViewById(R.id.tv_name);
            timeView = findViewById(R.id.tv_time);
            aiView = findViewById(R.id.iv_ai);
            failView = findViewById(R.id.iv_fail);
            playView = findViewById(R.id.iv_play);
            durationView = findViewById(R.id.tv_duration);
            unreadView = findViewById(R.id.iv_unread);
            contentLayout = findViewById(R.id.srl_content);
        }

        @Override
        public void onBindView(int position, Object model) {
            timeView.setText(DateUtils2.formatMonthDayTime(getItem(position).getMsgTime()));

            failView.setVisibility(getItem(position).status() == EMMessage.Status.SUCCESS ? View.GONE : View.VISIBLE);

            loadNameAndAvatar(picView, nameView, getItem(position).getFrom(), aiView);

            EMMessageBody messageBody = getItem(position).getBody();

            // The dot stays until the message is marked listened, so a voice message that was read
            // but not played still shows it.
            unreadView.setVisibility(getItem(position).isListened() ? View.GONE : View.VISIBLE);

            if (messageBody instanceof EMVoiceMessageBody) {
                EMVoiceMessageBody body = (EMVoiceMessageBody) messageBody;

                durationView.setText(body.getLength() + "”");

                // bubble width grows with the voice length, up to 60 seconds
                LinearLayout.LayoutParams contentLP = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                int maxVoiceWidth = (int) (AppUtils.getScreenWidth(getContext()) - getResources().getDimension(com.hjq.base.R.dimen.dp_78));
                int minVoiceWidth = (int) getResources().getDimension(com.hjq.base.R.dimen.dp_80);
                // Same width formula as the right bubble, at least minVoiceWidth.
                contentLP.width = Math.max(maxVoiceWidth * body.getLength() / 60, minVoiceWidth);
                contentLayout.setLayoutParams(contentLP);
            }
        }
    }

    /**
     * Left-side file row; its bind sets the message time and the sender's name, avatar and badge.
     */
    public final class FileHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView picView;
        private final TextView nameView;
        private final TextView timeView;
        private final TextView fileNameView;
        private final TextView sizeView;
        private final ImageView aiView;

        public FileHolder() {
            super(R.layout.item_dao_chat_file);

            picView = findViewById(R.id.iv_pic);
            nameView = findViewById(R.id.tv_name);
            timeView = findViewById(R.id.tv_time);
            fileNameView = findViewById(R.id.tv_file_name);
            sizeView = findViewById(R.id.tv_size);
            aiView = findViewById(R.id.iv_ai);
        }

        @Override
        public void onBindView(int position, Object model) {
            timeView.setText(DateUtils2.formatMonthDayTime(getItem(position).getMsgTime()));

            loadNameAndAvatar(picView, nameView, getItem(position).getFrom(), aiView);
        }
    }

    /**
     * Right-side image or video thumbnail: the play icon shows only for video, and the thumbnail
     * URL falls back to the remote URL when empty.
     */
    public final class MediaRightHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView picView;
        private final RoundCircleImageView thumbView;
        private final ImageView playView;
        private final ImageView failView;
        private final ImageView aiView;

        public MediaRightHolder() {
            super(R.layout.item_dao_chat_media_right);

            picView = findViewById(R.id.iv_pic);
            thumbView = findViewById(R.id.iv_thumb);
            playView = findViewById(R.id.iv_play);
            failView = findViewById(R.id.iv_fail);
            aiView = findViewById(R.id.iv_ai);

            // The rounded thumbnail's background colour is fixed once from the highlighted flag.
            thumbView.setCustomBackgroundColor(ChatAdapter2.this.getColor(highlighted ? R.color.color_EFD5A5 : R.color.color_231E30));
        }

        @Override
        public void onBindView(int position, Object model) {
            failView.setVisibility(getItem(position).status() == EMMessage.Status.SUCCESS ? View.GONE : View.VISIBLE);

            EMMessageBody messageBody = getItem(position).getBody();
            // Bodies of other types change neither the thumbnail nor the play icon.
            if (messageBody instanceof EMImageMessageBody) {
                playView.setVisibility(View.GONE);

                EMImageMessageBody body = (EMImageMessageBody) messageBody;

                // Thumbnail URL first, remote URL when the thumbnail URL is empty; this right row
                // has no local-path fallback.
                String thumbPath = body.getThumbnailUrl();
                if (AppUtils.isEmptyString(thumbPath)) {
                    thumbPath = body.getRemoteUrl();
                }

                ImageLoader.with(getContext()).load(thumbPath)
                        .placeholder(R.drawable.image_loading_ic)
                        .error(R.drawable.image_error_ic)
                        .into(thumbView);
            } else if (messageBody instanceof EMVideoMessageBody) {
                // The play icon marks video rows; the image branch hides it so a reused row does
                // not keep it.
                playView.setVisibility(View.VISIBLE);

                EMVideoMessageBody body = (EMVideoMessageBody) messageBody;

                String thumbPath = body.getThumbnailUrl();
                if (AppUtils.isEmptyString(thumbPath)) {
                    thumbPath = body.getRemoteUrl();
                }

                ImageLoader.with(getContext()).load(thumbPath)
                        .placeholder(R.drawable.image_loading_ic)
                        .error(R.drawable.image_error_ic)
                        .into(thumbView);
            }

            loadAvatarInto(picView, getItem(position).getFrom(), aiView);
        }
    }

    /**
     * Left-side image or video thumbnail with name and time; images fall back through thumbnail,
     * remote and local path.
     */
    public final class MediaHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView picView;
        private final TextView nameView;
        private final TextView timeView;
        private final RoundCircleImageView thumbView;
        private final ImageView playView;
        private final ImageView failView;
        private final ImageView aiView;

        public MediaHolder() {
            super(R.layout.item_dao_chat_media);

            picView = findViewById(R.id.iv_pic);
            nameView = findViewById(R.id.tv_name);
            timeView = findViewById(R.id.tv_time);
            thumbView = findViewById(R.id.iv_thumb);
            playView = findViewById(R.id.iv_play);
            failView = findViewById(R.id.iv_fail);
            aiView = findViewById(R.id.iv_ai);
        }

        @Override
        public void onBindView(int position, Object model) {
            timeView.setText(DateUtils2.formatMonthDayTime(getItem(position).getMsgTime()));

            failView.setVisibility(getItem(position).status() == EMMessage.Status.SUCCESS ? View.GONE : View.VISIBLE);

            EMMessageBody messageBody = getItem(position).getBody();
            if (messageBody instanceof EMImageMessageBody) {
                playView.setVisibility(View.GONE);

                EMImageMessageBody body = (EMImageMessageBody) messageBody;

                String thumbPath = body.getThumbnailUrl();
                if (AppUtils.isEmptyString(thumbPath)) {
                    thumbPath = body.getRemoteUrl();
                }
                // For images a third fallback is the local file path, so the row still has a
                // source when both URLs are empty.
                if (AppUtils.isEmptyString(thumbPath)) {
                    thumbPath = body.getLocalUrl();
                }

                // Images prefer RGB_565 decoding, half the memory per pixel of ARGB_8888, and
                // cache both source and result on disk through DiskCacheStrategy.ALL.
                ImageLoader.with(getContext()).load(thumbPath)
                        .placeholder(R.drawable.image_loading_ic)
                        .error(R.drawable.image_error_ic)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(thumbView);
            } else if (messageBody instanceof EMVideoMessageBody) {
                playView.setVisibility(View.VISIBLE);

                EMVideoMessageBody body = (EMVideoMessageBody) messageBody;

                String thumbPath = body.getThumbnailUrl();
                if (AppUtils.isEmptyString(thumbPath)) {
                    thumbPath = body.getRemoteUrl();
                }

                // Video thumbnails use the plain request with only placeholder and error image.
                ImageLoader.with(getContext()).load(thumbPath)
                        .placeholder(R.drawable.image_loading_ic)
                        .error(R.drawable.image_error_ic)
                        .into(thumbView);
            }

            loadNameAndAvatar(picView, nameView, getItem(position).getFrom(), aiView);
        }
    }

    /**
     * Left-side image row with a circular progress view fed by ImageProgressLoader while the
     * picture downloads; the progress listener is keyed by URL and removed when the load ends or
     * the holder is rebound.
     */
    public final class ImageHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView picView;
        private final TextView nameView;
        private final TextView timeView;
        private final RoundCircleImageView thumbView;
        private final ImageView failView;
        private final ImageView aiView;
        private final CircleProgressView progressView;
        /**
         * URL whose progress listener this holder registered last; kept so a rebind can remove it
         * before listening to another URL.
         */
        private String lastImageUrl;

        public ImageHolder() {
            super(R.layout.item_dao_chat_image);

            picView = findViewById(R.id.iv_pic);
            nameView = findViewById(R.id.tv_name);
            timeView = findViewById(R.id.tv_time);
            thumbView = findViewById(R.id.iv_thumb);
            failView = findViewById(R.id.iv_fail);
            aiView = findViewById(R.id.iv_ai);
            progressView = findViewById(R.id.cpv_image);
        }

        @Override
        public void onBindView(int position, Object model) {
            timeView.setText(DateUtils2.formatMonthDayTime(getItem(position).getMsgTime()));

            failView.setVisibility(getItem(position).status() == EMMessage.Status.SUCCESS ? View.GONE : View.VISIBLE);

            EMMessageBody messageBody = getItem(position).getBody();
            if (messageBody instanceof EMImageMessageBody) {
                EMImageMessageBody body = (EMImageMessageBody) messageBody;

                String thumbPath = body.getThumbnailUrl();
                if (AppUtils.isEmptyString(thumbPath)) {
                    thumbPath = body.getRemoteUrl();
                }
                if (AppUtils.isEmptyString(thumbPath)) {
                    thumbPath = body.getLocalUrl();
                }

                // Final copy of the chosen URL, captured by the Glide callbacks below to remove
                // the right listener.
                String imageUrl = thumbPath;

                // Shown on every bind and hidden again by either Glide callback.
                progressView.setVisibility(View.VISIBLE);

                ProgressListener listener = new ProgressListener() {
                    @Override
                    public void onProgress(int progress) {
                        progressView.setProgress(progress);
                    }
                };
                // Removing the old URL's listener stops a reused holder from showing progress for
                // a picture it no longer displays.
                if (lastImageUrl != null) {
                    ImageProgressLoader.removeListener(lastImageUrl);
                }
                lastImageUrl = imageUrl;
                // Registers this holder's progress view under the URL that is about to load.
                ImageProgressLoader.addListener(imageUrl, listener);

                // Default options for this request: full disk caching, loading and error images,
                // ARGB_8888 decoding and corners rounded by dp_20.
                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.image_loading_ic)
                        .error(R.drawable.image_error_ic)
                        .format(DecodeFormat.PREFER_ARGB_8888);
                options = options.transform(new MultiTransformation<>(new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_20))));

                ImageLoader.with(getContext()).applyDefaultRequestOptions(options).load(imageUrl)
                        .placeholder(R.drawable.image_loading_ic)
                        .error(R.drawable.image_error_ic)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                progressView.setVisibility(View.GONE);
                                ImageProgressLoader.removeListener(imageUrl);
                                // Returning false lets Glide go on to set the error image into the
                                // target itself.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                progressView.setVisibility(View.GONE);
                                ImageProgressLoader.removeListener(imageUrl);
                                // Returning false lets Glide set the loaded picture into the
                                // target as usual.
                                return false;
                            }
                        })
                        .into(thumbView);
            }

            // Name, avatar and badge are requested for every body type, after the image branch.
            loadNameAndAvatar(picView, nameView, getItem(position).getFrom(), aiView);
        }
    }

    /**
     * Every row's type comes from AppUtils.getMessageViewType; a number it returns that
     * onCreateViewHolder does not list is drawn as a TextHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return AppUtils.getMessageViewType(getItem(position));
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        // Removes the adapter object itself from the popup bus; the holders' own memberships
        // follow their attach listeners.
        widget.popup.SelectTextEventBus.Companion.getInstance().unregister(this);
    }

    /**
     * The remark name a host keeps for userId among its subscriptions, "" when there is none.
     */
    public static String findNickname(ChatAdapter2 host, String userId) {
        // A null host or id returns "" without a lookup, which also keeps findNicknameById from
        // calling equals on null.
        if (host == null || userId == null) {
            return "";
        }
        return host.findNicknameById(userId);
    }

    /**
     * Names the chat screens use for setListener and setAiSubscriptions.
     */
    public void setMessageCallback(MessageCallback listener) {
        setListener(listener);
    }

    public void setFriendList(List<AiSubscriptionBean> friends) {
        setAiSubscriptions(friends);
    }

    /**
     * New messages go below the others; an older page of history goes above them.
     */
    public void addNewMessages(List<EMMessage> messages) {
        addData(messages);
    }

    public void addHistoryMessages(List<EMMessage> messages) {
        prependData(messages);
    }

    /**
     * Redraws the row of a message whose state changed (sent, failed, recalled). The row is found
     * by the message itself or by its id; a message not yet listed (one just sent) is appended.
     */
    public void updateMessage(EMMessage message) {
        if (message == null) {
            return;
        }
        List<EMMessage> messages = getData();
        // The null check on the list sits in the loop condition, so a null list falls through to
        // the append below.
        for (int i = 0; messages != null && i < messages.size(); i++) {
            EMMessage item = messages.get(i);
            // Matches by object identity first, then by equal non-null message ids; the first
            // match is redrawn and the search stops there.
            if (item == message || (item != null && message.getMsgId() != null
                    && message.getMsgId().equals(item.getMsgId()))) {
                notifyItemChanged(i);
                return;
            }
        }
        // No row matched, so the message is wrapped in a one-element list and appended below the
        // others.
        List<EMMessage> added = new ArrayList<>();
        added.add(message);
        addData(added);
    }

    /**
     * Alias for updateMessage, with the same identity-then-id match and append.
     */
    public void notifyMessageChanged(EMMessage message) {
        updateMessage(message);
    }
}
