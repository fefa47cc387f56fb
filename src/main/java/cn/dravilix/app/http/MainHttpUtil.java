/*
 * Static helpers that build OkGo requests and pass each response to the caller's callback. HttpUrl
 * starts from HttpUrlConstants and can be replaced through setHttpUrl. getVideoList, getVideoPlay
 * and getMyInfo read HttpUrl through getHttpUrl, while infoReport reads HttpUrlConstants directly,
 * so a replaced URL does not affect it. The video requests send the uid of the MyInfoBean stored
 * under person_info in MMKV, or a fixed fallback uid when none is stored.
 */
package cn.dravilix.app.http;

import cn.dravilix.app.constant.HttpUrlConstants;
import cn.dravilix.app.model.MyInfoBean;
import cn.dravilix.app.model.VideoBean;
import cn.dravilix.app.utils.L;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.tencent.mmkv.MMKV;

public class MainHttpUtil {

    private static String HttpUrl = HttpUrlConstants.getHttpUrl();

    public static String getHttpUrl() {
        return HttpUrl;
    }

    public static void setHttpUrl(String httpUrl) {
        HttpUrl = httpUrl;
    }

    /**
     * Asks for five videos per page of the given type; the callback receives a VideoBean parsed by
     * HttpCallback.
     */
    public static void getVideoList(int page, String typeId, int first_page, HttpCallback<VideoBean> beanHttpCallback) {
        String uid;
        if (MMKV.defaultMMKV().decodeParcelable("person_info", MyInfoBean.class) != null) {
            uid = MMKV.defaultMMKV().decodeParcelable("person_info", MyInfoBean.class).getUid();
        } else {
            uid = "1000";
        }
        L.e("HttpUrl==" + HttpUrl);
        OkGo.<VideoBean>get(getHttpUrl() + "welfare/video-list")
                .params("uid", uid)
                .params("page", page)
                .params("type", typeId)
                .params("limit", 5)
                //是否首页
                .params("first_page", first_page)
                .params("key", "YOUR_API_KEY")
                .params("mode", "auto")
                .execute(beanHttpCallback);
    }

    /**
     * Accepts any AbsCallback, so the caller decides how the play response is converted.
     */
    public static void getVideoPlay(String videoId, AbsCallback absCallback) {
        String uid;
        if (MMKV.defaultMMKV().decodeParcelable("person_info", MyInfoBean.class) != null) {
            uid = MMKV.defaultMMKV().decodeParcelable("person_info", MyInfoBean.class).getUid();
        } else {
            uid = "1000";
        }
        OkGo.<VideoBean>get(getHttpUrl() + "welfare/play")
                .params("uid", uid)
                .params("id", videoId)
                .execute(absCallback);
    }

    public static void getMyInfo(String device_id, HttpCallback<MyInfoBean> myInfoBeanHttpCallback) {
        OkGo.<MyInfoBean>get(getHttpUrl() + "welfare/my-info")
                .params("device_id", device_id)
                .execute(myInfoBeanHttpCallback);
    }

    /**
     * Sends info unchanged as the raw JSON body of a POST.
     */
    public static void infoReport(String info, HttpCallback<JsonBean> jsonBeanHttpCallback) {
        OkGo.<JsonBean>post(HttpUrlConstants.getHttpUrl() + "stat/report")
                .upJson(info)
                .execute(jsonBeanHttpCallback);
    }
}
