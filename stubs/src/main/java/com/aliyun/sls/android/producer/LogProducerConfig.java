// Stand-in for the cloud log service's producer library, which is not served from the build's
// repositories: names the local file that records go to instead of a remote log store.
package com.aliyun.sls.android.producer;

import android.content.Context;

import java.io.File;

public class LogProducerConfig {

    private final File logFile;

    /**
     * Records are written to context.getFilesDir()/&lt;logstore&gt;.log. Nothing is sent, so the
     * endpoint and project are not used.
     */
    public LogProducerConfig(Context context, String endpoint, String project, String logstore) {
        this.logFile = new File(context.getFilesDir(), logstore + ".log");
    }

    File getLogFile() {
        return logFile;
    }
}
