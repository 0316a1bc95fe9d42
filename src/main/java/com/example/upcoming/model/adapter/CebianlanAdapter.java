/*
 * Binds each list entry to a row with its title, an icon loaded by Glide and two optional
 * callbacks that receive the row position. The adapter only reads the list, and setList replaces
 * it without copying. getItemCount follows the list size, so an empty list shows no rows. Taps and
 * long presses before a callback is set do nothing.
 */
package com.example.upcoming.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.upcoming.R;
import com.example.upcoming.model.bean.CebianlanBean;
import com.example.upcoming.model.utils.PublicUtils;

import java.util.List;

/**
 * The drawer's lists: one row per list with its icon and title. A tap and a long press report the
 * row position.
 */
public class CebianlanAdapter extends RecyclerView.Adapter<CebianlanAdapter.ViewHolder> {

    /**
     * Must not be null, since getItemCount and onBindViewHolder read it directly.
     */
    private List<CebianlanBean.ResultBean> list;
    private Context context;

    public CebianlanAdapter(Context context, List<CebianlanBean.ResultBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only swaps the list reference; rows redraw once the caller notifies the adapter.
     */
    public void setList(List<CebianlanBean.ResultBean> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cebianlan_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        CebianlanBean.ResultBean bean = list.get(position);
        holder.tv_title.setText(bean.getTitle());
        // The icon is an image address; an empty one leaves the row without an icon.
        if (!PublicUtils.isEmpty(bean.getPhoto())) {
            // Glide fills the view asynchronously and ties the request to this context's
            // lifecycle.
            Glide.with(context).load(bean.getPhoto()).into(holder.iv_photo);
        } else {
            // Holders are recycled, so without this a reused row would keep the icon of the row it
            // showed before.
            holder.iv_photo.setImageDrawable(null);
        }

        // position is captured at bind time, so the callback gets the index this row had when it
        // was last bound.
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onitem != null) {
                    onitem.itemclick(position);
                }
            }
        });
        // Returning true consumes the long press, so the tap listener does not also fire on
        // release.
        holder.rl_item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longPressOnitem != null) {
                    longPressOnitem.longpressitemclick(position);
                }
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_item;
        private ImageView iv_photo;
        private TextView tv_title;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_item = itemView.findViewById(R.id.rl_item);
            iv_photo = itemView.findViewById(R.id.iv_photo);
            tv_title = itemView.findViewById(R.id.tv_title);
        }
    }

    public Onitem onitem;

    public void setOnitem(Onitem onitem) {
        this.onitem = onitem;
    }

    public interface Onitem {
        /**
         * i is the row position from the last bind.
         */
        void itemclick(int i);
    }

    public LongPressOnitem longPressOnitem;

    public void setLongPressOnitem(LongPressOnitem longPressOnitem) {
        this.longPressOnitem = longPressOnitem;
    }

    public interface LongPressOnitem {
        /**
         * i is the row position from the last bind.
         */
        void longpressitemclick(int i);
    }
}
