/*
 * Binds the trash-bin list of events. Each row shows an event's text, priority icon, relative or
 * full date, source folder, avatar and completion styling, plus an expandable nested list of
 * sub-tasks. Row data comes from the list handed to the constructor. The adapter-wide isSelect
 * flag, set through getSelect, switches every row between its status icon and a selection marker.
 * The constructor's str_riqi and year give today's day of year and year, and each event date is
 * compared with them. Taps on a row or on its arrow go to two listeners by bound position, so the
 * host decides what selecting or expanding does and then rebinds.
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
 * 垃圾箱事件列表
 */
public class LajixiangAdapter extends RecyclerView.Adapter<LajixiangAdapter.ViewHolder> {
    private static final String TAG = LajixiangAdapter.class.getSimpleName();
    /**
     * Today's day of the year as a decimal string. It is parsed with Integer.parseInt on every
     * bind of a same-year event, so it must hold digits only.
     */
    private final String str_riqi;
    /**
     * Year compared with each event's four-digit year to choose between a relative label and the
     * full date.
     */
    private final int year;
    /**
     * Holds the sub-task adapter of the most recently bound row; each bind of a row with sub-tasks
     * replaces it with a new one.
     */
    private ZiAdapter ziAdapter;
    private Context context;
    private List<FolderxqBean.ResultBean> list;
    /**
     * Adapter-wide selection mode. When true, every row hides its status icon and shows the
     * selection marker instead.
     */
    private boolean isSelect;
    /**
     * Completed sub-tasks of the row being bound, rebuilt on each such bind; only its size is
     * read.
     */
    private List<String> zi_complete_list;

    /**
     * Sets selection mode; rows show the change only when they are bound again.
     */
    public void getSelect(boolean isselect) {
        this.isSelect = isselect;
    }


    /**
     * The list is kept by reference, so changes the host makes to it appear after the next notify
     * call.
     */
    public LajixiangAdapter(Context context, List<FolderxqBean.ResultBean> list, String str_riqi, int year) {
        this.context = context;
        this.list = list;
        this.str_riqi = str_riqi;
        this.year = year;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_lajixiang, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String time;
        String photo;
        String date;
        String priority;
        String fenid;
        String finish;
        String state;
        String folderTitle;
        String uhead;
        String unrepeat;
        String yigezi = "子任务";
        FolderxqBean.ResultBean resultBean;
        // An empty list still yields one row from getItemCount. That row returns here without
        // binding, so it shows the layout as inflated.
        if (list.size() == 0) {

            return;
        } else {

            resultBean = list.get(position);
            String upevent = resultBean.getUpevent();
            folderTitle = resultBean.getFolderTitle();
            photo = resultBean.getPhoto();
            time = resultBean.getTime();
            date = resultBean.getDate();
            priority = resultBean.getPriority();
            fenid = resultBean.getFenid();
            finish = resultBean.getFinish();
            state = resultBean.getState();
            uhead = resultBean.getUhead();
            unrepeat = resultBean.getUnrepeat();
            List<FolderxqBean.ResultBean.ZiBean> zi = resultBean.getZi();
            //重复按钮显示
            if (!PublicUtils.isEmpty(unrepeat)) {
                if ("0".equals(unrepeat)) {
                    holder.rl_chongfu.setVisibility(View.GONE);
                } else {
                    holder.rl_chongfu.setVisibility(View.VISIBLE);
                }
            } else {
                holder.rl_chongfu.setVisibility(View.GONE);
            }

            //判断子任务的个数
            if (zi != null && zi.size() > 0) {
                // Counts sub-tasks whose complete value is "1". For example, three sub-tasks with
                // "1", "0", "1" give 2, and the label reads 子任务2/3 followed by a space.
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
                //给RecyclerView设置布局
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                // Each bind gives the nested list a fresh layout manager and a new adapter over
                // this row's sub-tasks.
                holder.rlv_recyclerview.setLayoutManager(linearLayoutManager);

                ziAdapter = new ZiAdapter(context, zi);
                holder.rlv_recyclerview.setAdapter(ziAdapter);

                //子任务显示
                holder.tv_zirenwu.setVisibility(View.VISIBLE);
                // Shows completed count over total sub-task count, built from the prefix string
                // and the two sizes.
                holder.tv_zirenwu.setText(yigezi + zi_complete_list.size() + "/" + zi.size() + " ");
                //箭头显示
                holder.iv_arrow.setVisibility(View.VISIBLE);
                //显示子任务列表
                holder.rlv_recyclerview.setVisibility(View.VISIBLE);
            } else {
                //子任务隐藏
                holder.tv_zirenwu.setVisibility(View.GONE);
                //箭头隐藏
                holder.iv_arrow.setVisibility(View.GONE);
                //隐藏子任务列表
                holder.rlv_recyclerview.setVisibility(View.GONE);
            }


            //事项
            if (!PublicUtils.isEmpty(upevent)) {
                // With no event text the TextView is left unchanged, so a rebound holder keeps its
                // earlier text.
                holder.event.setText(upevent);
            }
            //优先级
            if (!PublicUtils.isEmpty(priority)) {
                // Priority "0" hides the icon, and "1" to "3" each set their own drawable. Any
                // other non-empty value leaves the icon visible with whatever drawable it already
                // had.
                holder.iv_priority.setVisibility(View.VISIBLE);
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
            //日期与时间
            String str_date = date.replace(".", "-");
            String str_date_year = str_date.substring(0, 4);
            String str_date_month = str_date.substring(5, date.length());
            // Only dates in the given year are compared by day of year, so the difference never
            // spans a year boundary. Dates in any other year show the full date and the time.
            if (str_date_year.equals(String.valueOf(year))) {
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date date1 = format.parse(str_date);
                    //一年中的第几天
                    String date2 = String.format("%tj", date1);
                    // A positive result means the event day is before today. For example, str_riqi
                    // "120" and a day of year "119" give 1, labelled 昨天. A result of 0 gives 今天,
                    // -1 gives 明天, and any other gap shows MM-dd and the time.
                    int i = Integer.parseInt(str_riqi) - Integer.parseInt(date2);
                    Log.i(TAG, "------------" + i);
                    if (i == 0) {
                        holder.time.setText("今天，" + time);
                    } else if (i == 1) {
                        holder.time.setText("昨天，" + time);
                    } else if (i == -1) {
                        holder.time.setText("明天，" + time);
                    } else {
                        holder.time.setText(str_date_month + " " + time);
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }

            } else {
                holder.time.setText(str_date + " " + time);
            }

            // A fenid other than "0" shows the default head drawable; the uhead load further down
            // can then replace it with the user's picture.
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
            //时间是否显示
            if (!PublicUtils.isEmpty(state)) {
                if ("0".equals(state)) {
                    holder.time.setVisibility(View.VISIBLE);
                } else {
                    holder.time.setVisibility(View.GONE);
                }
            }

            // Per-row expansion flag. It is applied after the sub-task block, so it sets the
            // nested list's final visibility and the arrow's drawable.
            boolean select1 = resultBean.isSelect();
            if (select1) {
                //显示子任务列表
                holder.rlv_recyclerview.setVisibility(View.VISIBLE);
                holder.iv_arrow.setImageResource(R.drawable.event_arrow_shang);
            } else {
                //隐藏子任务列表
                holder.rlv_recyclerview.setVisibility(View.GONE);
                holder.iv_arrow.setImageResource(R.drawable.event_arrow_xia);
            }

            // A finish of "1" draws the completed icon with grey text. Any other value, empty
            // included, uses the pending icon, the skin background from PublicUtils and darker
            // text colours.
            if (!PublicUtils.isEmpty(finish)) {
                //1是完成，其余是未完成
                if ("1".equals(finish)) {
                    holder.images.setImageResource(R.drawable.wancheng_list_icon);
                    holder.images.setBackgroundResource(R.color.tab_white);
                    holder.event.setTextColor(context.getResources().getColor(R.color.tab_C1C1C1));
                    holder.time.setTextColor(context.getResources().getColor(R.color.tab_C1C1C1));
                } else {
                    holder.images.setImageResource(R.drawable.daiban_item_pic);
                    holder.images.setBackgroundResource(PublicUtils.getTextviewSkin());
                    holder.event.setTextColor(context.getResources().getColor(R.color.tab_303030));
                    holder.time.setTextColor(context.getResources().getColor(R.color.tab_C42823));
                }

            } else {
                holder.images.setImageResource(R.drawable.daiban_item_pic);
                holder.images.setBackgroundResource(PublicUtils.getTextviewSkin());
                holder.event.setTextColor(context.getResources().getColor(R.color.tab_303030));
                holder.time.setTextColor(context.getResources().getColor(R.color.tab_C42823));
            }

            //事件来源文件夹名称
            if (!PublicUtils.isEmpty(folderTitle)) {
                // The title is always written, with "" when empty, so a rebound row does not keep
                // another folder's name.
                holder.tv_source.setText(folderTitle);
            } else {
                holder.tv_source.setText("");
            }

            if (!PublicUtils.isEmpty(photo)) {
                // With no photo URL, the source image view keeps whatever it last showed.
                Glide.with(context).load(photo).into(holder.iv_source);

            }
            if (!PublicUtils.isEmpty(uhead)) {
                //圆形头像
                RequestOptions options = new RequestOptions()
                        .circleCrop()
                        .skipMemoryCache(true);
                Glide.with(context).load(uhead).apply(options).into(holder.iv_head);

            }

        }

        // Runs for every bound row and swaps the status icon for the selection marker according to
        // the adapter-wide mode.
        if (isSelect) {
            holder.images.setVisibility(View.GONE);
            holder.images_select.setVisibility(View.VISIBLE);

        } else {
            holder.images.setVisibility(View.VISIBLE);
            holder.images_select.setVisibility(View.GONE);

        }

        // isselect_db marks a row as chosen. A chosen row gets the selection drawable from
        // PublicUtils, otherwise the default marker.
        boolean select = resultBean.isselect_db;
        Log.e(TAG, "-isselect_db--------" + resultBean.isselect_db);
        if (select) {
            holder.images_select.setImageResource(PublicUtils.getSelectItemBg());
        } else {
            holder.images_select.setImageResource(R.drawable.select_moren);
        }

        //点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLjxitemClick.onLjxitemClick(position, isSelect);


            }
        });

        //箭头的点击事件，点击展开或者上拉
        holder.iv_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                arrowClick.onarrowClcik(position);
            }
        });


    }

    @Override
    public int getItemCount() {
        // Never returns 0. An empty list reports one row, which onBindViewHolder leaves unbound.
        if (list.size() == 0) {
            return 1;
        } else {
            return list.size();
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView never reuses a holder from one
        // position for another.
        return position;
    }

    /**
     * Looks up each child view once, when a layout_lajixiang row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView images;
        private ImageView iv_priority;
        private TextView event;
        private TextView time;
        private ImageView iv_head;
        private ImageView iv_source;
        private ImageView images_select;
        private TextView tv_source;
        private TextView tv_zirenwu;
        private MyZdyRecyclerView rlv_recyclerview;
        private ImageView iv_arrow;
        private RelativeLayout rl_chongfu;

        public ViewHolder(View itemView) {
            super(itemView);
            images = (ImageView) itemView.findViewById(R.id.images);
            iv_priority = (ImageView) itemView.findViewById(R.id.iv_priority);
            event = (TextView) itemView.findViewById(R.id.event);
            tv_zirenwu = itemView.findViewById(R.id.tv_zirenwu);
            time = (TextView) itemView.findViewById(R.id.time);
            rlv_recyclerview = itemView.findViewById(R.id.rlv_recyclerview);
            iv_arrow = itemView.findViewById(R.id.iv_arrow);
            iv_head = itemView.findViewById(R.id.iv_head);
            rl_chongfu = itemView.findViewById(R.id.rl_chongfu);
            iv_source = itemView.findViewById(R.id.iv_source);
            tv_source = itemView.findViewById(R.id.tv_source);
            images_select = (ImageView) itemView.findViewById(R.id.images_select);
        }
    }

    public OnLjxitemClick onLjxitemClick;

    public void setOnLjxitemClick(OnLjxitemClick onLjxitemClick) {
        this.onLjxitemClick = onLjxitemClick;
    }

    /**
     * Receives the tapped position and the selection mode as it was when the row was bound.
     */
    public interface OnLjxitemClick {
        void onLjxitemClick(int position, boolean isSelect);
    }

    public OnArrowClick arrowClick;

    public void setArrowClick(OnArrowClick arrowClick) {
        this.arrowClick = arrowClick;
    }

    /**
     * Receives the position whose arrow was tapped; the adapter itself changes no expansion state.
     */
    public interface OnArrowClick {
        void onarrowClcik(int position);
    }
}
