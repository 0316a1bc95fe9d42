/*
 * Shows an event's photos as rounded thumbnails loaded by Glide, each with a delete control. Taps
 * on the thumbnail and on delete are reported by position to two callbacks that the host
 * registers. Removing a photo and refreshing the list are left to the host.
 */
package com.example.upcoming.model.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.upcoming.R;
import com.example.upcoming.model.bean.EventxqBean;
import com.example.upcoming.model.utils.PublicUtils;
import com.example.upcoming.model.utils.RoundedCornersTransform;

import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {
    private static final String TAG = PhotoAdapter.class.getSimpleName();
    private Context context;
    /**
     * May be null; getItemCount then reports no rows.
     */
    private List<EventxqBean.ResultBean.PhotoBean> list;

    public PhotoAdapter(Context context, List<EventxqBean.ResultBean.PhotoBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<EventxqBean.ResultBean.PhotoBean> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.photo_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String conurl = list.get(position).getConurl();
        Log.e(TAG, "conurl---------------- " + conurl);
        // The corner radius is 12dp converted to pixels for the device, and a new transform is
        // built on every bind.
        RoundedCornersTransform transform = new RoundedCornersTransform(context, PublicUtils.dip2px(context, 12.0F));
        // 四个角都为圆角
        transform.setNeedCorner(true, true, true, true);
        // A white placeholder fills the view while loading, and the transform rounds the loaded
        // bitmap.
        RequestOptions options = new RequestOptions()
                .placeholder(R.color.tab_white)
                .transform(transform);
        // With an empty URL nothing is loaded, so the view keeps whatever image it last held.
        if (!PublicUtils.isEmpty(conurl)) {
            Glide.with(context).asBitmap().load(conurl).apply(options).into(holder.iv_image);
        }
        //删除监听
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteClick.onDeleteClick(position);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick.onClick(position);

            }
        });
    }

    @Override
    public int getItemCount() {
        // Null-safe count: a null list and an empty list both give 0.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image;
        TextView tv_delete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
            tv_delete = itemView.findViewById(R.id.tv_delete);
        }
    }


    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onClick(int position);
    }

    private DeleteClick deleteClick;

    public void setDeleteOnItemClick(DeleteClick deleteClick) {
        this.deleteClick = deleteClick;
    }

    public interface DeleteClick {
        void onDeleteClick(int position);
    }
}
