/*
 * Calls MainHttpUtil directly with a callback that keeps either the parsed body or the error, then
 * runs the main looper until one of them arrives. The base class has already pointed setHttpUrl at
 * its mock server, so the requests it records show each call's path and query parameters.
 * infoReport is checked on a second server started on the port of the http_url string resource
 * instead.
 */
package cn.dravilix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import cn.dravilix.app.http.HttpCallback;
import cn.dravilix.app.http.JsonBean;
import cn.dravilix.app.http.MainHttpUtil;
import cn.dravilix.app.model.MyInfoBean;
import cn.dravilix.app.model.VideoBean;

import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.tencent.mmkv.MMKV;

import java.net.URI;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The welfare server calls of MainHttpUtil.
 */
public class HttpTest extends AppTestBase {

    /**
     * Keeps the outcome in an AtomicReference: the body on success, the exception on error; await
     * returns once either is non-null, so a null body would instead end in the five-second
     * timeout.
     */
    static class Answer<T> extends HttpCallback<T> {
        final AtomicReference<Object> result = new AtomicReference<>();

        Answer(Class<T> type) {
            super(type);
        }

        @Override
        public void onSuccess(Response<T> response) {
            result.set(response.body());
        }

        @Override
        public void onError(Response<T> response) {
            result.set(response.getException());
        }

        Object await() throws Exception {
            idleUntil(() -> result.get() != null);
            return result.get();
        }
    }

    @Test
    public void welfareCallsSendTheirParametersAndParseTheAnswers() throws Exception {
        pages = 2;
        // The uid parameter comes from the stored person_info, so it must read u9; with pages = 2
        // the server answers page 2 and the first title is tv20. The expected string joins uid,
        // page, type, limit and first_page in that order.
        MMKV.defaultMMKV().encode("person_info", new Gson().fromJson("{\"uid\":\"u9\"}", MyInfoBean.class));
        Answer<VideoBean> list = new Answer<>(VideoBean.class);
        MainHttpUtil.getVideoList(2, "1", 0, list);
        assertEquals("tv20", ((VideoBean) list.await()).getList().get(0).getTitle());
        HttpUrl url = server.takeRequest().getRequestUrl();
        assertEquals("/welfare/video-list", url.encodedPath());
        assertEquals("u9 2 1 5 0", url.queryParameter("uid") + " " + url.queryParameter("page") + " "
                + url.queryParameter("type") + " " + url.queryParameter("limit") + " " + url.queryParameter("first_page"));

        Answer<VideoBean> play = new Answer<>(VideoBean.class);
        MainHttpUtil.getVideoPlay("v20", play);
        assertEquals("http://media/v20.mp4", ((VideoBean) play.await()).getList().get(0).getPlay_url());

        Answer<MyInfoBean> info = new Answer<>(MyInfoBean.class);
        MainHttpUtil.getMyInfo("d1", info);
        assertEquals("u-d1", ((MyInfoBean) info.await()).getUid());
    }

    @Test
    public void reportGoesToTheSettingsServerWhateverSetHttpUrlSays() throws Exception {
        MockWebServer configured = new MockWebServer();
        configured.enqueue(json("{\"status\":\"ok\",\"msg\":\"report 1 stored\"}"));
        // Starting this server on the port of the resource URL makes it the one that receives the
        // report; the main server's request count of 0 shows infoReport does not follow
        // setHttpUrl.
        configured.start(URI.create(RuntimeEnvironment.getApplication().getString(R.string.http_url)).getPort());
        try {
            Answer<JsonBean> answer = new Answer<>(JsonBean.class);
            MainHttpUtil.infoReport("{\"event\":1}", answer);
            assertEquals("report 1 stored", ((JsonBean) answer.await()).getMsg());
            RecordedRequest request = configured.takeRequest();
            assertEquals("POST /stat/report {\"event\":1}", request.getMethod() + " " + request.getPath() + " " + request.getBody().readUtf8());
            assertEquals(0, server.getRequestCount());
        } finally {
            configured.shutdown();
        }
    }

    @Test
    public void unreachableServerGivesAnError() throws Exception {
        // With the server shut down the connection fails, so onError runs and await returns a
        // Throwable.
        server.shutdown();
        Answer<MyInfoBean> info = new Answer<>(MyInfoBean.class);
        MainHttpUtil.getMyInfo("d1", info);
        assertNotNull((Throwable) info.await());
    }
}
