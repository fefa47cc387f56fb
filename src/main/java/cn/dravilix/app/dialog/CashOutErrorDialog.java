/*
 * Builds a cancellable, centred, one-button notice: the base class makes the dialog from the style
 * and layout given here, and once the activity exists the confirm button closes it.
 */
package cn.dravilix.app.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.dravilix.app.R;

/**
 * Tells that the balance is below the cash-out minimum.
 */
public class CashOutErrorDialog extends AbsDialogFragment {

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
        // Only gravity changes; the size stays whatever the dialog style and layout give the
        // window.
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_cashout_error;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The confirm view can be found here because the base class inflated the root in
        // onCreateDialog, which runs before this callback.
        super.onActivityCreated(savedInstanceState);
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
    }
}
