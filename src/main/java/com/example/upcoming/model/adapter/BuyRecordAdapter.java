/*
 * Lists purchase records: each BuyRecordBean.ResultBean becomes one layout_buyrecord row showing
 * its title, end time and money, plus a completion label chosen from its state. The list is read
 * on every bind and count, and setList replaces it without notifying the RecyclerView.
 */
package com.example.upcoming.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.R;
import com.example.upcoming.model.bean.BuyRecordBean;

import java.util.List;

public class BuyRecordAdapter extends RecyclerView.Adapter<BuyRecordAdapter.ViewHolder> {

    private List<BuyRecordBean.ResultBean> list;
    private Context context;

    public BuyRecordAdapter(Context context,List<BuyRecordBean.ResultBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Nothing tells the RecyclerView about the new list, so the caller must notify it after this
     * call.
     */
    public void setList(List<BuyRecordBean.ResultBean> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_buyrecord,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.num.setText(list.get(position).getTitle());
        holder.time.setText(list.get(position).getEtime());
        holder.price.setText(list.get(position).getMoney());
        // Only the exact state "1" picks the first label, and any other value, including empty,
        // picks the second. A null state throws a NullPointerException because equals is called on
        // it.
        if (list.get(position).getState().equals("1")){
            holder.iscomplete.setText("交易完成");
        }else {
            holder.iscomplete.setText("交易未完成");
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView time,num,price,iscomplete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            num = itemView.findViewById(R.id.num);
            time = itemView.findViewById(R.id.time);
            price = itemView.findViewById(R.id.price);
            iscomplete = itemView.findViewById(R.id.iscomplete);
        }
    }
}
