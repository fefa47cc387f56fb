/*
 * Checks start-up of the main screen and the novel page. The first test waits until the feed has 4
 * rows and a profile is stored, then checks the user id and that the tab buttons switch pages. The
 * second checks that asking for page 1 opens the task page without creating page 0. The third
 * checks that NovelFragment puts a YmWebView in a container pushed down by the status bar height.
 * It uses idleUntil from AppTestBase and TaskPageTest.openTaskPage.
 */
package cn.dravilix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.dravilix.app.model.MyInfoBean;
import cn.dravilix.app.ui.MainNewActivity;
import cn.dravilix.app.ui.fragment.NovelFragment;
import cn.dravilix.app.utils.StatHelper;
import cn.dravilix.app.utils.Utils;

import com.iBookStar.views.YmWebView;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

    @Test
    public void startShowsTheFeedRegistersTheUserAndSwitchesPages() throws Exception {
        // The device id dev1 set here leads to u-dev1 in both the stored profile and StatHelper,
        // as the checks below expect.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "dev1");
        MainNewActivity activity = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        RecyclerView feed = activity.findViewById(R.id.recyclerView);
        // The feed and the stored profile arrive separately, so each has its own wait.
        idleUntil(() -> feed.getAdapter().getItemCount() == 4);
        idleUntil(() -> MMKV.defaultMMKV().decodeParcelable("person_info", MyInfoBean.class) != null);
        assertEquals("u-dev1", MMKV.defaultMMKV().decodeParcelable("person_info", MyInfoBean.class).getUid());
        assertEquals("u-dev1", StatHelper.getUserId());
        activity.findViewById(R.id.tab_task).performClick();
        assertTrue(activity.findViewById(R.id.watch_video_num).isShown());
        // Going back to the video page must show the feed again and hide the task page counter.
        activity.findViewById(R.id.go_video).performClick();
        assertTrue(feed.isShown());
        assertFalse(activity.findViewById(R.id.watch_video_num).isShown());
    }

    @Test
    public void startOpensThePageItIsAskedFor() {
        MainNewActivity activity = TaskPageTest.openTaskPage();
        assertTrue(activity.findViewById(R.id.watch_video_num).isShown());
        // Opening straight on page 1 means no fragment tagged page0 is created.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("page0"));
    }

    @Test
    public void novelPageShowsTheBookStoreBelowTheStatusBar() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NovelFragment()).commitNow();
        FrameLayout container = host.findViewById(R.id.fragment_container_view);
        // The cast requires the container's layout params to be LinearLayout.LayoutParams.
        assertEquals(Utils.getStatusBarHeight(host), ((LinearLayout.LayoutParams) container.getLayoutParams()).topMargin);
        assertTrue(container.getChildAt(0) instanceof YmWebView);
    }
}
