/*
 * Binds a list of PhotoModel entries to rows holding a SimpleDraweeView and forwards taps to a
 * listener that takes a position and a view. Each row's image URI is the files base URL joined to
 * the model's original path.
 */
package com.belbetia.hlqh.adapter.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belbetia.hlqh.R;
import com.belbetia.hlqh.listener.MyItemClickPositionViewListener;
import com.belbetia.hlqh.network.HttpMethods;
import com.zzti.fengyongge.imagepicker.model.PhotoModel;

import java.util.List;

/**
 * A post's pictures, one per row; each model's original path is the picture's storage path.
 * A tap reports the position and the row's SimpleDraweeView.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

    private Context context;
    private List<PhotoModel> list;
    private MyItemClickPositionViewListener listener;

    public ImageAdapter(Context context, List<PhotoModel> list, MyItemClickPositionViewListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // For example, an original path "a/b.jpg" loads FILES_URL + "a/b.jpg"; no separator is
        // added between the two.
        holder.iv_image.setImageURI(HttpMethods.FILES_URL + list.get(position).getOriginalPath());
        // The listener is attached on each bind and captures the position at that time, which is
        // the position a tap reports.
        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    /**
     * Holds the row's SimpleDraweeView, looked up once per created view.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView iv_image;

        ViewHolder(View itemView) {
            super(itemView);
            iv_image = (SimpleDraweeView) itemView.findViewById(R.id.iv_image);
        }
    }
}
