/*
 * Shows one forum post with its images, praise and collect toggles and a paged comment list, and
 * lets the user add comments or replies to other users' comments. getData reads the post id and
 * initial states from the launching intent and starts two HttpMethods requests: one fills the post
 * header, the other loads the first comment page. The fields list, pageNo and lastPage are shared
 * by the paging subscriber, the scroll listener that asks for later pages, and sendContent, which
 * puts locally built comments at the top. Tapping a comment row stores its id, author, text and
 * time and sets flag to 0; tapping the collapsed bar sets flag to 1 and clears the id, and
 * sendContent and postComment read these later. Praise and collect clicks flip local state and
 * icons first and then send their request.
 */
package com.belbetia.hlqh.activity.talks;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.base.BaseActivity;
import com.belbetia.hlqh.adapter.item.CommentAdapter;
import com.belbetia.hlqh.adapter.item.ImageAdapter;
import com.belbetia.hlqh.common.Constants;
import com.belbetia.hlqh.listener.MyItemClickPositionListener;
import com.belbetia.hlqh.listener.MyItemClickPositionViewListener;
import com.belbetia.hlqh.network.HttpMethods;
import com.belbetia.hlqh.response.BaseResponse;
import com.belbetia.hlqh.response.PostBarCommentListResponse;
import com.belbetia.hlqh.response.PostDetailResponse;
import com.belbetia.hlqh.response.PraiseResponse;
import com.belbetia.hlqh.utils.Util;
import com.belbetia.hlqh.view.devider.RecycleViewDivider;
import com.zzti.fengyongge.imagepicker.model.PhotoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 帖子详情
 */
public class PostDetailActivity extends BaseActivity implements View.OnClickListener {

    private ListView lv_comment;
    private CommentAdapter adapter;
    /**
     * Backing list shared with CommentAdapter: each loaded page is appended, and comments written
     * here are inserted at index 0.
     */
    private List<PostBarCommentListResponse.DataBean.ListBean> list;
    /**
     * Next page to request; starts at 1 and goes up only after a page comes back with status
     * "200".
     */
    private int pageNo = 1;
    /**
     * Taken from each page response; once true, the scroll listener stops asking for more pages.
     */
    private boolean lastPage;
    /**
     * Loading indicator row, inflated once and reused: added while a page request runs and removed
     * when it completes or fails.
     */
    private View footerView;
    /**
     * Set by onScroll whenever the last adapter row, footer included, is on screen.
     */
    private boolean isLastShown;
    private RecyclerView recyclerView;
    private SimpleDraweeView iv_head;
    private ImageView iv_collect;
    private ImageView iv_praise_status;
    private TextView tv_content;
    private TextView tv_title;
    private TextView tv_time;
    private TextView tv_name;
    private TextView tv_praise_count;
    private String isUpvote;
    /**
     * True while the praise icon shows its clicked image; toggled on each accepted praise click.
     */
    private boolean isZan;
    private String praiseStatus; //点赞状态
    private String collectStatus; //收藏状态
    /**
     * True while the collect icon shows its clicked image; toggled on each collect click.
     */
    private boolean isCollected;
    /**
     * Seeded from the "praiseCount" intent extra, set to the server's count by the detail response
     * and moved up or down by one on each praise click.
     */
    private int praiseCount;
    private LinearLayout ll_content;
    private TextView tv_content1;
    private EditText et_content1;
    /**
     * Expanded input area, shown in turn with the collapsed bar ll_content.
     */
    private View rl_et_input;
    /**
     * Id of the comment being replied to, sent as repliesId by postComment; a tap on the collapsed
     * bar clears it for a plain comment.
     */
    private String replyToId = "";
    /**
     * Set to 0 by a comment-row tap and to 1 by a tap on the collapsed bar; sendContent attaches
     * quoted-reply fields only when it is 0.
     */
    private int flag; //评论条目和输入框的标志
    /**
     * replyToName, replyToContent and replyToTime are copied from the tapped row and shown as the
     * quoted part of the local reply item.
     */
    private String replyToName;
    private String replyToContent;
    private long replyToTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view hooks below look up their widgets in this layout.
        setContentView(R.layout.activity_post_detail);
    }

    /**
     * Binds the widgets. The post itself lives in the post_bar_detail header, so it scrolls with
     * the comments, and the post fields end up pointing at the header's views.
     */
    @Override
    protected void findViewById() {
        iv_collect = (ImageView) findViewById(R.id.iv_collect);
        iv_praise_status = (ImageView) findViewById(R.id.iv_praise_status);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_praise_count = (TextView) findViewById(R.id.tv_praise_count);
        lv_comment = (ListView) findViewById(R.id.lv_comment);
        // Inflated without a parent because the ListView attaches it as a footer.
        footerView = getLayoutInflater().inflate(R.layout.footer_inficator, null);
        View headerView = getLayoutInflater().inflate(R.layout.post_bar_detail, null);
        iv_head = (SimpleDraweeView) headerView.findViewById(R.id.iv_head);
        iv_collect = (ImageView) headerView.findViewById(R.id.iv_collect);
        iv_praise_status = (ImageView) headerView.findViewById(R.id.iv_praise_status);
        tv_content = (TextView) headerView.findViewById(R.id.tv_content);
        tv_title = (TextView) headerView.findViewById(R.id.tv_title);
        tv_time = (TextView) headerView.findViewById(R.id.tv_time);
        tv_name = (TextView) headerView.findViewById(R.id.tv_name);
        tv_praise_count = (TextView) headerView.findViewById(R.id.tv_praise_count);
        // Vertical list of the post's images, filled by setImageAdapter, with transparent dividers
        // between items.
        recyclerView = (RecyclerView) headerView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 4, getResources().getColor(android.R.color.transparent)));
        // Header and footer are attached here, before setAdapter gives the list its adapter.
        lv_comment.addHeaderView(headerView); //评论的头布局
        lv_comment.addFooterView(footerView); //评论列表的尾布局
        //底部评论框相关控件控件
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        rl_et_input = findViewById(R.id.rl_et_input);
        tv_content1 = (TextView) findViewById(R.id.tv_content1);
        et_content1 = (EditText) findViewById(R.id.et_content1);
    }

    /**
     * Needs the views from findViewById. A "praise" or "collect" extra of "0" picks the clicked
     * icon; a "type" of 2 hides the top-right button. Both requests then go out for the same post
     * id, and getPostDetail later overwrites the icons and count with server values.
     */
    @Override
    protected void getData() {
        // Created before the comment request starts, because its onNext and sendContent both add
        // to this list.
        list = new ArrayList<>();
        int type = getIntent().getIntExtra("type", 0);
        praiseCount = getIntent().getIntExtra("praiseCount", 0);
        String id = getIntent().getStringExtra("id");
        String praise = getIntent().getStringExtra("praise");
        String collect = getIntent().getStringExtra("collect");
        iv_praise_status.setImageResource("0".equals(praise) ? R.mipmap.praise_click : R.mipmap.praise_no_click);
        iv_collect.setImageResource("0".equals(collect) ? R.mipmap.focus_click : R.mipmap.focus);
        // Shows the intent's count until the detail response replaces the text.
        tv_praise_count.setText("" + praiseCount);
        ImageView iv_right = findViewById(R.id.iv_right);
        if (2 == type) {
            iv_right.setVisibility(View.GONE);
        }
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        // The two requests are independent and may finish in either order.
        getPostDetail(id, user_id, session_id);
        getCommentList(id, user_id, session_id);
    }

    //获取评论列表
    private void getCommentList(final String id, String user_id, String session_id) {
        // Requests page pageNo, ten items per page, for the post; the session map carries the user
        // and session ids.
        Map<String, String> options = new HashMap<>();
        Map<String, String> sessionMap = new HashMap<>();
        options.put("postbarId", id);
        options.put("pageNo", "" + pageNo);
        options.put("pageSize", "10");//每页的数目
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);
        Subscriber<PostBarCommentListResponse> subscriber = new Subscriber<PostBarCommentListResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                // The previous page's onCompleted removed the footer, so it is re-added here; the
                // count check keeps it from being added twice.
                if (lv_comment.getFooterViewsCount() == 0) {
                    lv_comment.addFooterView(footerView);
                }
            }

            @Override
            public void onCompleted() {
                lv_comment.removeFooterView(footerView);
            }

            @Override
            public void onError(Throwable e) {
                lv_comment.removeFooterView(footerView);
                Log.d("fan", "onError() returned: " + e);
            }

            @Override
            public void onNext(PostBarCommentListResponse postBarCommentBean) {
                // Any other status leaves pageNo unchanged, so the next idle scroll at the bottom
                // asks for the same page again.
                if ("200".equals(postBarCommentBean.getStatus())) {
                    list.addAll(postBarCommentBean.getData().getList());
                    // First page builds the adapter and later pages only refresh it. Example:
                    // first reply with pageNo 1 calls setAdapter and pageNo becomes 2; the next
                    // reply appends and notifies. If sendContent already made an adapter, page 1
                    // still replaces it with a new one over the same list.
                    if (pageNo == 1) {
                        setAdapter();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    lastPage = postBarCommentBean.getData().isLastPage();
                    pageNo++;
                }
            }
        };
        HttpMethods.getInstance().getPostBarCommentList(subscriber, options, sessionMap);
    }

    //回复评论条目
    private void setAdapter() {
        // Builds the comment adapter over the shared list; a row click sets up reply mode for that
        // comment.
        adapter = new CommentAdapter(this, list, new MyItemClickPositionListener() {
            @Override
            public void onItemClick(int position) {
                Log.d("fan", "onItemClick() returned: 点击生效");
                // The click position is used directly as an index into list.
                PostBarCommentListResponse.DataBean.ListBean listBean = list.get(position);
                String userId = listBean.getUserId();
                String currentUserId = Util.getString(PostDetailActivity.this, Constants.USER_ID);
                // Replies are blocked when the row has no user id or belongs to the current user;
                // both cases show the same toast.
                if (!TextUtils.isEmpty(userId)) {
                    if (!userId.equals(currentUserId)) {
                        // Saves the target comment so sendContent can quote it and postComment can
                        // send its id.
                        flag = 0;
                        replyToId = listBean.getId();
                        replyToContent = listBean.getReplyContent();
                        replyToTime = listBean.getReplyTime();
                        replyToName = listBean.getUserName();
                        // Swaps the collapsed bar for the input area and asks Util to show the
                        // keyboard on the edit text.
                        rl_et_input.setVisibility(View.VISIBLE);
                        ll_content.setVisibility(View.GONE);
                        et_content1.clearFocus();
                        et_content1.setFocusable(true);
                        Util.showSoftInputFromWindow(PostDetailActivity.this, et_content1);
                    } else {
                        Toast.makeText(PostDetailActivity.this, "不能回复自己的评论", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PostDetailActivity.this, "不能回复自己的评论", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Setting a new adapter replaces any earlier one on the list.
        lv_comment.setAdapter(adapter);
    }

    /**
     * Loads the post under a progress dialog. On status "200" it fills the header and sets isZan
     * and isCollected from the server, overriding the icons chosen from intent extras.
     */
    private void getPostDetail(String id, String user_id, String session_id) {
        Map<String, String> options = new HashMap<>();
        Map<String, String> sessionMap = new HashMap<>();
        options.put("userId", user_id);
        options.put("id", id);
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);
        Subscriber<PostDetailResponse> subscriber = new Subscriber<PostDetailResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                showDialog(PostDetailActivity.this);
            }

            @Override
            public void onCompleted() {
                closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                closeDialog();
            }

            @Override
            public void onNext(final PostDetailResponse postDetailBean) {
                // A NOT_LOGGED_IN code shows the server message once.
                if ("NOT_LOGGED_IN".equals(postDetailBean.getCode())) {//未登录
                    Toast.makeText(PostDetailActivity.this, postDetailBean.getMessage(), Toast.LENGTH_SHORT).show();
                } else if ("200".equals(postDetailBean.getStatus())) {
                    PostDetailResponse.DataBean dataBean = postDetailBean.getData();
                    tv_name.setText(dataBean.getUserName());
                    tv_time.setText(Util.getFormatTime5(dataBean.getCreateTime()));
                    tv_title.setText(dataBean.getTitle());
                    tv_content.setText(dataBean.getContext());
                    // The header count comes from the server's upvote count, while later clicks
                    // adjust praiseCount.
                    praiseCount = dataBean.getUpvoteCount();
                    tv_praise_count.setText("" + dataBean.getUpvoteCount());
                    tv_name.setText(dataBean.getUserName());
                    // Avatar URI is the server photo path appended to the pictures base address (HttpMethods.FILES_URL).
                    iv_head.setImageURI(Uri.parse(HttpMethods.FILES_URL + dataBean.getPhoto()));
                    praiseStatus = dataBean.getIsUpvote(); //点赞状态
                    collectStatus = dataBean.getIsCollection(); //收藏状态
                    // As in getData, "0" means the clicked state for both praise and collect.
                    isZan = "0".equals(praiseStatus);
                    isCollected = "0".equals(collectStatus);
                    iv_praise_status.setImageResource(isZan ? R.mipmap.praise_click : R.mipmap.praise_no_click);
                    iv_collect.setImageResource(isCollected ? R.mipmap.focus_click : R.mipmap.focus);
                    setImageAdapter(dataBean.getPictureList());
                } else {
                    Toast.makeText(PostDetailActivity.this, postDetailBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().getPostDetail(subscriber, options, sessionMap);
    }

    /**
     * Turns the post's pictures into PhotoModel items for ImageAdapter, one per picture in the
     * same order. Expects a non-null list; an empty one gives an empty adapter.
     */
    private void setImageAdapter(final List<PostDetailResponse.DataBean.PictureListBean> pictureList) {
        List<PhotoModel> single_photos = new ArrayList<>();
        if (pictureList.size() > 0) {
            for (int i = 0; i < pictureList.size(); i++) {
                PhotoModel photoModel = new PhotoModel();
                photoModel.setOriginalPath(pictureList.get(i).getPictureUrl());
                // Each model is marked checked and carries only the picture URL as its original
                // path.
                photoModel.setChecked(true);
                single_photos.add(photoModel);
            }
        }
        ImageAdapter adapter = new ImageAdapter(this, single_photos, new MyItemClickPositionViewListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The cast relies on ImageAdapter passing its SimpleDraweeView as the clicked
                // view.
                SimpleDraweeView sd = (SimpleDraweeView) view;
                // Position indexes pictureList directly, which holds because models were built one
                // per picture in order.
                Util.showBigImage2(PostDetailActivity.this, sd, pictureList.get(position).getPictureUrl());
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sets the shared title bar text.
     */
    @Override
    protected void setData() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText(R.string.talks);
    }

    /**
     * Registers the click targets and the paging scroll listener. The post id and credentials are
     * read once here, so every page request from scrolling uses these values.
     */
    @Override
    protected void setOnClickListener() {
        iv_praise_status.setOnClickListener(this);
        iv_collect.setOnClickListener(this);
        tv_content1.setOnClickListener(this);
        findViewById(R.id.tv_post).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_send).setOnClickListener(this);
        final String id = getIntent().getStringExtra("id");
        final String user_id = Util.getString(PostDetailActivity.this, Constants.USER_ID);
        final String session_id = Util.getString(PostDetailActivity.this, Constants.SESSION_ID);
        lv_comment.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when the bottom row is visible, scrolling has stopped,
                // the last page has not been reached and no page request (its footer) is running.
                if (isLastShown && scrollState == SCROLL_STATE_IDLE && !lastPage && lv_comment.getFooterViewsCount() == 0) {
                    getCommentList(id, user_id, session_id);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: firstVisibleItem 5, visibleItemCount 7 and totalItemCount 12 give 12,
                // equal to the total, so the footer row is showing; header and footer are counted
                // in the total.
                int lastVisibleItem = firstVisibleItem + visibleItemCount;
                if (lastVisibleItem == totalItemCount) {
                    isLastShown = true;
                } else {
                    isLastShown = false;
                }
            }
        });
    }

    /**
     * Reads the post id, credentials and trimmed draft on every click, so the send cases see the
     * current text.
     */
    @Override
    public void onClick(View v) {
        String id = getIntent().getStringExtra("id");
        String user_id = Util.getString(PostDetailActivity.this, Constants.USER_ID);
        String session_id = Util.getString(PostDetailActivity.this, Constants.SESSION_ID);
        String content = et_content1.getText().toString().trim();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        switch (v.getId()) {
            case R.id.iv_collect:
                // Icon and flag flip at once, before collectClick sends the request.
                collectStatus = isCollected ? "0" : "1";
                iv_collect.setImageResource(isCollected ? R.mipmap.focus : R.mipmap.focus_click);
                isCollected = !isCollected;
                collectClick(user_id, session_id, id);
                break;

            case R.id.iv_praise_status:
                // Util.isFastClick rejects rapid repeats; a rejected click only shows a snackbar
                // and changes nothing.
                if (!Util.isFastClick()) {
                    praiseStatus = isZan ? "0" : "1";
                    if (isZan) {
                        // Example: isZan true and praiseCount 5 give 4, the unclicked icon and
                        // isZan false; a second accepted click goes back to 5.
                        praiseCount = praiseCount - 1;
                    } else {
                        praiseCount = praiseCount + 1;
                    }
                    tv_praise_count.setText("" + praiseCount);
                    tv_praise_count.setMovementMethod(LinkMovementMethod.getInstance());

                    iv_praise_status.setImageResource(isZan ? R.mipmap.praise_no_click : R.mipmap.praise_click);
                    isZan = !isZan;
                    praiseClick(user_id, session_id, id);
                } else {
                    Util.showSnackBar(PostDetailActivity.this, iv_praise_status, "不可连续点击");
                }
                break;

            case R.id.tv_content1: //输入框点击事件
                // Marks a plain comment, with no repliesId, then opens the input area as a row tap does.
                flag = 1;
                replyToId = "";
                Log.d("fan", "onClick() returned: 输入框点击事件");
                rl_et_input.setVisibility(View.VISIBLE);
                ll_content.setVisibility(View.GONE);
                et_content1.clearFocus();
                et_content1.setFocusable(true);
                Util.showSoftInputFromWindow(PostDetailActivity.this, et_content1);
                break;

            case R.id.tv_post: //发送评论
                // Sends with status 0 and leaves closing the input area to sendContent.
                if (!TextUtils.isEmpty(content)) {
                    sendContent(content, 0, user_id, session_id);
                } else {
                    Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.tv_send: //右侧发送按钮
                if (!TextUtils.isEmpty(content)) {
                    // Hides keyboard and input area first, then sends with status 1, so
                    // sendContent's own collapse step is skipped.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    rl_et_input.setVisibility(View.GONE);
                    ll_content.setVisibility(View.VISIBLE);
                    et_content1.clearFocus();
                    et_content1.setFocusable(false);
                    sendContent(content, 1, user_id, session_id);
                } else {
                    Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.tv_cancel:
                // Closes the input area and copies any draft into the collapsed bar so it stays
                // visible; the edit text keeps its content.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                rl_et_input.setVisibility(View.GONE);
                ll_content.setVisibility(View.VISIBLE);
                et_content1.clearFocus();
                et_content1.setFocusable(false);
                if (!TextUtils.isEmpty(content)) {
                    tv_content1.setText(content);
                } else {
                    tv_content1.setText("");
                }
                break;
        }
    }

    /**
     * Builds a local comment with the stored user name and the current time, puts it at the top of
     * the list, then sends the request, clears both text fields and closes the input area if it is
     * still open.
     */
    private void sendContent(String content, int status, String user_id, String session_id) {
        long time = System.currentTimeMillis();
        String userName = Util.getString(PostDetailActivity.this, Constants.NAME);
        //构造评论数据
        PostBarCommentListResponse.DataBean.ListBean listBean = new PostBarCommentListResponse.DataBean.ListBean();
        listBean.setReplyContent(content);
        listBean.setUserName(userName);
        listBean.setReplyTime(time);

        // flag 0 comes from a row tap, so the item also carries the tapped comment's author, text
        // and time.
        if (flag == 0) {
            //回复某条评论时带上被回复的内容
            listBean.setToUserName(replyToName);
            listBean.setToReplyContent(replyToContent);
            listBean.setToReplyTime(replyToTime);
        }
        // Index 0 puts the new comment first; pages loaded later are appended after it.
        list.add(0, listBean);
        // The adapter is null when no comment page has arrived yet.
        if (adapter == null) {
            setAdapter();
        } else {
            adapter.notifyDataSetChanged();
        }
        // The cleanup runs right after the request is sent; the toast waits for its result.
        postComment(listBean, content, status, user_id, session_id);
        et_content1.setText("");
        tv_content1.setText("");
        // Only still visible on the tv_post path; tv_send has already hidden it.
        if (rl_et_input.getVisibility() == View.VISIBLE) {
            rl_et_input.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
            Util.hideSoftInputFromWindow(PostDetailActivity.this, et_content1);
        }
    }


    /**
     * Saves a comment or reply for the post id from the intent, with replyToId as repliesId. A saved
     * one shows the success toast; a failed one takes the local item out of the list again.
     */
    private void postComment(final PostBarCommentListResponse.DataBean.ListBean listBean, String content, int status, String user_id, String session_id) {
        String id = getIntent().getStringExtra("id");
        Map<String, String> options = new HashMap<>();
        Map<String, String> sessionMap = new HashMap<>();
        options.put("postbarId", id);
        options.put("userId", user_id);
        options.put("replyContent", content);
        options.put("repliesId", replyToId);
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                list.remove(listBean);
                adapter.notifyDataSetChanged();
                Util.onErrorToast(PostDetailActivity.this, e);
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if ("200".equals(baseResponse.getStatus())) {
                    Toast.makeText(PostDetailActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                } else {
                    list.remove(listBean);
                    adapter.notifyDataSetChanged();
                    Toast.makeText(PostDetailActivity.this, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().saveReplies(subscriber, options, sessionMap);
    }

    /**
     * 收藏
     */
    private void collectClick(String user_id, String session_id, String id) {
        // Sends only the user and post ids, not the new state; the icon and isCollected were
        // already flipped in onClick.
        Map<String, String> options = new HashMap<>();
        Map<String, String> sessionMap = new HashMap<>();
        options.put("userId", user_id);
        options.put("postbarId", id);
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);
        Subscriber<PraiseResponse> subscriber = new Subscriber<PraiseResponse>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Errors go to Util.onErrorToast; the local icon and flag keep their flipped
                // values.
                Util.onErrorToast(PostDetailActivity.this, e);
            }

            @Override
            public void onNext(PraiseResponse praiseResponse) {
                // A non-"200" status shows the server message in a snackbar anchored on the praise
                // icon.
                if (!"200".equals(praiseResponse.getStatus())) {
                    Util.showSnackBar(PostDetailActivity.this, iv_praise_status, praiseResponse.getMessage());
                }
            }
        };
        HttpMethods.getInstance().collectClick(subscriber, options, sessionMap);
    }

    /**
     * 点赞
     */
    private void praiseClick(String user_id, String session_id, String id) {
        // Like collectClick, it sends only the user and post ids after onClick has already flipped
        // the icon, count and isZan.
        Map<String, String> options = new HashMap<>();
        Map<String, String> sessionMap = new HashMap<>();
        options.put("userId", user_id);
        options.put("postbarId", id);
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);
        Subscriber<PraiseResponse> subscriber = new Subscriber<PraiseResponse>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Util.onErrorToast(PostDetailActivity.this, e);

            }

            @Override
            public void onNext(PraiseResponse praiseResponse) {
                // A non-"200" status shows the server message; the local count and icon are left
                // as they are.
                if (!"200".equals(praiseResponse.getStatus())) {
                    Util.showSnackBar(PostDetailActivity.this, iv_praise_status, praiseResponse.getMessage());
                }
            }
        };
        HttpMethods.getInstance().praiseClick(subscriber, options, sessionMap);
    }
}
