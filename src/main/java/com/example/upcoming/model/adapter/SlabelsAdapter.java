/*
 * Lists SlabelsBean.ResultBean labels with a title and a dot, where each bean carries its own
 * select flag, so several rows can be marked at once. The adapter keeps no selection state of its
 * own: onBindViewHolder reads isSelect on every bind, and taps are only reported through Onitem
 * with the row position. To change a mark, the caller updates the bean's flag and notifies the
 * adapter.
 */
package com.example.upcoming.model.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.R;
import com.example.upcoming.model.bean.SlabelsBean;
import com.example.upcoming.model.utils.PublicUtils;

import java.util.List;

public class SlabelsAdapter extends RecyclerView.Adapter<SlabelsAdapter.ViewHolder> {
    private static final String TAG = SlabelsAdapter.class.getSimpleName();
    private Context context;
    /**
     * Backing list; each element's select flag decides its dot.
     */
    private List<SlabelsBean.ResultBean> list;

    public void setList(List<SlabelsBean.ResultBean> list) {
        this.list = list;
    }

    public SlabelsAdapter(Context context, List<SlabelsBean.ResultBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public SlabelsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.slabels_item, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull SlabelsAdapter.ViewHolder holder, int position) {
        SlabelsBean.ResultBean resultBean = list.get(position);
        String title = resultBean.getTitle();
        // An empty title leaves the recycled TextView with its previous text.
        if (!PublicUtils.isEmpty(title)) {
            holder.tv_time.setText(title);
        }

        boolean select = resultBean.isSelect();
        // Both branches set an image, so a recycled row never keeps the previous row's dot.
        if (select){
            holder.iv_select.setImageResource(PublicUtils.getSelectItemBg());
        }else{
            holder.iv_select.setImageResource(R.drawable.dot_default);
        }



        // Reports the bound position without touching the bean's select flag.
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    /**
     * Caches the row container, dot and title views found once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_item;
        private ImageView iv_select;
        private TextView tv_time;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_item = itemView.findViewById(R.id.rl_item);
            iv_select = itemView.findViewById(R.id.iv_select);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Optional; taps are ignored when null.
     */
    public Onitem onitem;

    public void setOnitem(Onitem onitem) {
        this.onitem = onitem;
    }

    public interface Onitem {
        //父条目的点击事件
        void itemclick(int position);
    }
}
