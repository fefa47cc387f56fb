package cn.dravilix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.dravilix.app.model.MyInfoBean;
import cn.dravilix.app.ui.MainNewActivity;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTestBase {

    @Test
    public void startShowsFeedThenTaskPage() throws Exception {
        ActivityController<MainNewActivity> controller = Robolectric.buildActivity(MainNewActivity.class).setup();
        final MainNewActivity activity = controller.get();
        final RecyclerView feed = activity.findViewById(R.id.recyclerView);
        idleUntil(() -> feed.getAdapter().getItemCount() == 4);
        idleUntil(() -> MMKV.defaultMMKV().decodeParcelable("person_info", MyInfoBean.class) != null);
        activity.findViewById(R.id.tab_task).performClick();
        TextView num = activity.findViewById(R.id.watch_video_num);
        assertEquals("0/9", num.getText().toString());
    }
}
