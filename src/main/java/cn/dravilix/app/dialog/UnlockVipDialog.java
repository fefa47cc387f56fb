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
import android.widget.ImageView;
import android.widget.TextView;

import cn.dravilix.app.R;
import cn.dravilix.app.ui.RewardActivity;

/**
 * VIP offer dialog that leaves through the close icon or confirm. Confirm opens RewardActivity
 * with Download 6 and then dismisses. The window covers the whole display, centred.
 */
public class UnlockVipDialog extends AbsDialogFragment {
    TextView confirm, watchVideos;
    ImageView mClose;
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
        return R.layout.dialog_unlock_vip;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        confirm = (TextView) findViewById(R.id.confirm);
        mClose = (ImageView) findViewById(R.id.close);


        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is created while the fragment is still attached, before dismissDialog
                // runs.
                Intent intent = new Intent(getActivity(), RewardActivity.class);
                intent.putExtra("ToastString", "点击下载 试玩1分钟可领取会员");
                intent.putExtra("Download", 6);
                startActivity(intent);
                dismissDialog();

            }
        });
        // Back is consumed for both down and up events, so this dialog is left only through its
        // two buttons.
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
