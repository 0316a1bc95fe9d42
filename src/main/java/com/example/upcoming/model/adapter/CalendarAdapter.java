/*
 * Turns a list of GetUserInfoBean.ResultBean events into layout_upcoming rows showing the event
 * text, a priority flag, a repeat marker and a date label. Dates in the constructor's year are
 * labelled relative to str_riqi by comparing days of the year, and other dates show in full.
 * isJijian, set at construction and changeable through getJijian, chooses which of two row
 * sections is visible. An empty list still yields one unbound row. Taps, long presses and rl_image
 * taps go to three listeners the host sets, each with a fixed type string.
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

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.ViewHolder> {

    private static final String TAG = "CalendarAdapter";
    private List<GetUserInfoBean.ResultBean> list;
    private Context context;

    /**
     * Compared with each same-year event's day of the year. Those binds parse it with
     * Integer.parseInt, so a non-numeric value throws a NumberFormatException out of
     * onBindViewHolder, where nothing catches it.
     */
    private final String str_riqi;
    private final int year;
    private boolean isJijian;

    public CalendarAdapter(Context context, List<GetUserInfoBean.ResultBean> list, String str_riqi, int year,boolean isJijian) {
        this.context = context;
        this.list = list;
        this.str_riqi = str_riqi;
        this.year = year;
        this.isJijian = isJijian;
    }

    /**
     * Sets isJijian only. Rows that are already bound keep their layout until the adapter is
     * notified and rebinds them.
     */
    public void getJijian(boolean isJijian) {
        this.isJijian = isJijian;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_upcoming,parent,false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // getItemCount reports one row for an empty list, so this guard leaves that row inflated
        // but unbound instead of reading index 0.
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
        // Null, empty and "0" all hide the marker and its container, and any other value shows
        // both.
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

        // An empty event leaves the text from the holder's previous row in place.
        if (!PublicUtils.isEmpty(event)) {
            holder.event.setText(event);
        }

        //优先级旗标判断
        if (!PublicUtils.isEmpty(priority)) {
            // Shown first, so a non-empty value outside "0" to "3" stays visible with whatever
            // image the view last held. "0" hides it again, and "1", "2" and "3" each set their
            // own drawable.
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

        // Dots become dashes, so "2021.03.05" and "2021-03-05" are treated alike. date must be
        // non-null and at least five characters long, or replace or the substrings below throw.
        date = date.replace(".", "-");

        String year2 = date.substring(0,4);
        // The part after the year and its separator, "03-05" for "2021-03-05", used as the label
        // for same-year dates more than a day away.
        String month = date.substring(5,date.length());

        if(year2.equals(String.valueOf(year))) {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
            try {

                // %tj gives the day of the year as three digits: "2021-03-05" is 31 + 28 + 5 = 64,
                // so "064", which parseInt reads as 64.
                String str_day =  String.format("%tj",(df.parse(date)));

                // Positive when the event lies before the reference day. With str_riqi "065" and
                // day 64 the difference is 1 and the second prefix is used. 0 and -1 pick the
                // other two prefixes, and anything else falls back to month.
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
                e.printStackTrace();
            }
        }else {
            holder.time.setText(date+" "+time);
            holder.time_2.setText(date+" "+time);
        }

        // State "0" shows time and any other non-empty state hides it. An empty state keeps the
        // visibility from the previous bind.
        if (!PublicUtils.isEmpty(iscomplete)) {
            if("0".equals(iscomplete)){
                holder.time.setVisibility(View.VISIBLE);
            }else {
                holder.time.setVisibility(View.GONE);
            }
        }

        holder.images_select.setVisibility(View.GONE);
        holder.rl_right1.setVisibility(View.GONE);
        holder.iv_zirenwu.setVisibility(View.GONE);

        if (isJijian) {
            holder.rl_1.setVisibility(View.GONE);
            holder.view_line.setVisibility(View.GONE);
            holder.ll_2.setVisibility(View.VISIBLE);
        }else {
            holder.rl_1.setVisibility(View.VISIBLE);
            holder.view_line.setVisibility(View.VISIBLE);
            holder.ll_2.setVisibility(View.GONE);
        }

        // Set on every bind here, while CalendarCompletedAdapter never sets this background.
        holder.images.setBackgroundResource(PublicUtils.getTextviewSkin());

        // The listeners capture the position of this bind and are called without a null check. All
        // three must be set before rows can be tapped, or the tap throws a NullPointerException.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick.onClcik(position,"已逾期");
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClick.onLongClick(position,"已逾期");
                // Returning true consumes the long press, so the normal click listener does not
                // fire on release.
                return true;
            }
        });
        holder.rl_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemImageClick.onImageClcik(position,"已逾期");
            }
        });

    }


    /**
     * 1 marks the placeholder row of an empty list, but onCreateViewHolder ignores the type and
     * inflates the same layout either way.
     */
    @Override
    public int getItemViewType(int position) {
        if(list.size() == 0){
            return 1;
        }else {
            return  0;
        }
    }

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

    public interface OnItemImageClick {
        void onImageClcik(int position,String type);
    }

    public OnItemImageClick onItemImageClick;

    public void setOnItemImageClick(OnItemImageClick onItemImageClick) {
        this.onItemImageClick = onItemImageClick;
    }
}
