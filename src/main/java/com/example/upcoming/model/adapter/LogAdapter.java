/*
 * Shows one row per log entry, with its time and comment text. Rows read the list passed to the
 * constructor, or the one later given to setList, directly by position.
 */
package com.example.upcoming.model.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.R;
import com.example.upcoming.model.bean.LoglistBean;
import com.example.upcoming.model.utils.PublicUtils;

import java.util.List;

public class LogAdapter extends RecyclerView.Adapter<LogAdapter.ViewHolder> {
    private static final String TAG = LogAdapter.class.getSimpleName();
    private Context context;
    /**
     * Must be non-null, since getItemCount reads its size with no check.
     */
    private List<LoglistBean.ResultBean> list;

    public LogAdapter(Context context, List<LoglistBean.ResultBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only swaps the reference; rows change once the caller notifies the adapter.
     */
    public void setList(List<LoglistBean.ResultBean> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.log_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The entry's two fields are logged raw before being shown, empty values included.
        LoglistBean.ResultBean resultBean = list.get(position);
        String ctime = resultBean.getCtime();
        String comment = resultBean.getComment();
        Log.i(TAG, "comment----- " + comment);
        Log.i(TAG, "ctime----- " + ctime);
        // Empty fields clear the text that a recycled holder may still show.
        if (!PublicUtils.isEmpty(ctime)) {//时间
            holder.tv_time.setText(ctime);
        } else {
            holder.tv_time.setText("");
        }
        if (!PublicUtils.isEmpty(comment)) {//内容
            holder.tv_comment.setText(comment);
        } else {
            holder.tv_comment.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row container, time and comment views from log_item once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_item;
        private TextView tv_time;
        private TextView tv_comment;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_item = itemView.findViewById(R.id.rl_item);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_comment = itemView.findViewById(R.id.tv_comment);
        }
    }

    public Onitem onitem;

    public void setOnitem(Onitem onitem) {
        this.onitem = onitem;
    }

    public interface Onitem {
        /**
         * Receives a row position; the interface is registered through setOnitem.
         */
        void itemclick(int position);
    }

}
