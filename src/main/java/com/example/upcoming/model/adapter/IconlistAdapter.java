/*
 * Shows a list of avatar images loaded with Glide from URL strings, marking the entry equal to
 * pict with a selection image. setCheckPostion stores the chosen string and setList swaps the
 * data, and both need a notify call afterwards before the rows redraw. Taps report the row
 * position through Onitem, and the listener decides any change of selection.
 */
package com.example.upcoming.model.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.upcoming.R;
import com.example.upcoming.model.utils.PublicUtils;

import java.util.List;

/**
 * 头像列表
 */

public class IconlistAdapter extends RecyclerView.Adapter<IconlistAdapter.ViewHolder> {

    private Context context;
    private List<String> list;
    private static final String TAG = IconlistAdapter.class.getSimpleName();
    /**
     * String of the selected image; it must be set through setCheckPostion before the first bind,
     * since onBindViewHolder calls equals on it directly.
     */
    private String pict;

    public IconlistAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;

    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public void setCheckPostion(String pict){
        this.pict=pict;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.iconlist_item, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        String imgstring = list.get(position);
        // An empty string starts no Glide load.
        if(!PublicUtils.isEmpty(imgstring)){
            Glide.with(context).load(imgstring).into(holder.iv_pic);
        }
        // Matching uses full string equality, so the same image stored under a different string is
        // not marked.
        if(pict.equals(imgstring)){
            holder.iv_pic_select.setBackgroundResource(R.drawable.icon_selected);
        } else {
            // Resource 0 clears the background, which removes the mark from recycled rows.
            holder.iv_pic_select.setBackgroundResource(0);
        }

        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; the position is the one captured when the row was
                // bound.
                if (onitem != null) {
                    onitem.itemclick(position);
                }
            }
        });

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
        private RelativeLayout rl_item;
        private ImageView iv_pic,iv_pic_select;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_item =  itemView.findViewById(R.id.rl_item);
            iv_pic =  itemView.findViewById(R.id.iv_pic);
            iv_pic_select =  itemView.findViewById(R.id.iv_pic_select);
        }
    }
}
