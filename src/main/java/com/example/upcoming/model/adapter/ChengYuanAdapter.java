/*
 * Lists members with a nickname and a round avatar, and marks as selected each row whose avatar
 * address equals the string held in uheads. Selection is therefore keyed by avatar address: two
 * members sharing an address are both marked, and a row with a null avatar is never marked. The
 * list and uheads are held by reference and their setters do not notify, so the caller must
 * refresh the adapter after changing either. Row taps go to the Onitem listener with the bound
 * position, and nothing happens if no listener is set.
 */
package com.example.upcoming.model.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.upcoming.R;
import com.example.upcoming.model.bean.UserlistBean;
import com.example.upcoming.model.utils.PublicUtils;

import java.util.List;

public class ChengYuanAdapter extends RecyclerView.Adapter<ChengYuanAdapter.ViewHolder> {
    private Context context;
    private List<UserlistBean.ResultBean> list;
    /**
     * Avatar address of the selected member, compared with each row's uhead during binding.
     */
    private String uheads;
    private static final String TAG = ChengYuanAdapter.class.getSimpleName();

    public ChengYuanAdapter(Context context, List<UserlistBean.ResultBean> list, String uheads) {
        this.context = context;
        this.list = list;
        this.uheads = uheads;
        Log.e(TAG, "uheads------------ " + this.uheads);
    }

    public void setList(List<UserlistBean.ResultBean> list) {
        this.list = list;
    }

    public void setUheads(String uheads) {
        this.uheads = uheads;
        Log.i(TAG, "uheads------------ " + this.uheads);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.chengyuan_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UserlistBean.ResultBean bean = list.get(position);
        String nickname = bean.getNickname();
        String uhead = bean.getUhead();

        // An empty nickname leaves the TextView as it was, so the row keeps whatever text it had
        // before.
        if (!PublicUtils.isEmpty(nickname)) {
            holder.tv_name.setText(nickname);
        }
        // Without an avatar address no load starts, so the image view keeps its previous content.
        if (!PublicUtils.isEmpty(uhead)) {
            //头像
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.head)//加载失败显示的图片
                    .placeholder(R.drawable.head)//在加载网络图片的时候显示出来
                    .override(holder.iv_head.getWidth(), holder.iv_head.getHeight())
                    .circleCrop()//设置为圆形图片
                    .skipMemoryCache(true);//不做内存缓存
            Glide.with(context).load(uhead).apply(options).into(holder.iv_head);
        }

        // uhead is checked for null first so equals is never called on null, while a null uheads
        // simply fails the match. Example: with uheads "a.png", the row whose uhead is "a.png"
        // gets the selection drawable and every other row gets dot_default.
        if (uhead != null && uhead.equals(uheads)) {
            Log.i(TAG, "uhead--1---------- " + uhead);
            Log.i(TAG, "uheads--1---------- " + uheads);
            holder.iv_select.setImageResource(PublicUtils.getSelectItemBg());
        } else {
            // Resetting the dot here is needed because a recycled holder may still show an earlier
            // selection.
            holder.iv_select.setImageResource(R.drawable.dot_default);
        }

        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing listener makes the tap a no-op.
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
        private ImageView iv_head;
        private ImageView iv_select;
        private TextView tv_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            iv_select = (ImageView) itemView.findViewById(R.id.iv_select);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);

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
