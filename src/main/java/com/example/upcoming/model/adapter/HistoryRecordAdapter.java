/*
 * Binds each history record to a row with its title, its encouraging words and a round icon loaded
 * by Glide. The list is read, never changed, and setList replaces it without copying. Taps go to a
 * single callback held in a private field, and they are ignored until setOnItemClick has been
 * called.
 */
package com.example.upcoming.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.upcoming.R;
import com.example.upcoming.model.bean.HistoryRecordBean;

import java.util.List;

/**
 * Check-in history: one row per record with its icon, title and encouraging words. A tap reports
 * the row position.
 */
public class HistoryRecordAdapter extends RecyclerView.Adapter<HistoryRecordAdapter.ViewHolder> {

    private Context context;
    /**
     * Must not be null, since getItemCount calls size on it.
     */
    private List<HistoryRecordBean.ResultBean.DataBean> list;
    private OnItemClick onItemClick;

    public HistoryRecordAdapter(Context context, List<HistoryRecordBean.ResultBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only swaps the reference. Rows repaint only after the caller notifies the adapter.
     */
    public void setList(List<HistoryRecordBean.ResultBean.DataBean> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.history_record_item, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        HistoryRecordBean.ResultBean.DataBean bean = list.get(position);
        holder.title.setText(bean.getTitle());
        holder.urge.setText(bean.getUrge());
        // circleCrop makes the icon round. skipMemoryCache(true) bypasses Glide's memory cache, so
        // each bind loads the image again from the disk cache or the network.
        RequestOptions options = new RequestOptions().circleCrop().skipMemoryCache(true);
        // getPhoto goes to Glide unchecked, with no empty-value branch.
        Glide.with(context).load(bean.getPhoto()).apply(options).into(holder.img);

        // The listener is replaced on each bind, so a recycled holder reports its new position.
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without this check a tap before setOnItemClick would throw.
                if (onItemClick != null) {
                    onItemClick.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_item;
        private ImageView img;
        private TextView title;
        private TextView urge;

        public ViewHolder(View itemView) {
            super(itemView);
            rl_item = itemView.findViewById(R.id.rl_item);
            img = itemView.findViewById(R.id.img);
            title = itemView.findViewById(R.id.title);
            urge = itemView.findViewById(R.id.urge);
        }
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        /**
         * posotion is the row position from the last bind.
         */
        void onClick(int posotion);
    }
}
