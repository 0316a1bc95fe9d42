/*
 * Shows a list of editable text lines, each with a delete control, and reports edits and deletions
 * back by position through the OnItemClick and DeleteClick callbacks. A text watcher is attached
 * to a row's EditText when it gains focus, replacing any watcher held on that ViewHolder, so each
 * holder carries at most one watcher. The nums field can hold back edit reports: while it is 100,
 * an edit is not reported and a delayed task later moves it to 110, after which edits go to
 * OnItemClick. When jiaodian is 20, each bound row asks for focus, which in turn attaches its
 * watcher.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.R;
import com.example.upcoming.model.utils.PublicUtils;

import java.util.List;

public class HomeItemAdapter extends RecyclerView.Adapter<HomeItemAdapter.ViewHolder> {

    private Context context;
    private List<String> list;
    private static final String TAG = HomeItemAdapter.class.getSimpleName();
    /**
     * jiaodian is read in onBindViewHolder to decide on focus requests; nums is read and rewritten
     * by the text watcher.
     */
    private int jiaodian,nums;


    public HomeItemAdapter(Context context, List<String> list,int nums,int jiaodian) {
        this.context = context;
        this.list = list;
        this.nums=nums;
        this.jiaodian=jiaodian;
    }


    public void setList(List<String> list) {
        this.list = list;
    }

    /**
     * Sets the nums mode used by the watcher; 100 holds back the next edit reports, and other
     * values let them through.
     */
    public void setAdd(int nums){
        this.nums=nums;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_item_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Null or empty entries are shown as an empty field, so a recycled row does not keep an
        // older line.
        String content = list.get(position);
        if(!PublicUtils.isEmpty(content)){
            holder.et_content.setText(content);
        }else {
            holder.et_content.setText("");
        }
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deleteClick is called without a null check, so setDeleteOnItemClick must be
                // called before a delete can be tapped.
                deleteClick.onDeleteClick(position);
            }
        });
        holder.et_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    String editStr = holder.et_content.getText().toString();
                    Log.e(TAG, "content------获取焦点---------- " + editStr);
                    Log.e(TAG, "position------获取焦点---------- " + position);

                    // Removing the previous watcher keeps repeated focus changes from stacking
                    // several watchers on the same EditText.
                    if (holder.textWatcher != null) {
                        holder.et_content.removeTextChangedListener(holder.textWatcher);
                    }
                    holder.textWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {


                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            String afterTextChanged = s.toString();
                            Log.i(TAG, "position--------" + position);
                            Log.i(TAG, "EditText实时监控---------------- " + afterTextChanged);
                            // Example: after setAdd(100), typing a character skips the report and
                            // posts a task that sets nums to 110 after 1500 ms; characters typed
                            // after that task runs are reported with the field's full text.
                            if(nums==100){
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        nums=110;
                                    }
                                }, 1500);
                            }else if (onItemClick != null) {
                                onItemClick.onClick(position, afterTextChanged);
                            }
                        }
                    };
                    holder.et_content.addTextChangedListener(holder.textWatcher);

                }

            }
        });

        // Requesting focus here triggers the focus listener above, which attaches the watcher for
        // this row.
        if(jiaodian==20){
            holder.et_content.setFocusable(true);
            holder.et_content.setFocusableInTouchMode(true);
            holder.et_content.requestFocus();
        }

    }

    @Override
    public int getItemCount() {
        if(list==null){
            return 0;
        }else {
            return list.size();
        }
    }

    public OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * 删除
     */
    public DeleteClick deleteClick;

    public void setDeleteOnItemClick(DeleteClick deleteClick){
        this.deleteClick=deleteClick;
    }

    public interface DeleteClick{
        void onDeleteClick(int position);
    }


    /**
     * 监听接口
     */
    public interface OnItemClick {
        void onClick(int position, String content);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        EditText et_content;
        TextView tv_delete;
        TextWatcher textWatcher;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            et_content = (EditText) itemView.findViewById(R.id.et_content);
            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
        }
    }
}
