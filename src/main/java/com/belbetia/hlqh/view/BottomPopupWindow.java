/*
 * The adapter reads the caller's list object directly, so the window never changes selected
 * itself: the item listener must update the flags in that same list, and notifyDataSetChanged then
 * redraws the highlight. Confirm first runs the confirm listener and then dismisses, so the
 * listener still sees the window open.
 */
package com.belbetia.hlqh.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belbetia.hlqh.R;
import com.belbetia.hlqh.common.CommonViewHolder;
import com.belbetia.hlqh.listener.MyItemClickListener;
import com.belbetia.hlqh.listener.MyItemClickPositionListener;
import com.belbetia.hlqh.response.PopupWindowResponse;

import java.util.List;

/**
 * A choice list at the bottom of the screen over the caller's option list; the selected option
 * (selected 1) is highlighted. Tapping an option calls the item listener and redraws the list;
 * the confirm button calls the confirm listener, then closes the window.
 */
public class BottomPopupWindow extends PopupWindow {

    public BottomPopupWindow(final Context context, final List<PopupWindowResponse> list,
                             final MyItemClickListener confirmListener,
                             final MyItemClickPositionListener itemListener) {
        // The focusable flag makes the window take key and touch input while it is shown; it spans
        // the full width, and its height follows the list.
        super(LayoutInflater.from(context).inflate(R.layout.popup_bottom, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));

        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // The list must be non-null and is read live, so items added to it also show after
                // the next redraw.
                return list.size();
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
            public View getView(int position, View convertView, ViewGroup parent) {
                CommonViewHolder holder = CommonViewHolder.createCVH(convertView, parent, R.layout.item_popup_option);
                TextView tv_name = holder.getTv(R.id.tv_name);
                PopupWindowResponse option = list.get(position);
                tv_name.setText(option.getContent());
                // Only selected == 1 turns blue; 0 or any other value draws black.
                tv_name.setTextColor(context.getResources().getColor(
                        option.getSelected() == 1 ? R.color.blue : R.color.black));
                return holder.convertView;
            }
        };
        ListView lv_option = (ListView) view.findViewById(R.id.lv_option);
        lv_option.setAdapter(adapter);
        lv_option.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                // The listener gets only the position. For example, to move the highlight from row
                // 0 to row 2, it sets row 0's selected to 0 and row 2's to 1 before the redraw
                // below.
                itemListener.onItemClick(position);
                adapter.notifyDataSetChanged();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the confirm button as the clicked view, not a position, so it
                // must read the chosen option from the list.
                confirmListener.onItemClick(v);
                dismiss();
            }
        });
    }
}
