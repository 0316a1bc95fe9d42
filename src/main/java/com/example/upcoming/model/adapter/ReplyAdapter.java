/*
 * Binds each reply to a row with the author's nickname, time text, comment and a round avatar
 * loaded by Glide. The whole row view takes the tap, and its position goes to one optional
 * callback. setList replaces the list reference, and nothing here edits the list. A missing avatar
 * address falls back to a bundled drawable.
 */
package com.example.upcoming.model.adapter;

import android.content.Context;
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
import com.example.upcoming.model.bean.ReplyBean;
import com.example.upcoming.model.utils.PublicUtils;

import java.util.List;

/**
 * Replies to one comment: avatar, name, time and text. A tap reports the row position, so the
 * caller can answer that reply.
 */
public class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.ViewHolder> {

    private Context context;
    /**
     * Must not be null, as getItemCount reads its size directly.
     */
    private List<ReplyBean.ResultBean> list;
    private OnItemClick onItemClick;

    public ReplyAdapter(Context context, List<ReplyBean.ResultBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only swaps the reference; the caller must notify the adapter afterwards.
     */
    public void setList(List<ReplyBean.ResultBean> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.reply_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        ReplyBean.ResultBean bean = list.get(position);
        holder.name.setText(bean.getNickname());
        holder.time.setText(bean.getCtime());
        holder.content.setText(bean.getComment());
        // One options object serves both branches, so the default head is cropped to a circle like
        // a real avatar. skipMemoryCache(true) bypasses Glide's memory cache.
        RequestOptions options = new RequestOptions().circleCrop().skipMemoryCache(true);
        // With no avatar address the default head is shown.
        if (!PublicUtils.isEmpty(bean.getUhead())) {
            Glide.with(context).load(bean.getUhead()).apply(options).into(holder.head);
        } else {
            // Loading the drawable through Glide as well replaces any request left on a recycled
            // view, so an old avatar cannot appear late.
            Glide.with(context).load(R.drawable.head).apply(options).into(holder.head);
        }

        // Unlike the other lists, the whole itemView takes the tap rather than an inner layout.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before setOnItemClick do nothing.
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
        private ImageView head;
        private TextView name;
        private TextView time;
        private TextView content;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.head);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            content = itemView.findViewById(R.id.content);
        }
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        /**
         * position is the row's index from the last bind.
         */
        void onClick(int position);
    }
}
