/*
 * Fills a RecyclerView with TypeResponse rows from custom_tab_left, each showing a name in a fixed
 * color and a check image only for selected entries. Every row tap goes to one MyItemClickListener
 * with the row view. Selection state lives in the caller's TypeResponse list, so the check moves
 * only when the caller changes the flags and rebinds.
 */
package com.belbetia.hlqh.adapter.item;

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
    private ArrayList<TypeResponse> list;
    public PopupWindowAdapter(Context context, ArrayList<TypeResponse> list, MyItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root drops the layout params on the XML root, so full width and
        // wrap-content height are set by hand just after.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_tab_left, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets only the tapped row view, not an adapter position, so the item
                // has to be found from the view.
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
            // getIsSelected of 1 shows the check, and 0 or any other value hides it, so a recycled
            // row that showed a check loses it when rebound.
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
        // A null list counts as zero rows, so onBindViewHolder is not asked to read from it.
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
