/*
 * Shows a single-choice list of RepeatEvent options, marking the row whose event ch_numtype equals
 * the stored selection with the select drawable from PublicUtils and every other row with
 * dot_default. The initial selection is parsed from the ch_numtype string given to the
 * constructor, and setPostion changes it later; neither call refreshes the list. Row taps are
 * forwarded to Onitem with the adapter position, leaving it to the caller to map that position to
 * a value, call setPostion and notify the adapter.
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

public class RepeatAdapter extends RecyclerView.Adapter<RepeatAdapter.ViewHolder> {
    private static final String TAG = RepeatAdapter.class.getSimpleName();
    private Context context;
    private List<RepeatEvent> list;
    /**
     * Selected ch_numtype value, compared against each event's ch_numtype rather than its
     * position; -1 means nothing is marked unless some event uses -1.
     */
    private int currentPostion = -1;

    public void setList(List<RepeatEvent> list) {
        this.list = list;
    }

    public RepeatAdapter(Context context, List<RepeatEvent> list, String ch_numtype) {
        this.context = context;
        this.list = list;
        Log.i(TAG, "--ch_numtype-----------" + ch_numtype);
        // An empty string keeps -1; non-numeric text makes Integer.parseInt throw
        // NumberFormatException from the constructor.
        if (!PublicUtils.isEmpty(ch_numtype)) {
            currentPostion = Integer.parseInt(ch_numtype);
        }
        Log.i(TAG, "--currentPostion-----------= " + currentPostion);
    }

    @NonNull
    @Override
    public RepeatAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.repeat_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Stores a new selected value; the dots only change after the adapter is notified.
     */
    public void setPostion(int currentPostion) {
        this.currentPostion = currentPostion;
        Log.e(TAG, "--currentPostion-----------" + this.currentPostion);
    }


    @Override
    public void onBindViewHolder(@NonNull RepeatAdapter.ViewHolder holder, int position) {
        String ch_name = list.get(position).getCh_name();
        int ch_numtype = list.get(position).getCh_numtype();
        Log.i(TAG, "--ch_numtype-----------" + ch_numtype);
        if (!PublicUtils.isEmpty(ch_name)) {
            holder.tv_time.setText(ch_name);
        }

        // Matching is by value: with currentPostion 2, the row whose event has ch_numtype 2 is
        // marked even if it sits at position 0.
        if (ch_numtype == currentPostion) {
            holder.iv_select.setImageResource(PublicUtils.getSelectItemBg());
        } else {
            holder.iv_select.setImageResource(R.drawable.dot_default);
        }


        // A new listener is attached on each bind, so a recycled row reports the position of its
        // latest bind.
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
     * Optional; taps are ignored while it is null.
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
