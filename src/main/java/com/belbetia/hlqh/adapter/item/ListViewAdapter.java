/*
 * Adapts a list of goods to ListView rows. Each row shows name, price, stock count and image, and
 * its price styling marks whether exchange is allowed. A null list counts as empty, and a row
 * click passes the row position to the listener.
 */
package com.belbetia.hlqh.adapter.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belbetia.hlqh.R;
import com.belbetia.hlqh.network.HttpMethods;
import com.belbetia.hlqh.common.CommonViewHolder;
import com.belbetia.hlqh.listener.MyItemClickPositionListener;
import com.belbetia.hlqh.response.GoodsListResponse;
import com.belbetia.hlqh.utils.Util;

import java.util.ArrayList;

/**普通的ListView的数据适配器*/
public class ListViewAdapter extends BaseAdapter {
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
        // A null list gives zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.createCVH(convertView, parent, R.layout.item_integral_exchange);
        TextView tv_name = holder.getTv(R.id.tv_name);
        GoodsListResponse.DataBean.ListBean listBean = list.get(position);
        tv_name.setText(listBean.getGoodsName());
        ImageView iv_integral = holder.getIv(R.id.iv_integral);
        TextView tv_price = holder.getTv(R.id.tv_price);
        // Concatenating with an empty string turns the price into text before setText; a price of
        // 300 displays as "300".
        tv_price.setText(""+listBean.getGoodsPrice());
        // Util.isAllow takes only the context, not the goods item, so every row bound in the same
        // state gets the same yellow or gray icon and price color.
        if (Util.isAllow(context)) {//可兑换
            iv_integral.setImageResource(R.mipmap.ic_integral_yellow);
            tv_price.setTextColor(context.getResources().getColor(R.color.yellow));
        } else {//不可兑换
            iv_integral.setImageResource(R.mipmap.ic_integral_gray);
            tv_price.setTextColor(context.getResources().getColor(R.color.gray7));
        }
        //条目点击事件
        holder.getView(R.id.ll_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
        SimpleDraweeView icon = (SimpleDraweeView) holder.getView(R.id.icon);
        // The image address is the server files base with the item's image path appended.
        icon.setImageURI(HttpMethods.FILES_URL + listBean.getGoodsImg());
        // The stock count is wrapped in the label, so a count of 8 shows "库存 8件".
        holder.getTv(R.id.tv_time).setText("库存 "+listBean.getGoodsCount()+"件");
        return holder.convertView;
    }
}
