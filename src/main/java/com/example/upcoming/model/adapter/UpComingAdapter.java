/*
 * Binds FolderxqBean.ResultBean entries into layout_upcoming rows. Each row shows a repeat marker,
 * a subtask count with a nested ZiAdapter list, the event text, a priority icon, an avatar, and a
 * date label. The label reads 今天, 昨天 or 明天 when the entry's day of the year is within one of the
 * str_riqi day given at construction in the same year. Two mode flags decide how every row looks:
 * isJijian switches between the full and the compact row, and isSelect swaps the tap target
 * rl_image for the check image images_select. Both flags are changed through getJijian and
 * getSelect and only take effect on the next bind. All four listeners get the bound position and
 * the status string "已逾期", and none is null-checked.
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
import java.util.List;

public class UpComingAdapter extends RecyclerView.Adapter<UpComingAdapter.ViewHolder> {
    private static final String TAG = "UpComingAdapter";
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent without attaching keeps the row's XML layout params. RecyclerView
        // then adds the view itself.
        View view=LayoutInflater.from(context).inflate(R.layout.layout_upcoming,parent,false);

        return new ViewHolder(view);
    }

    /**
     * A new ZiAdapter is made on every bind that has subtasks, so this field only holds the one
     * made last.
     */
    private ZiAdapter ziAdapter;
    /**
     * This is rebuilt per bind and holds one entry for each completed subtask. Only its size is
     * used.
     */
    private List<String> zi_complete_list;
    /**
     * Compared as text with the first four characters of each entry's date.
     */
    private final int year;
    /**
     * The reference day of the year, parsed with Integer.parseInt on every bind. It must be a
     * decimal number, because a NumberFormatException is not caught.
     */
    private final String str_riqi;
    private boolean isJijian;
    /**
     * Read both when binding and when a row is tapped, because the click listener reads the field
     * and not a copy.
     */
    private boolean isSelect;
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // getItemCount reports one row for an empty list. That row is bound here and keeps the
        // inflated layout as it is.
        if(list.size()==0){
            return;
        }


        FolderxqBean.ResultBean resultBean = list.get(position);
        String upevent = resultBean.getUpevent();
        String time = resultBean.getTime();
        String date = resultBean.getDate();
        String priority = resultBean.getPriority();
        String fenid = resultBean.getFenid();
        String cid = resultBean.getState();
        String uhead = resultBean.getUhead();
        String unrepeat = resultBean.getUnrepeat();



        List<FolderxqBean.ResultBean.ZiBean> zi=resultBean.getZi();

        // An empty or "0" unrepeat hides both repeat views. Any other value shows them.
        if (!PublicUtils.isEmpty(unrepeat)){
            if ("0".equals(unrepeat)){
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

        // A subtask counts as done only when its complete is "1". Three subtasks with two of them
        // "1" give the label "子任务2/3 ".
        if (zi!= null && zi.size()>0){

            zi_complete_list = new ArrayList<>();
            if (zi_complete_list.size()>0){
                zi_complete_list.clear();
            }

            for (int i=0;i<zi.size();i++){
                String complete = zi.get(i).getComplete();
                if (!PublicUtils.isEmpty(complete) && "1".equals(complete)){
                    zi_complete_list.add(complete);
                }
            }

            holder.iv_zirenwu.setVisibility(View.VISIBLE);
            holder.tv_zirenwu.setVisibility(View.VISIBLE);
            holder.tv_zirenwu.setText("子任务" +zi_complete_list.size()+"/"+zi.size()+" ");
            // The nested list gets a fresh layout manager and adapter on each bind, so a recycled
            // holder never shows another row's subtasks.
            LinearLayoutManager layoutManager=new LinearLayoutManager(context);
            holder.rlv_recyclerview.setLayoutManager(layoutManager);
            ziAdapter=new ZiAdapter(context,zi);
            holder.rlv_recyclerview.setAdapter(ziAdapter);
            // The nested list's visibility set here is overridden further down by the entry's
            // isSelect.
            holder.rlv_recyclerview.setVisibility(View.VISIBLE);
            holder.rl_arrow.setVisibility(View.VISIBLE);


        }else {
            holder.rlv_recyclerview.setVisibility(View.GONE);
            holder.rl_arrow.setVisibility(View.GONE);
            holder.tv_zirenwu.setVisibility(View.GONE);
            holder.iv_zirenwu.setVisibility(View.GONE);
        }


        if (!PublicUtils.isEmpty(upevent)){
            holder.event.setText(upevent);
        }

        // "0" hides the icon. "1", "2" and "3" show priority_di_yxj, priority_zhong_yxj and
        // priority_gao_yxj. Any other non-empty value shows the icon with whatever image it
        // already had.
        if (!PublicUtils.isEmpty(priority)){
            holder.iv_priority.setVisibility(View.VISIBLE);

            if ("0".equals(priority)){
                holder.iv_priority.setImageResource(R.drawable.priority_wu_yxj);
                holder.iv_priority.setVisibility(View.GONE);
            }else if ("1".equals(priority)) {
                holder.iv_priority.setImageResource(R.drawable.priority_di_yxj);
                holder.iv_priority.setVisibility(View.VISIBLE);
            }else if("2".equals(priority)) {
                holder.iv_priority.setImageResource(R.drawable.priority_zhong_yxj);
                holder.iv_priority.setVisibility(View.VISIBLE);
            }else if("3".equals(priority)){
                holder.iv_priority.setImageResource(R.drawable.priority_gao_yxj);
                holder.iv_priority.setVisibility(View.VISIBLE);
            }

        }else {
            holder.iv_priority.setVisibility(View.GONE);
        }
        // The date must be non-null and at least five characters long. "YYYY.MM.DD" gives the year
        // "YYYY" and the month-day part "MM-DD", which starts after the dash at index 5.
        String subdate = date.replace(".", "-");
        Log.e(TAG,"----subdate--------"+subdate);
        String substr = subdate.substring(0, 4);
        String subr = subdate.substring(5, date.length());
        Log.e(TAG,"----获取年份--------"+substr);
        Log.e(TAG,"----获取月日--------"+subr);


        //判断时间
        if (substr.equals(String.valueOf(year))){//если дата на нынешнем году

            // "%tj" formats the parsed date as a three-digit day of the year, such as "045".
            // parseInt reads that as 45. With str_riqi "120", a date on day 121 gives n = -1 and
            // the label "明天，" plus the time. Day 119 gives 昨天, and day 125 gives "MM-DD" plus the
            // time. If parsing fails, the stack trace is printed and both time views keep their
            // previous text.
            DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
            String format2= null;
            try {
                format2 = String.format("%tj", df2.parse(subdate));
                Log.e(TAG,"----得到time日期是在这年的第几天--------"+format2);

                int n1 = Integer.parseInt(str_riqi);
                int n2 = Integer.parseInt(format2);
                int n = n1 - n2;
                Log.i(TAG,"------------"+n);
                // time and time_2 always get the same text, so the label is right in both the full
                // and the compact layout.
                if (n==0){
                    holder.time.setText("今天，"+time);
                    holder.time_2.setText("今天，"+time);

                }else if (n==1){
                    holder.time.setText("昨天，"+time);
                    holder.time_2.setText("昨天，"+time);

                }else if (n==-1){
                    holder.time.setText("明天，"+time);
                    holder.time_2.setText("明天，"+time);

                }else {
                    holder.time.setText(subr+" "+time);
                    holder.time_2.setText(subr+" "+time);

                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }else {//если дата не в нынешнем году

            // Dates in another year show the whole "YYYY-MM-DD" before the time. This applies even
            // to neighbouring days across a year boundary.
            holder.time.setText(subdate+" "+time);
            holder.time_2.setText(subdate+" "+time);


        }

        // A non-empty fenid other than "0" shows the default head drawable. The uhead load further
        // down may replace it.
        if (!PublicUtils.isEmpty(fenid)){
            if(!"0".equals(fenid)){
                holder.iv_head.setImageResource(R.drawable.head);
                holder.iv_head.setVisibility(View.VISIBLE);
            }else{
                holder.iv_head.setVisibility(View.GONE);
            }

        }else {
            holder.iv_head.setVisibility(View.GONE);
        }

        // A state of "0" shows time, and any other non-empty value hides it. An empty state leaves
        // the visibility from the last bind.
        if (!PublicUtils.isEmpty(cid)){
            if("0".equals(cid)){
                holder.time.setVisibility(View.VISIBLE);
            }else{
                holder.time.setVisibility(View.GONE);
            }
        }

        // The entry's own isSelect decides whether the subtask list is expanded. This replaces the
        // visibility set in the subtask block, even for entries without subtasks.
        if(resultBean.isSelect()){
            holder.rlv_recyclerview.setVisibility(View.VISIBLE);
            holder.iv_arrow.setImageResource(R.drawable.event_arrow_shang);
        }else {
            holder.rlv_recyclerview.setVisibility(View.GONE);
            holder.iv_arrow.setImageResource(R.drawable.event_arrow_xia);

        }

        //设置监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            // The listener reads the adapter's isSelect when the tap happens. The 11 is passed
            // through as it stands.
            @Override
            public void onClick(View view) {
                //页面点击具体内容
                onitemClick.onClcik(position,"已逾期", isSelect,11);
            }

        });
        // Returns true, so the long press is reported as consumed and no click follows on
        // release.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onItemLongClick.onLongClcik(position,"已逾期");
                return true;
            }
        });
        // rl_image is hidden while isSelect is true, so this callback only fires outside selection
        // mode.
        holder.rl_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemImageClick.onImageClcik(position,"已逾期");
            }
        });

        // Nothing in this adapter flips the entry's isSelect. The arrow listener has to update the
        // entry and trigger a rebind for the row to expand.
        holder.rl_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemArrowClick.onArrowClcik(position,"已逾期");
            }
        });

        // The compact mode hides rl_right1, rl_1 and the divider and shows ll_2. The full mode
        // does the reverse.
        if (isJijian){
            holder.rl_right1.setVisibility(View.GONE);
            holder.rl_1.setVisibility(View.GONE);
            holder.view_line.setVisibility(View.GONE);
            holder.ll_2.setVisibility(View.VISIBLE);
        }else {
            holder.rl_right1.setVisibility(View.VISIBLE);
            holder.rl_1.setVisibility(View.VISIBLE);
            holder.view_line.setVisibility(View.VISIBLE);
            holder.ll_2.setVisibility(View.GONE);
        }

        // The background is read from PublicUtils on every bind, so a change there shows once rows
        // rebind.
        holder.images.setBackgroundResource(PublicUtils.getTextviewSkin());


        // 勾选状态--是否显示
        if(isSelect) {
         holder.rl_image.setVisibility(View.GONE);
         holder.images_select.setVisibility(View.VISIBLE);
        }else {
         holder.rl_image.setVisibility(View.VISIBLE);
         holder.images_select.setVisibility(View.GONE);
        }
        // The public isselect_db field on the entry picks between the PublicUtils check drawable
        // and select_moren.
        if(resultBean.isselect_db){
            holder.images_select.setImageResource(PublicUtils.getSelectItemBg());
        }else {
            holder.images_select.setImageResource(R.drawable.select_moren);
        }



        if (!PublicUtils.isEmpty(uhead)){
            // The avatar is cropped to a circle and skips Glide's memory cache. It loads even when
            // fenid has hidden iv_head.
            RequestOptions options_info = new RequestOptions().circleCrop().skipMemoryCache(true);
            Glide.with(context).load(uhead).apply(options_info).into(holder.iv_head);

        }



    }

    /**
     * Every position gets its own view type, so RecyclerView only reuses a holder for the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row, and onBindViewHolder returns early for it.
        if(list.size()==0){
            return 1;
        }
        return list.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView images;
        private ImageView iv_priority;
        private ImageView iv_chongfu;
        private ImageView iv_zirenwu;
        private TextView event;
        private TextView tv_zirenwu;
        private TextView time;
        private MyZdyRecyclerView rlv_recyclerview;

        private RelativeLayout rl_arrow;
        private ImageView iv_arrow;
        private ImageView iv_head;
        private RelativeLayout rl_right1;
        private LinearLayout ll_2;
        private TextView time_2;
        private View view_line;
        private RelativeLayout rl_1;
        private ImageView images_select;

        private RelativeLayout rl_image;
        private RelativeLayout rl_chongfu;

        public ViewHolder(View view) {
            super(view);

            rl_image = (RelativeLayout) view.findViewById(R.id.rl_image);
            images = (ImageView) view.findViewById(R.id.images);
            iv_priority = (ImageView) view.findViewById(R.id.iv_priority);
            event = (TextView) view.findViewById(R.id.event);
            tv_zirenwu = (TextView) view.findViewById(R.id.tv_zirenwu);
            time = (TextView) view.findViewById(R.id.time);
            rlv_recyclerview = (MyZdyRecyclerView) view.findViewById(R.id.rlv_recyclerview);
            rl_arrow = (RelativeLayout) view.findViewById(R.id.rl_arrow);
            iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
            iv_head = (ImageView) view.findViewById(R.id.iv_head);
            rl_right1 = (RelativeLayout) view.findViewById(R.id.rl_right1);
            rl_1 = (RelativeLayout) view.findViewById(R.id.rl_1);
            ll_2 = (LinearLayout) view.findViewById(R.id.ll_2);
            time_2 = (TextView) view.findViewById(R.id.time_2);
            view_line = view.findViewById(R.id.view_line);
            iv_chongfu = (ImageView) view.findViewById(R.id.iv_chongfu);
            iv_zirenwu = (ImageView) view.findViewById(R.id.iv_zirenwu);
            rl_chongfu = (RelativeLayout) view.findViewById(R.id.rl_chongfu);
            images_select = (ImageView) view.findViewById(R.id.images_select);

        }
    }

    private List<FolderxqBean.ResultBean> list;
    private Context context;

    /**
     * str_riqi and year are kept for the whole life of the adapter, so a day change needs a new
     * adapter.
     */
    public UpComingAdapter(Context context, List<FolderxqBean.ResultBean> list, String str_riqi, int year, boolean isJijian
    ) {
        this.context = context;
        this.list =list;
        this.str_riqi = str_riqi;
        this.year = year;
        this.isJijian = isJijian;
        Log.i(TAG,"----str_riqi--------"+str_riqi);
        Log.i(TAG,"----year--------"+year);
        Log.i(TAG,"----isJijian--------"+isJijian);

    }

    /**
     * This only stores the flag. The caller must notify for rows to switch layout.
     */
    public void getJijian(boolean isJijian){
        this.isJijian = isJijian;
        Log.e(TAG,"-已逾期---isJijian--------"+isJijian);

    }
    /**
     * This only stores the flag. Bound rows switch between rl_image and images_select after a
     * notify, while taps read the new value at once.
     */
    public void getSelect(boolean isSelect){
        this.isSelect = isSelect;
        Log.i(TAG,"-已完成---isSelect--------"+isSelect);

    }
    /**
     * The status string is always "已逾期", and type is always 11 from this adapter.
     */
    public OnitemClick onitemClick;
    public interface OnitemClick{
        void onClcik(int position,String status,boolean isSelect,int type);
    }
    public void setOnitemClick(OnitemClick onitemClick){
        this.onitemClick=onitemClick;
    }

    /**
     * The long press listener is called without a null check, so it must be set before rows can be
     * long-pressed.
     */
    public OnItemLongClick onItemLongClick;
    public interface OnItemLongClick{
        void onLongClcik(int position,String str);
    }
    public void setOnItemLongClick(OnItemLongClick onItemLongClick){
        this.onItemLongClick=onItemLongClick;
    }


    public OnItemImageClick onItemImageClick;
    public interface OnItemImageClick{
        void onImageClcik(int position,String str);
    }
    public void setOnItemImageClick(OnItemImageClick onItemImageClick){
        this.onItemImageClick= onItemImageClick;
    }

    /**
     * Called from the rl_arrow tap without a null check, with the fixed status "已逾期".
     */
    public OnItemArrowClick onItemArrowClick;
    public interface OnItemArrowClick{
        void onArrowClcik(int position,String str);
    }
    public void setOnItemArrowClick(OnItemArrowClick onItemArrowClick){
        this.onItemArrowClick= onItemArrowClick;
    }
}
