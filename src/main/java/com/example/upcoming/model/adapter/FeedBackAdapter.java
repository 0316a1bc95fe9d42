/*
 * Shows a feedback conversation as chat bubbles. Each row layout holds both a left and a right
 * bubble, and the item's type decides which one is visible. Type "1" fills the left bubble. Type
 * "0" fills the right bubble, with white text next to the avatar from MyApplication.getUhead. That
 * avatar URL is read once, in the constructor, so a later change only shows up in a new adapter.
 */
package com.example.upcoming.model.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.upcoming.R;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.bean.FeedBackBean;

import java.util.List;

public class FeedBackAdapter extends RecyclerView.Adapter<FeedBackAdapter.ViewHolder> {
    private Context context;
    private List<FeedBackBean.ResultBean> list;
    /**
     * Captured once when the adapter is built, and shared by every right-hand row.
     */
    private final String uhead;

    public FeedBackAdapter(Context context, List<FeedBackBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        this.uhead = MyApplication.getUhead();
    }

    /**
     * Replaces the reference only; the caller has to notify the adapter afterwards.
     */
    public void setList(List<FeedBackBean.ResultBean> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public FeedBackAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_feedback, parent, false);
        FeedBackAdapter.ViewHolder viewHolder = new FeedBackAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull FeedBackAdapter.ViewHolder holder, int position) {
        // Each branch sets the visibility of both layouts, so a reused holder shows only one side.
        // A type other than "1" or "0" matches neither branch and leaves the holder as the
        // previous bind left it. getType must be non-null, because equals is called on it.
        if(list.get(position).getType().equals("1")){
            holder.leftLayout.setVisibility(View.VISIBLE);
            holder.rightLayout.setVisibility(View.GONE);
            holder.leftMsg.setText(list.get(position).getContent());
        }else if(list.get(position).getType().equals("0")){
            holder.rightLayout.setVisibility(View.VISIBLE);
            holder.leftLayout.setVisibility(View.GONE);
            holder.rightMsg.setText(list.get(position).getContent());
            holder.rightMsg.setTextColor(context.getResources().getColor(R.color.tab_white));
            // With an empty URL no load starts and customerHead keeps what it held. Otherwise
            // Glide loads the avatar cropped to a circle, with the default head drawable as
            // placeholder and error image, and keeps it out of the memory cache.
            if(!TextUtils.isEmpty(uhead)){
                RequestOptions options = new RequestOptions()
                        .error(R.drawable.head)
                        .placeholder(R.drawable.head)
                        .override(holder.customerHead.getWidth(), holder.customerHead.getHeight())
                        .circleCrop()
                        .skipMemoryCache(true);
                Glide.with(context).load(uhead).apply(options).into(holder.customerHead);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the views of both bubble sides, since every row contains both and each bind picks one.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout leftLayout;
        private RelativeLayout rightLayout;
        private TextView leftMsg;
        private TextView rightMsg;
        private ImageView customerHead;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            leftLayout = itemView.findViewById(R.id.left_layout);
            leftMsg = itemView.findViewById(R.id.left_msg);
            rightLayout = itemView.findViewById(R.id.right_layout);
            rightMsg = itemView.findViewById(R.id.right_msg);
            customerHead = itemView.findViewById(R.id.iv_customer_head);
        }
    }
}
