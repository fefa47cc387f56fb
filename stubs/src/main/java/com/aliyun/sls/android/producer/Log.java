// Stand-in for the cloud log service's producer library, which is not served from the build's
// repositories: one log record as ordered key/value pairs.
package com.aliyun.sls.android.producer;

import java.util.LinkedHashMap;

public class Log {

    private final LinkedHashMap<String, String> content = new LinkedHashMap<>();

    public void putContent(String key, String value) {
        content.put(key, value);
    }

    public LinkedHashMap<String, String> getContent() {
        return content;
    }
}
