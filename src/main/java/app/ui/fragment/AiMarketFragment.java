/*
 * Shows an AI bot market screen with three horizontal lists: the user's own bots, fetched on every
 * resume, and two market lists fetched by the type argument when loadData runs. Tapping an item in
 * any list opens the details screen for result with request code 1454, passing the bot's yuan user
 * id plus the daoId and type this fragment was built with. The search bar and the hot header open
 * the search screen with search type 0, and the new header opens it with search type 1.
 * Long-pressing one of the user's own bots asks for confirmation, deletes it through the API and
 * reloads that list. Each request shows the loading dialog and hides it in both callbacks.
 */
package app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.AiDeleteContactsApi;
import com.ixrovio.metastar.api.AiMarketApi;
import com.ixrovio.metastar.api.AiMyApi;
import com.ixrovio.metastar.bean.AiAllBean;
import com.ixrovio.metastar.bean.AiBotBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.ui.activity.AiDetailsActivity;
import com.ixrovio.metastar.ui.activity.AiMarketActivity;
import com.ixrovio.metastar.ui.activity.AiSearchActivity;

import app.adapter.ai.AiHotAdapter;
import app.adapter.ai.AiNewAdapter;
import app.adapter.ai.AiRecommendAdapter;
import app.base.BaseFragment;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.ConfirmDialog.ConfirmListener;
import app.util.AppUtils;

import com.hjq.toast.ToastUtils;

import java.util.List;

public class AiMarketFragment extends BaseFragment<AiMarketActivity> {

    private ShapeRelativeLayout searchLayout;
    private LinearLayout hotLayout;
    private LinearLayout newLayout;
    private RecyclerView recommendList;
    private RecyclerView hotList;
    private RecyclerView newList;
    private AiRecommendAdapter recommendAdapter;
    private AiNewAdapter hotAdapter;
    private AiHotAdapter newAdapter;

    /**
     * daoId and type are read from the arguments in initView and handed on unchanged to the
     * details and search screens; type also selects which market data loadMarket asks for.
     */
    private long daoId;
    private int type;

    /**
     * Stores both values in the arguments bundle; initView reads them back under the same keys
     * "type" and "daoId", so the keys here and there must stay in step. A missing "type" falls
     * back to 0 there.
     */
    public static AiMarketFragment newInstance(int param, long daoId) {
        AiMarketFragment fragment = new AiMarketFragment();
        Bundle args = new Bundle();
        args.putInt("type", param);
        args.putLong("daoId", daoId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ai_market;
    }

    @Override
    public void initView() {
        // Read first because the click handlers, openDetails, openSearch and loadMarket all use
        // these two fields.
        type = getInt("type", 0);
        daoId = getLong("daoId");
        searchLayout = findViewById(R.id.srl_search);
        hotLayout = findViewById(R.id.ll_hot);
        newLayout = findViewById(R.id.ll_new);
        recommendList = findViewById(R.id.rv_recommand);
        hotList = findViewById(R.id.rv_hot);
        newList = findViewById(R.id.rv_new);
        recommendAdapter = new AiRecommendAdapter(getAttachActivity());
        // The recommend and hot lists get horizontal, non-reversed layout managers, so their rows
        // scroll sideways.
        LinearLayoutManager recommendManager = new LinearLayoutManager(getAttachActivity(), LinearLayoutManager.HORIZONTAL, false);
        recommendList.setLayoutManager(recommendManager);
        recommendAdapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // The null check drops clicks whose position yields no item, so openDetails never
                // receives null.
                AiBotBean itemData = recommendAdapter.getItem(position);
                if (itemData == null) {
                    return;
                }
                openDetails(itemData);
            }
        });
        // Long press is wired only on the user's own bots list, so only those bots can be deleted
        // from here; returning true marks the long press as handled.
        recommendAdapter.setOnItemLongClickListener(new com.hjq.base.BaseAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(RecyclerView recyclerView, View itemView, int position) {
                showDeleteDialog(position);
                return true;
            }
        });
        recommendList.setAdapter(recommendAdapter);
        LinearLayoutManager hotManager = new LinearLayoutManager(getAttachActivity(), LinearLayoutManager.HORIZONTAL, false);
        hotList.setLayoutManager(hotManager);
        hotAdapter = new AiNewAdapter(getAttachActivity());
        hotAdapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                AiBotBean itemData = hotAdapter.getItem(position);
                if (itemData == null) {
                    return;
                }
                openDetails(itemData);
            }
        });
        hotList.setAdapter(hotAdapter);
        newAdapter = new AiHotAdapter(getAttachActivity(), 0);
        newAdapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                AiBotBean itemData = newAdapter.getItem(position);
                if (itemData == null) {
                    return;
                }
                openDetails(itemData);
            }
        });
        newList.setAdapter(newAdapter);
        // One handler, onClick, serves all three views and tells them apart by identity.
        setOnClickListener(searchLayout, hotLayout, newLayout);
    }

    @Override
    public void loadData() {
        // The market lists load here, while the user's own bots load in onResume, so only the
        // own-bots list refreshes each time the screen comes back.
        loadMarket();
    }

    // A successful result from the details screen closes this screen too
    @Override
    public void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1454 must match the one used in openDetails; a cancelled or other result
        // leaves this screen open.
        if (requestCode == 1454 && resultCode == Activity.RESULT_OK) {
            getAttachActivity().setResult(Activity.RESULT_OK);
            getAttachActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The search bar and the hot header share search type 0; only the new header uses 1.
        if (v == searchLayout || v == hotLayout) {
            openSearch(0);
        } else if (v == newLayout) {
            openSearch(1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the own bots each time the screen returns to the foreground, for example after
        // coming back from the details or search screen.
        loadMyBots();
    }

    private void openDetails(AiBotBean item) {
        long yuanUserId = item.getYuan_user_id();
        Intent intent = new Intent(getAttachActivity(), AiDetailsActivity.class);
        intent.putExtra("yuanUserId", yuanUserId);
        intent.putExtra("daoId", daoId);
        intent.putExtra("type", type);
        // Started for result so onActivityResult can close this screen when the details screen
        // reports success.
        startActivityForResult(intent, 1454);
    }

    /**
     * Sends searchType as "type" and this fragment's own type as "fromType"; it uses plain
     * startActivity, so nothing comes back from search.
     */
    private void openSearch(int searchType) {
        Intent intent = new Intent(getContext(), AiSearchActivity.class);
        intent.putExtra("type", searchType);
        intent.putExtra("fromType", type);
        intent.putExtra("daoId", daoId);
        startActivity(intent);
    }

    private void showDeleteDialog(int position) {
        // The dialog dismisses itself on either button, and only confirm deletes; the position is
        // the one captured when the long press happened.
        new ConfirmDialog(getAttachActivity()).setContent(getString(R.string.common_tips), getString(R.string.ai_delete), getString(R.string.common_cancel), getString(R.string.common_confirm)).setCancelVisible(true).setConfirmColor(ContextCompat.getColor(getAttachActivity(), R.color.color_37E0FD)).setAutoDismiss(true).setListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                deleteBot(position);
            }
        }).show();
    }

    private void deleteBot(int position) {
        // The item is looked up at confirm time from the own-bots adapter at that position; a null
        // item ends here with no dialog and no request.
        AiBotBean itemData = recommendAdapter.getItem(position);
        if (itemData == null) {
            return;
        }
        showDialog();
        EasyHttp.post(this).api(new AiDeleteContactsApi().setId(itemData.getId())).request(new OnHttpListener<HttpData<String>>() {
            @Override
            public void onSucceed(HttpData<String> data) {
                hideDialog();
                ToastUtils.show(getString(R.string.ai_delete_success));
                // The own-bots list is fetched again from the server instead of removing the row
                // locally.
                loadMyBots();
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    private void loadMarket() {
        showDialog();
        EasyHttp.post(this).api(new AiMarketApi().setType(type)).request(new OnHttpListener<HttpData<AiAllBean>>() {
            @Override
            public void onSucceed(HttpData<AiAllBean> data) {
                hideDialog();
                // A missing body hides both market sections, header and list together, and leaves
                // the adapters unchanged.
                if (data == null || data.getData() == null) {
                    hotLayout.setVisibility(View.GONE);
                    hotList.setVisibility(View.GONE);
                    newLayout.setVisibility(View.GONE);
                    newList.setVisibility(View.GONE);
                    return;
                }
                // Each section shows only when isEmptyList reports its list has items; otherwise
                // both its header and its list are hidden so no empty heading remains.
                if (AppUtils.isEmptyList(data.getData().getHotList())) {
                    hotLayout.setVisibility(View.GONE);
                    hotList.setVisibility(View.GONE);
                } else {
                    hotLayout.setVisibility(View.VISIBLE);
                    hotList.setVisibility(View.VISIBLE);
                    hotAdapter.setData(data.getData().getHotList());
                }
                if (AppUtils.isEmptyList(data.getData().getNewList())) {
                    newLayout.setVisibility(View.GONE);
                    newList.setVisibility(View.GONE);
                } else {
                    newLayout.setVisibility(View.VISIBLE);
                    newList.setVisibility(View.VISIBLE);
                    newAdapter.setData(data.getData().getNewList());
                }
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    private void loadMyBots() {
        showDialog();
        EasyHttp.post(this).api(new AiMyApi()).request(new OnHttpListener<HttpData<List<AiBotBean>>>() {
            @Override
            public void onSucceed(HttpData<List<AiBotBean>> data) {
                hideDialog();
                // A null body hides the own-bots list; an empty list still shows it, just with no
                // rows.
                if (data == null || data.getData() == null) {
                    recommendList.setVisibility(View.GONE);
                    return;
                }
                recommendList.setVisibility(View.VISIBLE);
                recommendAdapter.setData(data.getData());
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                // A failure hides the list with no toast, unlike the market and delete requests.
                recommendList.setVisibility(View.GONE);
            }
        });
    }
}
