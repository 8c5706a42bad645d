/*
 * Binds speciality entries to rows with the name and category name and reports row taps. Each
 * created row gets one click handler that passes only the tapped view, not a position or an entry.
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
import com.belbetia.hlqh.response.MySpecialityListResponse;

import java.util.List;

/**
 * Lists the user's specialities, each with its name and category name.
 */
public class MySpecialityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MySpecialityListResponse.DataBean> list;
    private MyItemClickListener listener;

    public MySpecialityAdapter(Context context, List<MySpecialityListResponse.DataBean> list, MyItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_speciality, null);
        // The row is inflated without a parent, so full width and content height are set here in
        // place of the XML root's params.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receiver gets only the row view and must work out which speciality it shows.
                listener.onItemClick(v);
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            // Bound only when the holder is this adapter's ViewHolder, the only kind
            // onCreateViewHolder makes.
            MySpecialityListResponse.DataBean dataBean = list.get(position);
            ((ViewHolder) holder).tv_name.setText(dataBean.getName());
            ((ViewHolder) holder).tv_type.setText(dataBean.getCategoryName());
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_name;
        private final TextView tv_type;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
        }
    }
}
