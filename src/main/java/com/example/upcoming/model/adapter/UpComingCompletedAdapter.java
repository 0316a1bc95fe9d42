/*
 * Binds the rows of a "completed" event list from FolderxqBean.ResultBean items into a
 * RecyclerView, one inflated layout_upcoming_completed row per bean. For each row,
 * onBindViewHolder turns string flags into visibility and icons for repeat, subtasks, priority,
 * sharing and completion. It also shows the event date relative to the day-of-year and year given
 * to the constructor, and loads the avatar with Glide. Two adapter-wide flags, isJijian (layout
 * variant) and isSelect (selection mode), are changed through getJijian/getSelect and only reach
 * rows the next time they are bound. User gestures are passed out through four listener
 * interfaces, each tagged with the label "已完成", so callers must register all four before rows can
 * be touched.
 */
package com.example.upcoming.model.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.upcoming.R;
import com.example.upcoming.model.bean.FolderxqBean;
import com.example.upcoming.model.utils.PublicUtils;
import com.example.upcoming.model.view.MyZdyRecyclerView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @描述 已完成的事件
 */
public class UpComingCompletedAdapter extends RecyclerView.Adapter<UpComingCompletedAdapter.ViewHolder> {
    private static final String TAG = "UpComingCompletedAdapter";
    private Context context;
    private List<FolderxqBean.ResultBean> list;
    /**
     * Rebuilt on each bind that has subtasks; it holds only the completed entries of the row bound
     * most recently, and only its size is used.
     */
    private List<String> zi_complete_list;
    /**
     * Overwritten on each bind, so it refers to the nested adapter of the last bound row, not of
     * every row.
     */
    private ZiAdapter ziAdapter;
    /**
     * Current day of the year as a numeric string; it is subtracted from the event's day of the
     * year to pick today, yesterday or tomorrow.
     */
    private final String str_riqi;
    /**
     * Compared with the first four characters of each event date to decide whether the short
     * month-day format can be used.
     */
    private final int year;
    private boolean isJijian;
    private boolean isSelect;

    public UpComingCompletedAdapter(Context context, List<FolderxqBean.ResultBean> list, String str_riqi, int year, boolean isJijian) {
        this.context = context;
        this.list = list;
        this.str_riqi = str_riqi;
        this.year = year;
        this.isJijian = isJijian;
        Log.i(TAG, "----str_riqi--------" + str_riqi);
        Log.i(TAG, "----year--------" + year);
        Log.i(TAG, "----isJijian--------" + isJijian);
    }

    /**
     * Only stores the flag; rows already on screen keep their old layout until the caller triggers
     * a rebind.
     */
    public void getJijian(boolean isJijian) {
        this.isJijian = isJijian;
        Log.i(TAG, "-已完成---isJijian--------" + isJijian);
    }

    /**
     * Switches selection mode for all rows on their next bind and is also passed to the item click
     * listener.
     */
    public void getSelect(boolean isSelect) {
        this.isSelect = isSelect;
        Log.i(TAG, "-已完成---isSelect--------" + isSelect);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_upcoming_completed, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // With an empty list, getItemCount still reports one row, so this leaves that single
        // inflated row with its layout defaults.
        if (list.size() == 0) {
            return;
        }
        final FolderxqBean.ResultBean bean = list.get(position);


        //事件内容
        String upevent = bean.getUpevent();

        //事件时间(点)
        String time = bean.getTime();

        //事件时间(天)
        String date = bean.getDate();

        //优先级是不是0，0表示无、1表示低、2表示中、3表示高
        final String priority = bean.getPriority();

        //是否有分享：0代表无分享，1代表有分享
        String fenid = bean.getFenid();

        //事件的状态，0表示未完成，1表示已完成
        String state = bean.getState();

        //头像
        String uhead = bean.getUhead();

        //重复事件:0代表无， 1 周期：每天、每周等
        String unrepeat = bean.getUnrepeat();

        //子任务
        final List<FolderxqBean.ResultBean.ZiBean> zi = bean.getZi();

        // A missing or "0" repeat value hides both repeat views; any other value shows them.
        if (!PublicUtils.isEmpty(unrepeat)) {
            if ("0".equals(unrepeat)) {
                holder.iv_chongfu.setVisibility(View.GONE);
                holder.rl_chongfu.setVisibility(View.GONE);
            } else {
                holder.iv_chongfu.setVisibility(View.VISIBLE);
                holder.rl_chongfu.setVisibility(View.VISIBLE);
            }
        } else {
            holder.iv_chongfu.setVisibility(View.GONE);
            holder.rl_chongfu.setVisibility(View.GONE);
        }

        //子任务有几个被完成的
        if (zi != null && zi.size() > 0) {
            // Counts subtasks whose complete value is "1"; with 2 of 5 done the label reads
            // "子任务2/5 ".
            zi_complete_list = new ArrayList<>();
            if (zi_complete_list.size() > 0) {
                zi_complete_list.clear();
            }
            for (int i = 0; i < zi.size(); i++) {
                //子任务是否有完成 1代表已完成
                String complete = zi.get(i).getComplete();
                if (!PublicUtils.isEmpty(complete) && "1".equals(complete)) {
                    zi_complete_list.add(complete);
                }
            }

            holder.iv_zirenwu.setVisibility(View.VISIBLE);
            holder.tv_zirenwu.setVisibility(View.VISIBLE);
            //子任务条目
            holder.tv_zirenwu.setText("子任务" + zi_complete_list.size() + "/" + zi.size() + " ");

            //如果有子任务
            LinearLayoutManager manager = new LinearLayoutManager(context);
            holder.rlv_recyclerview.setLayoutManager(manager);
            ziAdapter = new ZiAdapter(context, zi);
            holder.rlv_recyclerview.setAdapter(ziAdapter);
            // Tapping a subtask icon only logs that subtask's id; the position is the index inside
            // zi.
            ziAdapter.setOnZiImageClick(new ZiAdapter.OnZiImageClick() {
                @Override
                public void onZiImageClcik(int position) {

                    String id = zi.get(position).getId();

                    Log.i(TAG, "-子任务条目id-----------" + id);
                    Log.i(TAG, "-子任务条目id-----------" + id);

                }
            });

            // Rows with subtasks get the expand arrow; the nested list's final visibility is
            // decided later by bean.isSelect().
            holder.rlv_recyclerview.setVisibility(View.VISIBLE);
            holder.rl_arrow.setVisibility(View.VISIBLE);
        } else {
            holder.rlv_recyclerview.setVisibility(View.GONE);
            holder.rl_arrow.setVisibility(View.GONE);
            holder.tv_zirenwu.setVisibility(View.GONE);
            holder.iv_zirenwu.setVisibility(View.GONE);
        }

        if (!PublicUtils.isEmpty(upevent)) {
            holder.event.setText(upevent);
        }


        // The icon is made visible first, "0" hides it again, and values 1 to 3 pick the low,
        // medium or high drawable; any other non-empty value keeps the view visible with whatever
        // image it already had.
        if (!PublicUtils.isEmpty(priority)) {
            holder.iv_priority.setVisibility(View.VISIBLE);
            //优先级
            if ("0".equals(priority)) {
                holder.iv_priority.setImageResource(R.drawable.priority_wu_yxj);
                holder.iv_priority.setVisibility(View.GONE);
            } else if ("1".equals(priority)) {
                holder.iv_priority.setImageResource(R.drawable.priority_di_yxj);
                holder.iv_priority.setVisibility(View.VISIBLE);
            } else if ("2".equals(priority)) {
                holder.iv_priority.setImageResource(R.drawable.priority_zhong_yxj);
                holder.iv_priority.setVisibility(View.VISIBLE);
            } else if ("3".equals(priority)) {
                holder.iv_priority.setImageResource(R.drawable.priority_gao_yxj);
                holder.iv_priority.setVisibility(View.VISIBLE);
            }
        } else {
            holder.iv_priority.setVisibility(View.GONE);
        }


        //时间转换
        String str_date = date.replace(".", "-");
        // Requires date to be non-null and at least five characters in the form yyyy.MM.dd or
        // yyyy-MM-dd; "2018.05.30" becomes "2018-05-30", giving year "2018" and month-day "05-30".
        String str_y = str_date.substring(0, 4);//取前四位，2018
        // date and str_date have the same length because one character is replaced by another, so
        // this keeps everything after the year separator.
        String str_month_ri = str_date.substring(5, date.length());

        // Events in another year, including 31 December when viewed on 1 January, skip the
        // relative words and show the full date.
        if (str_y.equals(String.valueOf(year))) {
            //今年
            @SuppressLint("SimpleDateFormat") DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Date d = null;
            try {
                d = df.parse(str_date);
                // %tj gives a zero-padded day of the year such as "151", which parseInt reads as
                // 151.
                String dateString = String.format("%tj", d);//返回当前年的第几天
                //今天是5月30号，也是全年第150天，事件是明天，也就是151天
                //用当前是第多少天-文本的第多少天，
                int riqi = Integer.parseInt(str_riqi) - Integer.parseInt(dateString);
                // With str_riqi "150", an event on day 150 gives 0 (today), day 149 gives 1
                // (yesterday), day 151 gives -1 (tomorrow); anything else shows month-day and
                // time.
                if (riqi == 0) {
                    //当天
                    //显示时间的  当天
                    holder.time.setText("今天，" + time);

                    //显示时间的  当天
                    holder.time_2.setText("今天，" + time);

                } else if (riqi == 1) {
                    //事件是昨天
                    //显示时间的  昨天
                    holder.time.setText("昨天，" + time);

                    //显示时间的  昨天
                    holder.time_2.setText("昨天，" + time);
                } else if (riqi == -1) {
                    //事件是明天
                    //显示时间的  明天
                    holder.time.setText("明天，" + time);

                    //显示时间的  明天
                    holder.time_2.setText("明天，" + time);
                } else {
                    //除了今天、昨天、明天，再显示日期
                    //显示时间的  日期
                    holder.time.setText(str_month_ri + " " + time);
                    //显示时间的  日期
                    holder.time_2.setText(str_month_ri + " " + time);
                }
            } catch (ParseException e) {
                // On a parse failure neither time view is set for this row.
                e.printStackTrace();
            }
        } else {
            //不是今年
            //显示时间的  日期
            holder.time.setText(str_date + " " + time);
            //显示时间的  日期
            holder.time_2.setText(str_date + " " + time);
        }

        // Any non-empty value other than "0" shows the avatar view with the default head image,
        // which the Glide load at the end may replace.
        if (!PublicUtils.isEmpty(fenid)) {
            if (!"0".equals(fenid)) {
                //有分享，显示头像
                holder.iv_head.setImageResource(R.drawable.head);
                holder.iv_head.setVisibility(View.VISIBLE);
            } else {
                holder.iv_head.setVisibility(View.GONE);
            }
        } else {
            holder.iv_head.setVisibility(View.GONE);
        }

        // Only time is toggled here; time_2 keeps its text and visibility, and an empty state
        // leaves time as it was.
        if (!PublicUtils.isEmpty(state)) {
            if ("0".equals(state)) {
                //未完成
                holder.time.setVisibility(View.VISIBLE);
            } else {
                //完成
                holder.time.setVisibility(View.GONE);
            }
        }


        // Runs after the subtask block, so the bean's own expanded flag decides whether the nested
        // list shows, and the arrow points up when expanded and down when collapsed.
        if (bean.isSelect()) {
            holder.rlv_recyclerview.setVisibility(View.VISIBLE);
            holder.iv_arrow.setImageResource(R.drawable.event_arrow_shang);
        } else {
            holder.rlv_recyclerview.setVisibility(View.GONE);
            holder.iv_arrow.setImageResource(R.drawable.event_arrow_xia);
        }


        // position is captured at bind time; the last two arguments are the adapter's current
        // selection mode and the fixed value 10.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onitemClick.onClcik(position, "已完成", isSelect, 10);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onItemLongClick.onLongClcik(position, "已完成");
                // Returning true consumes the long press, so the row's click listener does not
                // also fire when the finger is lifted.
                return true;
            }
        });

        holder.rl_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemImageClick.onImageClcik(position, "已完成");
            }
        });

        holder.rl_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemArrowClick.onArrowClcik(position, "已完成");
            }
        });

        // Compact mode hides rl_right1, rl_1 and the divider and shows ll_2; both time and time_2
        // were filled above so either variant has its text.
        if (isJijian) {
            holder.rl_right1.setVisibility(View.GONE);
            holder.rl_1.setVisibility(View.GONE);
            holder.view_line.setVisibility(View.GONE);
            holder.ll_2.setVisibility(View.VISIBLE);
        } else {
            holder.rl_right1.setVisibility(View.VISIBLE);
            holder.rl_1.setVisibility(View.VISIBLE);
            holder.view_line.setVisibility(View.VISIBLE);
            holder.ll_2.setVisibility(View.GONE);
        }

        //是否是选择状态
        if (isSelect) {
            holder.rl_image.setVisibility(View.GONE);
            holder.images_select.setVisibility(View.VISIBLE);
        } else {
            holder.rl_image.setVisibility(View.VISIBLE);
            holder.images_select.setVisibility(View.GONE);
        }

        Log.e(TAG, "-isselect_db--------" + bean.isselect_db);
        // The per-bean isselect_db flag picks the checked image supplied by PublicUtils or the
        // default select_moren image.
        if (bean.isselect_db) {
            holder.images_select.setImageResource(PublicUtils.getSelectItemBg());
        } else {
            holder.images_select.setImageResource(R.drawable.select_moren);
        }


        //设置头像
        if (!PublicUtils.isEmpty(uhead)) {
            // Loads the avatar as a circle and skips Glide's memory cache; it runs whenever uhead
            // is set, even if the share check above hid iv_head.
            RequestOptions options = new RequestOptions().circleCrop().skipMemoryCache(true);
            Glide.with(context).load(uhead).apply(options).into(holder.iv_head);
        }

    }

    @Override
    public int getItemCount() {
        // Reports one row for an empty list so the single placeholder row can still be bound.
        return list.size() == 0 ? 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView only reuses a holder for the same
        // position, and every new position inflates a fresh row.
        return position;
    }


    /**
     * Looks up every child view once per row; each id must exist in layout_upcoming_completed with
     * the type used in its cast.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_image;
        private ImageView images;
        private ImageView iv_priority;
        private ImageView images_select;
        private TextView event;
        private TextView time;
        private TextView time_2;
        private ImageView iv_head;
        private RelativeLayout rl_right1;
        private RelativeLayout rl_1;
        private LinearLayout ll_2;
        private View view_line;
        private ImageView iv_chongfu;
        private ImageView iv_zirenwu;
        private RelativeLayout rl_chongfu;
        private TextView tv_zirenwu;
        private MyZdyRecyclerView rlv_recyclerview;
        private RelativeLayout rl_arrow;
        private ImageView iv_arrow;

        public ViewHolder(View itemView) {
            super(itemView);

            rl_image = (RelativeLayout) itemView.findViewById(R.id.rl_image);
            images = (ImageView) itemView.findViewById(R.id.images);
            iv_priority = (ImageView) itemView.findViewById(R.id.iv_priority);
            event = (TextView) itemView.findViewById(R.id.event);
            tv_zirenwu = (TextView) itemView.findViewById(R.id.tv_zirenwu);
            time = (TextView) itemView.findViewById(R.id.time);
            rlv_recyclerview = (MyZdyRecyclerView) itemView.findViewById(R.id.rlv_recyclerview);
            rl_arrow = (RelativeLayout) itemView.findViewById(R.id.rl_arrow);
            iv_arrow = (ImageView) itemView.findViewById(R.id.iv_arrow);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            rl_right1 = (RelativeLayout) itemView.findViewById(R.id.rl_right1);
            rl_1 = (RelativeLayout) itemView.findViewById(R.id.rl_1);
            ll_2 = (LinearLayout) itemView.findViewById(R.id.ll_2);
            time_2 = (TextView) itemView.findViewById(R.id.time_2);
            view_line = (View) itemView.findViewById(R.id.view_line);
            iv_chongfu = (ImageView) itemView.findViewById(R.id.iv_chongfu);
            iv_zirenwu = (ImageView) itemView.findViewById(R.id.iv_zirenwu);
            rl_chongfu = (RelativeLayout) itemView.findViewById(R.id.rl_chongfu);
            images_select = (ImageView) itemView.findViewById(R.id.images_select);
        }
    }


    //实现RecyclerView的点击事件
    public interface OnitemClick {
        /**
         * Receives the tapped position, the list label, the adapter's selection mode and a size
         * value, which this adapter always sends as 10.
         */
        void onClcik(int position, String str, boolean isSelect, int size);
    }

    public OnitemClick onitemClick;

    public void setOnitemClick(OnitemClick onitemClick) {
        this.onitemClick = onitemClick;
    }


    //实现RecyclerView的长按事件
    public interface OnItemLongClick {
        /**
         * Called on a long press with the position and the list label; the row consumes the press.
         */
        void onLongClcik(int position, String str);
    }

    public OnItemLongClick onItemLongClick;

    public void setOnItemLongClick(OnItemLongClick onItemLongClick) {
        this.onItemLongClick = onItemLongClick;
    }


    //实现RecyclerView的头像点击事件
    public interface OnItemImageClick {
        /**
         * Called when rl_image is tapped, which can only happen outside selection mode because
         * that view is hidden otherwise.
         */
        void onImageClcik(int position, String str);
    }

    public OnItemImageClick onItemImageClick;

    public void setOnItemImageClick(OnItemImageClick onItemImageClick) {
        this.onItemImageClick = onItemImageClick;
    }


    //实现RecyclerView的展开、关闭点击事件
    public interface OnItemArrowClick {
        /**
         * Called when the expand arrow is tapped; the arrow area is only visible on rows that have
         * subtasks.
         */
        void onArrowClcik(int position, String str);
    }

    public OnItemArrowClick onItemArrowClick;

    public void setOnItemArrowClick(OnItemArrowClick onItemArrowClick) {
        this.onItemArrowClick = onItemArrowClick;
    }


}
