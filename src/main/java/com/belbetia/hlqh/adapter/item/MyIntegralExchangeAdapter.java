/*
 * Shows a user's exchange records in a RecyclerView. Each row binds business name, formatted
 * transaction date, amount with the "启航币" suffix, quantity, a Glide-loaded goods image and a
 * status badge. A whole-row click hands back the clicked view and is set once when a holder is
 * created. A click on the ll_process area hands back the bound position and is set on every bind.
 * A null list yields no rows.
 */
package com.belbetia.hlqh.adapter.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belbetia.hlqh.R;
import com.belbetia.hlqh.network.HttpMethods;
import com.belbetia.hlqh.listener.MyItemClickListener;
import com.belbetia.hlqh.listener.MyItemClickPositionListener;
import com.belbetia.hlqh.response.MyExchangeResponse;
import com.belbetia.hlqh.utils.Util;

import java.util.ArrayList;

public class MyIntegralExchangeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //上下文
    private Context context;
    //集合
    private ArrayList<MyExchangeResponse.DataBean.PageBean.ListBean> list;
    //定义一个监听器
    private MyItemClickListener listener;
    /**
     * Receives the position of the row whose ll_process area was tapped, separately from listener,
     * which receives only the view.
     */
    private MyItemClickPositionListener positionListener;

    public MyIntegralExchangeAdapter(Context context, ArrayList<MyExchangeResponse.DataBean.PageBean.ListBean> list, MyItemClickListener listener, MyItemClickPositionListener positionListener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        this.positionListener = positionListener;
    }

    //创建ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //填充View
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_integral_exchange, null);
        // The row is inflated with no parent, so the root layout params from its XML are dropped;
        // setting them here makes the row fill the width and wrap its height.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        //设置点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the view is passed, so the receiving listener has to work out which record
                // it belongs to.
                listener.onItemClick(v);
            }
        });
        return new ViewHolder(view);
    }

    //把数据填充到View中
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Guards the casts below; onCreateViewHolder only creates this holder type.
        if (holder instanceof ViewHolder) {
            MyExchangeResponse.DataBean.PageBean.ListBean listBean = list.get(position);
            ((ViewHolder) holder).tv_name.setText(listBean.getBusinessName());
            ((ViewHolder) holder).tv_time.setText(Util.getFormatTime4(listBean.getTransDate()));
            ((ViewHolder) holder).tv_integral.setText(listBean.getTransAccount()+"启航币");
            ((ViewHolder) holder).tv_count.setText("数量:"+listBean.getTransCount());
            //商品图片
            Glide.with(context)
                    .load(HttpMethods.FILES_URL + listBean.getGoodsImg())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.ic_default)
                    .into(((ViewHolder) holder).iv_content);
            // Codes "0", "1" and "2" set text, gray or red color and a matching outline
            // background. Calling equals on the literal also copes with a null status, which
            // matches none. Any other value leaves the badge as the reused row last had it.
            String status = listBean.getStatus();
            if ("0".equals(status)) {//审核中
                ((ViewHolder) holder).tv_state.setText("审核中");
                ((ViewHolder) holder).tv_state.setBackgroundResource(R.drawable.shape_null_gray6);
                ((ViewHolder) holder).tv_state.setTextColor(context.getResources().getColor(R.color.gray6));
            } else if ("1".equals(status)) {//已兑换
                ((ViewHolder) holder).tv_state.setBackgroundResource(R.drawable.shape_null_red);
                ((ViewHolder) holder).tv_state.setTextColor(context.getResources().getColor(R.color.red));
                ((ViewHolder) holder).tv_state.setText("已兑换");
            } else if ("2".equals(status)) {
                ((ViewHolder) holder).tv_state.setText("未通过");
                ((ViewHolder) holder).tv_state.setTextColor(context.getResources().getColor(R.color.gray6));
                ((ViewHolder) holder).tv_state.setBackgroundResource(R.drawable.shape_null_gray6);
            }
            ((ViewHolder) holder).ll_process.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when this row was bound.
                    positionListener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0: list.size();
    }

    /**
     * Looks up each child view once per holder, so binding does not search the row hierarchy every
     * time.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_name;
        private final TextView tv_integral;
        private final TextView tv_count;
        private final TextView tv_time;
        private final TextView tv_state;
        private final ImageView iv_content;
        private final LinearLayout ll_process;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_integral = (TextView) itemView.findViewById(R.id.tv_integral);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
            iv_content = (ImageView) itemView.findViewById(R.id.iv_content);
            ll_process = (LinearLayout) itemView.findViewById(R.id.ll_process);
        }
    }
}
