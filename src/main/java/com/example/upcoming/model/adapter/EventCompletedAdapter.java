/*
 * Shows completed events from EventSeachBean.ResultBean, each row with the event text, the remark
 * and an optional reminder time, with the event text tinted in the colour resource from
 * PublicUtils.getTextviewSkin. An empty list still produces one row: getItemCount reports 1 and
 * onBindViewHolder returns before reading any data, so the inflated layout stays as it is. Row
 * taps, long presses and image taps go to three separate listeners, each receiving the position
 * and the status "已完成". Because getItemViewType gives each position its own type, a holder is only
 * ever rebound to the position it was made for.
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

public class EventCompletedAdapter extends RecyclerView.Adapter<EventCompletedAdapter.ViewHolder>{

    private Context context;
    private List<EventSeachBean.ResultBean> list;

    public EventCompletedAdapter( Context context, List<EventSeachBean.ResultBean> list) {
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
        View view= LayoutInflater.from(context).inflate(R.layout.event_completed_item,parent,false);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder,final int position) {
        // Guards the placeholder row that getItemCount adds for an empty list; without this check,
        // list.get(0) would throw.
        if(list.size()==0){
            return;
        }
        String time = list.get(position).getTime();
       // With no reminder time the view is hidden entirely. Otherwise it gets the suffix "提醒",
       // e.g. "08:30" becomes "08:30提醒". Visibility is set on both branches because a holder can
       // be bound more than once.
       if(TextUtils.isEmpty(time)){
           holder.time.setVisibility(View.GONE);
       }else {
           holder.time.setVisibility(View.VISIBLE);
           holder.time.setText(time+"提醒");
       }

        holder.event.setText(list.get(position).getUpevent());
        holder.remark.setText(list.get(position).getRemark());
        holder.event.setTextColor(context.getResources().getColor(PublicUtils.getTextviewSkin()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //回调接囗方法
                onitemClick.onClcik(position,"已完成");
            }
        });

        // Returning false leaves the long press unconsumed, so lifting the finger afterwards also
        // delivers the ordinary click to the row listener.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onItemLongClick.onLongClcik(position,"已完成");
                return false;
            }
        });

        //图片的点击事件
        holder.images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //回调接囗方法
                onItemImageClick.onImageClcik(position,"已完成");
            }
        });
    }

    /**
     * With an empty list this returns 1, so one blank row appears; with 3 items it returns 3.
     */
    @Override
    public int getItemCount() {
       if(list.size()==0){
           return 1;
       }
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView images;
        private TextView event,remark,time;

        public ViewHolder(View view) {
            super(view);

            images = (ImageView) view.findViewById(R.id.images);
            event = (TextView) view.findViewById(R.id.event);
            remark = (TextView) view.findViewById(R.id.remark);
            time = (TextView) view.findViewById(R.id.time);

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
     * RecyclerView keeps a separate recycled pool for each view type, so with one type per
     * position a holder made for position 2 is never rebound to another position, and
     * onCreateViewHolder runs for every new position.
     */
    @Override
    public int getItemViewType(int position) {

        //每个位置单独作为一种类型
        return position;
    }

}
