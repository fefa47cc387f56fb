/*
 * Builds every app dialog from answers its subclass gives. onAttach keeps the context, and
 * onCreateDialog inflates the layout into a plain Dialog with the subclass's style, then applies
 * the cancel and window settings. The findViewById helper reads only from that inflated root, so
 * subclasses can look up views only after onCreateDialog has run.
 */
package cn.dravilix.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialogs: each subclass gives its style, layout, whether it can be cancelled
 * and its window attributes, and finds its views in onActivityCreated.
 */
public abstract class AbsDialogFragment extends DialogFragment {
    protected Context mContext;
    protected View mRootView;

    protected abstract int getDialogStyle();

    protected abstract int getLayoutId();

    protected abstract boolean canCancel();

    protected abstract void setWindowAttributes(Window window);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent, so the layout_ attributes on the XML root are not applied
        // against any container.
        mRootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        Dialog dialog = new Dialog(mContext, getDialogStyle());
        dialog.setContentView(mRootView);
        // Back-press cancelling and touch-outside cancelling both follow canCancel, which is
        // called twice and so should give the same answer each time.
        setCancelable(canCancel());
        dialog.setCanceledOnTouchOutside(canCancel());
        setWindowAttributes(dialog.getWindow());
        return dialog;
    }

    protected View findViewById(int id) {
        // Searches only the dialog's own layout, not the host activity; an id missing from that
        // layout gives null.
        return mRootView.findViewById(id);
    }

    protected void dismissDialog() {
        // Allowing state loss lets the dialog close even after the host has saved its state, where
        // a plain dismiss would throw.
        dismissAllowingStateLoss();
    }
}
