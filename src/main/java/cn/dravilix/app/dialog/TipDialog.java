package cn.dravilix.app.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import cn.dravilix.app.R;
import cn.dravilix.app.ui.RewardActivity;
import cn.dravilix.app.utils.StatHelper;

/**
 * Prompt for a locked video with three choices: close, open UnlockVipDialog, or watch a reward
 * video through RewardActivity with Download 7. The window covers the whole display, centred.
 */
public class TipDialog extends AbsDialogFragment {
    TextView mClose, mUnlock, mUnlockNow;
    ImageView redPacket;
    Animation animation, animation1;
    @Override
    protected boolean canCancel() {
        return true;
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
        return R.layout.dialog_tips;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mClose = (TextView) findViewById(R.id.close);
        mUnlock = (TextView) findViewById(R.id.unlock);
        mUnlockNow = (TextView)findViewById(R.id.unlock_now);
        StatHelper.videoUnlockPrompt();
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
        mUnlockNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The VIP dialog is added through the activity's fragment manager, so its
                // transaction does not depend on this dialog, which is being dismissed.
                // commitAllowingStateLoss lets the commit go ahead even after the activity state
                // has been saved.
                dismissDialog();
                UnlockVipDialog unlockVipDialog = new UnlockVipDialog();
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.add(unlockVipDialog, "UnlockVipDialog");
                ft.commitAllowingStateLoss();
                StatHelper.vipReceivePrompt();
            }
        });

        mUnlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built from getActivity() before dismissDialog runs.
                Intent intent = new Intent(getActivity(), RewardActivity.class);
                intent.putExtra("ToastString", "观看完成解锁此视频");
                intent.putExtra("Download",7);
                startActivity(intent);
                dismissDialog();
            }
        });
    }


}
