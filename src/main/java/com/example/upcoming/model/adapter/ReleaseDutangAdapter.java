/*
 * Renders ReleaseDutangBean.ResultBean entries as RecyclerView rows, each showing a comment, a
 * status or time line, and the current user's nickname and avatar. The nickname and avatar URL are
 * read once from MyApplication in the constructor and reused for every row, so all rows show the
 * same user. onCreateViewHolder inflates release_dutang_item, ViewHolder looks its four views up
 * once, and onBindViewHolder fills them from the entry at the given position. setList only swaps
 * the backing list and does not notify the RecyclerView, so refreshing is left to the caller.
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
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.bean.ReleaseDutangBean;
import com.example.upcoming.model.utils.PublicUtils;

import java.util.List;

public class ReleaseDutangAdapter extends RecyclerView.Adapter<ReleaseDutangAdapter.ViewHolder> {
    private static final String TAG = ReleaseDutangAdapter.class.getSimpleName();
    private Context context;
    private List<ReleaseDutangBean.ResultBean> list;
    /**
     * Avatar URL captured at construction; later changes in MyApplication are not seen by this
     * adapter.
     */
    private String uhead;
    private String nickname;

    /**
     * Replaces the list reference only; getItemCount and binding read the new list on the next
     * refresh.
     */
    public void setList(List<ReleaseDutangBean.ResultBean> list) {
        this.list = list;
    }

    public ReleaseDutangAdapter(Context context, List<ReleaseDutangBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        uhead = MyApplication.getUhead();
        nickname = MyApplication.getNickName();
        Log.e(TAG, "nickname ----------------" + nickname);
    }

    @NonNull
    @Override
    public ReleaseDutangAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.release_dutang_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReleaseDutangAdapter.ViewHolder holder, int position) {

        String comment = list.get(position).getComment();
        String ctime = list.get(position).getCtime();
        String state = list.get(position).getState();
        // Holders are recycled, so when the nickname is empty the name view keeps whatever text it
        // last held.
        if (!PublicUtils.isEmpty(nickname)) {
            holder.tv_username.setText(nickname);
        }
        // State "0" shows a fixed label in the tab_FF2E47 color instead of a time; any other
        // non-empty state shows the formatted creation time in tab_666666, and an empty state
        // leaves the time view untouched.
        if (!PublicUtils.isEmpty(state)) {
            if (state.equals("0")) {
                holder.tv_time.setText("审核中");
                holder.tv_time.setTextColor(context.getResources().getColor(R.color.tab_FF2E47));
            } else {
                if (!PublicUtils.isEmpty(ctime)) {
                    // ctime holds seconds; appending "000" to the string turns it into
                    // milliseconds before parsing, e.g. "1600000000" becomes 1600000000000. A
                    // non-numeric ctime makes Long.parseLong throw NumberFormatException.
                    String dateString = PublicUtils.getDateString(Long.parseLong(ctime + "000"));
                    holder.tv_time.setText(dateString);
                    holder.tv_time.setTextColor(context.getResources().getColor(R.color.tab_666666));
                }
            }
        }

        if (!PublicUtils.isEmpty(comment)) {
            holder.tv_content.setText(comment);
        }

        if (!PublicUtils.isEmpty(uhead)) {
            // The avatar is circle-cropped and sized to the ImageView's current width and height,
            // with the head drawable shown while loading and on error; skipMemoryCache(true) keeps
            // Glide from serving it from its in-memory cache.
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.head)
                    .placeholder(R.drawable.head)
                    .override(holder.iv_head.getWidth(), holder.iv_head.getHeight())
                    .circleCrop()
                    .skipMemoryCache(true);
            Glide.with(context).load(uhead).apply(options).into(holder.iv_head);
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's avatar, name, time and content views so binding does not search the layout
     * each time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_head;
        private TextView tv_username, tv_time, tv_content;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_head = itemView.findViewById(R.id.iv_head);
            tv_username = itemView.findViewById(R.id.tv_username);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_content = itemView.findViewById(R.id.tv_content);
        }
    }
}
