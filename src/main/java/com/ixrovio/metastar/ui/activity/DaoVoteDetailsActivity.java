/*
 * Shows one DAO vote proposal and lets the user vote on it. loadDetails fetches the proposal by
 * DAO id and vote id, and bindDetails fills the views from the stored detail. bindDetails also
 * chooses between the voting buttons and the result tallies and starts a countdown to the end
 * time. Agree or reject calls submitVote, which on success switches to the tallies and redraws
 * them through updateVoteResult. Share and copy read the loaded detail and do nothing until it
 * exists, and the countdown timer is cancelled in onDestroy.
 */
package com.ixrovio.metastar.ui.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoVoteDetailsApi;
import com.ixrovio.metastar.api.DaoVoteSupportApi;
import com.ixrovio.metastar.bean.DaoShareBean;
import com.ixrovio.metastar.bean.DaoVoteDetailsBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.views.polygon.PolygonImageView;

import com.hjq.toast.ToastUtils;
import app.base.BaseActivity;
import app.image.ImageLoader;
import app.ui.dialog.DaoShareDialogs;
import app.util.AppUtils;
import app.util.DateUtils2;
import app.util.NumberUtils;

public class DaoVoteDetailsActivity extends BaseActivity {

    /**
     * Both ids are read in initView and sent with every detail and vote request; they also go into
     * the share payload.
     */
    private long voteId, daoId;

    private PolygonImageView picImage, objectImage;
    private TextView nameText, subTitleText, statusText, contentText, objectText, amountText, contractNameText,
            lastText, contractAddressText, agreeText, rejectText, agreePeopleText, agreePercentText, rejectPeopleText, rejectPercentText;
    private ImageView copyImage;
    private LinearLayout beforeLayout, afterLayout;
    private ShapeLinearLayout agreeLayout, rejectLayout;
    private ShapeTextView voteButton;

    /**
     * Last proposal returned by the server; it stays null until the first load succeeds, so the
     * share and copy handlers check for null first.
     */
    private DaoVoteDetailsBean detail;

    /**
     * Set only when the end time is still ahead at bind time, and kept so onDestroy can stop its
     * ticks.
     */
    private CountDownTimer countDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_vote_details;
    }

    @Override
    public void initView() {
        daoId = getLong("daoId");
        voteId = getLong("id");

        picImage = findViewById(R.id.piv_pic);
        nameText = findViewById(R.id.tv_name);
        subTitleText = findViewById(R.id.tv_sub_title);
        statusText = findViewById(R.id.tv_status);
        contentText = findViewById(R.id.tv_content);
        objectImage = findViewById(R.id.piv_appropriate_object);
        objectText = findViewById(R.id.tv_appropriate_object);
        amountText = findViewById(R.id.tv_appropriate_amount);
        contractNameText = findViewById(R.id.tv_contrat_name);
        contractAddressText = findViewById(R.id.tv_contrat_address);
        copyImage = findViewById(R.id.iv_copy);

        beforeLayout = findViewById(R.id.ll_before);
        agreeText = findViewById(R.id.tv_vote_agree);
        rejectText = findViewById(R.id.tv_vote_reject);

        afterLayout = findViewById(R.id.ll_after);
        agreeLayout = findViewById(R.id.sll_vote_agree);
        agreePeopleText = findViewById(R.id.tv_agree_people);
        agreePercentText = findViewById(R.id.tv_agree_people_percent);
        rejectLayout = findViewById(R.id.sll_vote_reject);
        rejectPeopleText = findViewById(R.id.tv_reject_people);
        rejectPercentText = findViewById(R.id.tv_reject_people_percent);

        voteButton = findViewById(R.id.stv_vote);
        lastText = findViewById(R.id.tv_last);

        // Only these four views get click handling here; the tally layouts only display results.
        setOnClickListener(agreeText, rejectText, voteButton, copyImage);
    }

    @Override
    public void initData() {
        loadDetails();
    }

    /**
     * 详情
     */
    private void loadDetails() {

        // A progress dialog covers the request, and both callbacks hide it.
        showDialog();
        EasyHttp.post(this)
                .api(new DaoVoteDetailsApi()
                        .setDaoId(daoId)
                        .setId(voteId))
                .request(new OnHttpListener<HttpData<DaoVoteDetailsBean>>() {
                    @Override
                    public void onSucceed(HttpData<DaoVoteDetailsBean> result) {

                        hideDialog();

                        detail = result.getData();
                        // bindDetails reads detail without a null check, so it relies on the
                        // response carrying data.
                        bindDetails();

                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        // A failure leaves detail as it was, so share and copy stay inactive if
                        // nothing was ever loaded.
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * 绑定数据
     */
    private void bindDetails() {
        nameText.setText(detail.getNickname());
        ImageLoader.with(getContext()).load(detail.getUserAvatar())
                .placeholder(R.drawable.icon_default_avator)
                .error(R.drawable.icon_default_avator)
                .into(picImage);

        // Type name and creation time are joined with a bar, e.g. type A and time T give "A | T".
        subTitleText.setText(String.format("%s | %s", detail.getTypeName(), detail.getCreateTime()));
        contentText.setText(detail.getDescribe());

        // Server status 1 is shown as in progress, 2 as ended, and any other value, including 0,
        // as not started; the end-time check further down can still overwrite this with ended.
        if (detail.getStatus() == 1) {
            statusText.setText(getString(R.string.sever_vote_in_progress));
            statusText.setTextColor(getResources().getColor(R.color.color_36DEFF));
        } else if (detail.getStatus() == 2) {
            statusText.setText(getString(R.string.star_code_end));
            statusText.setTextColor(getResources().getColor(R.color.white30));
        } else {
            statusText.setText(getString(R.string.star_code_no_start));
            statusText.setTextColor(getResources().getColor(R.color.white));
        }

        objectText.setText(detail.getNickname());
        ImageLoader.with(getContext()).load(detail.getUserAvatar())
                .placeholder(R.drawable.icon_default_avator)
                .error(R.drawable.icon_default_avator)
                .into(objectImage);

        // Amount, contract title and hash are shown as the server's strings; the hash is the same
        // value the copy icon puts on the clipboard.
        amountText.setText(detail.getPayeeMoney());
        contractNameText.setText(detail.getTreatyTitle());
        contractAddressText.setText(detail.getTreatyHash());

        // voteDetailsStatus 0 shows the agree and reject buttons; any other value is passed as
        // agreeOrReject to highlight that side among the tallies.
        if (detail.getVoteDetailsStatus() == 0) {
            beforeLayout.setVisibility(View.VISIBLE);
            afterLayout.setVisibility(View.GONE);
        } else {
            beforeLayout.setVisibility(View.GONE);
            afterLayout.setVisibility(View.VISIBLE);
            updateVoteResult(detail.getVoteDetailsStatus(), detail.getAgreeNum(), detail.getRefuseNum());
        }

        // The end time is turned into epoch millis by DateUtils2 and compared with the device
        // clock. If it has passed, the status is forced to ended whatever the server said and no
        // timer starts. Otherwise the timer runs for the remaining time: e.g. an end 90000 ms away
        // ticks about once a second and finishes after 90 seconds.
        long from = DateUtils2.toMillis(detail.getEndTime());
        long now = System.currentTimeMillis();
        if (now >= from) {
            statusText.setText(getString(R.string.star_code_end));
            statusText.setTextColor(getResources().getColor(R.color.white30));
        } else {
            countDownTimer = new CountDownTimer(from - now, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Each tick writes the remaining time into the format string; lastText stays
                    // unset when the proposal had already ended at bind time.
                    lastText.setText(String.format(getString(R.string.vote_details_end_distance),
                            DateUtils2.formatCountdown(millisUntilFinished)));
                }

                @Override
                public void onFinish() {
                    // On finish only the status label changes, to the same ended text and colour
                    // used above.
                    statusText.setText(getString(R.string.star_code_end));
                    statusText.setTextColor(getResources().getColor(R.color.white30));
                }
            };
            countDownTimer.start();
        }
    }

    @Override
    public void onClick(View v) {
        // Agree sends status 1 and reject sends 2, the values submitVote and updateVoteResult
        // expect.
        if (v == agreeText) {
            submitVote(1);
        } else if (v == rejectText) {
            submitVote(2);
        } else if (v == voteButton) {
            if (detail == null) return;
            // The share payload uses type 2 with the vote and DAO ids, the proposal type name as
            // title, the author avatar as icon and the description as content.
            DaoShareBean shareBean = new DaoShareBean();
            shareBean.setType(2);
            shareBean.setShare_id(voteId);
            shareBean.setShare_dao_id(daoId);
            shareBean.setShare_name(detail.getTypeName());
            shareBean.setShare_icon(detail.getUserAvatar());
            shareBean.setShare_content(detail.getDescribe());

            new DaoShareDialogs.DaoShareDialog(getActivity())
                    .setShareBean(shareBean)
                    .show();
        } else if (v == copyImage) {
            if (detail == null) return;
            AppUtils.copyText(this, detail.getTreatyHash());
        }
    }

    /**
     * 投票
     *
     * @param status 1同意 2拒绝
     */
    private void submitVote(int status) {

        // The request carries the DAO id, the vote id and the chosen status; on failure the screen
        // stays on the voting buttons.
        showDialog();
        EasyHttp.post(this)
                .api(new DaoVoteSupportApi()
                        .setDaoId(daoId)
                        .setStatus(status)
                        .setId(voteId))
                .request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onSucceed(HttpData<Void> result) {

                        // The toast depends on the choice, and the layouts swap without reloading
                        // details from the server.
                        hideDialog();

                        if (status == 1) {
                            ToastUtils.show(getString(R.string.disbursement_funds_agree));
                        } else {
                            ToastUtils.show(getString(R.string.disbursement_funds_refuse));
                        }
                        afterLayout.setVisibility(View.VISIBLE);
                        beforeLayout.setVisibility(View.GONE);

                        // Tallies are the counts loaded with detail plus this one vote. For
                        // example, 4 agree and 1 reject followed by an agree vote shows 5 and 1.
                        // Without loaded details the details are requested again instead.
                        if (detail == null) {
                            loadDetails();
                            return;
                        }
                        int agree = status == 1 ? detail.getAgreeNum() + 1 : detail.getAgreeNum();
                        int reject = status == 2 ? detail.getRefuseNum() + 1 : detail.getRefuseNum();
                        updateVoteResult(status, agree, reject);
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });

    }

    /**
     * 更新预案数据
     *
     * @param agreeOrReject 1同意 2拒绝
     */
    private void updateVoteResult(int agreeOrReject, int agreeNum, int rejectNum) {
        // The chosen side gets a 1 dp stroke in color_36DEFF and the other side a 1 dp stroke in
        // color_231E30; any value other than 1 highlights reject.
        if (agreeOrReject == 1) {
            agreeLayout.getShapeDrawableBuilder().setStrokeWidth((int) getResources().getDimension(R.dimen.dp_1))
                    .setStrokeColor(getResources().getColor(R.color.color_36DEFF)).intoBackground();
            rejectLayout.getShapeDrawableBuilder().setStrokeWidth((int) getResources().getDimension(R.dimen.dp_1))
                    .setStrokeColor(getResources().getColor(R.color.color_231E30)).intoBackground();
        } else {
            agreeLayout.getShapeDrawableBuilder().setStrokeWidth((int) getResources().getDimension(R.dimen.dp_1))
                    .setStrokeColor(getResources().getColor(R.color.color_231E30)).intoBackground();
            rejectLayout.getShapeDrawableBuilder().setStrokeWidth((int) getResources().getDimension(R.dimen.dp_1))
                    .setStrokeColor(getResources().getColor(R.color.color_36DEFF)).intoBackground();
        }

        // Both percentages share one total: e.g. 3 agree and 1 reject give a total of 4 and pass
        // 3/4 and 1/4 to NumberUtils.formatPercent. How a total of 0 is shown is left to that
        // method.
        int total = agreeNum + rejectNum;
        String agreePercent = NumberUtils.formatPercent(agreeNum, total);
        String disagreePercent = NumberUtils.formatPercent(rejectNum, total);

        // Counts are shown as plain integers with a fixed suffix.
        agreePeopleText.setText(agreeNum + "人");
        agreePercentText.setText(agreePercent);
        rejectPeopleText.setText(rejectNum + "人");
        rejectPercentText.setText(disagreePercent);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick from writing into the views of a destroyed activity, and
        // clearing the field keeps the null check accurate.
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
