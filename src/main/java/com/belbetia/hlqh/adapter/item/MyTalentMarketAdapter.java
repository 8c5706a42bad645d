/*
 * Lists a user's talent-market orders in a RecyclerView. Each row shows a title, a reward and a
 * status label chosen by a receipt-type code. Row clicks are reported as the clicked view, and a
 * null list gives zero rows.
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
import com.belbetia.hlqh.response.MyTalentMarketListResponse;

import java.util.List;

public class MyTalentMarketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<MyTalentMarketListResponse.DataBean.ListBean> list;
    private MyItemClickListener listener;

    public MyTalentMarketAdapter(Context context, List<MyTalentMarketListResponse.DataBean.ListBean> list, MyItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //填充View
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_talent_market, null);
        // Inflating with no parent drops the XML root layout params, so width and height are set
        // here to fill the width and wrap the content.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        //设置点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the view is passed, not a position.
                listener.onItemClick(v);
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyTalentMarketAdapter.ViewHolder) {
            MyTalentMarketListResponse.DataBean.ListBean listBean = list.get(position);
            ((ViewHolder) holder).tv_title.setText(listBean.getTitle());
            String receiptType = listBean.getReceiptType();
            int actualReward = listBean.getActualReward();
            // A zero reward hides the text with INVISIBLE, which keeps its space so the row does
            // not shift. Any other value is shown with a plus, so 20 becomes "+20".
            if (actualReward==0) {
                ((ViewHolder) holder).tv_integral.setVisibility(View.INVISIBLE);
            } else {
                ((ViewHolder) holder).tv_integral.setText("+"+actualReward);
                ((ViewHolder) holder).tv_integral.setVisibility(View.VISIBLE);
            }
            // Codes "1" to "4" map to in progress, order grabbed, completed and ended, each with
            // its own color. Comparing on the literal accepts a null code. Other codes leave
            // tv_status as the last bind set it.
            if ("1".equals(receiptType)) {//进行中
                ((ViewHolder) holder).tv_status.setText("进行中");
                ((ViewHolder) holder).tv_status.setTextColor(context.getResources().getColor(R.color.yellow1));
            } else if ("2".equals(receiptType)) {//抢单成功
                ((ViewHolder) holder).tv_status.setText("抢单成功");
                ((ViewHolder) holder).tv_status.setTextColor(context.getResources().getColor(R.color.color_competition));
            } else if ("3".equals(receiptType)) {//已完成
                ((ViewHolder) holder).tv_status.setText("已完成");
                ((ViewHolder) holder).tv_status.setTextColor(context.getResources().getColor(R.color.gray6));
            } else if ("4".equals(receiptType)) {//已结束
                ((ViewHolder) holder).tv_status.setText("已结束");
                ((ViewHolder) holder).tv_status.setTextColor(context.getResources().getColor(R.color.gray6));
            }
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_title;
        private final TextView tv_status;
        private final TextView tv_integral;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_integral = (TextView) itemView.findViewById(R.id.tv_integral);
        }
    }
}
