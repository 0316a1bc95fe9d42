/*
 * Shows overdue events from EventSeachBean.ResultBean, each row with the event text, the remark,
 * an optional reminder time and a label saying how long the event has been overdue. The label
 * joins the item's date and time, turns them into a timestamp through PublicUtils.getDateTime, and
 * shows the text from PublicUtils.differTime after "逾期". An empty list still gives one untouched
 * row, because getItemCount reports 1 and the bind returns at once. Row taps, long presses and
 * image taps each go to their own listener with the position and the status "已逾期".
 */
package com.example.upcoming.model.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.R;
import com.example.upcoming.model.bean.EventSeachBean;
import com.example.upcoming.model.utils.PublicUtils;

import java.util.List;

public class EventUnCompletedAdapter extends RecyclerView.Adapter<EventUnCompletedAdapter.ViewHolder>{

    private Context context;
    private List<EventSeachBean.ResultBean> list;

    public EventUnCompletedAdapter( Context context, List<EventSeachBean.ResultBean> list) {
        this.context=context;
        this.list=list;
    }

    /**
     * Replaces the reference only; the caller has to notify the adapter afterwards.
     */
    public void setList(List<EventSeachBean.ResultBean> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.event_uncompleted_item,parent,false);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Skips the placeholder row that getItemCount adds for an empty list, where there is no
        // item to read.
        if(list.size()==0){
            return;
        }
        String time = list.get(position).getTime();
        // With no reminder time the view is hidden; otherwise it shows, e.g., "08:30提醒". Both
        // branches set visibility because a holder can be rebound.
        if(TextUtils.isEmpty(time)){
            holder.time.setVisibility(View.GONE);
        }else {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(time+"提醒");
        }
        holder.event.setText(list.get(position).getUpevent());
        holder.remark.setText(list.get(position).getRemark());
        //把系统时间和安排的时间作比较
        String dialog_date = list.get(position).getDate()+" "+list.get(position).getTime();

          dialog_date = dialog_date.replace(".", "-");
        long dateTime = PublicUtils.getDateTime(dialog_date);
        // Only a positive timestamp reaches differTime. A zero or negative result, or an empty
        // difference string, sets the label to "", so a rebound row does not keep an old overdue
        // text.
        if(dateTime>0){
            String s = PublicUtils.differTime(dateTime);
            if(!PublicUtils.isEmpty(s)){
                // The skin colour is applied only when the overdue text is shown.
                holder.differ_time.setText("逾期"+s);
                holder.differ_time.setTextColor(context.getResources().getColor(PublicUtils.getTextviewSkin()));
            }else {
                holder.differ_time.setText("");
            }
        }else {
            holder.differ_time.setText("");
        }

        //RecyclerView的Item的点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //回调接囗方法
                onitemClick.onClcik(position,"已逾期");
            }
        });

        // Returning false leaves the long press unconsumed, so releasing the finger afterwards
        // also delivers the row's normal click.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onItemLongClick.onLongClcik(position,"已逾期");
                return false;
            }
        });

        //图片的点击事件
        holder.images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //回调接囗方法
                onItemImageClick.onImageClcik(position,"已逾期");
            }
        });
    }

    @Override
    public int getItemCount() {
        // With an empty list this returns 1, giving one blank row; otherwise it returns the real
        // size.
        if(list.size()==0){
            return 1;
        }
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView images;
        private TextView event,remark,time,differ_time;

        public ViewHolder(View view) {
            super(view);

            images = (ImageView) view.findViewById(R.id.images);
            event = (TextView) view.findViewById(R.id.event);
            remark = (TextView) view.findViewById(R.id.remark);
            time = (TextView) view.findViewById(R.id.time);
            differ_time = (TextView) view.findViewById(R.id.differ_time);
        }
    }


    public interface OnitemClick{

        public void onClcik(int position,String status);
    }
    //定义成员接囗对象
    public  OnitemClick onitemClick;

    //暴露修改接囗的方法
    public void setOnitemClick(OnitemClick OnitemClick){
        this.onitemClick=OnitemClick;
    }

    public  OnItemLongClick onItemLongClick;
    //暴露修改接囗的方法
    public void setOnItemLongClick( OnItemLongClick onItemLongClick){
        this.onItemLongClick=onItemLongClick;
    }
    public interface OnItemLongClick{

        public void onLongClcik(int position,String status);
    }

    public  OnItemImageClick onItemImageClick;
    //暴露修改接囗的方法
    public void setOnItemImageClick( OnItemImageClick onItemImageClick){
        this.onItemImageClick=onItemImageClick;
    }
    public interface OnItemImageClick{

        public void onImageClcik(int position,String status);
    }

    /**
     * One view type per position gives each position its own recycled pool, so a holder, its
     * overdue label and its listeners are only ever rebound to the same position.
     */
    @Override
    public int getItemViewType(int position) {

        //每个位置单独作为一种类型
        return position;
    }
}
