/*
 * Shows article rows and reports taps to a MyItemClickListener. The click handler is attached once
 * per created view in onCreateViewHolder and passes only the view, so the receiver has to map it
 * back to an article itself. onBindViewHolder fills the texts and the read styling from the list
 * entry at each position.
 */
package com.belbetia.hlqh.adapter.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbetia.hlqh.R;
import com.belbetia.hlqh.listener.MyItemClickListener;
import com.belbetia.hlqh.response.ArticleListResponse;

import java.util.List;

/**
 * The company articles: title, date and whether the user has read each (isReaded "1").
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ArticleListResponse.DataBean.ListBean> list;
    private MyItemClickListener listener;

    public MessageAdapter(Context context, List<ArticleListResponse.DataBean.ListBean> list, MyItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the row take the RecyclerView's
        // layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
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
        ArticleListResponse.DataBean.ListBean listBean = list.get(position);
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_title.setText(listBean.getTitle());
        viewHolder.tv_time.setText(listBean.getCreateDate());
        // Only the exact string "1" counts as read; null or any other value gets the unread text
        // and blue marker with a black title. Both branches set the label text and both colors, so
        // a recycled row never keeps the previous article's style.
        if ("1".equals(listBean.getIsReaded())) {
            viewHolder.tv_read.setText(R.string.article_read);
            viewHolder.tv_read.setTextColor(context.getResources().getColor(R.color.gray6));
            viewHolder.tv_title.setTextColor(context.getResources().getColor(R.color.gray6));
        } else {
            viewHolder.tv_read.setText(R.string.article_unread);
            viewHolder.tv_read.setTextColor(context.getResources().getColor(R.color.blue));
            viewHolder.tv_title.setTextColor(context.getResources().getColor(R.color.black));
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_title;
        private final TextView tv_time;
        private final TextView tv_read;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_read = (TextView) itemView.findViewById(R.id.tv_read);
        }
    }
}
