/*
 * Binds a list of post comments to ListView rows, reusing rows through CommonViewHolder. Each row
 * shows the replier, a relative time and the reply text. When the entry answers another user, a
 * second block also shows that quoted reply. Tapping a row reports its position to the listener
 * given at construction.
 */
package com.belbetia.hlqh.adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belbetia.hlqh.R;
import com.belbetia.hlqh.common.CommonViewHolder;
import com.belbetia.hlqh.listener.MyItemClickPositionListener;
import com.belbetia.hlqh.response.PostBarCommentListResponse;
import com.belbetia.hlqh.utils.Util;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
    private Context context;
    private List<PostBarCommentListResponse.DataBean.ListBean> list;
    private MyItemClickPositionListener listener;

    public CommentAdapter(Context context, List<PostBarCommentListResponse.DataBean.ListBean> list, MyItemClickPositionListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Returns the list size; the list must be non-null, because size() is called on it
        // directly.
        return list.size() == 0 ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Read once, so both formatted times in this row are measured against the same moment.
        long currentTime = System.currentTimeMillis();
        PostBarCommentListResponse.DataBean.ListBean listBean = list.get(position);
        CommonViewHolder holder = CommonViewHolder.createCVH(convertView, parent, R.layout.item_comment);
        holder.getTv(R.id.tv_name).setText(listBean.getUserName());
        holder.getTv(R.id.tv_time).setText(Util.formatTime(listBean.getReplyTime(), currentTime));
        String toUserName = listBean.getToUserName();
        holder.getTv(R.id.tv_content1).setText(listBean.getReplyContent());
        View commentLayout = holder.getView(R.id.ll_comment);
        // The quoted block in ll_comment appears only when there is a target user name; for name
        // "Tom" and reply "hi" it reads "Tom:hi". It is hidden otherwise, so a reused row does not
        // keep the previous entry's quoted reply.
        if (!TextUtils.isEmpty(toUserName)) {
            holder.getTv(R.id.tv_content).setText(toUserName+":"+listBean.getToReplyContent());
            holder.getTv(R.id.tv_time1).setText(Util.formatTime(listBean.getToReplyTime(), currentTime));
            commentLayout.setVisibility(View.VISIBLE);
        } else {
            commentLayout.setVisibility(View.GONE);
        }
        // The listener is attached again on every bind, so a reused row reports the position it
        // now shows rather than the one it first showed.
        holder.getView(R.id.ll_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
        return holder.convertView;
    }
}
