/*
 * Lists a to-do entry's subtasks (FolderxqBean.ResultBean.ZiBean) as rows of R.layout.layout_zi,
 * each showing its text and an icon chosen from complete. WeiwcComingAdapter creates one of these
 * per bound entry and puts it in that entry's nested list. An optional OnZiImageClick, set through
 * setOnZiImageClick, receives the position of a tapped icon.
 */
package com.example.upcoming.model.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.R;
import com.example.upcoming.model.bean.FolderxqBean;
import com.example.upcoming.model.utils.PublicUtils;

import java.util.List;

public class ZiAdapter extends RecyclerView.Adapter<ZiAdapter.ViewHolder> {
    private static final String TAG = ZiAdapter.class.getSimpleName();
    private Context context;
    private List<FolderxqBean.ResultBean.ZiBean> list;

    public ZiAdapter(Context context, List<FolderxqBean.ResultBean.ZiBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_zi, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // getItemCount reports one row for an empty list, so this return keeps that placeholder as
        // inflated instead of calling list.get(0).
        if (list.size() == 0) {
            return;
        }
        String substance = list.get(position).getSubstance();
        String complete = list.get(position).getComplete();
        Log.i(TAG, "----id--------" + list.get(position).getId());
        Log.i(TAG, "----getSubstance--------" + list.get(position).getSubstance());
        if (!PublicUtils.isEmpty(substance)) {
            holder.event.setText(substance);
        }
        // complete "0" shows the not-done icon and "1" the done icon; any other value leaves the
        // icon as it was.
        if (!PublicUtils.isEmpty(complete)) {
            if ("0".equals(complete)) {
                holder.images.setImageResource(R.drawable.wei_wancheng_list_icon);
            } else if ("1".equals(complete)) {
                holder.images.setImageResource(R.drawable.wancheng_list_icon);
            }
        }
        // The listener is read at bind time, so a listener set after rows are bound reaches them
        // only when they are bound again.
        if (onZiImageClick != null) {
            holder.images.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "----position--------" + position);
                    Log.i(TAG, "----onZiImageClick--------" + onZiImageClick);
                    // Reports the position captured at bind time.
                    onZiImageClick.onZiImageClcik(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Like the parent adapter, it counts one placeholder row for an empty list.
        if (list.size() == 0) {
            return 1;
        }
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView images;
        private TextView event;

        public ViewHolder(View itemView) {
            super(itemView);
            images = (ImageView) itemView.findViewById(R.id.images);
            event = (TextView) itemView.findViewById(R.id.event);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are reused only for the same position.
        return position;
    }

    public interface OnZiImageClick {
        void onZiImageClcik(int position);
    }

    public OnZiImageClick onZiImageClick;

    public void setOnZiImageClick(OnZiImageClick onZiImageClick) {
        this.onZiImageClick = onZiImageClick;
    }
}
