package cn.dravilix.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import cn.dravilix.app.http.MainHttpUtil;
import cn.dravilix.app.ui.RewardActivity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.LooperMode;

/**
 * Points the app's welfare calls at a MockWebServer of the test's own that answers from a small
 * list of videos, and waits on the main looper for answers.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
    protected MockWebServer server;
    protected int videoCount = 3;
    protected int pages = 1;

    @Before
    public void startServer() throws IOException {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
        server.start();
        MainHttpUtil.setHttpUrl(server.url("/").toString());
    }

    /** Also forgets the event subscribers of this test's screens, as a new process would. */
    @After
    public void stopServer() throws Exception {
        server.shutdown();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Records the events that the app posts. */
    public static class Events {
        public final List<Class<?>> seen = new ArrayList<>();

        public Events() {
            EventBus.getDefault().register(this);
        }

        @Subscribe
        public void on(Object event) {
            seen.add(event.getClass());
        }
    }

    /** The activity that the app started last, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the RewardActivity that the app asked for and waits until its reward ad shows. */
    protected static RewardActivity openRewardAd(int download) throws Exception {
        Intent intent = nextStarted();
        assertTrue(intent.getComponent().getClassName().endsWith("RewardActivity"));
        org.junit.Assert.assertEquals(download, intent.getIntExtra("Download", 0));
        RewardActivity activity = Robolectric.buildActivity(RewardActivity.class, intent).setup().get();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        advance(100);
        return activity;
    }

    /** Taps the reward ad's button with that text ("下载" or "关闭"). */
    protected static void clickAd(String text) {
        Dialog ad = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        ad.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        ((Button) found.get(0)).performClick();
        advance(100);
    }

    protected MockResponse answer(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        if (path.endsWith("my-info")) {
            return json("{\"uid\":\"u-" + request.getRequestUrl().queryParameter("device_id") + "\"}");
        }
        if (path.endsWith("video-list")) {
            int page = Integer.parseInt(request.getRequestUrl().queryParameter("page"));
            StringBuilder list = new StringBuilder();
            for (int i = 0; i < videoCount && page <= pages; i++) {
                list.append(i == 0 ? "" : ",").append(video("v" + page + i, ""));
            }
            return json("{\"status\":\"ok\",\"list\":[" + list + "]}");
        }
        if (path.endsWith("play")) {
            String id = request.getRequestUrl().queryParameter("id");
            return json("{\"status\":\"ok\",\"list\":[" + video(id, ",\"play_url\":\"http://media/" + id + ".mp4\"") + "]}");
        }
        return json("{\"status\":\"ok\",\"msg\":\"stored\"}");
    }

    protected static String video(String id, String extra) {
        return "{\"id\":\"" + id + "\",\"title\":\"t" + id + "\",\"nickname\":\"n" + id
                + "\",\"like_count\":\"150000\",\"cover_url\":\"\",\"avatar\":\"\"" + extra + "}";
    }

    protected static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    /** Runs the main looper until the condition holds, failing after five seconds. */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Lets the main looper's clock run on, so that delayed callbacks and timers fire. */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }
}
