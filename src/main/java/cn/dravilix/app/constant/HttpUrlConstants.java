package cn.dravilix.app.constant;

import cn.dravilix.app.R;
import cn.dravilix.app.VideoApplication;

public class HttpUrlConstants {

    /**
     * The welfare server's base URL, ending in "/", from the http_url setting in the resources.
     */
    public static String getHttpUrl() {
        return VideoApplication.context.getString(R.string.http_url);
    }
}
