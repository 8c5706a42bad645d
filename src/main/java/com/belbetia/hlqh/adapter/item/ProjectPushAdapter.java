/*
 * Binds project push entries to rows of title, content and creation date, and reports row taps.
 * Taps are wired once per created view and pass only that view. onBindViewHolder then writes the
 * three texts for the entry at each position.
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
import com.belbetia.hlqh.response.ProjectPushListResponse;

import java.util.List;

/**
 * The admin's list of project push messages: title, text and date of each.
 */
public class ProjectPushAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ProjectPushListResponse.DataBean.ListBean> list;
    private MyItemClickListener listener;

    public ProjectPushAdapter(Context context, List<ProjectPushListResponse.DataBean.ListBean> list, MyItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row keeps the RecyclerView's
        // layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_project_push, parent, false);
        // One handler per created row, reused as the row is rebound to other entries.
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
        // No instanceof check is needed because onCreateViewHolder only creates this ViewHolder;
        // dates are shown as the server sends them, with no formatting.
        ProjectPushListResponse.DataBean.ListBean listBean = list.get(position);
        ((ViewHolder) holder).tv_title.setText(listBean.getTitle());
        ((ViewHolder) holder).tv_content.setText(listBean.getContent());
        ((ViewHolder) holder).tv_time.setText(listBean.getCreateDate());
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_title;
        private final TextView tv_content;
        private final TextView tv_time;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
