/*
 * Shows each GetUserInfoBean.ResultBean entry in the shared layout_upcoming row. The row has only
 * the event text and a reminder line built from the entry's date and time. The priority icon,
 * subtask label, ll_2 and rl_right1 are hidden on every bind, so none of them show in this list. A
 * tap on the row goes to OnItemClick with the bound position. A tap on the images view goes to
 * OnItemImageClick with that position and the fixed status string "已完成". Both listeners are called
 * without a null check, so they must be set before rows can be tapped.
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

public class UnDoneAdapter extends RecyclerView.Adapter<UnDoneAdapter.ViewHolder> {
    private static final String TAG = "UnDoneAdapter";

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null root, the layout_ attributes on the row's root view are not turned into
        // layout params at inflation time.
        View view=LayoutInflater.from(context).inflate(R.layout.layout_upcoming,null);
        return new ViewHolder(view);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        String upevent = list.get(position).getUpevent();
        String time = list.get(position).getTime();
        String date = list.get(position).getDate();
        list.get(position).getState();
        // This is hidden on every bind, so recycled holders never keep a subtask label.
        holder.tv_zirenwu.setVisibility(View.GONE);


        // An empty event clears the previous text on a recycled holder.
        if (!PublicUtils.isEmpty(upevent)){
            holder.event.setText(upevent);
        } else {
            holder.event.setText("");
        }
        holder.iv_priority.setVisibility(View.GONE);
        // The date must be non-null. Dots become dashes, so a stored "YYYY.MM.DD" shows as
        // "YYYY-MM-DD" followed by the time and "提醒".
        String subdate = date.replace(".", "-");
        holder.time.setText(subdate+" "+time +"提醒");
        // Both containers are hidden on every bind, whatever state a recycled holder arrived in.
        holder.ll_2.setVisibility(View.GONE);
        holder.rl_right1.setVisibility(View.GONE);

        // The listener keeps the position from this bind. A later insert or removal without a
        // rebind leaves it stale.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick.onClick(position);
            }
        });
        holder.images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The status string passed here is fixed and does not depend on the entry's state.
                onItemImageClick.onImageClcik(position,"已完成");
            }
        });

    }

    /**
     * The list must be non-null, because its size is read directly.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView images;
        private ImageView iv_priority;
        private TextView event;
        private TextView tv_zirenwu;
        private TextView time;
        private RelativeLayout rl_right1;
        private LinearLayout ll_2;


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


    private List<GetUserInfoBean.ResultBean> list;
    private Context context;

    /**
     * This only swaps the reference. The caller must call a notify method for rows to rebind.
     */
    public void setList(List<GetUserInfoBean.ResultBean> list) {
        this.list = list;
    }

    public UnDoneAdapter(Context context, List<GetUserInfoBean.ResultBean> list) {
        this.context = context;
        this.list =list;

    }
    public OnItemClick onItemClick;
    public interface OnItemClick{
        void onClick(int position);
    }
    public void setOnItemClick(OnItemClick onItemClick){
        this.onItemClick=onItemClick;
    }
    public OnItemImageClick onItemImageClick;
    public interface OnItemImageClick{
        void onImageClcik(int position,String str);
    }
    public void setOnItemImageClick(OnItemImageClick onItemImageClick){
        this.onItemImageClick= onItemImageClick;
    }
}
