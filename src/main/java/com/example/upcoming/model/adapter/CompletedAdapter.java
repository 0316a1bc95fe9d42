/*
 * Lists completed items from GetUserInfoBean.ResultBean in the shared layout_upcoming_completed
 * row, hiding the sub-task label, priority icon, second line and right-hand block so that only the
 * event text and the time remain. Taps on a row go to OnItemClick with the bound position. Taps on
 * the row's image go to OnItemImageClick with the same position and the status "已完成". The click
 * handlers call these listeners directly, so both setters have to be called before a row can be
 * tapped.
 */
package com.example.upcoming.model.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.R;
import com.example.upcoming.model.bean.GetUserInfoBean;
import com.example.upcoming.model.utils.PublicUtils;

import java.util.List;

public class CompletedAdapter extends RecyclerView.Adapter<CompletedAdapter.ViewHolder>{

    private Context context;
    private List<GetUserInfoBean.ResultBean> list;

    public CompletedAdapter( Context context, List<GetUserInfoBean.ResultBean> list) {
        this.context=context;
        this.list=list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.layout_upcoming_completed,null);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder,final int position) {

        String upevent = list.get(position).getUpevent();
        String time = list.get(position).getTime();
        String date = list.get(position).getDate();
        // These parts are hidden on every bind, so no reused row can show them.
        holder.tv_zirenwu.setVisibility(View.GONE);
        // An empty event text still sets "", so a reused row does not keep the previous item's
        // text.
        if(!PublicUtils.isEmpty(upevent)){
            holder.event.setText(upevent);
        }else{
            holder.event.setText("");
        }
        holder.iv_priority.setVisibility(View.GONE);
        // Dots in the date become dashes and the time is appended after a space, e.g. "YYYY.MM.DD"
        // and "HH:mm" give "YYYY-MM-DD HH:mm". The date has no empty check, so every item needs a
        // non-null date.
        String replace = date.replace(".", "-");
        holder.time.setText(replace+" "+time);
        holder.ll_2.setVisibility(View.GONE);
        holder.rl_right1.setVisibility(View.GONE);
        // The listener captures the position of this bind; rebinding the holder replaces it with a
        // new listener for the new position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //回调接囗方法
                        onItemClick.onClick(position);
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

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up every view that the bind either fills or hides, once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView images ,iv_priority;
        private TextView event,tv_zirenwu,time;
        private LinearLayout ll_2;
        private RelativeLayout rl_right1;

        public ViewHolder(View view) {
            super(view);

            images = (ImageView) view.findViewById(R.id.images);
            iv_priority = (ImageView) view.findViewById(R.id.iv_priority);
            event = (TextView) view.findViewById(R.id.event);
            tv_zirenwu = (TextView) view.findViewById(R.id.tv_zirenwu);
            time = (TextView) view.findViewById(R.id.time);
            ll_2 = (LinearLayout) view.findViewById(R.id.ll_2);
            rl_right1 = (RelativeLayout) view.findViewById(R.id.rl_right1);


        }
    }


    /**
     * Row-tap callback; it receives the adapter position of the tapped row.
     */
    public interface OnItemClick{

        public void onClick(int position);
    }
    //定义成员接囗对象
    public  OnItemClick onItemClick;

    //暴露修改接囗的方法
    public void setOnItemClick(OnItemClick onItemClick){
        this.onItemClick=onItemClick;
    }

    public  OnItemImageClick onItemImageClick;
    //暴露修改接囗的方法
    public void setOnItemImageClick( OnItemImageClick onItemImageClick){
        this.onItemImageClick=onItemImageClick;
    }
    /**
     * Image-tap callback; the status tells the receiver which list the tap came from, here always
     * "已完成".
     */
    public interface OnItemImageClick{

        public void onImageClcik(int position, String status);
    }

}
