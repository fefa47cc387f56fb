/*
 * Groups one report into nested plain holders: a user id, the app's version, package and channel,
 * device identifiers and model details, a province and city, and a list of third-party apps by
 * package and app name. The top-level parts go through getters and setters, while the nested
 * holders expose public fields directly. None of the holders does any work beyond storing values.
 */
package cn.dravilix.app.model;

import java.util.List;

public class InfoReportBean {

    private UserInfoBean userInfo;
    private AppInfoBean appInfo;
    private DeviceInfoBean deviceInfo;
    private LocationBean location;
    /**
     * Stays null until setThirdApps is called, because no empty default list is created.
     */
    private List<ThirdAppsBean> thirdApps;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public AppInfoBean getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfoBean appInfo) {
        this.appInfo = appInfo;
    }

    public DeviceInfoBean getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfoBean deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public LocationBean getLocation() {
        return location;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }

    public List<ThirdAppsBean> getThirdApps() {
        return thirdApps;
    }

    public void setThirdApps(List<ThirdAppsBean> thirdApps) {
        this.thirdApps = thirdApps;
    }

    public static class UserInfoBean {
        public String uid;
    }

    public static class AppInfoBean {
        /**
         * versionCode is a primitive int, so it reads 0 when unset, while the String fields read
         * null.
         */
        public int versionCode;
        public String versionName;
        public String packageName;
        public String channelName;
    }

    public static class DeviceInfoBean {
        public String androidId;
        public String imsi;
        public String imei;
        public String mac;
        public String deviceModel;
        public String deviceBrand;
        public String deviceId;
        public String androidVersion;
        public String net;
    }

    public static class LocationBean {
        public String province;
        public String city;
    }

    public static class ThirdAppsBean {
        public String packageName;
        public String appName;
    }
}
