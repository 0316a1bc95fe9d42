/*
 * Shows a list of comments, binding each EventcomlistBean.ResultBean to a comment_item row with
 * nickname, time, text, a circular avatar and a VIP badge. onBindViewHolder and getItemCount read
 * the list passed to the constructor or to setList directly, so after setList the caller still has
 * to notify the adapter before the rows change. Each field has an explicit fallback because
 * RecyclerView reuses rows, and an empty value must overwrite whatever the previous item left
 * behind.
 */
package com.example.upcoming.model.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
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
import com.example.upcoming.model.bean.EventcomlistBean;
import com.example.upcoming.model.utils.PublicUtils;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {
    private Context context;
    /**
     * The backing data; getItemCount and onBindViewHolder both index into it, so it must be
     * non-null.
     */
    private List<EventcomlistBean.ResultBean> list;

    private static final String TAG = "CommentAdapter";

    public CommentAdapter(Context context, List<EventcomlistBean.ResultBean> list) {
        this.context = context;
        this.list = list;
    }
    /**
     * Only swaps the reference; no notify call is made here.
     */
    public void setList(List<EventcomlistBean.ResultBean> list){
        this.list=list;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false applies the row's XML layout params
        // while leaving the attaching to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.comment_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String uhead = list.get(position).getUhead();
        String uvip = list.get(position).getUvip();
        String nickname = list.get(position).getNickname();
        String ctime = list.get(position).getCtime();
        String content = list.get(position).getContent();
        Log.i(TAG, "content----- " + content);
        Log.i(TAG, "nickname----- " + nickname);
        Log.i(TAG, "ctime----- " + ctime);
        // An empty nickname sets "" rather than skipping the call, so a recycled row never keeps
        // the previous commenter's name; time and content below follow the same rule.
        if (!PublicUtils.isEmpty(nickname)) {
            holder.tv_name.setText(nickname);
        } else {
            holder.tv_name.setText("");
        }
        if (!PublicUtils.isEmpty(ctime)) {
            holder.tv_time.setText(ctime);
        } else {
            holder.tv_time.setText("");
        }
        if (!PublicUtils.isEmpty(content)) {
            holder.tv_comment.setText(content);
        } else {
            holder.tv_comment.setText("");
        }
        // Glide loads the avatar with the default head drawable as both placeholder and error
        // image and crops it to a circle; skipMemoryCache(true) keeps the bitmap out of the memory
        // cache, so every bind fetches it again.
        if (!PublicUtils.isEmpty(uhead)){
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.head)
                    .placeholder(R.drawable.head)
                    .override(holder.iv_head.getWidth(), holder.iv_head.getHeight())
                    .circleCrop()
                    .skipMemoryCache(true);
            Glide.with(context).load(uhead).apply(options).into(holder.iv_head);
        } else {
            // Clearing first cancels any load still pending for this reused view, so a late avatar
            // from the row's previous item cannot replace the default head set on the next line.
            Glide.with(context).clear(holder.iv_head);
            holder.iv_head.setImageResource(R.drawable.head);
        }
        // Only the exact string "1" shows the badge; null, empty or any other value hides it.
        // INVISIBLE rather than GONE keeps the badge's space, so rows do not shift between VIP and
        // other users.
        if (!PublicUtils.isEmpty(uvip)) {
            if ("1".equals(uvip)) {
                holder.iv_head_vip.setVisibility(View.VISIBLE);
            } else {
                holder.iv_head_vip.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.iv_head_vip.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Callback stored by setOnitem; it receives an adapter position.
     */
    public Onitem onitem;
    public void  setOnitem(Onitem onitem){
        this.onitem=onitem;
    }
    public interface Onitem{
        public void itemclick(int position);
    }

    /**
     * Looks up the row's views once per inflation, so later binds reuse them without calling
     * findViewById again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rl_item;
        private ImageView iv_head;
        private ImageView iv_head_vip;
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_comment;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_item = itemView.findViewById(R.id.rl_item);
            iv_head = itemView.findViewById(R.id.iv_head);
            iv_head_vip = itemView.findViewById(R.id.iv_head_vip);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_comment = itemView.findViewById(R.id.tv_comment);
        }

    }

}
