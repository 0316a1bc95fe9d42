/*
 * Shows the same single-choice RepeatEvent list as RepeatAdapter with the same repeat_item layout,
 * except the selection is matched against the row position instead of each event's ch_numtype. The
 * constructor parses the initial selected position from a string, setPostion replaces it, and taps
 * are passed to Onitem with the tapped position. Neither setList nor setPostion notifies the
 * RecyclerView, so redrawing is left to the caller.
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
import com.example.upcoming.model.bean.RepeatEvent;
import com.example.upcoming.model.utils.PublicUtils;

import java.util.List;

public class RepeatEndAdapter extends RecyclerView.Adapter<RepeatEndAdapter.ViewHolder> {
    private static final String TAG = RepeatEndAdapter.class.getSimpleName();
    private Context context;
    private List<RepeatEvent> list;
    /**
     * Index of the selected row; -1 marks no row because positions start at 0.
     */
    private int currentPostion = -1;

    public void setList(List<RepeatEvent> list) {
        this.list = list;
    }

    public RepeatEndAdapter(Context context, List<RepeatEvent> list, String ch_numtype) {
        this.context = context;
        this.list = list;
        Log.i(TAG, "--ch_numtype-----------" + ch_numtype);
        // For example "3" selects the fourth row; empty text leaves -1, and non-numeric text
        // throws NumberFormatException.
        if (!PublicUtils.isEmpty(ch_numtype)) {
            currentPostion = Integer.parseInt(ch_numtype);
        }
        Log.i(TAG, "--currentPostion-----------= " + currentPostion);
    }

    @NonNull
    @Override
    public RepeatEndAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.repeat_item, parent, false);
        return new ViewHolder(view);
    }

    public void setPostion(int currentPostion) {
        this.currentPostion = currentPostion;
        Log.e(TAG, "--currentPostion-----------" + this.currentPostion);
    }


    @Override
    public void onBindViewHolder(@NonNull RepeatEndAdapter.ViewHolder holder, int position) {
        String ch_name = list.get(position).getCh_name();
        Log.i(TAG, "--ch_name-----------" + ch_name);
        if (!PublicUtils.isEmpty(ch_name)) {
            holder.tv_time.setText(ch_name);
        }

        // Compared with the adapter position, so the mark follows list order: reordering the list
        // moves it to a different event.
        if (position == currentPostion) {
            holder.iv_select.setImageResource(PublicUtils.getSelectItemBg());
        } else {
            holder.iv_select.setImageResource(R.drawable.dot_default);
        }

        // Re-attached on each bind so the reported position is the one this holder currently
        // shows.
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_item = itemView.findViewById(R.id.rl_item);
            tv_time = itemView.findViewById(R.id.tv_time);
            iv_select = itemView.findViewById(R.id.iv_select);
        }
    }

    /**
     * Optional; while null, taps do nothing.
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
