/*
 * Binds ledger entries to rows that show the business name, the formatted transaction date and the
 * amount, with no click handling. Rows are inflated without a parent, so onCreateViewHolder sets
 * their layout params itself.
 */
package com.belbetia.hlqh.adapter.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbetia.hlqh.R;
import com.belbetia.hlqh.response.MyExchangeResponse;
import com.belbetia.hlqh.utils.Util;

import java.util.ArrayList;

/**
 * Rows of the coin ledger (all, income or expenditure): what the coins moved for, when, and how
 * many (an expenditure comes as a negative amount).
 */
public class MyIntegralExchangeDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<MyExchangeResponse.DataBean.PageBean.ListBean> list;

    public MyIntegralExchangeDetailAdapter(Context context, ArrayList<MyExchangeResponse.DataBean.PageBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_integral_exchange_detail, null);
        // Inflating with a null parent drops the root's XML layout params; these restore full
        // width and content height.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder creates only this ViewHolder, so the check always passes here.
        if (holder instanceof ViewHolder) {
            // The date goes through Util.getFormatTime4 and the amount is printed as is with the
            // coin suffix, so an amount of -20 shows as "-20启航币".
            MyExchangeResponse.DataBean.PageBean.ListBean listBean = list.get(position);
            ((ViewHolder) holder).tv_name.setText(listBean.getBusinessName());
            ((ViewHolder) holder).tv_time.setText(Util.getFormatTime4(listBean.getTransDate()));
            ((ViewHolder) holder).tv_integral.setText(listBean.getTransAccount() + "启航币");
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_name;
        private final TextView tv_time;
        private final TextView tv_integral;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_integral = (TextView) itemView.findViewById(R.id.tv_integral);
        }
    }
}
