/*
 * Shows a list of ThemeSettingBean entries as rows, each with a picture background and a theme
 * name. The check mark is shown only on the row whose numtype equals the skinIndex passed to the
 * constructor. Tapping a row stores its position, makes RecyclerView rebind every row, and then
 * passes the position to the Onitem listener if one is set.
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
import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.R;
import com.example.upcoming.model.bean.ThemeSettingBean;
import com.example.upcoming.model.utils.PublicUtils;

import java.util.List;

public class ThemeSolidColorAdapter extends RecyclerView.Adapter<ThemeSolidColorAdapter.ViewHolder> {
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with parent but attachToRoot false applies the parent's layout params and
        // leaves attaching to RecyclerView.
        View view=LayoutInflater.from(context).inflate(R.layout.theme_solidcolor_item,parent,false);
        return new ViewHolder(view);
    }

    /**
     * -1 means no row has been tapped yet.
     */
    private int currentCheckPostion = -1;
    private void setCheckStyle(int position) {
        currentCheckPostion = position;
        // This rebinds every visible row, not only the old and new choice.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        holder.solid_color.setBackgroundResource(list.get(position).getTheme_picture());
        holder.tv_solid_color.setText(list.get(position).getTheme_name());

        Log.i("TAG","-skinIndex-------------- "+skinIndex);


        // The check mark compares against the fixed skinIndex, so a tap alone does not move it.
        // With an empty skinIndex the mark's visibility is not set here.
        if(!PublicUtils.isEmpty(skinIndex)){
            if(skinIndex.equals(list.get(position).getNumtype())){
                holder.solid_color_pic.setVisibility(View.VISIBLE);
            }else {
                holder.solid_color_pic.setVisibility(View.INVISIBLE);
            }

        }

        holder.rl_solid_color.setOnClickListener(new View.OnClickListener() {
            // The position is the one captured at bind time. The stored choice is updated before
            // the listener runs.
            @Override
            public void onClick(View view) {
                setCheckStyle(position);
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

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_solid_color;
        private ImageView solid_color;
        private ImageView solid_color_pic;
        private TextView tv_solid_color;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_solid_color = itemView.findViewById(R.id.rl_solid_color);
            tv_solid_color=itemView.findViewById(R.id.tv_solid_color);
            solid_color = itemView.findViewById(R.id.solid_color);
            solid_color_pic=itemView.findViewById(R.id.solid_color_pic);
        }
    }

    private List<ThemeSettingBean> list;
    private Context context;
    /**
     * This is set once in the constructor and read on every bind.
     */
    private final String skinIndex;

    public ThemeSolidColorAdapter(Context context, List<ThemeSettingBean> list,String skinIndex) {
        this.context = context;
        this.list =list;
        this.skinIndex = skinIndex;
    }

    /**
     * This replaces the list reference without notifying, so the caller must trigger a refresh.
     */
    public void setList(List<ThemeSettingBean> list) {
        this.list = list;
    }

    public Onitem onitem;
    public interface  Onitem{
        void itemclick(int position);
    }
    public void setOnitem(Onitem onitem){
        this.onitem=onitem;
    }
}
