/*
 * Hosts the two pages in one container and switches between them with hide and show, so each page
 * keeps its state after it is first made. onCreate first rolls over the day's task counters, then
 * wires both tabs and opens the page named by the intent. It then asks the server for the user by
 * the device's Android ID, saving the answer in MMKV and registering its uid for statistics.
 */
package cn.dravilix.app.ui;

import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.dravilix.app.R;
import cn.dravilix.app.base.BaseActivity;
import cn.dravilix.app.http.HttpCallback;
import cn.dravilix.app.http.MainHttpUtil;
import cn.dravilix.app.model.MyInfoBean;
import cn.dravilix.app.ui.fragment.ThreeFragment;
import cn.dravilix.app.ui.fragment.VideoFragment;
import cn.dravilix.app.utils.StatHelper;
import cn.dravilix.app.utils.Utils;

import com.lzy.okgo.model.Response;
import com.tencent.mmkv.MMKV;

/**
 * The start: page 0 is the video feed, page 1 the task page. It opens a new day's tasks, opens on
 * the "CurrentIndex" extra and registers this device's user.
 */
public class MainNewActivity extends BaseActivity {
    /**
     * Slot 0 holds the feed and slot 1 the task page; each slot stays null until its page is first
     * shown.
     */
    private final Fragment[] fragments = new Fragment[2];
    /**
     * -1 means no page is shown yet, so the first showFragment call has nothing to hide.
     */
    private int currentIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any page is created, so pages read counters already reset for today.
        Utils.checkNewDay();
        setContentView(R.layout.activity_main_new);
        findViewById(R.id.tab_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(0, 0);
            }
        });
        findViewById(R.id.tab_task).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(1, 0);
            }
        });
        // Opens the feed when the extra is absent.
        showFragment(getIntent().getIntExtra("CurrentIndex", 0), 0);
        loadMyInfo();
    }

    private void loadMyInfo() {
        // The Android ID is what identifies this device to the server.
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        MainHttpUtil.getMyInfo(androidId, new HttpCallback<MyInfoBean>() {
            @Override
            public void onSuccess(Response<MyInfoBean> response) {
                // Storing the bean in MMKV relies on it being Parcelable.
                MMKV.defaultMMKV().encode("person_info", response.body());
                StatHelper.register(response.body().getUid());
            }
        });
    }

    /**
     * Shows page index (0 the feed, 1 the task page), creating it the first time. The second
     * value is the callers' and changes nothing here.
     */
    public void showFragment(int index, int subIndex) {
        // Tapping the tab already shown does nothing, so no empty transaction is committed.
        if (index == currentIndex) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (currentIndex >= 0) {
            transaction.hide(fragments[currentIndex]);
        }
        if (fragments[index] == null) {
            // Index 0 makes the feed and index 1 the task page.
            fragments[index] = index == 0 ? new VideoFragment() : new ThreeFragment();
            // Tagged page0 or page1 in the fragment manager.
            transaction.add(R.id.main_container, fragments[index], "page" + index);
        } else {
            transaction.show(fragments[index]);
        }
        // Committing at once means the page exists before currentIndex changes and before the next
        // tab tap; allowing state loss lets the switch run after the state is saved.
        transaction.commitNowAllowingStateLoss();
        currentIndex = index;
    }
}
