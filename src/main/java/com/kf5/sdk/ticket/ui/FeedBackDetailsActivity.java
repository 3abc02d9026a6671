/*
 * Shows one ticket's comment thread under a rating header, with a reply bar for sending new
 * comments. initViews creates a FeedBackDetailBottomView and installs it as the DetailsHost, which
 * supplies the input field and attached files and receives activity results. It also binds a
 * CommentAdapter over the comments list. When the presenter loader finishes, loadTicketDetail is
 * requested, and presenter callbacks are posted to the UI thread as Runnables. Replies are
 * appended locally as SENDING before replyTicket is called. initData opens a DataHelper and
 * registers a rating-success receiver, and onDestroy closes and unregisters them.
 */
package com.kf5.sdk.ticket.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.loader.content.Loader;

import com.kf5.sdk.R;
import com.kf5.sdk.helpcenter.entity.Attachment;
import com.kf5.sdk.system.album.AlbumPicker;
import com.kf5.sdk.system.base.BaseMVPActivity;
import com.kf5.sdk.system.entity.RefreshLayoutConfig;
import com.kf5.sdk.system.entity.TitleBarProperty;
import com.kf5.sdk.system.mvp.presenter.PresenterLoader;
import com.kf5.sdk.system.utils.MediaPlayerManager;
import com.kf5.sdk.system.utils.Utils;
import com.kf5.sdk.system.widget.MessageDialog;
import com.kf5.sdk.ticket.adapter.CommentAdapter;
import com.kf5.sdk.ticket.db.DataHelper;
import com.kf5.sdk.ticket.entity.Comment;
import com.kf5.sdk.ticket.entity.MessageStatus;
import com.kf5.sdk.ticket.entity.Requester;
import com.kf5.sdk.ticket.mvp.presenter.FeedBackDetailsPresenter;
import com.kf5.sdk.ticket.mvp.view.FeedBackDetailsView;
import com.kf5.sdk.ticket.receiver.RatingReceiver;
import com.kf5.sdk.ticket.widgets.FeedBackDetailBottomView;
import com.kf5.sdk.ticket.widgets.listener.BottomViewListener;
import com.liulishuo.thanos.user.behavior.ViewClickReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 留言详情的界面
 */
public class FeedBackDetailsActivity extends BaseMVPActivity<FeedBackDetailsPresenter, FeedBackDetailsView> implements FeedBackDetailsView, BottomViewListener, AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener, View.OnClickListener, RatingReceiver.Listener {
    ListView listView;
    CommentAdapter adapter;
    private EditText contentEditText;
    /**
     * Index just past the last visible row, kept current by onScroll.
     */
    private int scrollBottom;
    /**
     * Opened in initData; onDestroy closes it and sets it to null.
     */
    DataHelper dataHelper;
    FeedBackDetailBottomView bottomView;
    /**
     * The same list instance the adapter was given, so appending here and calling
     * notifyDataSetChanged shows the new row.
     */
    List<Comment> comments;
    LinearLayout mHeaderView;
    /**
     * Filled from the "id" extra by getTicketId, which defaults to 0 when the extra is absent.
     */
    int ticketId;
    int page = 1;
    /**
     * initViews sets the bottom view as host before it reads the host's input field.
     * onActivityResult tolerates a null host.
     */
    DetailsHost host;
    private RatingReceiver ratingReceiver;

    /**
     * Index in comments of the reply most recently added by sendComment.
     */
    int newCommentPosition;

    TextView ratingStatusView;
    /**
     * Holds the last rating that passed showRating's 1–5 check; forwarded to RatingActivity.
     */
    int rating;
    String ratingContent;

    String authorName;
    int rateLevelCount;

    @Override
    protected int getLayoutId() {
        return R.layout.kf5_activity_feed_back_details;
    }

    @Override
    protected TitleBarProperty getTitleBarProperty() {
        return new TitleBarProperty.Builder().setTitleContent(getString(R.string.kf5_leave_message_title)).setRightViewVisible(true).setRightViewClick(true).setRightViewContent(getString(R.string.kf5_message_detail)).build();
    }

    @Override
    protected void initViews() {
        super.initViews();
        RelativeLayout layout = findViewById(R.id.kf5_bottom_layout);
        bottomView = new FeedBackDetailBottomView(mActivity);
        bottomView.setListener(this);
        setHost(bottomView);
        contentEditText = host.getEditText();
        layout.addView(bottomView);
        listView = findViewById(R.id.kf5_listView);
        com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout = (com.scwang.smartrefresh.layout.api.RefreshLayout) findViewById(R.id.kf5_refreshLayout);
        // Adds the rating header, divider, long-click and scroll listeners, disables both refresh
        // and load-more, and creates the adapter over a fresh list that is assigned to comments in
        // the same expression.
        RefreshLayoutConfig.start()
                .with(this)
                .withListView(listView)
                .listViewWithHeaderView(createHeaderView())
                .listViewDivider(getResources().getDrawable(R.drawable.kf5_divider_inset_left_16))
                .listViewDividerHeight(1)
                .listViewHeaderDividersEnabled(false)
                .listViewItemLongClickListener(this)
                .listViewItemScrollListener(this)
                .withRefreshLayout(refreshLayout)
                .refreshLayoutEnableRefreshAndLoadMore(false, false)
                .commitWithSetAdapter(adapter = new CommentAdapter(mActivity, comments = new ArrayList<Comment>()));
    }

    @Override
    protected void initData() {
        super.initData();
        dataHelper = new DataHelper(mActivity);
        dataHelper.open();
        ratingReceiver = new RatingReceiver();
        ratingReceiver.setListener(FeedBackDetailsActivity.this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.kf5sdk.ticket.RATING_SUCCESS");
        // The flag-taking registerReceiver overload is used from API 33; RECEIVER_NOT_EXPORTED
        // keeps other apps from delivering to this receiver.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            registerReceiver(ratingReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(ratingReceiver, filter);
        }
    }

    /**
     * 跳转到相册选择图片
     */
    public void openAlbum() {
        // Request code 2 routes the picked images back through onActivityResult to the host.
        AlbumPicker.startImage(mActivity, 2);
    }

    @Override
    public int getTicketId() {
        // Re-reads the extra on every call and caches it in ticketId, which sendComment later
        // uses.
        ticketId = getIntent().getIntExtra("id", 0);
        return ticketId;
    }

    @Override
    public List<File> getFileList() {
        // Delegates to the bottom view, so the file list lives there rather than in this activity.
        return host.getFileList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (host != null) {
            host.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The title bar's right view opens the ticket attributes for this ticket id.
        if (id == R.id.kf5_right_text_view) {
            Intent intent = new Intent(mActivity, OrderAttributeActivity.class);
            intent.putExtra("id", getTicketId());
            startActivity(intent);
        } else if (id == R.id.kf5_rating_header) {
            // The header click forwards the current rating, its text and the level count to
            // RatingActivity.
            Intent intent = new Intent(mActivity, RatingActivity.class);
            intent.putExtra("id", getTicketId());
            intent.putExtra("rating", rating);
            intent.putExtra("rating_content", ratingContent);
            intent.putExtra("rate_level_count", rateLevelCount);
            startActivity(intent);
        }
        ViewClickReporter.INSTANCE.reportClick(v);
    }

    private View createHeaderView() {
        // Inflated without a parent; onClick recognises the header by R.id.kf5_rating_header.
        mHeaderView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.kf5_rating_header, null);
        mHeaderView.setOnClickListener(this);
        ratingStatusView = mHeaderView.findViewById(R.id.kf5_rating_status);
        return mHeaderView;
    }

    @Override
    public Loader<FeedBackDetailsPresenter> onCreateLoader(int id, Bundle args) {
        return new PresenterLoader<>(this, new DetailsPresenterCreator(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dataHelper != null) {
            dataHelper.close();
            dataHelper = null;
        }
        // Pairs with the registration in initData.
        unregisterReceiver(ratingReceiver);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表带有头部时，数据下标需减去头部
        int itemPosition = listView.getHeaderViewsCount() > 0 ? position - 1 : position;
        // With the rating header present, list position 3 maps to adapter item 2; exactly one is
        // subtracted whatever the header count.
        Comment comment = adapter.getItem(itemPosition);
        // Only FAILED comments offer a resend dialog, and returning true consumes the long click;
        // other rows return false.
        if (comment.getMessageStatus() == MessageStatus.FAILED) {
            new MessageDialog(mActivity)
                    .setMessage(getString(R.string.kf5_resend_message_hint))
                    .setNegativeButton(getString(R.string.kf5_cancel), null)
                    .setPositiveButton(getString(R.string.kf5_resend), new ResendListener(this, comment)).show();
            ViewClickReporter.INSTANCE.onItemSelected(parent, view, position, id);
            return true;
        }
        ViewClickReporter.INSTANCE.onItemSelected(parent, view, position, id);
        return false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // E.g. first visible 4 plus 6 visible rows gives 10.
        scrollBottom = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 2 is the fling state: audio pauses while flinging and resumes on any other state,
        // and every state change hides the keyboard.
        if (scrollState == 2) {
            MediaPlayerManager.getInstance(mActivity).pause();
        } else {
            MediaPlayerManager.getInstance(mActivity).onResume();
        }
        Utils.hideSoftInput(mActivity, contentEditText);
        int bottom = scrollBottom;
        comments.size();
    }

    @Override
    public void sendComment() {
        // Builds the outgoing comment locally with SENDING status so it shows before the server
        // replies.
        Comment item = new Comment();
        item.setContent(contentEditText.getText().toString());
        // Stored in seconds, not milliseconds.
        item.setCreatedAt(System.currentTimeMillis() / 1000);
        item.setMessageStatus(MessageStatus.SENDING);
        item.setAuthorName(authorName);
        List<Attachment> attachmentList = new ArrayList<Attachment>();
        // Each attachment takes its content_url from the file's absolute path and its name from
        // the file name.
        for (int i = 0; i < getFileList().size(); i++) {
            Attachment attachment = new Attachment();
            attachment.setContent_url(getFileList().get(i).getAbsolutePath());
            attachment.setName(getFileList().get(i).getName());
            attachmentList.add(attachment);
        }
        item.setAttachmentList(attachmentList);
        comments.add(item);
        adapter.notifyDataSetChanged();
        newCommentPosition = comments.indexOf(item);
        // Scrolls to the newly appended comment at the end of the list.
        listView.setSelection(comments.size() - 1);
        isShowDialog = false;
        // The text is read before setText("") clears the field; reversing the two would send empty
        // content.
        String content = contentEditText.getText().toString();
        Map<String, String> params = new ArrayMap<String, String>();
        params.put("content", content);
        params.put("ticket_id", String.valueOf(ticketId));
        contentEditText.setText("");
        presenter.replyTicket(params);
    }

    @Override
    public Map<String, String> getPageParams() {
        Map<String, String> params = new ArrayMap<String, String>();
        params.put("page", String.valueOf(page));
        // Requests up to 300 comments in a single page.
        params.put("per_page", String.valueOf(300));
        return params;
    }

    @Override
    public void showMessage(final String msg) {
        // Posted to the UI thread because it touches views.
        runOnUiThread(new ShowMessageRunnable(this, msg));
    }

    @Override
    public void showRating(int rating, String ratingContent) {
        // A rating of 3 shows the third entry (index 2) of kf5_rating_status_count_5; values
        // outside 1–5 leave the earlier rating and label in place, but ratingContent is still
        // replaced.
        if (rating >= 1 && rating <= 5) {
            this.rating = rating;
            List ratingStatusCount5List = Arrays.asList(getResources().getStringArray(R.array.kf5_rating_status_count_5));
            ratingStatusView.setText((CharSequence) ratingStatusCount5List.get(this.rating - 1));
            ratingStatusView.setBackgroundResource(R.drawable.kf5_rating_status_bg);
        }
        this.ratingContent = ratingContent;
    }

    public void setHost(DetailsHost host) {
        this.host = host;
    }

    @Override
    public void onLoadFinished(Loader<FeedBackDetailsPresenter> loader, FeedBackDetailsPresenter data) {
        super.onLoadFinished(loader, data);
        // The presenter exists only once the loader delivers it, so loading the ticket starts
        // here.
        isShowDialog = true;
        presenter.loadTicketDetail();
    }

    @Override
    public void onRequesterLoaded(Requester requester) {
        // Requester data reaches the views through a Runnable on the UI thread.
        runOnUiThread(new RequesterLoadedRunnable(this, requester));
    }

    @Override
    public void onCommentsLoaded(int ticketId, Requester requester, List<Comment> comments) {
        // Comments, requester and ticket id are handed to a Runnable on the UI thread.
        runOnUiThread(new CommentsLoadedRunnable(this, comments, requester, ticketId));
    }

    /**
     * The contract the bottom view fulfils: it handles forwarded activity results, owns the input
     * field and attached files, and exposes onDetailsReady.
     */
    public interface DetailsHost {
        public void handleActivityResult(int requestCode, int resultCode, Intent data);

        public EditText getEditText();

        public List<File> getFileList();

        public void onDetailsReady();
    }
}
