/*
 * Feeds a video list in which each entry is either a VideoEntity or a ready-made ad View, both
 * drawn with the same item layout. Binding checks the entry's type: video entries fill the name,
 * title, like count, cover and avatar and hide the ad containers, while ad entries hide the video
 * parts and are attached into advView. addData appends videos and notifies the inserted range, add
 * appends one entry without notification, and getDataByPosition returns the raw entry for callers
 * to type-check. A "LockVideo" flag in MMKV decides whether the blur overlay and pause control
 * appear over videos.
 */
package cn.dravilix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.dravilix.app.R;
import cn.dravilix.app.image.glide.ImgLoader;
import cn.dravilix.app.model.VideoEntity;
import cn.dravilix.app.ui.listvideo.ListVideoView;
import cn.dravilix.app.utils.L;
import cn.dravilix.app.widget.CircleNewProgress;
import cn.dravilix.app.widget.DcTextViewRunNumber;

import com.github.mmin18.widget.RealtimeBlurView;
import com.tencent.mmkv.MMKV;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class VideoOneAdapter extends RecyclerView.Adapter<VideoOneAdapter.VideoViewHolder>{

    // Holds both VideoEntity items and ad Views
    private List<Object> dataList = new ArrayList<>();
    private Context mContext;
    private RecyclerView recyclerView;

    public VideoOneAdapter(Context context, RecyclerView mRecyclerView){
        mContext = context;
        recyclerView = mRecyclerView;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_video, viewGroup, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder viewHolder, int i) {
        // Clearing advView first keeps an ad attached during an earlier binding of this recycled
        // holder from showing under a video row.
        viewHolder.advView.removeAllViews();
        if(dataList.get(i) instanceof VideoEntity){
            // When LockVideo is false the blur overlay and pause control are shown; when it is
            // true both are hidden.
            if(!MMKV.defaultMMKV().decodeBool("LockVideo")) {
                viewHolder.imageCover.setVisibility(View.VISIBLE);
                viewHolder.mImageMantle.setVisibility(View.VISIBLE);
                viewHolder.mPause.setVisibility(View.VISIBLE);
            }else{
                viewHolder.mImageMantle.setVisibility(View.GONE);
                viewHolder.mPause.setVisibility(View.GONE);
                L.e("ggggggggggggggggggg333333333333");
            }
            VideoEntity entity = (VideoEntity) dataList.get(i);
            // These visibilities are set again because an earlier ad binding of the same holder
            // may have hidden these views.
            viewHolder.imageCover.setVisibility(View.VISIBLE);
            viewHolder.videoView.setVisibility(View.VISIBLE);
            viewHolder.mAvatar.setVisibility(View.VISIBLE);
            viewHolder.lvProgress.setVisibility(View.VISIBLE);
            viewHolder.mCoinNum.setVisibility(View.VISIBLE);
            viewHolder.mName.setText(entity.getNickname());
            viewHolder.mTitle.setText(entity.getTitle());
            viewHolder.mIconCoin.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.small_red_packet));
            DecimalFormat df = new DecimalFormat("0.00");
            // parseInt throws NumberFormatException if the like count is not a plain integer
            // string, which fails the bind.
            int like_count = Integer.parseInt(entity.getLike_count());
            // Integer division means only counts from 101000 up take the w form: 150000 gives 150,
            // above 100, and shows "15.00w", while 2500 gives 2 and shows "2.50K".
            if(like_count / 1000 > 100){
                String fv =df.format((float) like_count / 10000);
                viewHolder.LikeNum.setText(fv + "w");
            }else{
                String fv =df.format((float) like_count / 1000);
                viewHolder.LikeNum.setText(fv + "K");
            }
            viewHolder.advView.setVisibility(View.GONE);
            viewHolder.advViewOne.setVisibility(View.GONE);
            // Cover and circular avatar images load through ImgLoader from the entity's URLs.
            ImgLoader.display(mContext, entity.getCover_url(), viewHolder.imageCover);
            ImgLoader.displayCircleAvatar(mContext, entity.getAvatar(), viewHolder.mAvatar);
        }else if(dataList.get(i) instanceof View){
            // An Android View can have only one parent, so the ad View is first taken out of the
            // holder that showed it before.
            View v = (View) dataList.get(i);
            if (v.getParent() != null) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            // Ad rows hide the cover, player, avatar, progress and coin count so that only
            // advView's content is visible.
            viewHolder.imageCover.setVisibility(View.GONE);
            viewHolder.videoView.setVisibility(View.GONE);
            viewHolder.mAvatar.setVisibility(View.GONE);
            viewHolder.advView.setVisibility(View.VISIBLE);
            viewHolder.advView.addView(v);
            viewHolder.lvProgress.setVisibility(View.GONE);
            viewHolder.mCoinNum.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void addData(List<VideoEntity> list){
        dataList.addAll(list);
        // The inserted range starts at the old size: with 10 entries and 5 added, positions 10 to
        // 14 are reported.
        notifyItemRangeInserted(dataList.size() - list.size(), list.size());
    }

    /**
     * Appends the entry at the end of the list without notifying the adapter, so the caller has to
     * send a change notification before it is drawn.
     */
    public void add(int i, Object view){
        dataList.add(dataList.size(), view);
    }

    /**
     * Returns the raw entry, which may be a VideoEntity or a View, so callers need an instanceof
     * check before casting.
     */
    public Object getDataByPosition(int i){
        return dataList.get(i);
    }

    /**
     * Child views are looked up once when the holder is created, so binding and outside callers
     * reach them through these public fields without repeated findViewById calls.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder{

        public ListVideoView videoView;
        public ImageView imageCover;
        public TextView videoButton;
        public LinearLayout advView;
        public TextView mName;
        public TextView mTitle;
        public ImageView mAvatar;
        public FrameLayout lvProgress;
        public LinearLayout advViewOne;
        public LinearLayout advViewFeed;
        public ImageView mIconCoin;
        public TextView LikeNum;
        public DcTextViewRunNumber mCoinNum;
        public LinearLayout mPause;
        public CircleNewProgress circleProgress;
        public RealtimeBlurView mImageMantle;
        public LinearLayout mProgressBg;
        public ImageView videoCoinButton;

        public VideoViewHolder(View itemView) {
            super(itemView);
            videoView = itemView.findViewById(R.id.videoView);
            imageCover = itemView.findViewById(R.id.image_cover);

            advView = itemView.findViewById(R.id.adv_viedw);
            mName = itemView.findViewById(R.id.name);
            mTitle = itemView.findViewById(R.id.title);
            mAvatar = itemView.findViewById(R.id.avatar);
            mCoinNum = itemView.findViewById(R.id.coin_num);
            mIconCoin = itemView.findViewById(R.id.icon_coin);
            lvProgress = itemView.findViewById(R.id.lv_progress);
            videoButton = itemView.findViewById(R.id.video_item_button);
            advViewOne = itemView.findViewById(R.id.adv_view_one);
            LikeNum = itemView.findViewById(R.id.like_num);
            advViewFeed = itemView.findViewById(R.id.adv_view_feed);
            mPause = itemView.findViewById(R.id.pause);
            circleProgress = itemView.findViewById(R.id.circleProgress);
            mImageMantle = itemView.findViewById(R.id.image_mantle);
            mProgressBg = itemView.findViewById(R.id.progress_bg);
            videoCoinButton = itemView.findViewById(R.id.video_coin_button);
        }
    }
}
