/*
 * Binds GetUserInfoBean.ResultBean events into layout_upcoming_completed rows, using the same
 * repeat, priority, relative-date, state and isJijian rules as CalendarAdapter. It differs in four
 * places: an empty event clears the text, an unparsable same-year date falls back to the full
 * date, the images background is not set, and a tap on rl_image reaches OnItemImageClickss with
 * only the position. Row taps and long presses carry a fixed type string of their own.
 */
package com.example.upcoming.model.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.R;
import com.example.upcoming.model.bean.GetUserInfoBean;
import com.example.upcoming.model.utils.PublicUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class CalendarCompletedAdapter extends RecyclerView.Adapter<CalendarCompletedAdapter.ViewHolder> {

    private static final String TAG = "CalendarCompletedAdapter";
    private List<GetUserInfoBean.ResultBean> list;
    private Context context;

    /**
     * Reference day of the year as a decimal string. Only same-year binds parse it, and a
     * non-numeric value throws a NumberFormatException that nothing catches.
     */
    private final String str_riqi;
    /**
     * The four-digit prefix of each normalised date is compared with this value's string form to
     * choose between relative and full-date labels.
     */
    private final int year;
    private boolean isJijian;

    public CalendarCompletedAdapter(Context context, List<GetUserInfoBean.ResultBean> list, String str_riqi, int year,boolean isJijian) {
        this.context = context;
        this.list = list;
        this.str_riqi = str_riqi;
        this.year = year;
        this.isJijian = isJijian;
    }

    /**
     * Updates the flag only. Rows change when the adapter is notified and they rebind.
     */
    public void getJijian(boolean isJijian) {
        this.isJijian = isJijian;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_upcoming_completed,parent,false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Reached for the single placeholder row that getItemCount reports when the list is empty,
        // and that row stays unbound.
        if(list.size() == 0){
            return;
        }

        GetUserInfoBean.ResultBean resultBean = list.get(position);
        String event = resultBean.getUpevent();
        String time = resultBean.getTime();
        String date = resultBean.getDate();
        String priority = resultBean.getPriority();
        resultBean.getFenid();
        String iscomplete = resultBean.getState();
        resultBean.getUhead();

        //是否是重复事件
        String chongfu = resultBean.getUnrepeat();
        // Only a non-empty value other than "0" shows the repeat marker and rl_chongfu.
        if (!PublicUtils.isEmpty(chongfu)) {
            if("0".equals(chongfu)){
                holder.iv_chongfu.setVisibility(View.GONE);
                holder.rl_chongfu.setVisibility(View.GONE);
            }else {
                holder.iv_chongfu.setVisibility(View.VISIBLE);
                holder.rl_chongfu.setVisibility(View.VISIBLE);
            }
        }else {
            holder.iv_chongfu.setVisibility(View.GONE);
            holder.rl_chongfu.setVisibility(View.GONE);
        }

        // Clearing to "" stops a reused holder from showing a previous row's event.
        if (!PublicUtils.isEmpty(event)) {
            holder.event.setText(event);
        }else {
            holder.event.setText("");
        }

        //优先级旗标判断
        if (!PublicUtils.isEmpty(priority)) {
            // Visible by default for non-empty values, so an unrecognised one such as "5" keeps
            // the last image shown. "0" ends up hidden.
            holder.iv_priority.setVisibility(View.VISIBLE);
            if("0".equals(priority)){
                holder.iv_priority.setImageResource(R.drawable.priority_wu_yxj);
                holder.iv_priority.setVisibility(View.GONE);
            }else if("1".equals(priority)){
                holder.iv_priority.setImageResource(R.drawable.priority_di_yxj);
                holder.iv_priority.setVisibility(View.VISIBLE);
            }else if("2".equals(priority)){
                holder.iv_priority.setImageResource(R.drawable.priority_zhong_yxj);
                holder.iv_priority.setVisibility(View.VISIBLE);
            }else if("3".equals(priority)){
                holder.iv_priority.setImageResource(R.drawable.priority_gao_yxj);
                holder.iv_priority.setVisibility(View.VISIBLE);
            }
        }else {
            holder.iv_priority.setVisibility(View.GONE);
        }

        // "2022.12.31" becomes "2022-12-31", giving year2 "2022" and month "12-31". A null date,
        // or one shorter than five characters, throws here or in the substrings.
        date = date.replace(".", "-");

        String year2 = date.substring(0,4);
        String month = date.substring(5,date.length());

        if(year2.equals(String.valueOf(year))) {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
            try {

                // Day of the year as three digits: "2022-12-31" gives "365", and "2024-12-31"
                // gives "366" because 2024 is a leap year.
                String str_day =  String.format("%tj",(df.parse(date)));

                // With str_riqi "364" and day 365 the difference is -1, which takes the third
                // branch. Differences of more than one day either way show month, such as "12-31",
                // then the time.
                int cha_day = Integer.parseInt(this.str_riqi) - Integer.parseInt(str_day);

                if(cha_day == 0){
                    holder.time.setText("今天，"+time);
                    holder.time_2.setText("今天，"+time);
                }else if(cha_day == 1){
                    holder.time.setText("昨天，"+time);
                    holder.time_2.setText("昨天，"+time);
                }else if(cha_day == -1){
                    holder.time.setText("明天，"+time);
                    holder.time_2.setText("明天，"+time);
                }else {
                    holder.time.setText(month+" "+time);
                    holder.time_2.setText(month+" "+time);
                }

            } catch (ParseException e) {
                // After printing, the same full-date text as the other-year branch is written, so
                // an unparsable date still gets a label.
                e.printStackTrace();
                holder.time.setText(date+" "+time);
                holder.time_2.setText(date+" "+time);
            }
        }else {
            holder.time.setText(date+" "+time);
            holder.time_2.setText(date+" "+time);
        }

        // An empty state leaves time's visibility untouched, "0" shows it, and any other value
        // hides it.
        if (!PublicUtils.isEmpty(iscomplete)) {
            if("0".equals(iscomplete)){
                holder.time.setVisibility(View.VISIBLE);
            }else {
                holder.time.setVisibility(View.GONE);
            }
        }

        // These three views are hidden on every bind.
        holder.images_select.setVisibility(View.GONE);
        holder.rl_right1.setVisibility(View.GONE);
        holder.iv_zirenwu.setVisibility(View.GONE);

        // isJijian chooses between rl_1 with view_line and ll_2, and the choice is applied again
        // on every bind.
        if (isJijian) {
            holder.rl_1.setVisibility(View.GONE);
            holder.view_line.setVisibility(View.GONE);
            holder.ll_2.setVisibility(View.VISIBLE);
        }else {
            holder.rl_1.setVisibility(View.VISIBLE);
            holder.view_line.setVisibility(View.VISIBLE);
            holder.ll_2.setVisibility(View.GONE);
        }

        // The listeners keep the bind-time position and have no null check. All three must be
        // registered before the list can be touched, or a tap throws a NullPointerException.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick.onClcik(position,"已完成");
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClick.onLongClick(position,"已完成");
                // Returning true consumes the long press, so no click follows.
                return true;
            }
        });
        holder.rl_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other two callbacks, this one gets no type string.
                onItemImageClickss.onImageClcikss(position);
            }
        });

    }

    /**
     * Returns 1 only for the empty-list placeholder. The view type does not change which layout is
     * inflated.
     */
    @Override
    public int getItemViewType(int position) {
        if(list.size() == 0){
            return 1;
        }else {
            return  0;
        }
    }

    /**
     * Never zero, so the RecyclerView shows one row even when there are no events.
     */
    @Override
    public int getItemCount() {
        if(list.size() == 0){
            return 1;
        }else {
            return  list.size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView images;
        private TextView event,time,time_2;
        private ImageView iv_chongfu,images_select,iv_priority,iv_zirenwu;
        private TextView tv_zirenwu;
        private RelativeLayout rl_chongfu,rl_image,rl_1,rl_right1;
        private LinearLayout ll_2;
        private View view_line;
        public ViewHolder(View itemView) {
            super(itemView);
            rl_image = itemView.findViewById(R.id.rl_image);
            images = itemView.findViewById(R.id.images);
            iv_priority = itemView.findViewById(R.id.iv_priority);
            event = itemView.findViewById(R.id.event);
            tv_zirenwu = itemView.findViewById(R.id.tv_zirenwu);
            time = itemView.findViewById(R.id.time);
            rl_right1 = itemView.findViewById(R.id.rl_right1);
            rl_1 = itemView.findViewById(R.id.rl_1);
            ll_2 = itemView.findViewById(R.id.ll_2);
            time_2 = itemView.findViewById(R.id.time_2);
            view_line = itemView.findViewById(R.id.view_line);
            iv_chongfu = itemView.findViewById(R.id.iv_chongfu);
            iv_zirenwu = itemView.findViewById(R.id.iv_zirenwu);
            rl_chongfu = itemView.findViewById(R.id.rl_chongfu);
            images_select = itemView.findViewById(R.id.images_select);
        }
    }

    public interface OnItemClick {
        void onClcik(int position,String type);
    }

    public OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemLongClick {
        void onLongClick(int position,String type);
    }

    public OnItemLongClick onItemLongClick;

    public void setOnItemLongClick(OnItemLongClick onItemLongClick) {
        this.onItemLongClick = onItemLongClick;
    }

    public interface OnItemImageClickss {
        void onImageClcikss(int position);
    }

    public OnItemImageClickss onItemImageClickss;

    public void setOnItemImageClickss(OnItemImageClickss onItemImageClickss) {
        this.onItemImageClickss = onItemImageClickss;
    }
}
