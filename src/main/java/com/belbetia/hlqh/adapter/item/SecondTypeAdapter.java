/*
 * Shows speciality types as item_second_type rows of code and name. Both texts are colored blue
 * for a selected entry and black1 for the rest. Each tap passes the row view to one
 * MyItemClickListener. The selected flag in the caller's list drives the color, so the caller
 * changes the flag and rebinds to move the highlight.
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
import com.belbetia.hlqh.response.SpecialityTypeResponse;

import java.util.List;

public class SecondTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<SpecialityTypeResponse.DataBean> list;
    private MyItemClickListener listener;

    public SecondTypeAdapter(Context context, List<SpecialityTypeResponse.DataBean> list, MyItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null root means the XML root's layout params are not applied, which is why full width
        // and wrap-content height are set on the next line.
        View view = LayoutInflater.from(context).inflate(R.layout.item_second_type, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the row view reaches the listener, so the item must be identified from it.
                listener.onItemClick(v);
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            SpecialityTypeResponse.DataBean dataBean = list.get(position);
            ((ViewHolder) holder).tv_type_code.setText(dataBean.getSpecialityCode());
            ((ViewHolder) holder).tv_type.setText(dataBean.getName());
            int color_theme = context.getResources().getColor(R.color.blue);
            int color_black = context.getResources().getColor(R.color.black1);
            // getSelected of 1 uses blue, and 0 or every other value uses black1. Both texts are
            // reset on each bind, so a recycled highlighted row does not carry its color to
            // another entry.
            if (dataBean.getSelected() == 1) {
                ((ViewHolder) holder).tv_type.setTextColor(color_theme);
                ((ViewHolder) holder).tv_type_code.setTextColor(color_theme);
            } else if (dataBean.getSelected() == 0) {
                ((ViewHolder) holder).tv_type.setTextColor(color_black);
                ((ViewHolder) holder).tv_type_code.setTextColor(color_black);
            } else {
                ((ViewHolder) holder).tv_type.setTextColor(color_black);
                ((ViewHolder) holder).tv_type_code.setTextColor(color_black);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return list == null ? 0 : list.size();
    }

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
