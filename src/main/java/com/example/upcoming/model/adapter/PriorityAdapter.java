/*
 * Lists priority choices, each with a name, a colour, an icon and a dot marking the currently
 * chosen level. The chosen level is the priority string given to the constructor or to
 * setPriority. A row is marked when its own pr_priority equals that string. Row taps go by
 * position to an optional callback.
 */
package com.example.upcoming.model.adapter;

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

import com.example.upcoming.R;
import com.example.upcoming.model.bean.PriorityEvent;
import com.example.upcoming.model.utils.PublicUtils;

import java.util.List;

/**
 * 优先级适配器
 */
public class PriorityAdapter extends RecyclerView.Adapter<PriorityAdapter.ViewHolder> {
    private static final String TAG = PriorityAdapter.class.getSimpleName();
    private Context context;
    /**
     * Must be non-null, and each entry's pr_priority must be non-null, because equals is called on
     * it during bind.
     */
    private List<PriorityEvent> list;
    /**
     * Level code of the current choice; empty or null marks no row.
     */
    private String priority;

    public PriorityAdapter(Context context, List<PriorityEvent> list, String priority) {
        this.context = context;
        this.list = list;
        this.priority = priority;
        Log.i(TAG, "--priority-----------" + priority);
    }

    public void setList(List<PriorityEvent> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.priority_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Updates the chosen level; the marks change only when rows are rebound.
     */
    public void setPriority(String priority) {
        this.priority = priority;
        Log.e(TAG, "--priority-----------" + priority);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String pr_name = list.get(position).getPr_name();
        String pr_priority = list.get(position).getPr_priority();
        int pr_pic = list.get(position).getPr_pic();
        Log.i(TAG, "--pr_name-----------" + pr_name);
        // An empty name leaves the text unchanged on a rebound holder.
        if (!PublicUtils.isEmpty(pr_name)) {
            holder.tv_time.setText(pr_name);
        }
        // Levels "0" to "3" each get their own text colour; any other value keeps the colour the
        // view already had.
        if (pr_priority.equals("0")) {
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.tab_4A8CF1));
        } else if (pr_priority.equals("1")) {
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.tab_58C086));
        } else if (pr_priority.equals("2")) {
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.tab_FEA523));
        } else if (pr_priority.equals("3")) {
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.tab_FB6260));
        }
        // The row matching the chosen level gets PublicUtils' selection drawable. Every other row,
        // and every row when no level is chosen, shows dot_default.
        if (!PublicUtils.isEmpty(priority)) {
            if (pr_priority.equals(priority)) {
                holder.iv_select.setImageResource(PublicUtils.getSelectItemBg());
            } else {
                holder.iv_select.setImageResource(R.drawable.dot_default);
            }
        } else {
            holder.iv_select.setImageResource(R.drawable.dot_default);
        }
        // pr_pic is a drawable resource id supplied by each PriorityEvent.
        holder.iv_priority.setImageResource(pr_pic);

        //item点击事件
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered listener the tap is ignored rather than failing.
                if (onitem != null) {
                    onitem.itemclick(position);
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
        private TextView tv_time;
        private ImageView iv_select;
        private ImageView iv_priority;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_item = itemView.findViewById(R.id.rl_item);
            tv_time = itemView.findViewById(R.id.tv_time);
            iv_select = itemView.findViewById(R.id.iv_select);
            iv_priority = itemView.findViewById(R.id.iv_priority);
        }
    }

    public Onitem onitem;

    public void setOnitem(Onitem onitem) {
        this.onitem = onitem;
    }

    public interface Onitem {
        void itemclick(int position);
    }
}
