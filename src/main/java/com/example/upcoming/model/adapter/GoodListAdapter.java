/*
 * Shows a list of purchasable plans from GoodListBean.ResultBean items, each row giving a title, a
 * price and a second struck-through price text, and outlines the row whose id matches getid as
 * selected. Callers swap the data with setList and the selection with setCheckStyle and then
 * notify the adapter. A tap on a row is passed out through the Onitem callback with the row
 * position, and the listener decides any change of selection.
 */
package com.example.upcoming.model.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.R;
import com.example.upcoming.model.bean.GoodListBean;
import com.example.upcoming.model.utils.PublicUtils;

import java.util.List;

public class GoodListAdapter extends RecyclerView.Adapter<GoodListAdapter.ViewHolder> {

    private Context context;
    private List<GoodListBean.ResultBean> list;
    /**
     * Id of the selected plan, compared with each item's getId() by equals; when it is null or
     * empty, row backgrounds are left unchanged.
     */
    private String getid;

    public GoodListAdapter(Context context, List<GoodListBean.ResultBean> list,String getid) {
        this.context = context;
        this.list = list;
        this.getid=getid;
    }

    /**
     * Replaces the reference without notifying; the caller must call a notify method before the
     * rows redraw.
     */
    public void setList(List<GoodListBean.ResultBean> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pay, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Stores the id and nothing more; rows pick it up on their next bind.
     */
    public void setCheckStyle(String getid){
        this.getid=getid;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        String ids = list.get(position).getId();
        String title = list.get(position).getTitle();
        // When the title is empty, neither the title text nor the badge visibility is touched, so
        // a recycled row keeps what an earlier bind set.
        if(!PublicUtils.isEmpty(title)) {
            holder.serice.setText(title);
            // The badge is shown only for the one title equal to this literal, and every other
            // non-empty title hides it.
            if(title.equals("一月会员")){
                holder.tv_new_person.setVisibility(View.VISIBLE);
            }else {
                holder.tv_new_person.setVisibility(View.GONE);
            }
        }
        holder.rulprice.setText(list.get(position).getRulprice());
        holder.product.setText(list.get(position).getProduct());
        holder.product.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        if(!PublicUtils.isEmpty(getid)){
            if(getid.equals(ids)){
                holder.rl_pay.setBackgroundResource(R.drawable.shape_vipsetmeal_select);
            }else {
                holder.rl_pay.setBackgroundResource(R.drawable.shape_vipsetmeal_default);
            }

        }

        holder.rl_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be unset; position is the value captured when the row was
                // bound.
                if(onitem!=null){
                    onitem.itemclick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnitem(Onitem onitem) {
        this.onitem = onitem;
    }

    public Onitem onitem;
    public interface Onitem{
        void itemclick(int position);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_pay;
        private TextView serice,rulprice,product,tv_new_person;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_pay = (RelativeLayout) itemView.findViewById(R.id.rl_pay);
            tv_new_person =  itemView.findViewById(R.id.tv_new_person);
            serice = (TextView) itemView.findViewById(R.id.serice);
            rulprice =  itemView.findViewById(R.id.rulprice);
            product = (TextView) itemView.findViewById(R.id.product);
        }
    }
}
