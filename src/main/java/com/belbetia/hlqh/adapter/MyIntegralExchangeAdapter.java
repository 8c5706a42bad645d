/*
 * Shows a user's exchange records in a RecyclerView. onCreateViewHolder inflates a row and wires
 * the row-wide click once. onBindViewHolder fills each ViewHolder from the list entry at that
 * position, maps the status code to a label, colour and background, and wires the ll_process click
 * with that position. The list is held by reference and read on each bind, so the caller owns it
 * and must notify the adapter after changing it.
 */
package com.belbetia.hlqh.adapter;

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

/**
 * Exchange record rows; whole-row clicks go to listener with the view, clicks on ll_process go to
 * positionListener with the position.
 */
public class MyIntegralExchangeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Entries are bound in order; null is allowed and is treated as empty by getItemCount.
     */
    private ArrayList<MyExchangeResponse.DataBean.PageBean.ListBean> list;
    private MyItemClickListener listener;
    private MyItemClickPositionListener positionListener;

    public MyIntegralExchangeAdapter(Context context, ArrayList<MyExchangeResponse.DataBean.PageBean.ListBean> list, MyItemClickListener listener, MyItemClickPositionListener positionListener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        this.positionListener = positionListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with a null parent drops the layout's root parameters. That is why the next
        // line sets full width and wrapped height explicitly; without it, rows would not stretch
        // across the list.
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_integral_exchange, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Set once per created view, not per bind, so it reports the clicked view rather than a
        // position, and callers must work out which entry it was.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v);
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only this adapter's own ViewHolder type is filled; any other holder is left untouched.
        if (holder instanceof ViewHolder) {

            // The display strings below are built from this entry: an account of 200 shows "200积分"
            // and a count of 3 shows "数量:3", while the date passes through Util.getFormatTime4.
            MyExchangeResponse.DataBean.PageBean.ListBean listBean = list.get(position);

            ((ViewHolder) holder).tv_name.setText(listBean.getBusinessName());
            ((ViewHolder) holder).tv_time.setText(Util.getFormatTime4(listBean.getTransDate()));
            ((ViewHolder) holder).tv_integral.setText(listBean.getTransAccount() + "积分");
            ((ViewHolder) holder).tv_count.setText("数量:" + listBean.getTransCount());

            // Loaded like the goods list image, with every form cached on disk and ic_default
            // shown if loading fails.
            Glide.with(context).load(HttpMethods.FILES_URL + listBean.getGoodsImg())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.ic_default)
                    .into(((ViewHolder) holder).iv_content);

            // Calling equals on the literal keeps a null status from throwing. "0" shows as under
            // review with gray text and outline, "1" as exchanged in red, and "2" as not approved
            // in gray; any other value changes nothing on tv_state.
            String status = listBean.getStatus();
            if ("0".equals(status)) {
                ((ViewHolder) holder).tv_state.setText("审核中");
                ((ViewHolder) holder).tv_state.setBackgroundResource(R.drawable.shape_null_gray6);
                ((ViewHolder) holder).tv_state.setTextColor(context.getResources().getColor(R.color.gray6));
            } else if ("1".equals(status)) {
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
        // A null list counts as empty, giving zero rows.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up each child view once when the row is created, so every bind reuses the stored
     * references.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {


        private final ImageView iv_content;
        private final TextView tv_name;
        private final TextView tv_time;
        private final TextView tv_state;
        private final TextView tv_integral;
        private final TextView tv_count;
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
