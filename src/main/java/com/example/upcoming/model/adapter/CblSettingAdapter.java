/*
 * Binds CblSettingBean.ResultBean entries to cbl_setting_item rows, each with its title and a
 * switch themed by PublicUtils.getSwitchSkinBg(). A toggle by the user goes to Onitem with the row
 * position, the new checked state and num 0. A long press on the row goes to LongPressOnitem.
 * setList swaps in new data but does not redraw it.
 */
package com.example.upcoming.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.R;
import com.example.upcoming.model.bean.CblSettingBean;
import com.example.upcoming.model.utils.PublicUtils;

import java.util.List;

/**
 * Settings panel of the drawer's lists: one row per list with a switch that is on while the list
 * shows in the drawer (hide "0") and off while it is hidden (hide "1").
 */
public class CblSettingAdapter extends RecyclerView.Adapter<CblSettingAdapter.ViewHolder> {

    private List<CblSettingBean.ResultBean> list;
    private Context context;
    /**
     * 0 for the first load, 1 for a reload; kept as the caller gives it.
     */
    private int viewsize;

    public CblSettingAdapter(Context context, List<CblSettingBean.ResultBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the backing list without notifying RecyclerView, so the caller must call
     * notifyDataSetChanged or a similar method afterwards.
     */
    public void setList(List<CblSettingBean.ResultBean> list, int viewsize) {
        this.list = list;
        this.viewsize = viewsize;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cbl_setting_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        CblSettingBean.ResultBean bean = list.get(position);
        holder.tv_title.setText(bean.getTitle());
        holder.switch_show.setTrackResource(PublicUtils.getSwitchSkinBg());
        // The listener is detached while the stored state is applied, so binding reports nothing
        // and every report (num 0) is a change made by the user.
        holder.switch_show.setOnCheckedChangeListener(null);
        // Any hide value other than "1", null included, counts as shown: "1" gives an unchecked
        // switch, while "0" or null gives a checked one.
        holder.switch_show.setChecked(!"1".equals(bean.getHide()));
        holder.switch_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // With no callback set, the toggle goes unreported, but the switch itself still
                // flips.
                if (onitem != null) {
                    onitem.itemclick(position, b, 0);
                }
            }
        });
        holder.rl_item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // True is returned even when no callback is set, so the long press is always
                // consumed.
                if (longPressOnitem != null) {
                    longPressOnitem.longpressitemclick(position);
                }
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches rl_item, the title and the switch of one row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_item;
        private TextView tv_title;
        private Switch switch_show;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_item = itemView.findViewById(R.id.rl_item);
            tv_title = itemView.findViewById(R.id.tv_title);
            switch_show = itemView.findViewById(R.id.switch_show);
        }
    }

    public Onitem onitem;

    public void setOnitem(Onitem onitem) {
        this.onitem = onitem;
    }

    /**
     * num is always 0 from this adapter; position is the one captured when the row was bound.
     */
    public interface Onitem {
        void itemclick(int position, boolean boole, int num);
    }

    public LongPressOnitem longPressOnitem;

    public void setLongPressOnitem(LongPressOnitem longPressOnitem) {
        this.longPressOnitem = longPressOnitem;
    }

    public interface LongPressOnitem {
        void longpressitemclick(int position);
    }
}
