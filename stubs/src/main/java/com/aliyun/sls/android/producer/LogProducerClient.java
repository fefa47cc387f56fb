// Stand-in for the cloud log service's producer library, which is not served from the build's
// repositories: appends each record as one JSON line to a local file, so the app runs on the
// JVM under Robolectric without sending anything.
package com.aliyun.sls.android.producer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class LogProducerClient {

    /** Shared so that clients writing the same file never interleave lines. */
    private static final Object WRITE_LOCK = new Object();

    private final File logFile;

    public LogProducerClient(LogProducerConfig config) {
        this.logFile = config.getLogFile();
    }

    /** Writes at once; flush is accepted but every record is already flushed when this returns. */
    public LogProducerResult addLog(Log log, int flush) {
        if (log == null) {
            return LogProducerResult.LOG_PRODUCER_INVALID;
        }
        String line;
        try {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, String> entry : log.getContent().entrySet()) {
                Object value = entry.getValue() == null ? JSONObject.NULL : entry.getValue();
                json.put(entry.getKey(), value);
            }
            line = json.toString() + "\n";
        } catch (JSONException e) {
            return LogProducerResult.LOG_PRODUCER_INVALID;
        }
        synchronized (WRITE_LOCK) {
            File dir = logFile.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            try (Writer out = new OutputStreamWriter(new FileOutputStream(logFile, true),
                    StandardCharsets.UTF_8)) {
                out.write(line);
            } catch (IOException e) {
                return LogProducerResult.LOG_PRODUCER_WRITE_ERROR;
            }
        }
        return LogProducerResult.LOG_PRODUCER_OK;
    }
}
