/*
 * Feeds a RecyclerView with one biaoqian_item row per LaBean in the given list, showing the bean's
 * title in tv_time. A tap on a row's rl_item is passed on, with that row's position, to an Onitem
 * listener the host sets through setOnitem. With no listener set, the tap does nothing.
 */
package com.example.upcoming.model.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.R;
import com.example.upcoming.model.bean.EventxqBean;
import com.example.upcoming.model.utils.PublicUtils;

import java.util.List;

public class BiaoqianAdapter extends RecyclerView.Adapter<BiaoqianAdapter.ViewHolder> {

    private static final String TAG = "BiaoqianAdapter";
    private List<EventxqBean.ResultBean.LaBean> list;
    private Context context;


    public BiaoqianAdapter(Context context, List<EventxqBean.ResultBean.LaBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only swaps the list reference. The RecyclerView is not notified, so the caller has to notify
     * it. A null list makes getItemCount throw.
     */
    public void setList(List<EventxqBean.ResultBean.LaBean> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.biaoqian_item,parent,false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

            // An empty title leaves tv_time alone, so a reused holder keeps the text of the row it
            // showed before.
            String title = list.get(position).getTitle();
            if (!PublicUtils.isEmpty(title)) {
                holder.tv_time.setText(title);
            }


        // The listener captures the position passed to this bind, not the holder's later adapter
        // position.
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onitem!=null){
                    onitem.itemclick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size() ;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

     private TextView tv_time;
     private RelativeLayout rl_item;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_item = itemView.findViewById(R.id.rl_item);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }

    public Onitem onitem;
    public void setOnitem(Onitem onitem){

        this.onitem=onitem;
    }

    public interface Onitem{
        void itemclick(int position);
    }

}
