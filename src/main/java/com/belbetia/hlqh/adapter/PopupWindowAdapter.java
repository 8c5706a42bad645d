/*
 * Lists type choices for a popup, each row a name and a check mark. onCreateViewHolder inflates
 * custom_tab_left and wires a row click that reports the view. onBindViewHolder sets the name in
 * black1 and shows iv_choice only for an entry marked selected. Selection state lives in the
 * TypeResponse entries, so changing it needs an update to the list and a notify from the caller.
 */
package com.belbetia.hlqh.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbetia.hlqh.R;
import com.belbetia.hlqh.listener.MyItemClickListener;
import com.belbetia.hlqh.response.TypeResponse;

import java.util.ArrayList;

public class PopupWindowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private MyItemClickListener listener;
    /**
     * Held by reference; null is treated as empty by getItemCount.
     */
    private ArrayList<TypeResponse> list;

    public PopupWindowAdapter(Context context, ArrayList<TypeResponse> list, MyItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.list = list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated through the parent's context rather than the stored one. The null parent loses
        // the layout's root parameters, hence the explicit full-width, wrap-height parameters on
        // the next line.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_tab_left, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Receives the clicked view, not a position, so the owner must resolve the entry
                // itself.
                listener.onItemClick(v);
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ViewHolder) {

            ((ViewHolder) holder).tv_name.setText(list.get(position).getName());
            ((ViewHolder) holder).tv_name.setTextColor(context.getResources().getColor(R.color.black1));
            // Only isSelected equal to 1 shows the mark. A value of 0, or any other value such as
            // 2, hides it with GONE, so the row keeps no space for it.
            if (list.get(position).getIsSelected() == 1) {
                ((ViewHolder) holder).iv_choice.setVisibility(View.VISIBLE);
            } else if (list.get(position).getIsSelected() == 0) {
                ((ViewHolder) holder).iv_choice.setVisibility(View.GONE);
            } else {
                ((ViewHolder) holder).iv_choice.setVisibility(View.GONE);
            }

        }


    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_name;
        private final ImageView iv_choice;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_choice = (ImageView) itemView.findViewById(R.id.iv_choice);

        }
    }


}
