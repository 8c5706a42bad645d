/*
 * Feeds a ListView with work-experience entries in item_train rows. Each row shows the company, a
 * start-to-end time range and a description, plus modify and delete icons. The row holder comes
 * from CommonViewHolder. The two icons report the row index to separate
 * MyItemClickPositionListener callbacks, so editing and removing the entry is left to the caller.
 */
package com.belbetia.hlqh.adapter.item;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbetia.hlqh.R;
import com.belbetia.hlqh.common.CommonViewHolder;
import com.belbetia.hlqh.listener.MyItemClickPositionListener;
import com.belbetia.hlqh.response.ExperienceResponse;

import java.util.List;

public class TrainingExperienceAdapter extends BaseAdapter {

    private Activity context;
    private List<ExperienceResponse> list;
    private static final int REQUEST_CODE = 200;
    private boolean clickAble = true;
    private MyItemClickPositionListener modifyListener;
    private MyItemClickPositionListener deleteListener;

    /**
     * modifyListener handles modify taps and deleteListener handles delete taps, both given the row
     * index.
     */
    public TrainingExperienceAdapter(Activity context, List<ExperienceResponse> list, MyItemClickPositionListener modifyListener, MyItemClickPositionListener deleteListener) {
        this.context = context;
        this.list = list;
        this.modifyListener = modifyListener;
        this.deleteListener = deleteListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(final int i) {
        // The position doubles as the id, so ids are not stable across changes to the list.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ExperienceResponse experienceResponse = list.get(i);
        // CommonViewHolder works from the recycled view and parent for item_train, and its
        // convertView is what this method returns at the end.
        CommonViewHolder holder = CommonViewHolder.createCVH(view, viewGroup, R.layout.item_train);
        TextView tv_company = holder.getTv(R.id.tv_company);
        TextView tv_time = holder.getTv(R.id.tv_time);
        TextView tv_content = holder.getTv(R.id.tv_content);
        ImageView iv_modify = holder.getIv(R.id.iv_modify);
        ImageView iv_delete = holder.getIv(R.id.iv_delete);

        String historyWorkCompany = experienceResponse.getHistoryWorkCompany();
        String startTime = experienceResponse.getStartTime();
        String endTime = experienceResponse.getEndTime();
        String content = experienceResponse.getContent();

        tv_company.setText(historyWorkCompany);
        // Start and end are joined with " 至 ". A null time is rendered as the text null by string
        // concatenation.
        tv_time.setText(startTime + " 至 " + endTime);
        tv_content.setText(content);

        // Both listeners are set again on every call, so a recycled row reports its current index
        // i rather than the one it was first built for.
        iv_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modifyListener.onItemClick(i);
            }
        });

        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteListener.onItemClick(i);
            }
        });

        return holder.convertView;
    }

}
