/*
 * Shows the current user's posts in a RecyclerView, one row per post with text, formatted creation
 * time, like and reply counts, and a picture thumbnail. When a post has pictures, the first one
 * loads into icon1 and iv_content is hidden; otherwise iv_content is shown instead. Row clicks
 * pass the clicked view to the listener set at construction, and a null list gives zero rows.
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
import com.belbetia.hlqh.network.HttpMethods;
import com.belbetia.hlqh.response.TalkListResponse;
import com.belbetia.hlqh.utils.Util;

import java.util.List;

public class MyTalkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private String content = "今天下雨了，就在家里呆着吧。心情不好了呢！今天下雨了，就在家里呆着吧。心情不好了呢！今天下雨了，就在家里呆着吧。心情不好了呢！";
    private String content1 = "心情不好了呢！今天下雨了，就在家里呆着吧";
    private List<TalkListResponse.DataBean.ListBean> list;
    private MyItemClickListener listener;

    public MyTalkAdapter(Context context, List<TalkListResponse.DataBean.ListBean> list, MyItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //填充View
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_talk, null);
        //设置点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the clicked view is passed; the listener must map it back to a post itself.
                listener.onItemClick(v);
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            TalkListResponse.DataBean.ListBean listBean = list.get(position);
            String postContent = listBean.getContext();
            ((ViewHolder) holder).tv_time.setText(Util.getFormatTime5(listBean.getCreateTime()));
            ((ViewHolder) holder).tv_praise_count.setText(""+listBean.getUpvoteCount());
            ((ViewHolder) holder).tv_comment_count.setText(""+listBean.getReplyCount());
            // Must be non-null for the size check below, and an empty list takes the no-picture
            // branch. Only element 0 is displayed, so a post with three pictures shows just the
            // first.
            List<TalkListResponse.DataBean.ListBean.PictureListBean> pictureList = listBean.getPictureList();
            //展示的内容部分
            if (pictureList.size() > 0) {//带有图片
                ((ViewHolder) holder).iv_content.setVisibility(View.GONE);
                ((ViewHolder) holder).icon1.setImageURI(HttpMethods.FILES_URL + pictureList.get(0).getPictureUrl());
            } else {//不带图片：重用的条目不留上一条的图片
                ((ViewHolder) holder).iv_content.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).icon1.setImageURI((String) null);
            }
            ((ViewHolder) holder).tv_content.setText(postContent);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Caches each row's child views when the holder is built, so onBindViewHolder only sets
     * content.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_content;
        private final ImageView iv_content;
        private final SimpleDraweeView icon1;
        private final TextView tv_time;
        private final TextView tv_praise_count;
        private final TextView tv_comment_count;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            iv_content = (ImageView) itemView.findViewById(R.id.iv_content);
            icon1 = (SimpleDraweeView) itemView.findViewById(R.id.icon1);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_praise_count = (TextView) itemView.findViewById(R.id.tv_praise_count);
            tv_comment_count = (TextView) itemView.findViewById(R.id.tv_comment_count);
        }
    }
}
