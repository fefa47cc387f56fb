/*
 * Turns app events into string maps and sends each one to the application's Aliyun SLS log client
 * on its own new thread. Every event carries a version, name, event and text, plus type, value and
 * message fields that are empty strings when not given. slsLog adds fixed app fields, the channel,
 * the user id kept in MMKV and the device's ANDROID_ID before sending. The many one-line methods
 * fix the name, event and text for one screen or task, and turn counters into the value string.
 */
package cn.dravilix.app.utils;

import android.provider.Settings;
import android.util.Log;

import cn.dravilix.app.VideoApplication;

import com.aliyun.sls.android.producer.LogProducerResult;
import com.tencent.mmkv.MMKV;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class StatHelper {
    private static final String TAG = StatHelper.class.getSimpleName();
    /**
     * Sent as stat_ver with every event.
     */
    private static final String StatVer = "V2";



    /**
     * Typed read/write helpers over the default MMKV instance; the setters return MMKV's success
     * flag.
     */
    private static boolean setIntKey(String Key, int Value) {
        return MMKV.defaultMMKV().encode(Key, Value);
    }

    private static int getIntKey(String Key, int Default) {
        return MMKV.defaultMMKV().decodeInt(Key, Default);
    }

    private static boolean setLongKey(String Key, long Value) {
        return MMKV.defaultMMKV().encode(Key, Value);
    }

    private static long getLongKey(String Key, long Default) {
        return MMKV.defaultMMKV().decodeLong(Key, Default);
    }

    private static boolean setStringKey(String Key, String Value) {
        return MMKV.defaultMMKV().encode(Key, Value);
    }

    private static String getStringKey(String Key, String Default) {
        return MMKV.defaultMMKV().decodeString(Key, Default);
    }

    private static long getCurTimeMillis() {
        return System.currentTimeMillis();
    }

    private static long getTodayZeroTime() {
        return getOneDayZeroTime(new Date());
    }

    /**
     * Local midnight of the given day in the default time zone; null gives 0.
     */
    private static long getOneDayZeroTime(Date day) {
        if (day == null) return 0;
        Calendar cal = Calendar.getInstance();
        cal.setTime(day);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * Whole days between two times in either order, truncated: 36 hours apart gives 1, 23 hours
     * gives 0.
     */
    private static int diffDaysByMillisecond(long date1, long date2) {
        long diffDays;
        if (date1 > date2) {
            diffDays = date1 - date2;
        } else {
            diffDays = date2 - date1;
        }
        if (diffDays == 0) {
            return 0;
        }
        return (int) (diffDays / (24 * 60 * 60 * 1000));
    }

    public static void mLog(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * The map is read later on the new thread, so changes the caller makes after this call can
     * still reach the report. The user and device ids are also looked up on that thread at send
     * time.
     */
    public static void slsLog(final HashMap<String,String> data) {
        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // 注意每个值都需要是String类型
                    com.aliyun.sls.android.producer.Log log = new com.aliyun.sls.android.producer.Log();
                    // Fixed values attached to every event, before the caller's fields are added.
                    log.putContent("app_package_name", "cn.dravilix.app");
                    log.putContent("app_version_name", "5.4.0.c");
                    log.putContent("app_version_code", "17");
                    log.putContent("app_channel", VideoApplication.CHANNEL);
                    log.putContent("user_id", getUserId());
                    log.putContent("device_id", getDeviceId());
                    for(String key : data.keySet()) {
                        log.putContent(key, data.get(key));
                    }
                    // The result is only written to the local log; a failed send is not retried.
                    LogProducerResult logProducerResult = VideoApplication.logClient.addLog(log,1);
                    if (logProducerResult.isLogProducerResultOk()) {
                        mLog("SLS report ok");
                    } else {
                        // 用户记录log日志，能够方便后续进行问题排查
                        mLog("SLS report fail");
                    }
                }
            });
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type labels for the task kinds.
     */
    public static final String TaskTypeSign    = "SignTask";
    public static final String TaskTypeVideo   = "VideoTask";
    public static final String TaskTypeDownload= "DownloadTask";
    public static final String TaskTypeTreasureChest = "TreasureChestTask";

    /**
     * All seven keys are always present; fields the caller leaves out arrive as empty strings from
     * the overloads below.
     */
    public static HashMap<String,String> statData(String name, String event, String text, String type, String value, String message) {
        HashMap<String,String> data = new HashMap<>();
        data.put("stat_ver", StatVer);
        data.put("stat_name", name);
        data.put("stat_event", event);
        data.put("stat_text", text);
        data.put("stat_type", type);
        data.put("stat_value", value);
        data.put("message", message);
        return data;
    }

    /**
     * Each overload fills the fields it lacks with empty strings and calls slsLog.
     */
    public static void slsReport(String name, String event, String text) {
        slsLog(statData(name,event,text,"","",""));
    }

    public static void slsReport(String name, String event, String text, String type) {
        slsLog(statData(name,event,text,type,"",""));
    }

    public static void slsReport(String name, String event, String text, String type, String value) {
        slsLog(statData(name,event,text,type,value,""));
    }

    public static void slsReport(String name, String event, String text, String type, String value, String message) {
        slsLog(statData(name,event,text,type,value,message));
    }

    /**
     * The id is stored before reporting, so this event and every later one carry it as user_id; it
     * is also sent as stat_value.
     */
    public static void register(String userId) {
        setStringKey("StUserId",userId);
        slsReport("App","StatRegister","统计注册","",userId);
    }

    /**
     * Returns the literal string "null" until register has run.
     */
    public static String getUserId() {
        return getStringKey("StUserId","null");
    }

    /**
     * Reads ANDROID_ID through the application context, so VideoApplication.context must already
     * be set.
     */
    public static String getDeviceId() {
        String deviceId = Settings.Secure.getString(VideoApplication.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return deviceId;
    }

    public static void appUnlockPrompt() {
        slsReport("AppUnlock","AppUnlockPrompt","应用解锁提示");
    }

    public static void appUnlockClick() {
        slsReport("AppUnlock","AppUnlockClick","点击应用解锁");
    }

    /**
     * The day number is turned into a string with "" + day and sent as stat_value; the task
     * methods below do the same with their counts.
     */
    public static void appUnlockAds(int day) {
        slsReport("AppUnlock","AppUnlockAds","看广告解锁应用","",""+day);
    }

    public static void appUnlockCompleted() {
        slsReport("AppUnlock","AppUnlockCompleted","完成应用解锁");
    }

    public static void appUnlockCompletedCloseAd() {
        // Also prints a debug line through L before reporting.
        L.e("aaaaaaaaaaaaaa-----appUnlockCompletedCloseAd");
        slsReport("AppUnlock","AppUnlockCompletedCloseAd","完成应用解锁关闭广告");
    }

    public static void vipReceivePrompt() {
        slsReport("VipReceive","VipReceivePrompt","会员领取提示");
    }

    public static void vipReceiveAds(int day) {
        slsReport("VipReceive", "VipReceiveAds","看广告会员领取","",""+day);
    }

    public static void vipReceived() {
        slsReport("VipReceive","VipReceived","会员领取成功");
    }

    public static void newUserHongBaoPrompt() {
        slsReport("NewUserHongBao","NewUserHongBaoPrompt","新用户红包提示");
    }

    public static void newUserHongBaoReceived() {
        slsReport("NewUserHongBao","NewUserHongBaoReceived","新用户红包领取");
    }

    public static void videoUnlockPrompt() {
        slsReport("VideoUnlock","VideoUnlockPrompt","视频解锁提示");
    }

    public static void videoUnlockCompleted() {
        slsReport("VideoUnlock","VideoUnlockCompleted","完成视频解锁");
    }

    public static void videoPlayStart() {
        slsReport("VideoPlay","VideoPlayStart","视频开始播放");
    }

    public static void videoPlayCompleted() {
        slsReport("VideoPlay","VideoPlayCompleted","视频完成播放");
    }

    public static void signTaskStart(int day) {
        slsReport("SignTask","SignTaskStart","开始签到任务","",""+day);
    }

    public static void signTaskCompleted(int day) {
        slsReport("SignTask","SignTaskCompleted","完成签到任务","",""+day);
    }

    public static void downloadTaskStart(int num) {
        slsReport("DownloadTask","DownloadTaskStart","开始下载任务","",""+num);
    }

    public static void downloadTaskCompleted(int count) {
        slsReport("DownloadTask","DownloadTaskCompleted","完成下载任务","",""+count);
    }

    public static void videoTaskStart(int num) {
        slsReport("VideoTask","VideoTaskStart","开始视频任务","",""+num);
    }

    public static void videoTaskCompleted(int count) {
        slsReport("VideoTask","VideoTaskCompleted","完成视频任务","",""+count);
    }

    /**
     * The placement is sent as stat_type and the ad unit as stat_value; on failure the error text
     * goes into message.
     */
    public static void adLoadSuccess(String where, String unit) {
        slsReport("AdLoad","AdLoadSuccess","广告加载成功",where,unit,"");
    }

    public static void adLoadFail(String where, String unit, String msg) {
        slsReport("AdLoad","AdLoadFail","广告加载失败",where,unit,msg);
    }

    public static void mmVideoTabOpened() {
        slsReport("MMVideo","MMVideoTabOpened","打开MM视频Tab");
    }

    /**
     * Uses the same text as the plain video unlock events but a different name and event, so the
     * two can be told apart.
     */
    public static void mmVideoUnlockPrompt() {
        slsReport("MMVideoUnlock","MMVideoUnlockPrompt","视频解锁提示");
    }

    public static void mmVideoUnlockCompleted() {
        slsReport("MMVideoUnlock","MMVideoUnlockCompleted","完成视频解锁");
    }

    public static void mmVideoPlayStart() {
        slsReport("MMVideoPlay","MMVideoPlayStart","视频开始播放");
    }

    public static void mmVideoPlayCompleted() {
        slsReport("MMVideoPlay","MMVideoPlayCompleted","视频完成播放");
    }

    public static void mmVideoClickReport() {
        slsReport("MMVideo","MMVideoClickReport","点击视频举报");
    }

    public static void mmImageTabOpened() {
        slsReport("MMImage","MMImageTabOpened","打开MM图片Tab");
    }

    public static void mmImageUnlockPrompt() {
        slsReport("MMImageUnlock","MMImageUnlockPrompt","图集解锁提示");
    }

    public static void mmImageUnlockCompleted() {
        slsReport("MMImageUnlock","MMImageUnlockCompleted","完成图集解锁");
    }

    public static void mmImageBrowseStart() {
        slsReport("MMImageBrowse","MMImageBrowseStart","开始浏览图集");
    }

    public static void mmImageBrowseCompleted() {
        slsReport("MMImageBrowse","MMImageBrowseCompleted","图集浏览完毕");
    }

    public static void mmImageClickReport() {
        slsReport("MMImage","MMImageClickReport","点击图集举报");
    }

    public static void cashCowTabOpened() {
        slsReport("CashCow","CashCowTabOpened","打开摇钱树Tab");
    }

    public static void cashCowUpgradePrompt() {
        slsReport("CashCow","CashCowUpgradePrompt","摇钱树升级提示");
    }

    public static void cashCowClickDownload() {
        slsReport("CashCow","CashCowClickDownload","摇钱树点击下载");
    }

    public static void cashCowCompletedInstall() {
        slsReport("CashCow","CashCowCompletedInstall","摇钱树完成安装");
    }

    /**
     * The place where the reward appears is sent as stat_type.
     */
    public static void coinDoublingPrompt(String where) {
        slsReport("CoinReward","CoinDoublingPrompt","金币翻倍奖励提示",where);
    }

    public static void coinDoublingReceived(String where) {
        slsReport("CoinReward","CoinDoublingReceived","金币翻倍奖励领取",where);
    }

    public static void treasureChestTaskStart(int num) {
        slsReport("TreasureChestTask","TreasureChestTaskStart","开始宝箱任务","",""+num);
    }

    public static void treasureChestTaskCompleted(int count) {
        slsReport("TreasureChestTask","TreasureChestTaskCompleted","完成宝箱任务","",""+count);
    }

    public static void videoPlayCompletedAdShow() {
        slsReport("VideoPlayCompletedAd","VideoPlayCompletedAdShow","视频完播后广告显示");
    }

    public static void videoPlayCompletedAdClick() {
        slsReport("VideoPlayCompletedAd","VideoPlayCompletedAdClick","视频完播后广告点击");
    }

    public static void test() {

    }
}
