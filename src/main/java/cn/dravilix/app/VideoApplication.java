package cn.dravilix.app;

import android.app.Application;
import android.content.Context;

import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.tencent.mmkv.MMKV;

/**
 * The application: reads the channel settings from the resources, starts the MMKV store and
 * creates the log client that StatHelper and CashoutActivity report to.
 */
public class VideoApplication extends Application {
    public static String CHANNEL;
    public static String CHANNEL_NUMBER_ID;
    public static Context context;
    public static LogProducerClient logClient;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        CHANNEL = getString(R.string.channel);
        CHANNEL_NUMBER_ID = getString(R.string.channel_number_id);
        MMKV.initialize(this);
        logClient = new LogProducerClient(new LogProducerConfig(this, "", "", "app_stat"));
    }
}
