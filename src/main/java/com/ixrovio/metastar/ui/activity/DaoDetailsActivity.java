/*
 * Shows the detail screen for one DAO, whose id comes from the launching intent. Four independent
 * POST requests fill it: the DAO details, up to 3 media reports, up to 6 activities and the
 * related DAOs. Each list section is hidden when its request fails or returns no items. The
 * details result is kept in daoDetails and drives the join/enter buttons, the wallet link and
 * sharing, so those clicks depend on a finished details load. Joining, entering and sharing post
 * RxBus events or start other screens. A new intent swaps the id and reloads every section.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.blankj.rxbus.RxBus;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoDetailsApi;
import com.ixrovio.metastar.api.DaoHomeApi;
import com.ixrovio.metastar.api.DaoJoinApi;
import com.ixrovio.metastar.api.DaoMediaReportsApi;
import com.ixrovio.metastar.api.TreasureBowlApi;
import com.ixrovio.metastar.bean.ActivityBean;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.DaoCommunityLeftBean;
import com.ixrovio.metastar.bean.DaoDetailsBean;
import com.ixrovio.metastar.bean.DaoHomeBean;
import com.ixrovio.metastar.bean.DaoShareBean;
import com.ixrovio.metastar.bean.GuestBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.polygon.PolygonImageView;

import app.adapter.ActivityAdapter2;
import app.adapter.AvatarAdapter;
import app.adapter.CollaborativeDaoAdapter;
import app.adapter.GuestAdapter;
import app.base.BaseActivity;
import app.image.ImageLoader;
import app.manager.ActivityTracker;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DaoShareDialogs;
import app.ui.dialog.ShareDialogs;
import app.util.AppUtils;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.base.BaseAdapter;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 *    desc   : DAO详情页面
 */
public class DaoDetailsActivity extends BaseActivity {

    /**
     * View references looked up once in initView; the request callbacks and onClick use them
     * afterwards, so initView must run before any load.
     */
    private SmartRefreshLayout refreshLayout;
    private ImageView backgroundImage;
    private ImageView backImage;
    private PolygonImageView avatarImage;
    private TextView nameText;
    private TextView numberText;
    private ImageView copyCodeImage;
    private TextView peopleCountText;
    private TextView introduceText;
    private ShapeTextView joinButton;
    private ShapeTextView activityMoreButton;
    private ShapeTextView mediaReportsMoreButton;
    private ImageView vipImage;
    private ShapeRelativeLayout metaLayout;
    private ShapeTextView domainNameText;
    private TextView priceText;
    private ImageView shareImage;
    private ShapeTextView joinNowButton;
    private ShapeLinearLayout userLayout;
    private ShapeRelativeLayout activityLayout;
    private ShapeRelativeLayout mediaReportsLayout;
    private ShapeRelativeLayout collaborativeDaosLayout;
    private RelativeLayout joinNowLayout;

    /**
     * Adapters for the four lists. Only the media report, activity and related-DAO adapters get
     * data from the requests shown here.
     */
    private AvatarAdapter peopleAdapter;
    private ActivityAdapter2 activityAdapter;
    private GuestAdapter mediaReportsAdapter;
    private CollaborativeDaoAdapter collaborativeDaosAdapter;

    /**
     * Id of the DAO on display. It is set from the "id" extra in initView, replaced in
     * onNewIntent, and sent with every request and every outgoing intent.
     */
    private long daoId;
    /**
     * This stays null until the first successful details load. A failed or empty refresh of the
     * same DAO keeps the previous value. The wallet and share clicks check it before use.
     */
    private DaoDetailsBean daoDetails;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_details;
    }

    @Override
    public void initView() {

        //获得道的Id
        daoId = getLong("id");

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.sfl_dao_details);
        backgroundImage = (ImageView) findViewById(R.id.iv_bg);
        backImage = (ImageView) findViewById(R.id.iv_back);
        avatarImage = (PolygonImageView) findViewById(R.id.piv_pic);
        nameText = (TextView) findViewById(R.id.tv_name);
        numberText = (TextView) findViewById(R.id.tv_number);
        copyCodeImage = (ImageView) findViewById(R.id.iv_code_copy);
        peopleCountText = (TextView) findViewById(R.id.tv_people_count);
        introduceText = (TextView) findViewById(R.id.tv_creation_instructions);
        joinButton = (ShapeTextView) findViewById(R.id.stv_join);
        activityMoreButton = (ShapeTextView) findViewById(R.id.stv_activity_more);
        mediaReportsMoreButton = (ShapeTextView) findViewById(R.id.stv_media_reports_more);
        joinNowButton = (ShapeTextView) findViewById(R.id.stv_join_now);
        userLayout = (ShapeLinearLayout) findViewById(R.id.sll_user);
        activityLayout = (ShapeRelativeLayout) findViewById(R.id.srl_activity);
        mediaReportsLayout = (ShapeRelativeLayout) findViewById(R.id.srl_media_reports);
        collaborativeDaosLayout = (ShapeRelativeLayout) findViewById(R.id.srl_collaborative_daos);
        joinNowLayout = (RelativeLayout) findViewById(R.id.rl_join_now);
        vipImage = (ImageView) findViewById(R.id.iv_isvip);
        metaLayout = (ShapeRelativeLayout) findViewById(R.id.srl_meta);
        domainNameText = (ShapeTextView) findViewById(R.id.stv_damain_name);
        priceText = (TextView) findViewById(R.id.tv_price);
        shareImage = (ImageView) findViewById(R.id.iv_share);

        // Pull-to-refresh reloads only the details. Media reports, activities and related DAOs are
        // fetched again only through initData.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadDaoDetails();
            }
        });

        //参与者
        RecyclerView peopleList = (RecyclerView) findViewById(R.id.rv_people);
        // Avatars scroll sideways in a single row. The adapter is assigned in the same expression
        // that stores it in peopleAdapter.
        peopleList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        peopleList.setAdapter(peopleAdapter = new AvatarAdapter(this));

        //活动
        RecyclerView activityList = (RecyclerView) findViewById(R.id.rv_activity);
        activityList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        activityAdapter = new ActivityAdapter2(this);
        activityAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // The null check keeps a click whose position maps to no item from doing anything.
                ActivityBean itemData = activityAdapter.getItem(position);
                if (itemData == null) return;

                // Only icon types 1, 2 and 3 open anything, and each passes its own value on
                // unchanged. For example, type 2 calls openTreasureBowl(id, 2), while type 0 or 4
                // does nothing.
                if (itemData.getIcon_type() == 1) {
                    AppUtils.openTreasureBowl(DaoDetailsActivity.this, itemData.getId(), 1);
                } else if (itemData.getIcon_type() == 2) {
                    AppUtils.openTreasureBowl(DaoDetailsActivity.this, itemData.getId(), 2);
                } else if (itemData.getIcon_type() == 3) {
                    AppUtils.openTreasureBowl(DaoDetailsActivity.this, itemData.getId(), 3);
                }
            }
        });
        activityList.setAdapter(activityAdapter);

        //媒体报道
        RecyclerView mediaReportsList = (RecyclerView) findViewById(R.id.rv_media_reports);
        mediaReportsAdapter = new GuestAdapter(this);
        mediaReportsAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                GuestBean itemData = mediaReportsAdapter.getItem(position);
                if (itemData == null) return;

                // Reports without a media URL are not clickable. Otherwise the browser opens with
                // the report title as its heading.
                if (AppUtils.isEmptyString(itemData.getMedia_url())) return;

                AppUtils.openBrowser(DaoDetailsActivity.this, itemData.getTitle(), itemData.getMedia_url(), 4);
            }
        });
        mediaReportsList.setAdapter(mediaReportsAdapter);

        //协作道
        RecyclerView collaborativeDaosList = (RecyclerView) findViewById(R.id.rv_collaborative_daos);
        collaborativeDaosAdapter = new CollaborativeDaoAdapter(this);
        collaborativeDaosAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                DaoHomeBean itemData = collaborativeDaosAdapter.getItem(position);
                if (itemData == null) return;

                // A related DAO opens through the same helper used to reach this screen, keyed by
                // that DAO's id.
                AppUtils.openDaoDetails(DaoDetailsActivity.this, itemData.getId());
            }
        });
        collaborativeDaosList.setAdapter(collaborativeDaosAdapter);

        // One shared onClick dispatches these views by identity. A view added here also needs its
        // own branch there.
        setOnClickListener(backImage, copyCodeImage, joinButton, joinNowButton, activityMoreButton, mediaReportsMoreButton, metaLayout, shareImage);
    }

    /**
     * The four requests are sent together and nothing orders their completion. Each callback
     * touches only its own section, so they can finish in any order.
     */
    @Override
    public void initData() {

        //加载Dao详情
        loadDaoDetails();

        //加载媒体报道
        loadMediaReports();

        //加载活动
        loadActivities();

        //加载协作道
        loadCollaborativeDaos();
    }

    /**
     * 显示前往购买的确认弹窗
     */
    private void showNoPassDialog() {
        // Builds a confirm dialog whose confirm button, with the accent colour, opens the
        // commodity screen for type 0 and the current daoId. Cancel only closes the dialog.
        new ConfirmDialog.Builder(this)
                .setText(getString(R.string.common_tips),
                        getString(R.string.dao_details_no_pass),
                        getString(R.string.common_cancel),
                        getString(R.string.node_go_and_buy))
                .setForceConfirm(true)
                .setConfirmColor(ContextCompat.getColor(this, R.color.color_37E0FD))
                .setContentCentered(true)
                .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        AppUtils.openOtherCommodityByType(DaoDetailsActivity.this, 0, daoId);
                    }
                }).show();
    }

    /**
     * 加载Dao详情
     */
    private void loadDaoDetails() {
        // Clears any no-more-data state on the refresh layout before a new load starts.
        refreshLayout.resetNoMoreData();

        DaoDetailsApi daoDetailsApi = new DaoDetailsApi();
        daoDetailsApi.setDaoId(daoId);

        // Posting with this activity as the lifecycle owner ties the request to the screen.
        EasyHttp.post(this).api(daoDetailsApi).request(new OnHttpListener<HttpData<DaoDetailsBean>>() {

            @Override
            public void onSucceed(HttpData<DaoDetailsBean> result) {
                // finishRefresh runs on every path, success or failure, so the pull-to-refresh
                // indicator never stays spinning.
                refreshLayout.finishRefresh();
                // A response without data hides both join controls but leaves daoDetails and the
                // bound views as they were.
                if (result == null || result.getData() == null) {
                    joinButton.setVisibility(View.GONE);
                    joinNowLayout.setVisibility(View.GONE);
                    return;
                }

                // The join controls are shown again before binding, so a good load after an
                // earlier failure brings them back.
                joinButton.setVisibility(View.VISIBLE);
                joinNowLayout.setVisibility(View.VISIBLE);

                bindDaoDetails(result.getData());
            }

            @Override
            public void onFail(Exception e) {
                // On failure the exception message is shown and the join controls are hidden.
                // Earlier details stay bound.
                ToastUtils.show(e.getMessage());
                refreshLayout.finishRefresh();
                joinButton.setVisibility(View.GONE);
                joinNowLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 加载媒体报道
     */
    private void loadMediaReports() {
        DaoMediaReportsApi daoMediaReportsApi = new DaoMediaReportsApi();
        daoMediaReportsApi.setDaoId(daoId);
        daoMediaReportsApi.setPage(1);
        // Only the first page of 3 reports is fetched. The more button opens the full list on
        // another screen.
        daoMediaReportsApi.setRows(3);

        EasyHttp.post(this).api(daoMediaReportsApi).request(new OnHttpListener<HttpListData<GuestBean>>() {

            @Override
            public void onSucceed(HttpListData<GuestBean> result) {
                // A null wrapper, null data and an empty item list all hide the section the same
                // way.
                if (result == null || result.getData() == null || AppUtils.isEmptyList(result.getData().getItems())) {
                    mediaReportsLayout.setVisibility(View.GONE);
                    return;
                }
                mediaReportsLayout.setVisibility(View.VISIBLE);

                // clearData runs before setData so repeated loads, such as after onNewIntent,
                // replace the list instead of adding to it.
                mediaReportsAdapter.clearData();
                mediaReportsAdapter.setData(result.getData().getItems());
            }

            @Override
            public void onFail(Exception e) {
                mediaReportsLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 加载活动
     */
    private void loadActivities() {

        // Latitude and longitude come from the "mmkv_other" store. When no location is saved they
        // are sent as empty strings.
        MMKV mmkv = MMKV.mmkvWithID("mmkv_other");

        TreasureBowlApi treasureBowlApi = new TreasureBowlApi();
        treasureBowlApi.setPage(1);
        // First page of up to 6 activities, filtered by this DAO. The icon type is sent as "-1"
        // unchanged.
        treasureBowlApi.setRows(6);
        treasureBowlApi.setLat(mmkv.decodeString("mmkv_other_latitude", ""));
        treasureBowlApi.setLng(mmkv.decodeString("mmkv_other_longitude", ""));
        treasureBowlApi.setIconType("-1");
        treasureBowlApi.setDaoId(daoId);
        EasyHttp.post(this).api(treasureBowlApi).request(new OnHttpListener<HttpListData<ActivityBean>>() {

            @Override
            public void onSucceed(HttpListData<ActivityBean> httpData) {

                if (httpData == null || httpData.getData() == null || AppUtils.isEmptyList(httpData.getData().getItems())) {
                    activityLayout.setVisibility(View.GONE);
                    return;
                }

                activityLayout.setVisibility(View.VISIBLE);
                // Clears the old items before setting the new ones, as the other sections do.
                activityAdapter.clearData();
                activityAdapter.setData(httpData.getData().getItems());
            }

            @Override
            public void onFail(Exception e) {
                activityLayout.setVisibility(View.GONE);
            }

        });
    }

    /**
     * 加载协作道
     */
    private void loadCollaborativeDaos() {
        DaoHomeApi daoHomeApi = new DaoHomeApi();
        daoHomeApi.setPage(1);
        // Only page 1 is requested, with this rows value, and no further pages are fetched. The
        // filter is the relation to the current DAO, not the DAO itself.
        daoHomeApi.setRows(10000);
        daoHomeApi.setRelateDaoId(daoId);

        EasyHttp.post(this).api(daoHomeApi).request(new OnHttpListener<HttpListData<DaoHomeBean>>() {

            @Override
            public void onSucceed(HttpListData<DaoHomeBean> httpData) {
                // The related-DAO section stays hidden when the response is empty or fails.
                if (httpData == null || httpData.getData() == null || AppUtils.isEmptyList(httpData.getData().getItems())) {
                    collaborativeDaosLayout.setVisibility(View.GONE);
                    return;
                }
                collaborativeDaosLayout.setVisibility(View.VISIBLE);
                collaborativeDaosAdapter.clearData();
                collaborativeDaosAdapter.setData(httpData.getData().getItems());
            }

            @Override
            public void onFail(Exception e) {
                collaborativeDaosLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 加入道
     */
    private void joinDao() {
        // The blocking dialog is hidden in both callbacks, so it cannot stay on screen after the
        // request ends.
        showDialog();
        DaoJoinApi joinDaoApi = new DaoJoinApi();
        joinDaoApi.setDaoId(daoId);

        EasyHttp.post(this).api(joinDaoApi).request(new OnHttpListener<HttpData<Void>>() {

            @Override
            public void onSucceed(HttpData<Void> result) {
                hideDialog();
                ToastUtils.show(getString(R.string.dao_details_join_success));

                // The result carries the joined id under "daoId" and is set before finish, so a
                // caller that started this screen for a result receives it.
                Intent it = new Intent();
                it.putExtra("daoId", daoId);
                setResult(RESULT_OK, it);

                // Other RxBus subscribers get a BusBean of type 41. Open DaoActivity instances are
                // closed through the tracker before this screen finishes.
                BusBean o = new BusBean();
                o.setType(41);
                RxBus.getDefault().post(o);

                ActivityTracker.getInstance().finishActivity(DaoActivity.class);

                finish();
            }

            @Override
            public void onFail(Exception e) {
                // A failed join leaves the buttons unchanged, so the user can try again.
                hideDialog();
                ToastUtils.show(e.getMessage());
            }

        });
    }

    /**
     * 绑定Dao详情
     */
    private void bindDaoDetails(DaoDetailsBean data) {
        // daoDetails is stored first so later clicks on the wallet, share and join controls use
        // this DAO's data.
        daoDetails = data;

        //背景
        ImageLoader.with(getContext()).load(data.getCover_image())
                .placeholder(R.mipmap.bj_xmgl)
                .error(R.mipmap.bj_xmgl)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_5))))
                .into(backgroundImage);

        //头像
        ImageLoader.withActivity(this)
                .load(AppUtils.isEmptyString(data.getIcon()) ? R.drawable.icon_default_avator : data.getIcon())
                .into(avatarImage);

        //名称
        nameText.setText(data.getName());

        //VIP
        vipImage.setVisibility(data.isIs_puls_v() ? View.VISIBLE : View.GONE);

        //人数
        peopleCountText.setText(String.format(getString(R.string.dao_details_people), data.getPeople_num()));

        //简介
        introduceText.setText(data.getIntroduce());

        // The tag set here is the state onClick reads: 1 means already joined, so the button
        // enters; 0 means it joins. Both buttons always get the same tag, text colour and
        // background so they act alike.
        if (data.isIs_join_dao()) {
            joinButton.setText(getString(R.string.dao_details_enter));
            joinNowButton.setText(getString(R.string.dao_details_enter));
            joinButton.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(this, R.color.color_56BA72)).intoBackground();
            joinButton.setTextColor(ContextCompat.getColor(this, R.color.white));
            joinNowButton.setTextColor(ContextCompat.getColor(this, R.color.white));
            joinNowButton.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(this, R.color.color_56BA72)).intoBackground();
            joinButton.setTag(1);
            joinNowButton.setTag(1);
        } else {
            joinButton.setText(getString(R.string.dao_details_join));
            joinNowButton.setText(getString(R.string.dao_details_join_now));
            joinButton.setTag(0);
            joinNowButton.setTag(0);
            joinButton.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(this, R.color.color_36DEFF)).intoBackground();
            joinNowButton.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(this, R.color.color_36DEFF)).intoBackground();
            joinButton.setTextColor(ContextCompat.getColor(this, R.color.color_161324));
            joinNowButton.setTextColor(ContextCompat.getColor(this, R.color.color_161324));
        }

        //余额
        priceText.setText(data.getAccount_meta_balance());

        //域名
        if (AppUtils.isEmptyString(data.getDomain_name())) {
            // With no domain name the copy icon is hidden too, since copying reads domainNameText.
            // numberText is not touched in this branch and keeps whatever text it had.
            domainNameText.setVisibility(View.GONE);
            copyCodeImage.setVisibility(View.GONE);
        } else {
            domainNameText.setVisibility(View.VISIBLE);
            domainNameText.setText(data.getDomain_name());
            // The domain name appears twice: once in the meta row and once as the number under the
            // name.
            numberText.setText(data.getDomain_name());
            copyCodeImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNewIntent(Intent it) {
        // Runs when the activity is delivered a new intent instead of being recreated.
        super.onNewIntent(it);

        // This activity is reused for a different DAO. The id is replaced, and falls back to 0
        // when the extra is missing. The previous details are cleared and the join controls are
        // hidden until the new details load. All four sections are then reloaded.
        if (it != null) {
            daoId = it.getLongExtra("id",0);
            daoDetails = null;
            joinButton.setVisibility(View.GONE);
            joinNowLayout.setVisibility(View.GONE);
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch returns or ends the method, so one click triggers at most one action.
        if (v == backImage) {
            finish();
            return;
        } else if (v == copyCodeImage) {
            // Copies the domain text as displayed, which bindDaoDetails set from getDomain_name.
            AppUtils.copyToClipboard(this, domainNameText.getText().toString());
            return;
        } else if (v == joinButton || v == joinNowButton) {
            // Only joinNowButton's tag is read, for both buttons. That works because
            // bindDaoDetails always gives the two the same tag.
            if ((int) joinNowButton.getTag() == 1) {
                //发送进入该道的事件
                BusBean o = new BusBean();
                // A BusBean of type 23 carries daoId to subscribers. The listed screens are then
                // closed through ActivityTracker and this one finishes, so the subscriber handles
                // entering the DAO.
                o.setType(23);
                o.setMsg(daoId);
                RxBus.getDefault().post(o);

                //先销毁相关Activity
                ActivityTracker.getInstance().finishActivity(DaoActivity.class);
                ActivityTracker.getInstance().finishActivity(CommunityDetailsActivity.class);
                ActivityTracker.getInstance().finishActivity(DaoStoreActivity.class);
                ActivityTracker.getInstance().finishActivity(DaoChatActivity.class);
                ActivityTracker.getInstance().finishActivity(OtherCommodityActivity.class);
                ActivityTracker.getInstance().finishActivity(HiPersonActivity.class);
                finish();

            } else {

                // Not joined: the join request is sent only when the details report the DAO as
                // open. Otherwise a not-open message is shown and nothing is sent.
                if (daoDetails.isIs_open()){
                    joinDao();
                } else {
                    ToastUtils.show(getString(R.string.channel_management_not_open));
                }
            }
        } else if (v == activityMoreButton) {

            Intent intent = new Intent(this, TreasureBowlActivity.class);
            // This screen receives the DAO id under "daoId", as the wallet screen does, while the
            // reports screen uses "id". Each key must match what its target reads.
            intent.putExtra("daoId",daoId);
            startActivity(intent);
        } else if (v == mediaReportsMoreButton) {
            Intent it = new Intent(this, DaoMediaReportsActivity.class);
            it.putExtra("id", daoId);
            startActivity(it);
        } else if (v == metaLayout) {
            // The wallet screen needs the domain name and balance from the loaded details, so the
            // click does nothing until a load has succeeded.
            if (daoDetails == null) {
                return;
            }

            // The extras are the domain name, the balance text and the id under "daoId", read from
            // daoDetails at click time.
            Intent intent = new Intent(this, DaoWalletActivity.class);
            intent.putExtra("domain_name", daoDetails.getDomain_name());
            intent.putExtra("meta_balance", daoDetails.getAccount_meta_balance());
            intent.putExtra("daoId", daoId);
            startActivity(intent);
        } else if (v == shareImage) {
            // Sharing needs the loaded details for its URL, title and images, so it shows an
            // incomplete-data message instead.
            if (daoDetails == null) {
                ToastUtils.show(R.string.community_details_no_complete);
                return;
            }

            new ShareDialogs.ShareDialog(this)
                    .setSecondVisible(true)
                    .setListener(new ShareDialogs.OnShareSelectListener() {

                        @Override
                        public void onSelect(int type) {
                            // The chosen option index is passed straight to shareDao, which maps
                            // it to a channel.
                            shareDao(type);
                        }
                    })
                    .show();
        }
    }

    /**
     * 分享Dao
     * type 0 QQ分享
     * type 1 微信好友分享
     * type 2 微信朋友圈分享
     * type 3 分享给好友
     * type 4 复制链接
     * type 5 海报邀请
     */
    private void shareDao(int type) {

        // The share card uses the share URL, and falls back to the DAO name when the share title
        // is empty.
        UMWeb umWeb = new UMWeb(daoDetails.getShare_url());
        umWeb.setTitle(AppUtils.isEmptyString(daoDetails.getShare_title())?
                daoDetails.getName():daoDetails.getShare_title());

        // Thumbnail fallback chain: share icon, then cover image, then DAO icon, then the app
        // logo. For example, an empty share icon with a non-empty cover uses the cover, and all
        // three empty gives R.drawable.icon_logo.
        String icon;
        if (!AppUtils.isEmptyString(daoDetails.getShare_icon())) {
            icon = daoDetails.getShare_icon();
        } else if (!AppUtils.isEmptyString(daoDetails.getCover_image())) {
            icon = daoDetails.getCover_image();
        } else {
            icon = daoDetails.getIcon();
        }

        umWeb.setThumb(AppUtils.isEmptyString(icon) ?
                new UMImage(this, R.drawable.icon_logo) :
                new UMImage(this, icon));
        // An empty share description is replaced by a generic string resource.
        umWeb.setDescription(AppUtils.isEmptyString(daoDetails.getShare_descri()) ?
                getResources().getString(R.string.order_details_share_descri) :
                daoDetails.getShare_descri());

        //分享给好友
        if (type == 3) {
            // Type 3 shares inside the app through a dialog, with a bean of type 0 holding the DAO
            // id, name and icon. It returns early, so the UMWeb built above goes unused in this
            // case.
            DaoShareBean shareBean = new DaoShareBean();
            shareBean.setType(0);
            shareBean.setShare_dao_id(daoDetails.getId());
            shareBean.setShare_name(daoDetails.getName());
            shareBean.setShare_icon(daoDetails.getIcon());

            new DaoShareDialogs.DaoShareDialog(getActivity())
                    .setShareBean(shareBean)
                    .show();

            return;
        }

        //分享 或者 复制链接 或者 海报邀请
        if (type < 3) {
            // Any type below 3 other than 0 or 1 maps to WEIXIN_CIRCLE. 0 maps to QQ and 1 to
            // WEIXIN.
            SHARE_MEDIA share_media;
            if (type == 0) {
                share_media = SHARE_MEDIA.QQ;
            } else if (type == 1) {
                share_media = SHARE_MEDIA.WEIXIN;
            } else {
                share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
            }

            // The share is sent through the Umeng ShareAction with the prepared card. Its progress
            // is reported to shareListener.
            new ShareAction(this).withMedia(umWeb)
                    .setPlatform(share_media)
                    .setCallback(shareListener)
                    .share();
        } else if (type == 4) { //复制链接
            // The link is copied only when present. An empty share URL shows an error toast
            // instead.
            if (!AppUtils.isEmptyString(daoDetails.getShare_url())) {
                AppUtils.copyToClipboard(this, daoDetails.getShare_url());
            } else {
                ToastUtils.show("链接错误，暂时无法复制");
            }
        } else if (type == 5) { //海报邀请
            // The poster screen gets a DaoCommunityLeftBean copied field by field from the
            // details, passed whole as the "leftBean" extra. Type values above 5 match no branch
            // and do nothing.
            DaoCommunityLeftBean leftBean = new DaoCommunityLeftBean();
            leftBean.setDao_name(daoDetails.getName());
            leftBean.setDao_icon(daoDetails.getIcon());
            leftBean.setDomain_name(daoDetails.getDomain_name());
            leftBean.setPeople_num(daoDetails.getPeople_num());
            leftBean.setInvite_code(daoDetails.getInvite_code());
            leftBean.setShare_url(daoDetails.getShare_url());
            leftBean.setIntroduce(daoDetails.getIntroduce());

            Intent i = new Intent(getActivity(), DaoPosterInvitationActivity.class);
            i.putExtra("leftBean", leftBean);
            startActivity(i);
        }
    }

    /**
     * 友盟分享回调监听
     */
    private final UMShareListener shareListener = new UMShareListener() {

        // Umeng share callbacks. Each stage (start, success, error, cancel) shows a toast, and
        // only errors add detail, the throwable's message.
        @Override
        public void onStart(SHARE_MEDIA media) {
            ToastUtils.show("分享开始");
        }

        @Override
        public void onResult(SHARE_MEDIA media) {
            ToastUtils.show("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA media, Throwable t) {
            // The toast text is built with t.getMessage(), so an exception without a message shows
            // the literal "null" at the end.
            ToastUtils.show("分享失败，失败原因：" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA media) {
            ToastUtils.show("分享取消");
        }

    };
}
