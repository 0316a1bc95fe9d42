/*
 * Shows an event's audio clips (EventxqBean.ResultBean.YinpinBean) with their time, size and
 * duration. The row at mPosition turns into a playback row whose progress bar advances once per
 * second from a java.util.Timer. The host picks the playing row with setPosition, using -1 for
 * none, and then rebinds. Binding that row restarts the timer, binding any row while mPosition is
 * -1 stops it, and cancelTimer also stops it. The timer, its task and the counter live in adapter
 * fields, so at most one progress count runs at a time. Taps on the idle row, the playback row and
 * the delete text go to three host listeners.
 */
package com.example.upcoming.model.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.R;
import com.example.upcoming.model.bean.EventxqBean;
import com.example.upcoming.model.utils.PublicUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class YinpinAdapter extends RecyclerView.Adapter<YinpinAdapter.ViewHolder> {
    private static final String TAG = YinpinAdapter.class.getSimpleName();
    private Context context;
    private List<EventxqBean.ResultBean.YinpinBean> list;
    private OnItemClick onItemClick;
    private BofangOnItemClick bofangOnItemClick;
    private DeleteClick deleteClick;
    Timer timer;
    private TimerTask timerTask;
    /**
     * The playing clip's length from PublicUtils.getSecond, used as the progress bar maximum.
     */
    private int get_second;
    // 当前进度
    private int second_num;
    /**
     * Index of the row in playback layout; -1 means no row is playing.
     */
    private int mPosition = -1;

    /**
     * Only replaces the list; rows change once the caller notifies RecyclerView.
     */
    public void setList(List<EventxqBean.ResultBean.YinpinBean> list) {
        this.list = list;
    }

    /**
     * Only records the playing row; the layouts and timer react when rows are next bound.
     */
    public void setPosition(int position) {
        mPosition = position;
    }

    /**
     * Stops the playing row's progress timer; the screen calls it when it is destroyed.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public YinpinAdapter(Context context, List<EventxqBean.ResultBean.YinpinBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.yinpin_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String ctime = list.get(position).getCtime();
        String size = list.get(position).getSize();
        String duration = list.get(position).getDuration();
        if (!PublicUtils.isEmpty(ctime)) {
            holder.tv_time.setText(ctime);
        }
        if (!PublicUtils.isEmpty(size)) {
            holder.tv_size.setText(size);
        }
        if (!PublicUtils.isEmpty(duration)) {
            holder.tv_time_bofang.setText(duration);
        }
        Log.e(TAG, "----mPosition--------" + " " + mPosition);
        // The playing row swaps the idle layout for the playback layout and restarts its count
        // from zero.
        if (mPosition == position) {
            //选中控制播放布局
            second_num = 0;
            holder.rl_yinpin.setVisibility(View.GONE);
            holder.rl_yinpin_bofang.setVisibility(View.VISIBLE);
            holder.progress_bofang.setProgressDrawable(context.getResources().getDrawable(PublicUtils.getYinpinBg()));
            //得到音频时长
            String durat = list.get(position).getDuration();
            Log.e(TAG, "----durat--------" + "= " + durat);
            if (! PublicUtils.isEmpty(durat)) {
                // If the duration is empty, no timer is started and the bar keeps its previous
                // maximum.
                get_second = PublicUtils.getSecond(durat);
                Log.e(TAG, "----get_second--------" + "====== " + get_second);
                holder.progress_bofang.setMax(get_second);
                // Any earlier timer is stopped here; otherwise a later bind that sees mPosition == -1 or cancelTimer stops it.
                if (timer != null) {
                    timer.cancel();
                }
                // Delay 0 and period 1000 make the first tick run at once, so the bar shows 1
                // immediately and 2 a second later; with a maximum of 30 it is full after about 29
                // seconds.
                timer = new Timer();
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // The task runs on the Timer's own background thread and keeps a reference
                        // to the holder from this bind.
                        second_num++;
                        Log.e(TAG, "----second_num--------" + " " + second_num);
                        holder.progress_bofang.setProgress(second_num);
                    }
                };

                timer.schedule(timerTask, 0, 1000);
            }
        } else if (mPosition == -1) {
            //全部取消
            holder.rl_yinpin_bofang.setVisibility(View.GONE);
            holder.rl_yinpin.setVisibility(View.VISIBLE);

            // Stopping happens here, when at least one row is bound while mPosition is -1, and in
            // cancelTimer.
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } else {
            //其他音频的控制布局
            holder.rl_yinpin_bofang.setVisibility(View.GONE);
            holder.rl_yinpin.setVisibility(View.VISIBLE);
        }
        // Both layouts take their background from PublicUtils.getCompletedSkin() on every bind.
        holder.rl_yinpin.setBackgroundResource(PublicUtils.getCompletedSkin());
        holder.rl_yinpin_bofang.setBackgroundResource(PublicUtils.getCompletedSkin());
        // Each listener captures the position from this bind: the idle row, the playback row and
        // the delete text each report it to their own listener.
        holder.rl_yinpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick.onClick(position);
            }
        });
        holder.rl_yinpin_bofang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bofangOnItemClick.bofangonClick(position);
            }
        });
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteClick.onDeleteClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView never binds while the list is null.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * Looks up both the idle and playback views of a row once, when it is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_yinpin;
        ImageView iv_image;
        TextView tv_time;
        TextView tv_size;
        TextView tv_delete;
        RelativeLayout rl_yinpin_bofang;
        ImageView iv_image_bofang;
        TextView tv_time_bofang;
        private ProgressBar progress_bofang;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_yinpin = (RelativeLayout) itemView.findViewById(R.id.rl_yinpin);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_size = (TextView) itemView.findViewById(R.id.tv_size);
            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
            rl_yinpin_bofang = (RelativeLayout) itemView.findViewById(R.id.rl_yinpin_bofang);
            iv_image_bofang = (ImageView) itemView.findViewById(R.id.iv_image_bofang);
            progress_bofang = (ProgressBar) itemView.findViewById(R.id.progress_bofang);
            tv_time_bofang = (TextView) itemView.findViewById(R.id.tv_time_bofang);
        }
    }

    public interface OnItemClick {
        void onClick(int position);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface BofangOnItemClick {
        void bofangonClick(int position);
    }

    public void setBofangOnItemClick(BofangOnItemClick bofangOnItemClick) {
        this.bofangOnItemClick = bofangOnItemClick;
    }

    public interface DeleteClick {
        void onDeleteClick(int position);
    }

    public void setDeleteOnItemClick(DeleteClick deleteClick) {
        this.deleteClick = deleteClick;
    }

}
