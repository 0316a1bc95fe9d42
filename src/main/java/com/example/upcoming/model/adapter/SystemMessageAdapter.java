/*
 * Binds NewsBean.ResultBean.ListBean messages into system_message_item rows showing a date, a
 * title, a body and an action button whose caption depends on the jump field. Each text field is
 * reset to an empty string when its value is empty, so recycled rows do not show stale text; the
 * button caption is the exception and keeps its last value for jump values other than "0" and "1".
 * Taps on the button area go to OnItemImageClick with the row position.
 */
package com.example.upcoming.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.R;
import com.example.upcoming.model.bean.NewsBean;
import com.example.upcoming.model.utils.PublicUtils;

import java.util.List;

public class SystemMessageAdapter extends RecyclerView.Adapter<SystemMessageAdapter.ViewHolder> {
    private static final String TAG = SystemMessageAdapter.class.getSimpleName();
    private Context context;
    private List<NewsBean.ResultBean.ListBean> list;

    public void setList(List<NewsBean.ResultBean.ListBean> list) {
        this.list = list;
    }

    public SystemMessageAdapter(Context context, List<NewsBean.ResultBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public SystemMessageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // No parent is passed, so the item root gets layout params from the RecyclerView's layout
        // manager rather than from its XML attributes.
        View view = LayoutInflater.from(context).inflate(R.layout.system_message_item, null);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SystemMessageAdapter.ViewHolder holder, int position) {

        String ctime = list.get(position).getCtime();
        String title = list.get(position).getTitle();
        String comment = list.get(position).getComment();
        String jump = list.get(position).getJump();
        // The else branches clear each view so a recycled holder does not show the previous
        // message's text.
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
        // jump "0" and "1" pick one of two button captions; any other or empty value leaves the
        // caption set by an earlier bind or by the layout.
        if (!PublicUtils.isEmpty(jump)) {
            if ("0".equals(jump)) {
                holder.tv_kaisee.setText("点击查看");
            } else if ("1".equals(jump)) {
                holder.tv_kaisee.setText("立即开通");
            }
        }
        // onImageClcik is called without a null check, so onItemImageClick has to be set before
        // any button is tapped.
        holder.rl_kaisee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemImageClick.onImageClcik(position);

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_date, tv_name, tv_content, tv_kaisee;
        private RelativeLayout rl_kaisee;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_content = itemView.findViewById(R.id.tv_content);
            rl_kaisee = itemView.findViewById(R.id.rl_kaisee);
            tv_kaisee = itemView.findViewById(R.id.tv_kaisee);
        }
    }

    //条目按钮的点击事件
    public OnItemImageClick onItemImageClick;

    public void setOnItemImageClick(OnItemImageClick onItemImageClick) {
        this.onItemImageClick = onItemImageClick;
    }

    /**
     * Receives the row position when the button area is tapped.
     */
    public interface OnItemImageClick {
        void onImageClcik(int postion);
    }

    public OnItemClick onItemClick;

    /**
     * Stores the row-click callback for callers; the click listener set in onBindViewHolder goes
     * to onItemImageClick.
     */
    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    //条目点击的接口
    public interface OnItemClick {
        void onClick(int position);
    }
}
