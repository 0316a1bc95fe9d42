/*
 * Shows theme choices from ThemeSettingBean, each with a picture resource set as the row
 * background, a name, and a lock icon whose visibility follows the uvip string. A tap first
 * records the tapped position through setCheckStyle, which calls notifyDataSetChanged so every row
 * rebinds, and then forwards the position to Onitem. setUvip changes the value used for the lock
 * on later binds but does not itself refresh the list.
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
import com.example.upcoming.model.bean.ThemeSettingBean;
import com.example.upcoming.model.utils.PublicUtils;

import java.util.List;

public class ThemeSeasonAdapter extends RecyclerView.Adapter<ThemeSeasonAdapter.ViewHolder> {
    private Context context;
    private List<ThemeSettingBean> list;
    private int currentCheckPostion = -1;
    /**
     * Value "1" hides the lock icon on every row; any other non-empty value shows it.
     */
    private String uvip;

    public void setList(List<ThemeSettingBean> list) {
        this.list = list;
    }

    public ThemeSeasonAdapter(Context context, List<ThemeSettingBean> list, String uvip) {
        this.context = context;
        this.list = list;
        this.uvip = uvip;
        Log.e("ThemeSeasonAdapter", " ----uvip--1----------" + uvip);
    }

    /**
     * Only affects rows bound afterwards, since nothing is notified here.
     */
    public void setUvip(String uvip) {
        this.uvip = uvip;
        Log.e("ThemeSeasonAdapter", " ----uvip--2----------" + uvip);
    }

    @NonNull
    @Override
    public ThemeSeasonAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.theme_season_item, parent, false);
        return new ViewHolder(view);
    }

    //记录当前选中item的状态方法
    private void setCheckStyle(int currentCheckPostion) {
        this.currentCheckPostion = currentCheckPostion;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeSeasonAdapter.ViewHolder holder, int position) {
        // getTheme_picture supplies a resource id, applied as the row's background rather than as
        // the image source.
        holder.iv_season.setBackgroundResource(list.get(position).getTheme_picture());
        holder.tv_season.setText(list.get(position).getTheme_name());
        Log.e("ThemeSeasonAdapter", " ----uvip--333333----------" + uvip);
        // An empty uvip leaves the lock visibility from the layout or from the previous row bound
        // to this holder.
        if (!PublicUtils.isEmpty(uvip)) {
            if (uvip.equals("1")) {
                holder.iv_lock.setVisibility(View.GONE);
            } else {
                holder.iv_lock.setVisibility(View.VISIBLE);
            }
        }
        final int currentCheckPostion = this.currentCheckPostion;
        // The checked position is stored and a full rebind requested before itemclick runs.
        holder.rl_season.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheckStyle(position);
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
        private RelativeLayout rl_season;
        private ImageView iv_season, iv_lock;
        private TextView tv_season;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_season = itemView.findViewById(R.id.rl_season);
            iv_season = itemView.findViewById(R.id.iv_season);
            iv_lock = itemView.findViewById(R.id.iv_lock);
            tv_season = itemView.findViewById(R.id.tv_season);
        }
    }

    /**
     * Optional; when null, a tap still updates the checked position.
     */
    public Onitem onitem;

    public void setOnitem(Onitem onitem) {
        this.onitem = onitem;
    }

    public interface Onitem {
        //父条目的点击事件
        void itemclick(int position);
    }
}
