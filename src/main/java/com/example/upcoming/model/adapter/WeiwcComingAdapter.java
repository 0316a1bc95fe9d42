/*
 * Binds to-do entries (FolderxqBean.ResultBean) into rows of R.layout.layout_upcoming for the 未完成
 * list. Each bind sets the repeat marker, a subtask counter with a nested ZiAdapter list, the
 * priority icon, a relative day label built from the date, the head image and the checkbox. It
 * then routes taps to four listener fields that the host fills through the setOn… methods. Two
 * flags shared by all rows choose the layout: isJijian picks the full or compact layout, and
 * isSelect picks the status image or the selection checkbox. str_riqi and year are fixed at
 * construction and anchor the date labels.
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

public class WeiwcComingAdapter extends RecyclerView.Adapter<WeiwcComingAdapter.ViewHolder> {
    private static final String TAG = WeiwcComingAdapter.class.getSimpleName();
    private Context context;
    private List<FolderxqBean.ResultBean> list;
    private boolean isJijian;
    public OnitemClick onitemClick;
    public OnItemLongClick onItemLongClick;
    public OnItemImageClick onItemImageClick;
    /**
     * Shared by every row: true shows the selection checkbox instead of the status image, and it
     * is passed on to the item click listener.
     */
    private boolean isSelect;
    /**
     * Rebuilt on each bind that has subtasks, and holds one "1" per completed subtask, so only its
     * size is used.
     */
    private List<String> zi_complete_list;
    /**
     * Parsed with Integer.parseInt and subtracted against an entry's day of the year, so it must
     * hold a plain integer.
     */
    private final String str_riqi;
    /**
     * Only entries whose date starts with this four-digit year get 今天/昨天/明天 or month-day labels;
     * entries in other years show the full date.
     */
    private final int year;
    /**
     * Holds the ZiAdapter from the most recent bind only, because each row with subtasks gets its
     * own new instance.
     */
    private ZiAdapter ziAdapter;

    public WeiwcComingAdapter(Context context, List<FolderxqBean.ResultBean> list, String str_riqi, int year, boolean isJijian) {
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
     * Only stores the compact-layout flag; rows already on screen keep their layout until the
     * caller rebinds them, for example through notifyDataSetChanged.
     */
    public void getJijian(boolean isJijian) {
        this.isJijian = isJijian;
        Log.e(TAG, "-已逾期---isJijian--------" + this.isJijian);
    }

    /**
     * Only stores the selection-mode flag; like getJijian, it takes effect on rows only when they
     * are bound again.
     */
    public void getSelect(boolean isSelect) {
        this.isSelect = isSelect;
        Log.i(TAG, "-已完成---isSelect--------" + this.isSelect);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving RecyclerView to attach it.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_upcoming, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // getItemCount reports one row for an empty list, so this return leaves that placeholder
        // row as inflated and avoids calling list.get(0) on an empty list.
        if (list.size() == 0) {
            return;
        }
        FolderxqBean.ResultBean resultBean = list.get(position);
        String upevent = resultBean.getUpevent();
        String time = resultBean.getTime();
        String date = resultBean.getDate();
        String priority = resultBean.getPriority();
        String fenid = resultBean.getFenid();
        String state = resultBean.getState();
        String uhead = resultBean.getUhead();
        String unrepeat = resultBean.getUnrepeat();
        List<FolderxqBean.ResultBean.ZiBean> zi = resultBean.getZi();
        // An empty unrepeat or "0" hides both repeat views; any other value shows them.
        if (!PublicUtils.isEmpty(unrepeat)) {
            if ("0".equals(unrepeat)) {
                //不重复
                holder.iv_chongfu.setVisibility(View.GONE);
                holder.rl_chongfu.setVisibility(View.GONE);
            } else {
                //重复
                holder.iv_chongfu.setVisibility(View.VISIBLE);
                holder.rl_chongfu.setVisibility(View.VISIBLE);
            }
        } else {
            holder.iv_chongfu.setVisibility(View.GONE);
            holder.rl_chongfu.setVisibility(View.GONE);
        }

        // Counts subtasks whose complete is exactly "1"; for example, three subtasks with complete
        // "1", "0", "1" produce the label 子任务2/3.
        if (zi != null && zi.size() > 0) {
            zi_complete_list = new ArrayList<>();
            if (zi_complete_list.size() > 0) {
                zi_complete_list.clear();
            }
            for (int i = 0; i < zi.size(); i++) {
                String complete = zi.get(i).getComplete();
                if (!PublicUtils.isEmpty(complete)) {
                    if ("1".equals(complete)) {
                        zi_complete_list.add(complete);
                    }
                }
            }
            holder.iv_zirenwu.setVisibility(View.VISIBLE);
            holder.tv_zirenwu.setVisibility(View.VISIBLE);
            holder.tv_zirenwu.setText("子任务" + zi_complete_list.size() + "/" + zi.size() + " ");
            // Each bind creates a fresh layout manager and ZiAdapter for this row's subtasks; the
            // nested list is made visible here, but the isSelect() check further down sets its
            // final visibility.
            LinearLayoutManager manager = new LinearLayoutManager(context);
            holder.rlv_recyclerview.setLayoutManager(manager);
            ziAdapter = new ZiAdapter(context, zi);
            holder.rlv_recyclerview.setAdapter(ziAdapter);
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
        // Maps priority "1", "2" and "3" to the low, medium and high icons and hides the icon for
        // "0"; any other non-empty value leaves the icon visible with its previous image.
        if (!PublicUtils.isEmpty(priority)) {
            holder.iv_priority.setVisibility(View.VISIBLE);
            if ("0".equals(priority)) {//无
                holder.iv_priority.setImageResource(R.drawable.priority_wu_yxj);
                holder.iv_priority.setVisibility(View.GONE);
            } else if ("1".equals(priority)) {//低
                holder.iv_priority.setImageResource(R.drawable.priority_di_yxj);
                holder.iv_priority.setVisibility(View.VISIBLE);
            } else if ("2".equals(priority)) {//中
                holder.iv_priority.setImageResource(R.drawable.priority_zhong_yxj);
                holder.iv_priority.setVisibility(View.VISIBLE);
            } else if ("3".equals(priority)) {//高
                holder.iv_priority.setImageResource(R.drawable.priority_gao_yxj);
                holder.iv_priority.setVisibility(View.VISIBLE);
            }
        } else {
            holder.iv_priority.setVisibility(View.GONE);
        }
        // Expects a "yyyy.MM.dd"-shaped string; after the dots become dashes, characters 0–3 are
        // the year and characters 5 to the end are "MM-dd", because replace keeps the length equal
        // to date's.
        String subdate = date.replace(".", "-");//将点号转为横线
        Log.e(TAG, "----subdate--------" + subdate);
        String getdate_year = subdate.substring(0, 4);
        String getdate_monthday = subdate.substring(5, date.length());
        Log.e(TAG, "----获取年份--------" + getdate_year);
        Log.e(TAG, "----获取月日--------" + getdate_monthday);
        if (getdate_year.equals(String.valueOf(year))) {
            // The dashed string is parsed only to get the day of the year, so a year other than
            // the field year never reaches this parse.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date parse = null;
            try {
                parse = dateFormat.parse(subdate);
                // %tj formats the day of the year as three zero-padded digits; for example, the
                // 45th day yields "045", which parseInt turns into 45.
                String format = String.format("%tj", parse);
                Log.e(TAG, "----得到time日期是在这年的第几天--------" + format);
                // riqi is str_riqi minus the entry's day of the year: 0 gives 今天, 1 gives 昨天 and
                // -1 gives 明天. For example, str_riqi "46" and day 45 give 1, so the label reads 昨天
                // plus the time.
                int riqi = Integer.parseInt(str_riqi) - Integer.parseInt(format);
                Log.i(TAG, "------------" + riqi);
                if (riqi == 0) {
                    holder.time.setText("今天，" + time);
                    holder.time_2.setText("今天，" + time);
                } else if (riqi == 1) {
                    holder.time.setText("昨天，" + time);
                    holder.time_2.setText("昨天，" + time);
                } else if (riqi == -1) {
                    holder.time.setText("明天，" + time);
                    holder.time_2.setText("明天，" + time);
                } else {
                    holder.time.setText(getdate_monthday + " " + time);
                    holder.time_2.setText(getdate_monthday + " " + time);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // For entries from another year, the full dashed date is shown in front of the time.
            holder.time.setText(subdate + " " + time);
            holder.time_2.setText(subdate + " " + time);
        }
        // A non-empty fenid other than "0" shows the default head drawable; an empty fenid or "0"
        // hides the head view.
        if (!PublicUtils.isEmpty(fenid)) {
            if (!"0".equals(fenid)) {
                holder.iv_head.setImageResource(R.drawable.head);
                holder.iv_head.setVisibility(View.VISIBLE);
            } else {
                holder.iv_head.setVisibility(View.GONE);
            }
        } else {
            holder.iv_head.setVisibility(View.GONE);
        }
        // The colour is reset on every bind, before state decides whether the time views are shown
        // at all.
        holder.time.setTextColor(context.getResources().getColor(R.color.tab_C1C1C1));
        holder.time_2.setTextColor(context.getResources().getColor(R.color.tab_C1C1C1));
        // A state of "0" shows both time views and any other non-empty value hides them; an empty
        // state leaves their visibility as it was.
        if (!PublicUtils.isEmpty(state)) {
            if ("0".equals(state)) {
                holder.time.setVisibility(View.VISIBLE);
                holder.time_2.setVisibility(View.VISIBLE);
            } else {
                holder.time.setVisibility(View.GONE);
                holder.time_2.setVisibility(View.GONE);
            }
        }
        // The per-entry expanded flag runs after the subtask block and overrides its visibility,
        // so the nested list shows only when the entry is expanded, with the arrow pointing up.
        if (resultBean.isSelect()) {
            holder.rlv_recyclerview.setVisibility(View.VISIBLE);
            holder.iv_arrow.setImageResource(R.drawable.event_arrow_shang);
        } else {
            holder.rlv_recyclerview.setVisibility(View.GONE);
            holder.iv_arrow.setImageResource(R.drawable.event_arrow_xia);
        }
        // The listeners capture the position from this bind; a tap reports the label 未完成, the
        // current isSelect flag and the fixed value 12.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onitemClick.onClcik(position, "未完成", isSelect, 12);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClick.onLongClcik(position, "未完成");
                // Returning true consumes the long press, so releasing the finger does not
                // also fire the item click listener.
                return true;
            }
        });
        // Tapping the status image area reports the position to onItemImageClick.
        holder.rl_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemImageClick.onImageClcik(position, "未完成");
            }
        });
        // The arrow area is visible only for entries with subtasks, and tapping it reports the
        // position to onItemArrowClick.
        holder.rl_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemArrowClick.onArrowClcik(position, "未完成");
            }
        });
        // Compact mode hides rl_right1, rl_1 and the divider and shows ll_2. Both time and time_2
        // received the label earlier, so either layout shows it.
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
        // The status image background comes from PublicUtils.getTextviewSkin() on every bind.
        holder.images.setBackgroundResource(PublicUtils.getTextviewSkin());
        // In selection mode the status image area is replaced by the checkbox image.
        if (isSelect) {
            holder.rl_image.setVisibility(View.GONE);
            holder.images_select.setVisibility(View.VISIBLE);
        } else {
            holder.rl_image.setVisibility(View.VISIBLE);
            holder.images_select.setVisibility(View.GONE);
        }
        // The entry's isselect_db flag chooses between the checked image from
        // PublicUtils.getSelectItemBg() and the default select_moren image.
        if (resultBean.isselect_db) {
            holder.images_select.setImageResource(PublicUtils.getSelectItemBg());
        } else {
            holder.images_select.setImageResource(R.drawable.select_moren);
        }
        // This runs after the fenid check, so a non-empty uhead replaces the head image, but
        // visibility stays as fenid set it.
        if (! PublicUtils.isEmpty(uhead)) {
            //圆形头像，不使用内存缓存
            RequestOptions options = new RequestOptions().circleCrop().skipMemoryCache(true);
            Glide.with(context)
                    .load(uhead)
                    .apply(options)
                    .into(holder.iv_head);
        }
    }

    /**
     * Reports one row when the list is empty; that row is the placeholder left untouched by
     * onBindViewHolder.
     */
    @Override
    public int getItemCount() {
        if (list.size() == 0) {
            return 1;
        }
        return list.size();
    }

    /**
     * Returning the position gives every row its own view type, so a holder is reused only for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Looks up every view of a row once, when the row is inflated, so binds do not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_image;
        private ImageView images;
        private ImageView iv_priority;
        private TextView event;
        private TextView tv_zirenwu;
        private TextView time;
        private MyZdyRecyclerView rlv_recyclerview;
        private RelativeLayout rl_arrow;
        private ImageView iv_arrow;
        private ImageView iv_head;
        private RelativeLayout rl_right1;
        private RelativeLayout rl_1;
        private LinearLayout ll_2;
        private TextView time_2;
        private View view_line;
        private ImageView iv_chongfu;
        private ImageView iv_zirenwu;
        private RelativeLayout rl_chongfu;
        private ImageView images_select;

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

    /**
     * Receives the tapped position, the list label, the adapter's isSelect flag and a numeric mode
     * value.
     */
    public interface OnitemClick {
        void onClcik(int position, String msg, boolean isSelect, int model_select);
    }

    public void setOnitemClick(OnitemClick onitemClick) {
        this.onitemClick = onitemClick;
    }

    public interface OnItemLongClick {
        void onLongClcik(int position, String msg);
    }

    public void setOnItemLongClick(OnItemLongClick onItemLongClick) {
        this.onItemLongClick = onItemLongClick;
    }

    public interface OnItemImageClick {
        void onImageClcik(int position, String msg);
    }

    public void setOnItemImageClick(OnItemImageClick onItemImageClick) {
        this.onItemImageClick = onItemImageClick;
    }

    public interface OnItemArrowClick {
        void onArrowClcik(int position, String msg);
    }

    public void setOnItemArrowClick(OnItemArrowClick onItemArrowClick) {
        this.onItemArrowClick = onItemArrowClick;
    }

    /**
     * Set through setOnItemArrowClick and called from the rl_arrow tap in onBindViewHolder.
     */
    public OnItemArrowClick onItemArrowClick;

}
