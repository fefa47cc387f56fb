package cn.dravilix.app.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dravilix.app.R;
import cn.dravilix.app.ui.RewardActivity;
import cn.dravilix.app.utils.StatHelper;

import com.tencent.mmkv.MMKV;

/**
 * Dialog that cannot be cancelled: canCancel is false, back is consumed and no close listener is
 * set. Confirm opens RewardActivity with Download 9 and leaves the dialog open.
 */
public class UnlockDialog extends AbsDialogFragment {
    TextView confirm, watchVideos;
    ImageView mClose ;
    ImageView redPacket;
    Animation animation, animation1;

    @Override
    protected boolean canCancel() {
        return false;
    }


    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        params.height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_unlock;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        confirm = (TextView) findViewById(R.id.confirm);
        watchVideos = (TextView) findViewById(R.id.watch_videos);

        animation = AnimationUtils.loadAnimation(mContext, R.anim.red_packet_anim);
        animation1 = AnimationUtils.loadAnimation(mContext, R.anim.red_packet_anim_1);
        // The text depends on AdvVideoNUm, which defaults to 0. Values 0 and 1 choose the two
        // prompts; any other value keeps the text from the layout.
        if (MMKV.defaultMMKV().decodeInt("AdvVideoNUm",0)==0){
            watchVideos.setText("本应用为免费私密视频应用，近期遭到恶意攻击，需要检测您是否为机器人");
            confirm.setText("看视频解锁应用");
        }else if (MMKV.defaultMMKV().decodeInt("AdvVideoNUm",0)==1){
            watchVideos.setText("本应用为免费私密视频应用，近期遭到恶意攻击，需要检测您是否为机器人,还需观看一次视频解锁应用");
            confirm.setText("看一次视频解锁应用");
        }


        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stats call is recorded before the activity starts, once for every tap.
                StatHelper.appUnlockClick();
                Intent intent = new Intent(getActivity(), RewardActivity.class);
                intent.putExtra("ToastString", "点击下载 试玩1分钟解锁应用");
                intent.putExtra("Download", 9);
                startActivity(intent);
            }
        });
        // Back is consumed for both down and up events, so pressing it never closes this dialog.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });


    }


}
