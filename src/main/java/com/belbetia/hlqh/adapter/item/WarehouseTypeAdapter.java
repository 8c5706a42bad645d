/*
 * Lists warehouse types as item_second_type rows of elites code and name. Both texts are blue when
 * the entry's selected flag is 1 and black1 otherwise. A tap on any row sends the row view to one
 * MyItemClickListener. Moving the highlight means the caller changes the selected flags and
 * rebinds.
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
import com.belbetia.hlqh.response.WarehouseTypeResponse;

import java.util.List;

public class WarehouseTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<WarehouseTypeResponse.DataBean> list;
    private MyItemClickListener listener;

    public WarehouseTypeAdapter(Context context, List<WarehouseTypeResponse.DataBean> list, MyItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root drops the XML root's layout params. SecondTypeAdapter uses
        // the same layout and sets them, but none are set here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_second_type, null);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is given the row view only, not a position.
                listener.onItemClick(v);
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ViewHolder) {
            WarehouseTypeResponse.DataBean dataBean = list.get(position);
            ((ViewHolder) holder).tv_type_code.setText(dataBean.getElitesCode());
            ((ViewHolder) holder).tv_type.setText(dataBean.getName());

            int color_black = context.getResources().getColor(R.color.black1);
            int color_theme = context.getResources().getColor(R.color.blue);
            // A selected value of 1 gives blue, and 0 or any other value gives black1. Both texts
            // are recolored on each bind, so a reused row cannot keep an old highlight.
            if (dataBean.getSelected() == 1) {

                ((ViewHolder) holder).tv_type.setTextColor(color_theme);
                ((ViewHolder) holder).tv_type_code.setTextColor(color_theme);
            } else if (dataBean.getSelected() == 0) {
                ((ViewHolder) holder).tv_type_code.setTextColor(color_black);
                ((ViewHolder) holder).tv_type.setTextColor(color_black);
            } else {
                ((ViewHolder) holder).tv_type_code.setTextColor(color_black);
                ((ViewHolder) holder).tv_type.setTextColor(color_black);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return list == null ? 0 : list.size();
    }

    /**
     * Finds the name and code views once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_type;
        private final TextView tv_type_code;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_type_code = (TextView) itemView.findViewById(R.id.tv_type_code);
        }
    }
}
