/*
 * Binds ranking entries to item_ranking rows showing rank, user name, day count and login name.
 * The user_id given to the constructor marks one user. Each bind compares it with the entry's user
 * id and paints that row's four texts blue, and every other row black.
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
import com.belbetia.hlqh.response.RankingResponse;

import java.util.List;

public class RankingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<RankingResponse.DataBean> list;
    /**
     * Id of the user whose row is highlighted, compared with each entry's getUserId on every bind.
     */
    private String user_id;
    private MyItemClickListener listener;

    /**
     * user_id must be non-null, because onBindViewHolder calls equals on it for each row.
     */
    public RankingAdapter(Context context, List<RankingResponse.DataBean> list, String user_id, MyItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.user_id = user_id;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the list, so the item root's layout params from XML (full width) apply.
        View view = LayoutInflater.from(context).inflate(R.layout.item_ranking, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            // The rank is an int and is turned into a String before setText, since setText(int)
            // would be read as a string resource id. The day count gets the 天 suffix, so 12 shows
            // as 12天, and tv_worker_num receives the login name.
            RankingResponse.DataBean dataBean = list.get(position);

            ((ViewHolder) holder).tv_ranking.setText(dataBean.getRanking()+"");
            ((ViewHolder) holder).tv_name.setText(dataBean.getUserName());
            ((ViewHolder) holder).tv_rest_day.setText(dataBean.getDayNum() + "天");
            ((ViewHolder) holder).tv_worker_num.setText(dataBean.getLoginName());


            // The matching user's row is blue and every other row black, so a recycled row that
            // was once blue does not stay blue on another user's row.
            int color = context.getResources().getColor(user_id.equals(dataBean.getUserId()) ? R.color.blue : R.color.black);
            ((ViewHolder) holder).tv_ranking.setTextColor(color);
            ((ViewHolder) holder).tv_name.setTextColor(color);
            ((ViewHolder) holder).tv_rest_day.setTextColor(color);
            ((ViewHolder) holder).tv_worker_num.setTextColor(color);

        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so no bind reads from it.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up the four text views once per inflated row, so binding does not search the view tree
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_ranking;
        private final TextView tv_name;
        private final TextView tv_rest_day;
        private final TextView tv_worker_num;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_ranking = (TextView) itemView.findViewById(R.id.tv_ranking);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_rest_day = (TextView) itemView.findViewById(R.id.tv_rest_day);
            tv_worker_num = (TextView) itemView.findViewById(R.id.tv_worker_num);
        }
    }
}
