/*
 * Shows NewsBean.ResultBean.ListBean task messages as task_message_item rows with a date, a title
 * and a body, clearing each field to an empty string when its value is empty so recycled rows show
 * no leftover text. Tapping anywhere on a row calls OnItemClick.onClick with its position;
 * onItemClick is invoked without a null check, so it has to be set before rows can be tapped.
 * setList only swaps the reference and leaves refreshing to the caller.
 */
package com.example.upcoming.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.R;
import com.example.upcoming.model.bean.NewsBean;
import com.example.upcoming.model.utils.PublicUtils;

import java.util.List;

public class TaskMessageAdapter extends RecyclerView.Adapter<TaskMessageAdapter.ViewHolder> {
    private static final String TAG = TaskMessageAdapter.class.getSimpleName();
    private Context context;
    private List<NewsBean.ResultBean.ListBean> list;

    public void setList(List<NewsBean.ResultBean.ListBean> list) {
        this.list = list;
    }

    public TaskMessageAdapter(Context context, List<NewsBean.ResultBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public TaskMessageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // No parent is passed, so the row's root takes layout params from the RecyclerView's
        // layout manager instead of its XML attributes.
        View view = LayoutInflater.from(context).inflate(R.layout.task_message_item, null);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TaskMessageAdapter.ViewHolder holder, int position) {

        String ctime = list.get(position).getCtime();
        String title = list.get(position).getTitle();
        String comment = list.get(position).getComment();
        // Each else branch clears its view so a recycled holder does not show the previous
        // message.
        if (!PublicUtils.isEmpty(ctime)) {
            holder.tv_date.setText(ctime);
        } else {
            holder.tv_date.setText("");
        }
        if (!PublicUtils.isEmpty(title)) {
            holder.tv_name.setText(title);
        } else {
            holder.tv_name.setText("");
        }
        if (!PublicUtils.isEmpty(comment)) {
            holder.tv_content.setText(comment);
        } else {
            holder.tv_content.setText("");
        }

        // The whole row view takes the click, and the listener is replaced on each bind so it
        // reports the current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_date, tv_name, tv_content;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_content = itemView.findViewById(R.id.tv_content);
        }
    }

    public OnItemImageClick onItemImageClick;

    public void setOnItemImageClick(OnItemImageClick onItemImageClick) {
        this.onItemImageClick = onItemImageClick;
    }

    /**
     * Callback taking a row position and an id string.
     */
    public interface OnItemImageClick {
        void onImageClcik(int postion, String id);
    }

    public OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    //条目点击的接口
    public interface OnItemClick {
        /**
         * Receives the tapped row's adapter position.
         */
        void onClick(int position);
    }
}
