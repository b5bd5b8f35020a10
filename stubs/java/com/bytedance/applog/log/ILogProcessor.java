// Stand-in for the AppLog SDK's log sink interface (com.bytedance.applog.log.ILogProcessor).
package com.bytedance.applog.log;

public interface ILogProcessor {
    void onLog(LogInfo log);
}
