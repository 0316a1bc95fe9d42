/*
 * Shows groups from LableEventBean.ResultBean, each row with a group title and a detail area
 * filled from the group's con entries: event text, remark, priority icon, reminder time,
 * completion icon and an overdue label. The detail area is hidden when con is null or empty. Every
 * con entry writes into the same set of views, so the row ends up showing the last entry, except
 * for fields that a later entry leaves empty and whose setter is skipped. The title area
 * background comes from PublicUtils.getCompletedSkin() on each bind.
 */
package com.example.upcoming.model.adapter;

import android.annotation.SuppressLint;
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
import com.example.upcoming.model.bean.LableEventBean;
import com.example.upcoming.model.utils.PublicUtils;

import java.util.List;

/**
 * 标签待办模块
 */

public class LabelDaibanAdapter extends RecyclerView.Adapter<LabelDaibanAdapter.ViewHolder> {

    private Context context;
    private List<LableEventBean.ResultBean> list;
    private static final String TAG = LabelDaibanAdapter.class.getSimpleName();

    public LabelDaibanAdapter(Context context, List<LableEventBean.ResultBean> list) {
        this.context = context;
        this.list = list;
    }


    public void setList(List<LableEventBean.ResultBean> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.label_daiban_item, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        LableEventBean.ResultBean resultBean = list.get(position);
        String title = resultBean.getTitle();
        // An empty title leaves tv_title as a recycled row last set it.
        if (!PublicUtils.isEmpty(title)) {
            holder.tv_title.setText(title);
        }
        List<LableEventBean.ResultBean.ConBean> con = resultBean.getCon();
        // Checking the size as well as null hides the details for an empty list too.
        if (con != null && con.size() > 0) {
            holder.rl_infor.setVisibility(View.VISIBLE);

            // No view is created per entry; each pass overwrites the same holder views.
            for (int i = 0; i < con.size(); i++) {
                String upevent = con.get(i).getUpevent();
                String remark = con.get(i).getRemark();
                String time = con.get(i).getTime();
                String date = con.get(i).getDate();
                String finish = con.get(i).getFinish();
                String priority = con.get(i).getPriority();
                Log.i(TAG, "content----- " + priority);
                if (!PublicUtils.isEmpty(upevent)) {
                    holder.event.setText(upevent);
                }
                if (!PublicUtils.isEmpty(remark)) {
                    holder.remark.setText(remark);
                }
                // Priority strings 0 to 3 pick one of four icons; any other non-empty value shows
                // the icon view with whatever image it last held, and an empty value hides it.
                if (!PublicUtils.isEmpty(priority)) {
                    holder.iv_priority.setVisibility(View.VISIBLE);
                    if ("0".equals(priority)) {
                        holder.iv_priority.setImageResource(R.drawable.priority_wu_yxj);
                    } else if ("1".equals(priority)) {
                        holder.iv_priority.setImageResource(R.drawable.priority_di_yxj);
                    } else if ("2".equals(priority)) {
                        holder.iv_priority.setImageResource(R.drawable.priority_zhong_yxj);
                    } else if ("3".equals(priority)) {
                        holder.iv_priority.setImageResource(R.drawable.priority_gao_yxj);
                    }

                } else {
                    holder.iv_priority.setVisibility(View.GONE);
                }
                // With a time present, the text is the date, a space, the time and then a fixed
                // suffix; with no time, the time view is hidden.
                if (PublicUtils.isEmpty(time)) {
                    holder.time.setVisibility(View.GONE);
                } else {
                    holder.time.setVisibility(View.VISIBLE);
                    holder.time.setText(date + " " + time + "提醒");

                }
                // Only the exact string 0 gives the incomplete icon; empty, null or any other
                // value shows the other icon.
                if (!PublicUtils.isEmpty(finish) && "0".equals(finish)) {
                    holder.images.setImageResource(R.drawable.incomplete);
                } else {
                    holder.images.setImageResource(R.drawable.wancheng_list_icon);
                }

                // The date and time are joined and any dots are turned into dashes before
                // PublicUtils.getDateTime parses the text; a result of zero or less clears the
                // overdue label.
                String endTime = date + " " + time;
                long longTime = PublicUtils.getDateTime(endTime.replace(".", "-"));
                if (longTime > 0) {
                    // When differTime returns non-empty text, it is shown after a fixed prefix;
                    // empty text clears the label so recycled rows do not keep an old value.
                    String differTime = PublicUtils.differTime(longTime);
                    if (!PublicUtils.isEmpty(differTime)) {
                        holder.differ_time.setText("逾期" + differTime);
                    } else {
                        holder.differ_time.setText("");
                    }
                } else {
                    holder.differ_time.setText("");
                }

            }

        } else {
            holder.rl_infor.setVisibility(View.GONE);
        }
        // This is applied on every bind, so rows pick up whatever getCompletedSkin returns at bind
        // time.
        holder.rl_title.setBackgroundResource(PublicUtils.getCompletedSkin());


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnitem(Onitem onitem) {
        this.onitem = onitem;
    }

    public Onitem onitem;

    public interface Onitem {
        void itemclick(int position);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_infor, rl_title;
        private TextView tv_title, event, remark, time, differ_time;
        private ImageView images,iv_priority;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_infor = (RelativeLayout) itemView.findViewById(R.id.rl_infor);
            rl_title = (RelativeLayout) itemView.findViewById(R.id.rl_title);
            tv_title =  itemView.findViewById(R.id.tv_title);
            images =  itemView.findViewById(R.id.images);
            iv_priority =  itemView.findViewById(R.id.iv_priority);
            event =  itemView.findViewById(R.id.event);
            remark =  itemView.findViewById(R.id.remark);
            time =  itemView.findViewById(R.id.time);
            differ_time =  itemView.findViewById(R.id.differ_time);
        }
    }
}
