/*
 * Builds a confirm dialog as a plain Dialog rather than a fragment, entirely in its constructor;
 * the caller can chain setPositiveViewClickListener on the new instance before calling show.
 */
package cn.dravilix.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import cn.dravilix.app.R;

/**
 * Confirms a cash-out request; the positive button runs the given listener, then both buttons
 * close the dialog.
 */
public class CashoutDialog extends Dialog {
    private View.OnClickListener positiveListener;

    public CashoutDialog(Activity activity) {
        super(activity, R.style.dialog);
        setContentView(R.layout.dialog_cashout);
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional, so with none set, confirm only closes the dialog.
                if (positiveListener != null) {
                    positiveListener.onClick(view);
                }
                // Dismissing after the listener runs means the listener still sees the dialog
                // showing.
                dismiss();
            }
        });
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public CashoutDialog setPositiveViewClickListener(View.OnClickListener listener) {
        // A later call replaces the earlier listener, and passing null removes it.
        positiveListener = listener;
        return this;
    }
}
