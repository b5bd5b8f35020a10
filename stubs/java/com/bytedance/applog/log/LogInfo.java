// Stand-in for the AppLog SDK's log line (com.bytedance.applog.log.LogInfo).
// Levels 0..5 are VERBOSE..ASSERT; category 0 is other, 1 device register, 4 event, 11 request.
package com.bytedance.applog.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogInfo {
    private static final String[] LEVELS = {"VERBOSE", "DEBUG", "INFO", "WARNING", "ERROR", "ASSERT"};

    private final String appId;
    private final int level;
    private final int category;
    private final String message;
    private final Throwable throwable;
    private final long time = System.currentTimeMillis();

    public LogInfo(String appId, int level, int category, String message, Throwable throwable) {
        this.appId = appId;
        this.level = level;
        this.category = category;
        this.message = message;
        this.throwable = throwable;
    }

    public String getAppId() {
        return appId;
    }

    public int getLevel() {
        return level;
    }

    public int getCategory() {
        return category;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public long getTime() {
        return time;
    }

    public String getTimeString() {
        return new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date(time));
    }

    public String getLevelString() {
        return LEVELS[level];
    }

    public String toLiteString() {
        return "[" + appId + "] " + message;
    }

    @Override
    public String toString() {
        return "[" + getTimeString() + "] [" + getLevelString() + "] [" + appId + "] " + message;
    }
}
