/*
 * Renders a row of sign-in cells, one per SignBean, whose look comes from values read from MMKV on
 * every bind rather than from the beans. The stored "Days" count decides which cells show as
 * already signed, while the "HasSign" flag and the "Day" index pick the one cell whose red packet
 * image is animated. Taps on a cell are passed back by position through the OnClickLister given to
 * setOnclickLister.
 */
package cn.dravilix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.dravilix.app.R;
import cn.dravilix.app.model.SignBean;

import com.tencent.mmkv.MMKV;

import java.util.List;

public class SignAdapter extends RecyclerView.Adapter{

    List<SignBean> dataList;
    Context mContext;
    private boolean isComplete ;

    public SignAdapter(Context context, List<SignBean> list){
        mContext = context;
        dataList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_item_sign, viewGroup, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        SignBean bean = dataList.get(i);
        ViewHolder holder = (ViewHolder) viewHolder;
        int Day = MMKV.defaultMMKV().decodeInt("Days");
        // Holders are recycled, so the visibility and animation left from an earlier position are
        // reset before this position's state is applied.
        holder.day_one.setVisibility(View.VISIBLE);
        holder.dayRound.clearAnimation();
        // Positions 0 to 6 get the labels for day one to day seven; the first cell hides day_one
        // and the last cell hides day_second.
        if(i==0){
            holder.mDays.setText("第一天");
            holder.day_one.setVisibility(View.INVISIBLE);
            holder.day_second.setVisibility(View.VISIBLE);
        }else if(i==1){
            holder.mDays.setText("第二天");
            holder.day_second.setVisibility(View.VISIBLE);
        }else if(i==2){
            holder.mDays.setText("第三天");
            holder.day_second.setVisibility(View.VISIBLE);
        }else if(i==3){
            holder.mDays.setText("第四天");
            holder.day_second.setVisibility(View.VISIBLE);
        }else if(i==4){
            holder.mDays.setText("第五天");
            holder.day_second.setVisibility(View.VISIBLE);
        }else if(i==5){
            holder.mDays.setText("第六天");
            holder.day_second.setVisibility(View.VISIBLE);
        }else if(i==6){
            holder.mDays.setText("第七天");
            holder.day_second.setVisibility(View.INVISIBLE);
        }
        holder.mSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onclickLister is called without a null check, so setOnclickLister must run
                // before any cell can be tapped.
                onclickLister.onclick(i);
            }
        });
        holder.mDays.setTextColor(mContext.getResources().getColor(R.color.textColor5));
        // Cells below the stored count read as signed: with Days at 3, positions 0, 1 and 2 show
        // the signed image and the text 已签到 in place of the day label.
        if(Day>i){
            holder.dayRound.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.has_sign));
            holder.mDays.setText("已签到");
        }else{
            holder.dayRound.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.small_red_packet));
        }
        // Only while HasSign is false does the cell whose position equals the separate "Day"
        // value, not the "Days" count, get the red packet animation.
        if(!MMKV.defaultMMKV().decodeBool("HasSign")){
            if(i==MMKV.defaultMMKV().decodeInt("Day")){
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.red_packet_anim);
                holder.dayRound.startAnimation(animation);
            }
        }

    }

    OnClickLister onclickLister;

    public interface OnClickLister{
        void onclick(int position);
    }

    public void setOnclickLister(OnClickLister onclickLister){
        this.onclickLister = onclickLister;
    }

    public void setIsComplete(boolean isComplete){
        this.isComplete = isComplete;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public LinearLayout mSign;
        public TextView mDays;
        public TextView day_one;
        public TextView day_second;
        ImageView dayRound;

        public ViewHolder(View itemView) {
            super(itemView);
            mSign = itemView.findViewById(R.id.sign);
            mDays = itemView.findViewById(R.id.days);
            day_one = itemView.findViewById(R.id.day_one);
            day_second = itemView.findViewById(R.id.day_second);
            dayRound = itemView.findViewById(R.id.day_round);
        }
    }
}
