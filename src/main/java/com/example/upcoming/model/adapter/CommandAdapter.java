/*
 * Shows a comment thread as one header row followed by one row per comment. Position 0 is always
 * the header, filled from the CommentParameterBean given at construction, and every later position
 * p shows list entry p - 1, so an empty list still yields one row. The adapter keeps its own copy
 * of the comments, replaced through setList, while getList hands back that same internal list.
 * Each comment row reports four kinds of interaction through separate listeners (reply area, like
 * icon, whole row and long press), each receiving the list index rather than the adapter position.
 */
package com.example.upcoming.model.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.upcoming.R;
import com.example.upcoming.model.bean.CommentBean;
import com.example.upcoming.model.bean.CommentParameterBean;
import com.example.upcoming.model.utils.PublicUtils;
import com.example.upcoming.model.utils.RoundedCornersTransform;

import java.util.ArrayList;
import java.util.List;

public class CommandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Owned copy: the constructor and setList clear it and copy the given entries in, so later
     * changes to the caller's list do not show up here.
     */
    private List<CommentBean.ResultBean> list = new ArrayList<>();
    private Context context;
    /**
     * Number of rows before the comments; every list lookup and callback subtracts it from the
     * adapter position.
     */
    private int mHeaderCount = 1;//头部View个数
    private static final String TAG = CommandAdapter.class.getSimpleName();
    /**
     * Only the value 10 matters: it stops the header from being filled during binding.
     */
    private int numss;

    private final CommentParameterBean mCpBean;

    public CommandAdapter(Context context, List<CommentBean.ResultBean> lists, CommentParameterBean cpBean) {
        this.context = context;
        this.mCpBean = cpBean;
        list.clear();
        list.addAll(lists);
    }

    /**
     * Copies instead of keeping the reference; the caller still has to notify the adapter
     * afterwards.
     */
    public void setList(List<CommentBean.ResultBean> list) {
        this.list.clear();
        this.list.addAll(list);
    }

    public void setNums(int numss) {
        this.numss = numss;
    }

    /**
     * Returns the internal list itself, so changes made through it affect what the adapter shows
     * on the next bind.
     */
    public List<CommentBean.ResultBean> getList() {
        return list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both layouts are inflated on every call and one holder is returned. viewType is fed back
        // through getItemViewType, which maps 0 to the header and any other value to a comment
        // row, so the two types it produced earlier come back unchanged.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_command, null);
        ViewHolder viewHolder = new ViewHolder(inflate);

        View view = LayoutInflater.from(context).inflate(R.layout.activity_comment_header, null);
        HeaderViewHolder headerViewHolder = new HeaderViewHolder(view);
        if (getItemViewType(viewType) == ITEM_TYPE_HEADER) {
            return headerViewHolder;
        } else if (getItemViewType(viewType) == ITEM_TYPE_CONTENT) {
            return viewHolder;
        }
        return null;

    }

    /**
     * The header type is 0 and the comment type 1, the only two values getItemViewType returns.
     */
    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_CONTENT = ITEM_TYPE_HEADER + 1;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            // With numss equal to 10 the header holder keeps its inflated content or whatever it
            // was last bound with.
            if (numss != 10) {
                ((HeaderViewHolder) holder).tv_cal.setText(mCpBean.getDate());
                ((HeaderViewHolder) holder).tv_cal.setTextColor(context.getResources().getColor(PublicUtils.getTextviewSkin()));
                ((HeaderViewHolder) holder).mMonday.setText(mCpBean.getWeek());
                ((HeaderViewHolder) holder).mMonday.setTextColor(context.getResources().getColor(PublicUtils.getTextviewSkin()));
                ((HeaderViewHolder) holder).mContent.setText(mCpBean.getComment());
                ((HeaderViewHolder) holder).nickname.setText(mCpBean.getNickname());

                // The header photo gets rounded corners with a 24dp radius converted to pixels,
                // the transform's per-corner flags, and a white placeholder while loading.
                RoundedCornersTransform transform = new RoundedCornersTransform(context, PublicUtils.dip2px(context, 24.0F));
                transform.setNeedCorner(true, true, false, false);
                RequestOptions options = new RequestOptions()
                        .placeholder(R.color.tab_white)
                        .transform(transform);
                // The photo loads only when an address exists, while the avatar below loads
                // unconditionally.
                if (!PublicUtils.isEmpty(mCpBean.getPhotourl())) {
                    Glide.with(context).asBitmap().load(mCpBean.getPhotourl()).apply(options).into(((HeaderViewHolder) holder).iv_photourl);
                }

                //头像
                RequestOptions op = new RequestOptions()
                        .circleCrop()//设置为圆形图片
                        .skipMemoryCache(true);
                Glide.with(context).load(mCpBean.getUhead()).apply(op).into(((HeaderViewHolder) holder).iv_uhead);
            }
        } else if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).name.setText(list.get(position - mHeaderCount).getNickname());
            ((ViewHolder) holder).time.setText(list.get(position - mHeaderCount).getCtime());
            // Example: a comment with 3 replies shows "查看3条回复", and one with 0 hides the reply
            // link. Visibility is set both ways because holders are reused.
            if (list.get(position - mHeaderCount).getTnumber() == 0) {
                ((ViewHolder) holder).info.setVisibility(View.GONE);
            } else {
                ((ViewHolder) holder).info.setVisibility(View.VISIBLE);
                String info = "查看" + list.get(position - mHeaderCount).getTnumber() + "条回复";
                ((ViewHolder) holder).info.setText(info);
            }
            ((ViewHolder) holder).content.setText(list.get(position - mHeaderCount).getComment());

            ((ViewHolder) holder).like_count.setText(list.get(position - mHeaderCount).getComnumber());
            ((ViewHolder) holder).like_count.setTag(list.get(position - mHeaderCount).getId());
            // getIsthumbs() must be non-null. "1" shows the filled like icon and activates the
            // count. The count view also carries the comment id as its tag, so a like handler can
            // tell which comment it belongs to.
            if (list.get(position - mHeaderCount).getIsthumbs().equals("1")) {
                ((ViewHolder) holder).zan.setImageResource(R.drawable.like_select);
                ((ViewHolder) holder).like_count.setActivated(true);
            } else {
                ((ViewHolder) holder).zan.setImageResource(R.drawable.like);
                ((ViewHolder) holder).like_count.setActivated(false);
            }
            Log.i(TAG, "---getUhead-------------- " + list.get(position - mHeaderCount).getUhead());
            // Three avatar cases: no address and the bare server address both fall back to the
            // bundled head drawable, and any other address is loaded from the network. All three
            // are cropped to a circle without memory caching.
            if (!PublicUtils.isEmpty(list.get(position - mHeaderCount).getUhead())) {
                // the bare server address means the user has no avatar
                if ("http://api.host.example/".equals(list.get(position - mHeaderCount).getUhead())) {
                    RequestOptions options = new RequestOptions()
                            .circleCrop()//设置为圆形图片
                            .skipMemoryCache(true);
                    Glide.with(context).load(R.drawable.head).apply(options).into(((ViewHolder) holder).ivhead);
                } else {
                    RequestOptions options = new RequestOptions()
                            .circleCrop()//设置为圆形图片
                            .skipMemoryCache(true);
                    Glide.with(context).load(list.get(position - mHeaderCount).getUhead()).apply(options).into(((ViewHolder) holder).ivhead);
                }
            } else {
                RequestOptions options = new RequestOptions()
                        .circleCrop()//设置为圆形图片
                        .skipMemoryCache(true);
                Glide.with(context).load(R.drawable.head).apply(options).into(((ViewHolder) holder).ivhead);
            }

            ((ViewHolder) holder).lt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every callback receives position minus the header count, which is the index
                    // into list, so adapter position 1 reports 0. All four listeners must be set
                    // before the user interacts, since none is null-checked.
                    onItemClcik.onClcik(position - mHeaderCount);
                }
            });

            ((ViewHolder) holder).zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the tapped row's count text and like icon so the handler can change
                    // them directly without rebinding the row.
                    onItem.onClick(position - mHeaderCount, ((ViewHolder) holder).like_count, ((ViewHolder) holder).zan);
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClick.onClck(position - mHeaderCount);
                }
            });


            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onItemLong.onLongClick(position - mHeaderCount);
                    // Returning false leaves the long press unconsumed, so Android can also
                    // deliver the row click when the finger lifts.
                    return false;
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // Always one more than the comment count because of the header row.
        return mHeaderCount + list.size();
    }

    public onItemLong onItemLong;

    public void setOnItemLong(onItemLong onItemClcik) {
        this.onItemLong = onItemClcik;
    }

    /**
     * onlongclick
     */
    public interface onItemLong {
        //参数position
        void onLongClick(int view);
    }

    public OnClick onClick;

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    /**
     * onClick
     */
    public interface OnClick {
        //参数position
        void onClck(int view);
    }

    public OnItemClcik onItemClcik;

    public void setOnItemClcik(OnItemClcik onItemClcik) {
        this.onItemClcik = onItemClcik;
    }

    public interface OnItemClcik {
        void onClcik(int view);
    }

    public OnItem onItem;

    public void setOnItem(OnItem onItem) {
        this.onItem = onItem;
    }

    public interface OnItem {
        /**
         * position is the list index, and like_count and zan are the views of the tapped row.
         */
        void onClick(int position, TextView like_count, ImageView zan);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivhead;
        private TextView name, time, content, info, like_count;
        private ImageView zan;
        private LinearLayout lt;

        public ViewHolder(View itemView) {
            super(itemView);
            ivhead = (ImageView) itemView.findViewById(R.id.head);
            name = (TextView) itemView.findViewById(R.id.name);
            time = (TextView) itemView.findViewById(R.id.time);
            content = (TextView) itemView.findViewById(R.id.content);
            info = (TextView) itemView.findViewById(R.id.info);
            like_count = (TextView) itemView.findViewById(R.id.like_count);
            zan = (ImageView) itemView.findViewById(R.id.zan);
            lt = (LinearLayout) itemView.findViewById(R.id.lt);

        }
    }

    /**
     * Holds the header layout's views, which are filled only in onBindViewHolder when numss is not
     * 10.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_photourl;
        private ImageView iv_uhead;
        private TextView tv_cal;
        private TextView mMonday;
        private TextView mContent;
        private TextView nickname;


        public HeaderViewHolder(View headerView) {
            super(headerView);
            iv_photourl = (ImageView) headerView.findViewById(R.id.iv_photourl);
            tv_cal = (TextView) headerView.findViewById(R.id.tv_cal);
            mMonday = (TextView) headerView.findViewById(R.id.monday);
            mContent = (TextView) headerView.findViewById(R.id.content);
            iv_uhead = (ImageView) headerView.findViewById(R.id.iv_uhead);
            nickname = (TextView) headerView.findViewById(R.id.name);
        }
    }

    @Override
    public int getItemViewType(int viewType) {
        // RecyclerView passes the adapter position here despite the parameter name, so only
        // position 0 is the header and every other position is a comment.
        if (viewType == ITEM_TYPE_HEADER) {
            return ITEM_TYPE_HEADER;
        }
        return ITEM_TYPE_CONTENT;
    }
}
