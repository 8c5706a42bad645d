/*
 * Binds goods entries into rows for a ListView. getView gets a holder from
 * CommonViewHolder.createCVH for the item_integral_exchange layout and fills it from the entry at
 * that position: name, price, stock and image. Row clicks go back to the listener as a position
 * index. The list is held by reference, so the caller owns it, and getCount reports zero for a
 * null list.
 */
package com.belbetia.hlqh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belbetia.hlqh.R;
import com.belbetia.hlqh.network.HttpMethods;
import com.belbetia.hlqh.common.CommonViewHolder;
import com.belbetia.hlqh.listener.MyItemClickPositionListener;
import com.belbetia.hlqh.response.GoodsListResponse;
import com.belbetia.hlqh.utils.Util;

import java.util.ArrayList;

public class ListViewAdapter extends BaseAdapter {
    /**
     * Entries are shown in list order, and position arguments index straight into this list.
     */
    private ArrayList<GoodsListResponse.DataBean.ListBean> list;
    private MyItemClickPositionListener listener;
    private Context context;

    public ListViewAdapter(Context context, ArrayList<GoodsListResponse.DataBean.ListBean> list, MyItemClickPositionListener listener) {
        this.list = list;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView draws no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids follow the current order rather than which
        // entry sits there.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        CommonViewHolder holder = CommonViewHolder.createCVH(convertView, parent, R.layout.item_integral_exchange);

        TextView tv_name = holder.getTv(R.id.tv_name);
        GoodsListResponse.DataBean.ListBean listBean = list.get(position);
        tv_name.setText(listBean.getGoodsName());

        holder.getView(R.id.ll_integral);
        ImageView iv_integral = holder.getIv(R.id.iv_integral);
        TextView tv_price = holder.getTv(R.id.tv_price);

        // Concatenating with "" turns the price into text whatever its numeric type; for example,
        // 120 becomes "120".
        tv_price.setText(listBean.getGoodsPrice() + "");

        // Icon and price colour are chosen per bind from Util.isAllow(context): yellow when it
        // returns true, gray otherwise. Both branches set both views, so each bind overwrites the
        // state left by the previous one.
        if (Util.isAllow(context)) {
            iv_integral.setImageResource(R.mipmap.ic_integral_yellow);
            tv_price.setTextColor(context.getResources().getColor(R.color.yellow));
        } else {
            iv_integral.setImageResource(R.mipmap.ic_integral_gray);
            tv_price.setTextColor(context.getResources().getColor(R.color.gray7));
        }


        // The listener is set again on every bind, and onItemClick receives the final position
        // captured here.
        holder.getView(R.id.ll_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onItemClick(position);

            }
        });


        ImageView iv_content = holder.getIv(R.id.iv_content);
        // The image path from the item is appended to the pictures' base address; a failed load shows
        // ic_default.
        Glide.with(context).load(HttpMethods.FILES_URL + listBean.getGoodsImg())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.ic_default)
                .into(iv_content);


        // The stock label wraps the count; a count of 8, for example, shows "库存 8件".
        holder.getTv(R.id.tv_time).setText("库存 "+listBean.getGoodsCount()+"件");


        return holder.convertView;

    }


}
