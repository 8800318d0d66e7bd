/*
 * Shows a paged credit history list. onCreate requests the first page with cursor 0, stores it in
 * historyList and remembers its last entry in lastItem. The scroll listener then asks for the page
 * after lastItem.id whenever the user scrolls down near the bottom, and appends each result until
 * an empty page clears hasMore. HistoryAdapter draws a header row with the score at position 0,
 * then one row per history entry. A loading dialog is shown only for the first request; the
 * callbacks dismiss it, and onDestroy dismisses it again.
 */
package com.fennomex.camera.lite.credit.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.activites.SettingActivity;
import com.fennomex.camera.lite.ad.widget.LoadingDialog2;
import com.fennomex.camera.lite.base.BaseActivity;
import com.fennomex.camera.lite.util.TintUtils;
import com.fennomex.camera.lite.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.njord.account.net.callback.AccountCallback;
import org.njord.credit.CreditConfig;
import org.njord.credit.manager.CreditManager;
import org.njord.credit.entity.CreditHistoryModel;

public class CreditPersonalDetailsActivity extends BaseActivity {
    @Bind(R.id.personal_detail_list)
    RecyclerView recyclerView;
    @Bind(R.id.credit_back)
    ImageView mCreditBack;

    /**
     * Entries fetched so far. It is null until the first page arrives, and while null the adapter
     * shows only the header. The first page replaces it and later pages are appended.
     */
    List<CreditHistoryModel> historyList;
    HistoryAdapter adapter;

    Activity activity;
    /**
     * Last entry received. Its id is the cursor for the next page request. It stays null while the
     * first page is empty or missing, and then no further page is ever requested.
     */
    CreditHistoryModel lastItem;
    /**
     * Cleared once a follow-up page comes back empty. After that, reaching the bottom only shows
     * the no-more toast.
     */
    boolean hasMore = true;
    /**
     * Set by the paging callback's onStart and cleared by its onFinish, so scroll events do not
     * start a second page request while one is pending. The initial request never touches this
     * flag.
     */
    boolean loading = false;
    /**
     * Created lazily by showLoadingDialog and reused for later calls.
     */
    LoadingDialog2 loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_personal_details);
        ButterKnife.bind(this);
        // Kept so the async callbacks can check that this activity is still alive before they
        // touch views.
        activity = this;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        Drawable backDrawable = TintUtils.getTintedDrawable(CameraApp.getAppContext(), R.drawable.ic_nav_back, getResources().getColor(R.color.credit_black_80));
        mCreditBack.setImageDrawable(backDrawable);
        adapter = new HistoryAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger a page load or the end-of-list toast.
                if (dy > 0) {
                    if (!loading) {
                        // near the end of the list: load the next page
                        if ((recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                                >= recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent() / 3)) {
                            // The threshold sits one third of a screen before the end. For
                            // example, with extent 900, offset 1500 and range 2600, 900 + 1500 =
                            // 2400 is at least 2600 − 300 = 2300, so the next page is requested.
                            if (hasMore) {
                                if (lastItem != null && hasMore) {
                                    // Requests the entries after lastItem.id. On success it either
                                    // appends the page and moves lastItem forward, or, for an
                                    // empty page, clears hasMore and shows a toast.
                                    CreditManager.getInstance(CreditConfig.appContext).loadHistory(lastItem.id, new AccountCallback() {
                                        @Override
                                        public final void onSuccess(Object result) {
                                            List<CreditHistoryModel> list = (List<CreditHistoryModel>) result;
                                            // isDestroyed exists only from API 17, so older
                                            // devices fall back to checking isFinishing alone.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                if (!(activity == null || activity.isDestroyed()
                                                        || activity.isFinishing())) {
                                                    if (activity != null && !activity.isFinishing()) {
                                                        if (list == null || list.size() <= 0) {
                                                            hasMore = false;
                                                            adapter.notifyDataSetChanged();
                                                            updateLoadingDialog(null);
                                                            ToastUtils.show(activity, getResources().getString(R.string.store_no_more));
                                                        } else {
                                                            // The cursor moves to the newest last entry before
                                                            // appending, so the next scroll asks for the page
                                                            // after this one.
                                                            lastItem = list.get(list.size() - 1);
                                                            historyList.addAll(list);
                                                            adapter.notifyDataSetChanged();
                                                            updateLoadingDialog(null);
                                                        }
                                                    }
                                                }
                                            } else if (activity != null && !activity.isFinishing()) {
                                                if (activity != null && !activity.isFinishing()) {
                                                    if (list == null || list.size() <= 0) {
                                                        hasMore = false;
                                                        adapter.notifyDataSetChanged();
                                                        updateLoadingDialog(null);
                                                        ToastUtils.show(activity, getResources().getString(R.string.store_no_more));
                                                    } else {
                                                        lastItem = list.get(list.size() - 1);
                                                        historyList.addAll(list);
                                                        adapter.notifyDataSetChanged();
                                                        updateLoadingDialog(null);
                                                    }
                                                }
                                            }
                                        }

                                        // A failed page leaves hasMore and lastItem unchanged, so
                                        // a later scroll requests the same cursor again.
                                        @Override
                                        public final void onFailure(int code, String msg) {
                                        }

                                        @Override
                                        public final void onStart() {
                                            loading = true;
                                        }

                                        @Override
                                        public final void onFinish() {
                                            loading = false;
                                        }
                                    });
                                }
                            }
                        }
                        // Once at the very bottom with nothing left, every further downward scroll
                        // event shows the no-more toast again.
                        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange() && !hasMore) {
                            ToastUtils.show(activity, getResources().getString(R.string.store_no_more));
                        }
                    }
                }
            }
        });
        // loading is still false at this point, so the first page is always requested with 0 as
        // the cursor.
        if (!loading) {
            CreditManager.getInstance(CreditConfig.appContext).loadHistory(0, new AccountCallback() {
                @Override
                public final void onSuccess(Object result) {
                    List<CreditHistoryModel> list = (List<CreditHistoryModel>) result;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (!(activity == null || activity.isDestroyed()
                                || activity.isFinishing())) {
                            // The first page replaces the list rather than being appended to it.
                            historyList = list;
                            updateLoadingDialog(null);
                            if (historyList != null && historyList.size() > 0) {
                                // Seeds the paging cursor. An empty or null first page leaves
                                // lastItem null, which blocks every later page request.
                                lastItem = historyList.get(historyList.size() - 1);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        if (activity != null && !activity.isFinishing()) {
                            historyList = list;
                            updateLoadingDialog(null);
                            if (historyList != null && historyList.size() > 0) {
                                lastItem = historyList.get(historyList.size() - 1);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public final void onFailure(int code, String msg) {
                    if (activity != null && !activity.isFinishing()) {
                        // Shows the server message and closes the dialog. The list stays
                        // header-only.
                        ToastUtils.show(activity, msg);
                        updateLoadingDialog(null);
                    }
                }

                @Override
                public final void onStart() {
                    // Only this first request shows the dialog; later pages load without one.
                    showLoadingDialog();
                }

                @Override
                public final void onFinish() {

                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Header row. It prefers the personalScore string from the launching intent and otherwise
     * shows the credit manager's current value. The lookup runs each time a header holder is
     * created.
     */
    final class HeadViewHolder extends RecyclerView.ViewHolder {

        private TextView scoreView;

        private HeadViewHolder(View itemView) {
            super(itemView);
            scoreView = (TextView) itemView.findViewById(R.id.personal_detail_score);
            String cacheScore = getIntent().getStringExtra("personalScore");
            if (cacheScore != null) {
                scoreView.setText(cacheScore);
            } else {
                scoreView.setText("" + CreditManager.getInstance(CreditConfig.appContext).getCredit());
            }
        }
    }

    final class ContentViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView scoreView;
        TextView dateView;

        private ContentViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            scoreView = (TextView) itemView.findViewById(R.id.score);
            dateView = (TextView) itemView.findViewById(R.id.date);
        }
    }

    /**
     * Adapter with one header row followed by historyList, so every adapter position is one
     * greater than its list index.
     */
    final class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        protected LayoutInflater inflater;
        protected Context context;

        public HistoryAdapter(Context context) {
            this.inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.context = context;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // View type 0 builds the header; any other type builds a history row.
            switch (viewType) {
                case 0:
                    holder = new HeadViewHolder(inflater.inflate(
                            R.layout.credit_personal_details_head, viewGroup, false));
                    break;
                default:
                    holder = new ContentViewHolder(inflater.inflate(
                            R.layout.credit_personal_detail_content_item, viewGroup, false));
                    break;
            }
            return holder;
        }

        @Override
        public final void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof ContentViewHolder) {
                // position 0 is the header
                int dataPosition = position - 1;
                // For example, adapter position 3 reads historyList index 2.
                CreditHistoryModel historyModel = historyList.get(dataPosition);
                ((ContentViewHolder) viewHolder).nameView.setText(historyModel.name);
                ((ContentViewHolder) viewHolder).dateView.setText(formatTime(historyModel.timestamp));
                // Status 1 is shown in black with a leading plus sign, and status 2 in red with
                // the credit as stored. Any other status leaves the score text and color from the
                // holder's previous binding.
                if (historyModel.status == 1) {
                    ((ContentViewHolder) viewHolder).scoreView.setTextColor(Color.BLACK);
                    ((ContentViewHolder) viewHolder).scoreView.setText("+" + historyModel.credit + " " + getString(R.string.credit_score));
                } else if (historyModel.status == 2) {
                    ((ContentViewHolder) viewHolder).scoreView.setTextColor(Color.RED);
                    ((ContentViewHolder) viewHolder).scoreView.setText(historyModel.credit + " " + getString(R.string.credit_score));
                }
            }

        }

        @Override
        public final int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        @Override
        public final int getItemCount() {
            // Count is the list size plus one for the header. For example, 20 entries give 21
            // rows, and a null list gives just the header.
            return historyList == null ? 1 : historyList.size() + 1;
        }
    }

    /**
     * Turns a Unix time in seconds into local text in the pattern yyyy-MM-dd  kk:mm. Multiplying
     * by 1000 gives the milliseconds that Date expects, and kk prints hours 1 to 24, so midnight
     * shows as 24. A null argument throws when it is unboxed.
     */
    public static String formatTime(Long seconds) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd  kk:mm");
        String date = simpleDateFormat.format(new Date(seconds * 1000));
        return date;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog if one was ever created.
        updateLoadingDialog(null);
    }

    /**
     * Null text dismisses the dialog; non-null text ends it with that message. Nothing happens if
     * the dialog was never created.
     */
    private void updateLoadingDialog(String text) {
        if (loadingDialog != null) {
            if (text == null) {
                loadingDialog.dismiss();
            } else {
                loadingDialog.finishWithMessage(text);
            }
        }
    }

    /**
     * Reuses one dialog instance. If it is already added, only the loading animation restarts;
     * otherwise it is first shown under the tag savingdialog.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog2.newInstance(getResources().getString(R.string.loading));
        }
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            loadingDialog.setMessage(getResources().getString(R.string.loading));
            if (loadingDialog.isAdded()) {
                loadingDialog.startLoading();
            } else {
                loadingDialog.show(fragmentTransaction, "savingdialog");
                loadingDialog.startLoading();
            }
        } catch (Exception e) {
            // the dialog cannot be shown in the current state
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The custom exit animation is applied only when this activity is not the root of its
        // task.
        if (!isTaskRoot()) {
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        }
    }

    @OnClick(R.id.credit_back)
    void goBack() {
        finish();
    }

    @OnClick(R.id.credit_setting)
    void goSetting() {
        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
        // Opening settings uses a different animation pair from the one finish uses.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }
}
