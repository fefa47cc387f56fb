/*
 * Builds this fragment's view: a frame container, pushed down by the status bar height, that hosts
 * a YmWebView, which is then asked to open the book store.
 */
package cn.dravilix.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.dravilix.app.R;
import cn.dravilix.app.utils.Utils;

import com.iBookStar.views.YmWebView;

public class NovelFragment extends Fragment {

    /**
     * Points at the container from the most recently inflated layout and is reassigned on each
     * onCreateView call.
     */
    FrameLayout mView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's XML layout params are not applied here.
        View view = inflater.inflate(R.layout.fragment_novel, null);
        mView = view.findViewById(R.id.fragment_container_view);
        // The container fills its parent in both directions; the top margin keeps the web view
        // below the status bar.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = Utils.getStatusBarHeight(getActivity());
        mView.setLayoutParams(layoutParams);
        // A fresh web view is created each time the view is rebuilt.
        YmWebView webView = new YmWebView(getActivity());
        mView.addView(webView);
        webView.openBookStore();
        return view;
    }
}
