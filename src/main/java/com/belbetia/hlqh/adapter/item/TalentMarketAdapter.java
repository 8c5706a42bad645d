/*
 * Binds task entries to rows and reports taps through a MyItemClickListener. onBindViewHolder
 * derives three things per row from the entry: the reward text, the open-or-ended label and its
 * color, and whether the grabbed marker shows.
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
import com.belbetia.hlqh.response.TalentMarketListResponse;

import java.util.List;

/**
 * Rows of the talent market: each task's title, reward, whether it has ended (taskStatus "2") and
 * whether the user grabbed it (isMarket "1").
 */
public class TalentMarketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<TalentMarketListResponse.DataBean.ListBean> list;
    private MyItemClickListener listener;

    public TalentMarketAdapter(Context context, List<TalentMarketListResponse.DataBean.ListBean> list, MyItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_talent_market, null);
        // Inflated without a parent, so full width and content height are set explicitly.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes only the row view; mapping it back to a task is left to the receiver.
                listener.onItemClick(v);
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TalentMarketListResponse.DataBean.ListBean listBean = list.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_title.setText(listBean.getTitle());
        // The reward is followed by a space and the points word, so a reward of 50 reads "50 积分".
        viewHolder.tv_integral.setText(listBean.getRewardNum() + " 积分");
        // Only "2" means ended; null or any other status gets the open label in yellow. Both
        // branches set the text and the color, so recycled rows reset.
        if ("2".equals(listBean.getTaskStatus())) {
            viewHolder.tv_status.setText(R.string.task_ended);
            viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.gray6));
        } else {
            viewHolder.tv_status.setText(R.string.task_open);
            viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.yellow1));
        }
        // Set on every bind so a recycled row does not keep another task's marker; GONE also
        // removes its space from the layout.
        viewHolder.tv_market.setVisibility("1".equals(listBean.getIsMarket()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_title;
        private final TextView tv_integral;
        private final TextView tv_status;
        private final TextView tv_market;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_integral = (TextView) itemView.findViewById(R.id.tv_integral);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_market = (TextView) itemView.findViewById(R.id.tv_market);
        }
    }
}
