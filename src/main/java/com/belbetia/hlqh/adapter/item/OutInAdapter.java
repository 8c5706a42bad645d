/*
 * Lists achievement submissions in a RecyclerView. Each row shows the name, an optional review
 * opinion, a signed day change, a resized Glide image, the creation date and a status label. The
 * day change gets a plus only when it is positive, so 5 shows "+5" while 0 and -2 show as they
 * are. Row clicks hand the clicked view to the listener, and a null list yields no rows.
 */
package com.belbetia.hlqh.adapter.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belbetia.hlqh.R;
import com.belbetia.hlqh.listener.MyItemClickListener;
import com.belbetia.hlqh.network.HttpMethods;
import com.belbetia.hlqh.response.MyAchievementResponse;

import java.util.List;

public class OutInAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<MyAchievementResponse.DataBean> list;
    private MyItemClickListener listener;

    public OutInAdapter(Context context, List<MyAchievementResponse.DataBean> list, MyItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //填充View
        View view = LayoutInflater.from(context).inflate(R.layout.item_out_in, null);
        // With no parent at inflation the XML root layout params are lost, so the row is set here
        // to span the width and wrap its height.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        //设置点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v);
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OutInAdapter.ViewHolder) {
            MyAchievementResponse.DataBean dataBean = list.get(position);
            ((ViewHolder) holder).tv_name.setText(dataBean.getName());
            String approvalContent = dataBean.getApprovalContent();//审核意见
            // The opinion line is shown only when text is present, and hidden otherwise, so a
            // reused row does not keep the previous submission's opinion.
            if (!TextUtils.isEmpty(approvalContent)) {
                ((ViewHolder) holder).tv_audit_opinion.setText("审核意见： " + dataBean.getApprovalContent());
                ((ViewHolder) holder).tv_audit_opinion.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) holder).tv_audit_opinion.setVisibility(View.GONE);
            }
            ((ViewHolder) holder).tv_rest_day.setText(dataBean.getDayNum() > 0 ? "+" + dataBean.getDayNum() : "" + dataBean.getDayNum());
            // The URL is the files base, the picture path and the style suffix from HttpMethods,
            // appended in that order. It is cached on disk, and ic_default is shown when loading
            // fails.
            Glide.with(context)
                    .load(HttpMethods.FILES_URL + dataBean.getPicture() + HttpMethods.X_OSS_PROCESS_STYLE_200)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.ic_default)
                    .into(((ViewHolder) holder).iv_content);
            ((ViewHolder) holder).tv_time.setText(dataBean.getCreDate());
            // "1" is under review in black, "2" passed in green and "3" rejected in red. A null or
            // any other code matches none and keeps the reused row's previous text and color.
            String status = dataBean.getStatus();
            if ("1".equals(status)) {//审核中
                ((ViewHolder) holder).tv_state.setText("审核中");
                ((ViewHolder) holder).tv_state.setTextColor(context.getResources().getColor(R.color.black1));
            } else if ("2".equals(status)) {
                ((ViewHolder) holder).tv_state.setText("通过");
                ((ViewHolder) holder).tv_state.setTextColor(context.getResources().getColor(R.color.green1));
            } else if ("3".equals(status)) {
                ((ViewHolder) holder).tv_state.setText("未通过");
                ((ViewHolder) holder).tv_state.setTextColor(context.getResources().getColor(R.color.red));
            }
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Finds every child view once when the holder is created, so binding only sets content.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_name;
        private final TextView tv_day_count;
        private final TextView tv_rest_day;
        private final TextView tv_time;
        private final TextView tv_state;
        private final TextView tv_audit_opinion;
        private final ImageView iv_content;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_day_count = (TextView) itemView.findViewById(R.id.tv_day_count);
            tv_rest_day = (TextView) itemView.findViewById(R.id.tv_rest_day);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
            tv_audit_opinion = (TextView) itemView.findViewById(R.id.tv_audit_opinion);
            iv_content = (ImageView) itemView.findViewById(R.id.iv_content);
        }
    }
}
