/*
 * Binds talk posts to item_talk rows. Each row shows the title, text, author, formatted creation
 * time, upvote and reply counts, author photo, up to two pictures, an upvote icon and a delete
 * mark. Images load from URLs built by prefixing HttpMethods.FILES_URL to the post's relative
 * paths. Whole-row taps go to a MyItemClickListener with the row view. Taps on the delete mark go
 * to a MyItemClickPositionListener with the bound position. Each post's isShow and select flags
 * decide whether the delete mark appears and which image it shows, so a caller toggles those flags
 * and rebinds.
 */
package com.belbetia.hlqh.adapter.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belbetia.hlqh.R;
import com.belbetia.hlqh.listener.MyItemClickListener;
import com.belbetia.hlqh.listener.MyItemClickPositionListener;
import com.belbetia.hlqh.network.HttpMethods;
import com.belbetia.hlqh.response.TalkListResponse;
import com.belbetia.hlqh.utils.Util;

import java.util.List;

public class TalkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<TalkListResponse.DataBean.ListBean> list;
    private MyItemClickListener listener;
    private MyItemClickPositionListener deleteListener;

    /**
     * listener gets whole-row clicks as a view; deleteListener gets the position when the delete
     * mark is tapped.
     */
    public TalkAdapter(Context context, List<TalkListResponse.DataBean.ListBean> list, MyItemClickListener listener, MyItemClickPositionListener deleteListener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        this.deleteListener = deleteListener;
    }

    /**
     * Empties the same list object the caller passed in and does not notify the RecyclerView. The
     * caller must follow it with a notify call before the next layout, or a bind can ask for a
     * position that no longer exists.
     */
    public void clearData() {
        list.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No layout params are set after inflating with a null root, so the item root's XML width
        // and height are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_talk, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v);
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ViewHolder) {
            // The upvote and reply counts are ints and are made Strings before setText, since
            // setText(int) would look up a string resource.
            TalkListResponse.DataBean.ListBean listBean = list.get(position);
            ((ViewHolder) holder).tv_title.setText(listBean.getTitle());
            ((ViewHolder) holder).tv_content.setText(listBean.getContext());
            ((ViewHolder) holder).tv_name.setText(listBean.getUserName());
            ((ViewHolder) holder).tv_time.setText(Util.getFormatTime5(listBean.getCreateTime()));
            ((ViewHolder) holder).tv_praise_count.setText(listBean.getUpvoteCount() + "");
            ((ViewHolder) holder).tv_comment_count.setText(listBean.getReplyCount() + "");
            // pictureList must not be null, because its size is read straight away.
            List<TalkListResponse.DataBean.ListBean.PictureListBean> pictureList = listBean.getPictureList();

            // Zero pictures hide both slots. One picture fills icon0 and hides icon1. Two or more
            // fill both from the first two entries, so three pictures show pictures 0 and 1 and
            // skip the third. Every branch sets both visibilities, so a recycled row never keeps
            // an old image showing.
            if (pictureList.size() == 0) {
                ((ViewHolder) holder).icon0.setVisibility(View.GONE);
                ((ViewHolder) holder).icon1.setVisibility(View.GONE);
            } else if (pictureList.size() == 1) {
                ((ViewHolder) holder).icon0.setImageURI(HttpMethods.FILES_URL + pictureList.get(0).getPictureUrl());
                ((ViewHolder) holder).icon0.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).icon1.setVisibility(View.GONE);
            } else {
                ((ViewHolder) holder).icon0.setImageURI(HttpMethods.FILES_URL + pictureList.get(0).getPictureUrl());
                ((ViewHolder) holder).icon1.setImageURI(HttpMethods.FILES_URL + pictureList.get(1).getPictureUrl());
                ((ViewHolder) holder).icon0.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).icon1.setVisibility(View.VISIBLE);
            }
            String isUpvote = listBean.getIsUpvote();
            // Only the string "0" gives praise_click. Any other value, null included, gives
            // praise_no_click, because equals is called on the literal.
            if ("0".equals(isUpvote)) {
                ((ViewHolder) holder).iv_praise_status.setImageResource(R.mipmap.praise_click);
            } else {
                ((ViewHolder) holder).iv_praise_status.setImageResource(R.mipmap.praise_no_click);
            }

            //1显示0不显示//1选中0未选中
            if (1 == listBean.getIsShow()) {
                ((ViewHolder) holder).iv_delete.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) holder).iv_delete.setVisibility(View.GONE);
            }

            ((ViewHolder) holder).iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position this row had when bound. The listener is replaced on
                    // every bind, so a recycled row reports its new position.
                    deleteListener.onItemClick(position);
                }
            });

            // A select value of 1 puts answer_item_chose on the delete mark, and any other value
            // puts ic_default_dot.
            if (1 == listBean.getSelect()) {
                ((ViewHolder) holder).iv_delete.setImageResource(R.mipmap.answer_item_chose);
            } else {
                ((ViewHolder) holder).iv_delete.setImageResource(R.mipmap.ic_default_dot);
            }

            ((ViewHolder) holder).iv_head.setImageURI(HttpMethods.FILES_URL + listBean.getPhoto());

        }
    }

    @Override
    public int getItemCount() {

        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    /**
     * Holds the eleven child views, looked up once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_name;
        private final TextView tv_time;
        private final TextView tv_title;
        private final TextView tv_content;
        private final TextView tv_praise_count;
        private final TextView tv_comment_count;
        private final ImageView iv_praise_status;
        private final SimpleDraweeView iv_head;
        private final ImageView iv_delete;
        private final SimpleDraweeView icon0;
        private final SimpleDraweeView icon1;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_praise_count = (TextView) itemView.findViewById(R.id.tv_praise_count);
            tv_comment_count = (TextView) itemView.findViewById(R.id.tv_comment_count);
            iv_praise_status = (ImageView) itemView.findViewById(R.id.iv_praise_status);
            iv_head = (SimpleDraweeView) itemView.findViewById(R.id.iv_head);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
            icon0 = (SimpleDraweeView) itemView.findViewById(R.id.icon0);
            icon1 = (SimpleDraweeView) itemView.findViewById(R.id.icon1);
        }
    }
}
