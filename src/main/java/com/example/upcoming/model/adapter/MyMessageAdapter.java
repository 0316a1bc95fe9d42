/*
 * Lists the current user's discussion entries. Every row shows the same author name taken from
 * MyApplication, plus the entry's comment text and time. Each row also has an up layout and a down
 * layout that swap visibility when tapped, and that state lives only in the views.
 */
package com.example.upcoming.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.R;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.bean.MessageInfoBean;
import com.example.upcoming.model.utils.PublicUtils;

import java.util.List;

/**
 * 我的讨论适配器
 */
public class MyMessageAdapter extends RecyclerView.Adapter<MyMessageAdapter.ViewHolder> {
    private Context context;
    /**
     * Must be non-null, since getItemCount reads its size with no check.
     */
    private List<MessageInfoBean.ResultBean> list;

    public MyMessageAdapter(Context context, List<MessageInfoBean.ResultBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only swaps the reference; rows change once the caller notifies the adapter.
     */
    public void setList(List<MessageInfoBean.ResultBean> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_mymessage, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        //姓名
        String nickName = MyApplication.getNickName();
        // The name comes from the application, not from the list entry: the nickname when set,
        // otherwise the phone number.
        if (PublicUtils.isEmpty(nickName)) {
            String phoneNum = MyApplication.getPhoneNum();
            holder.name.setText(phoneNum);
        } else {
            holder.name.setText(nickName);
        }


        // Comment text and time are set on every bind, so each bind overwrites what a rebound
        // holder showed.
        holder.content.setText(list.get(position).getComm());
        holder.date.setText(list.get(position).getCtime());

        // Tapping up hides it and shows down, and tapping down does the reverse. Bind never resets
        // this, so a rebound holder keeps whichever layout was last shown.
        holder.up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.down.setVisibility(View.VISIBLE);
                holder.up.setVisibility(View.GONE);
            }
        });
        holder.down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.up.setVisibility(View.VISIBLE);
                holder.down.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the author, content and date text views and the up/down layouts found in
     * layout_mymessage.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView content;
        private TextView date;
        private LinearLayout up;
        private LinearLayout down;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            content = itemView.findViewById(R.id.content);
            date = itemView.findViewById(R.id.date);
            up = itemView.findViewById(R.id.up);
            down = itemView.findViewById(R.id.down);
        }
    }
}
