/*
 * Shows label entries from SlabelsBean.ResultBean, each row with its title and separate edit and
 * delete controls. A tap on the row, on edit or on delete is passed out through Onitem, EditClick
 * or DeleteClick with the position captured when the row was bound. The adapter changes no data
 * itself, so a listener that removes or edits a label must update the list through setList and
 * then notify the adapter.
 */
package com.example.upcoming.model.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.R;
import com.example.upcoming.model.bean.SlabelsBean;
import com.example.upcoming.model.utils.PublicUtils;

import java.util.List;

/**
 * 标签模块
 */

public class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.ViewHolder> {

    private Context context;
    private List<SlabelsBean.ResultBean> list;
    private static final String TAG = LabelAdapter.class.getSimpleName();

    public LabelAdapter(Context context, List<SlabelsBean.ResultBean> list) {
        this.context = context;
        this.list = list;
    }


    /**
     * Replaces the reference only; rows redraw after a notify call.
     */
    public void setList(List<SlabelsBean.ResultBean> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.label_item, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        String titles = list.get(position).getTitle();
        // An empty title leaves tv_time unchanged, so a recycled row may still show an earlier
        // label's title.
        if(!PublicUtils.isEmpty(titles)){
            holder.tv_time.setText(titles);
        }
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Of the three taps, only the row tap checks for a missing listener.
                if (onitem != null) {
                    onitem.itemclick(position);
                }
            }
        });

        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check here, so setDeleteOnItemClick must have been called
                // before a delete is tapped.
                deleteClick.onDeleteClick(position);
            }
        });

        holder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the same way, setEditOnItemClick must have been called before edit is tapped.
                editClick.onEditClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnitem(Onitem onitem) {
        this.onitem = onitem;
    }

    public Onitem onitem;

    /**
     * Receives row taps; the position refers to the list last given to the adapter.
     */
    public interface Onitem {
        void itemclick(int position);
    }

    /**
     * 删除
     */
    private LabelAdapter.DeleteClick deleteClick;

    public void setDeleteOnItemClick(LabelAdapter.DeleteClick deleteClick) {
        this.deleteClick = deleteClick;
    }

    public interface DeleteClick {
        void onDeleteClick(int position);
    }

    /**
     * 编辑
     */
    private LabelAdapter.EditClick editClick;

    public void setEditOnItemClick(LabelAdapter.EditClick editClick) {
        this.editClick = editClick;
    }

    public interface EditClick {
        void onEditClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_item;
        /**
         * tv_time holds the label title, not a time.
         */
        private TextView tv_time,tv_delete,tv_edit;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_item =  itemView.findViewById(R.id.rl_item);
            tv_time =  itemView.findViewById(R.id.tv_time);
            tv_delete =  itemView.findViewById(R.id.tv_delete);
            tv_edit =  itemView.findViewById(R.id.tv_edit);
        }
    }
}
