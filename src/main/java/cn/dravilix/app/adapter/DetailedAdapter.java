/*
 * Shows a list of DetailedEntity records, one row each, with a title, a shortened time string and
 * a signed coin amount. The adapter holds a reference to the caller's list and reads it on every
 * bind and count, so changes to that list appear only after the caller notifies the adapter.
 */
package cn.dravilix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.dravilix.app.R;
import cn.dravilix.app.model.DetailedEntity;

import java.util.List;

public class DetailedAdapter extends RecyclerView.Adapter<DetailedAdapter.ViewHolder>{

    List<DetailedEntity> mList;


    Context mContext;

    public DetailedAdapter(Context mContext, List<DetailedEntity> mList){
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_detail, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.title.setText(mList.get(i).getTitle());
        String time = mList.get(i).getTime();
        String t = time;
        // Time strings of 16 or more characters keep only their first 16, so a 19-character value
        // loses its last three; shorter ones are shown whole.
        if(time.length() >= 16){
             t = time.substring(0, 16);
        }
        viewHolder.time.setText(t);
        int coin = mList.get(i).getCoin();
        // Zero and positive amounts get a plus sign and negatives a minus before their absolute
        // value: 5 shows "+5", 0 shows "+0" and -5 shows "-5".
        if(coin >= 0){
            viewHolder.coin.setText("+" + Math.abs(coin));
        }else{
            viewHolder.coin.setText("-" + Math.abs(coin));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView title;
        public TextView time;
        public TextView coin;

        public ViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.time);
            coin = itemView.findViewById(R.id.coin);
        }
    }
}
