/*
 * Shows folders with a title and an icon, marking the row whose title equals the titles string
 * with the selection drawable and the others with a default dot. The list and titles are held by
 * reference and neither setter notifies, so the caller refreshes the adapter after changing them.
 * Row taps go to the Onitem listener, if one is set, with the bound position.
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

import com.bumptech.glide.Glide;
import com.example.upcoming.R;
import com.example.upcoming.model.bean.YfolderBean;
import com.example.upcoming.model.utils.PublicUtils;

import java.util.List;

public class ClassifyAdapter extends RecyclerView.Adapter<ClassifyAdapter.ViewHolder> {
    private Context context;
    private List<YfolderBean.ResultBean> list;
    private static final String TAG = ClassifyAdapter.class.getSimpleName();
    /**
     * Title of the selected folder; it must be non-null whenever a row has a non-empty title,
     * because binding calls equals on it.
     */
    private String titles;


    public ClassifyAdapter(Context context, List<YfolderBean.ResultBean> list, String titles) {
        this.context = context;
        this.list = list;
        this.titles = titles;
    }

    public void setList(List<YfolderBean.ResultBean> list) {
        this.list = list;
    }

    public void setTitle(String titles) {
        this.titles = titles;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.classify_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        YfolderBean.ResultBean resultBean = list.get(position);
        String title = resultBean.getTitle();
        String photo = resultBean.getPhoto();

        // An empty title or photo skips that update, leaving a recycled row's earlier text or icon
        // in place.
        if (!PublicUtils.isEmpty(title)) {
            holder.tv_titie.setText(title);
        }
        if (!PublicUtils.isEmpty(photo)) {
            // Plain Glide load with default options, so the icon is neither cropped nor kept out
            // of the memory cache.
            Glide.with(context).load(photo).into(holder.iv_priority);
        }

        // Rows with an empty title never have their dot set. Example: titles "Work" gives the
        // selection drawable only to the row titled "Work".
        if (!PublicUtils.isEmpty(title)) {
            if (titles.equals(title)) {
                holder.iv_select.setImageResource(PublicUtils.getSelectItemBg());
            } else {
                holder.iv_select.setImageResource(R.drawable.dot_default);
            }
        }

        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_item;
        private ImageView iv_priority;
        private ImageView iv_select;
        private TextView tv_titie;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            iv_priority = (ImageView) itemView.findViewById(R.id.iv_priority);
            iv_select = (ImageView) itemView.findViewById(R.id.iv_select);
            tv_titie = (TextView) itemView.findViewById(R.id.tv_titie);

        }
    }

    public Onitem onitem;

    public void setOnitem(Onitem onitem) {
        this.onitem = onitem;
    }

    public interface Onitem {
        void itemclick(int view);
    }


}
