/*
 * Keeps a tick per row in a SparseBooleanArray keyed by row position. A tap flips the tick,
 * redraws that row through notifyItemChanged so onBindViewHolder picks the new image, then reports
 * the new state. setList replaces the data and wipes the ticks in the same call, so ticks from one
 * list never show on the next.
 */
package com.example.upcoming.model.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.R;
import com.example.upcoming.model.bean.CblSettingAddBean;
import com.example.upcoming.model.utils.PublicUtils;

import java.util.List;

/**
 * Lists that can be added to the drawer settings. A tap ticks a row (report true: add) or unticks
 * it (report false: remove); the ticks live only in this adapter.
 */
public class CblSettingAddAdapter extends RecyclerView.Adapter<CblSettingAddAdapter.ViewHolder> {

    private List<CblSettingAddBean.ResultBean> list;
    private Context context;
    /**
     * SparseBooleanArray.get returns false for a missing key, so every row starts unticked. Keys
     * are row positions, not item ids.
     */
    private final SparseBooleanArray checked = new SparseBooleanArray();

    public CblSettingAddAdapter(Context context, List<CblSettingAddBean.ResultBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Swaps the list reference and clears the ticks; rows redraw once the caller notifies the
     * adapter.
     */
    public void setList(List<CblSettingAddBean.ResultBean> list) {
        this.list = list;
        // Ticks are keyed by position, so without this clear row 2 of the new list would inherit
        // row 2's tick from the old one.
        checked.clear();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cbl_setting_add_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tv_title.setText(list.get(position).getTitle());
        // Both branches set an image, so a recycled holder never keeps the previous row's tick.
        // The ticked image follows the current skin.
        if (checked.get(position)) {
            holder.iv_select.setImageResource(PublicUtils.getSelectItemBg());
        } else {
            holder.iv_select.setImageResource(R.drawable.select_moren);
        }

        // position is fixed when the row is bound and is the index used for the tick and the
        // report.
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, the first tap on row 3 finds no key, stores true and reports true;
                // a second tap stores and reports false.
                boolean boole = !checked.get(position);
                checked.put(position, boole);
                // This rebinds the row so it shows the new image; the tick changes even when no
                // listener is set.
                notifyItemChanged(position);
                if (onitem != null) {
                    onitem.itemclick(position, boole);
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
        private TextView tv_title;
        private ImageView iv_select;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_item = itemView.findViewById(R.id.rl_item);
            tv_title = itemView.findViewById(R.id.tv_title);
            iv_select = itemView.findViewById(R.id.iv_select);
        }
    }

    public Onitem onitem;

    public void setOnitem(Onitem onitem) {
        this.onitem = onitem;
    }

    /**
     * boole is the tick state after the tap.
     */
    public interface Onitem {
        void itemclick(int position, boolean boole);
    }
}
