/*
 * Shows a list of sub-items as rows, each with an editable text field, a status icon picked from
 * the item's complete flag, and a delete area. Taps on the delete area and on the icon are passed
 * to the DeleteClick and HeadClick listeners with the row position. Typing is reported to
 * OnItemClick only after the field has gained focus. At that point the holder's earlier
 * TextWatcher is swapped for a new one. The shared nums field acts as a mode switch: while it is
 * 100, edits are not reported, and each edit schedules a switch to 110 after 1500 ms.
 */
package com.example.upcoming.model.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.R;
import com.example.upcoming.model.bean.EventxqBean;
import com.example.upcoming.model.utils.PublicUtils;

import java.util.List;

public class ZiEventAdapter extends RecyclerView.Adapter<ZiEventAdapter.ViewHolder> {
    private static final String TAG = ZiEventAdapter.class.getSimpleName();
    private Context context;
    private List<EventxqBean.ResultBean.ZiBean> list;
    /**
     * Shared by every row's watcher. At 100, the first edit posts a change to 110 that fires 1500
     * ms later, and only later edits reach onItemClick. Any other value reports each edit at once.
     */
    private int nums;
    private final String add;

    public ZiEventAdapter(Context context, List<EventxqBean.ResultBean.ZiBean> list,
                          int nums, String add) {
        this.context = context;
        this.list = list;
        this.nums = nums;
        this.add = add;
    }

    /**
     * Only swaps the list reference. Rows already on screen keep their old content until the
     * adapter is notified of a change.
     */
    public void setList(List<EventxqBean.ResultBean.ZiBean> list) {
        this.list = list;
    }

    /**
     * Sets the nums mode flag, not the add field. Passing 100 again silences edit reports until a
     * later edit's delayed switch to 110 fires.
     */
    public void setAdd(int nums) {
        this.nums = nums;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with false lets the row take its layout parameters from the
        // RecyclerView while the RecyclerView does the attaching.
        View view = LayoutInflater.from(context).inflate(R.layout.zievent_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        String substance = list.get(position).getSubstance();
        String complete = list.get(position).getComplete();
        Log.e(TAG, "complete------是否完成---------- " + complete);

        // Holders are recycled, so an empty substance must clear the field, or the previous row's
        // text would still show.
        if (!PublicUtils.isEmpty(substance)) {
            holder.et_content.setText(substance);
        } else {
            holder.et_content.setText("");
        }
        // A complete value other than "0" or "1", or an empty one, leaves the icon unchanged from
        // the holder's previous row.
        if (!PublicUtils.isEmpty(complete)) {
            if ("0".equals(complete)) {
                holder.iv_image.setImageResource(R.drawable.wei_wancheng_list_icon);
            } else if ("1".equals(complete)) {
                holder.iv_image.setImageResource(R.drawable.wancheng_list_icon);
            }
        }
        // Each bind replaces the listeners. They hand back the position captured at this bind.
        holder.rl_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteClick.onDeleteClick(position);
            }
        });
        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headClick.onheadclick(position);
            }
        });
        // The watcher is attached on focus gain rather than at bind time, so typing is only
        // watched in a field the user has focused.
        holder.et_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    final String content = holder.et_content.getText().toString();
                    Log.e(TAG, "content------获取焦点---------- " + content);
                    Log.e(TAG, "position------获取焦点---------- " + position);
                    // Without removing the previous watcher, each focus gain would add another
                    // one, and one edit would fire several reports.
                    if (holder.textWatcher != null) {
                        holder.et_content.removeTextChangedListener(holder.textWatcher);
                    }
                    holder.textWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count,
                                                      int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            String editstart = s.toString();
                            Log.i(TAG, "position--------" + position);
                            Log.i(TAG, "EditText实时监控---------------- " + editstart);
                            // With nums at 100, typing "a" then "b" posts two runnables. Each sets
                            // nums to 110 about 1500 ms after its own keystroke, and neither
                            // keystroke is reported.
                            if (nums == 100) {
                                // 延时后切换状态，此后的输入才回调
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        nums = 110;
                                    }
                                },1500);
                            } else {
                                // Reports the holder's current row with the full current text: a
                                // rebind may have given this holder (and its watcher) another row.
                                if (onItemClick != null) {
                                    onItemClick.onClick(holder.getAdapterPosition(), editstart);
                                }
                            }
                        }
                    };
                    holder.et_content.addTextChangedListener(holder.textWatcher);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A list that was never set, or was set to null, shows no rows.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * Caches the row's views. textWatcher holds the watcher currently attached to et_content so
     * that the next focus gain can detach it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_delete;
        EditText et_content;
        ImageView iv_image;
        TextView tv_delete;
        TextWatcher textWatcher;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_delete = (RelativeLayout) itemView.findViewById(R.id.rl_delete);
            et_content = (EditText) itemView.findViewById(R.id.et_content);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
        }
    }

    /**
     * Receives the holder's current adapter position and the field's full text after each reported
     * edit. It is skipped while unset.
     */
    public OnItemClick onItemClick;

    public interface OnItemClick {
        void onClick(int position, String content);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Called with the bind-time position when the row's delete area is tapped.
     */
    public DeleteClick deleteClick;

    public interface DeleteClick {
        void onDeleteClick(int position);
    }

    public void setDeleteOnItemClick(DeleteClick deleteClick) {
        this.deleteClick = deleteClick;
    }

    /**
     * Called with the bind-time position when the row's status icon is tapped.
     */
    public HeadClick headClick;

    public interface HeadClick {
        void onheadclick(int position);
    }

    public void setHeadClick(HeadClick headClick) {
        this.headClick = headClick;
    }
}
