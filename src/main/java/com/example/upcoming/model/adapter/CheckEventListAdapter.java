/*
 * Shows a list of check-in events, each with a title, an encouraging line, a round photo and a
 * clock-in status area chosen from the day count, the target frequency and the state. The list is
 * held by reference, so setList or changes to the caller's list appear only after the caller
 * notifies the adapter. onBindViewHolder picks which status views show, then wires two taps: the
 * clock-in icon goes to the OnItemClcik listener and the whole row goes to the OnItem listener,
 * each given the row position at bind time.
 */
package com.example.upcoming.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.upcoming.R;
import com.example.upcoming.model.bean.CheckEventBean;

import java.util.List;

public class CheckEventListAdapter extends RecyclerView.Adapter<CheckEventListAdapter.ViewHolder> {
    private Context context;
    private List<CheckEventBean.ResultBean> list;
    private OnItem onItem;
    /**
     * Settable here or through setOnItemClcik, and it must be set before a clock-in icon can be
     * tapped, since the click calls it directly.
     */
    public OnItemClcik onItemClcik;

    public CheckEventListAdapter(Context context, List<CheckEventBean.ResultBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the reference only, so the caller has to call a notify method for the RecyclerView
     * to redraw.
     */
    public void setList(List<CheckEventBean.ResultBean> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_check, parent, false);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.title.setText(list.get(position).getTitle());
        holder.encouraging_words.setText(list.get(position).getUrge());
        // dayci is compared with frequency as text, so frequency "3" matches dayci 3 but "03" does
        // not and falls through to the last branch.
        int dayci = list.get(position).getDayci();
        String frequency = list.get(position).getFrequency();
        // Every branch sets all four status views because holders are reused, and a view left out
        // would keep an earlier row's state. Example: dayci 1 with frequency "1" shows only the
        // done icon.
        if (dayci == 1 && String.valueOf(dayci).equals(frequency)) {
            holder.clockin_done.setVisibility(View.VISIBLE);
            holder.tv_clockin_done.setVisibility(View.GONE);
            holder.clock_in.setVisibility(View.GONE);
            holder.tv_clock_in.setVisibility(View.GONE);
        } else if (dayci > 1 && String.valueOf(dayci).equals(frequency)) {
            holder.clockin_done.setVisibility(View.VISIBLE);
            holder.tv_clockin_done.setVisibility(View.VISIBLE);
            holder.tv_clockin_done.setText(String.valueOf(dayci) + "/" + frequency);
            holder.clock_in.setVisibility(View.GONE);
            holder.tv_clock_in.setVisibility(View.GONE);
        } else if (dayci == 0 && frequency.equals("1")) {
            holder.clockin_done.setVisibility(View.GONE);
            holder.tv_clockin_done.setVisibility(View.GONE);
            holder.tv_clock_in.setText("");
            holder.clock_in.setVisibility(View.VISIBLE);
            holder.tv_clock_in.setVisibility(View.VISIBLE);
        } else {
            holder.clockin_done.setVisibility(View.GONE);
            holder.tv_clockin_done.setVisibility(View.GONE);
            holder.clock_in.setVisibility(View.VISIBLE);
            holder.tv_clock_in.setVisibility(View.VISIBLE);
            holder.tv_clock_in.setText(String.valueOf(dayci) + "/" + frequency);
        }

        // Runs after the status branches so that state "1" overrides them, hiding all four
        // clock-in views and showing the stop icon. getState() must be non-null here.
        if (list.get(position).getState().equals("1")) {
            holder.iv_stop.setVisibility(View.VISIBLE);
            holder.clockin_done.setVisibility(View.GONE);
            holder.tv_clockin_done.setVisibility(View.GONE);
            holder.clock_in.setVisibility(View.GONE);
            holder.tv_clock_in.setVisibility(View.GONE);
        } else {
            holder.iv_stop.setVisibility(View.GONE);
        }
        // Circle crop gives a round photo, and skipping the memory cache makes each bind decode
        // the image again instead of reusing a cached bitmap.
        RequestOptions options = new RequestOptions().circleCrop().skipMemoryCache(true);
        Glide.with(context).load(list.get(position).getPhoto()).apply(options).into(holder.img);

        //打卡
        holder.clock_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClcik.onClick(position);
            }
        });

        //点击item
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row tap needs setOnItem to have been called first.
                onItem.onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView title;
        private TextView encouraging_words;
        private ImageView clockin_done;
        private TextView tv_clockin_done;
        private ImageView iv_stop;
        private TextView tv_clock_in;
        private ImageView clock_in;
        private RelativeLayout rlItem;

        public ViewHolder(View itemView) {
            super(itemView);
            rlItem = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            img = (ImageView) itemView.findViewById(R.id.img);
            title = (TextView) itemView.findViewById(R.id.title);
            encouraging_words = (TextView) itemView.findViewById(R.id.encouraging_words);
            clockin_done = (ImageView) itemView.findViewById(R.id.clockin_done);
            iv_stop = (ImageView) itemView.findViewById(R.id.iv_stop);
            clock_in = (ImageView) itemView.findViewById(R.id.clock_in);
            tv_clock_in = (TextView) itemView.findViewById(R.id.tv_clock_in);
            tv_clockin_done = (TextView) itemView.findViewById(R.id.tv_clockin_done);
        }
    }

    public interface OnItem {
        void onItemClick(int position);
    }

    public void setOnItem(OnItem onItem) {
        this.onItem = onItem;
    }

    public interface OnItemClcik {
        /**
         * The int passed is the row position, despite the parameter name.
         */
        void onClick(int view);
    }

    public void setOnItemClcik(OnItemClcik onItemClcik) {
        this.onItemClcik = onItemClcik;
    }
}
