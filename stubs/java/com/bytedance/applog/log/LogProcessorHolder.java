// Stand-in for the AppLog SDK's log processor registry (com.bytedance.applog.log.LogProcessorHolder):
// every log line of the AppLog stand-in goes to each registered processor.
package com.bytedance.applog.log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LogProcessorHolder {
    private static final List<ILogProcessor> processors = new CopyOnWriteArrayList<>();

    public static void addProcessor(ILogProcessor processor) {
        processors.add(processor);
    }

    public static void dispatch(LogInfo log) {
        for (ILogProcessor p : processors) {
            p.onLog(log);
        }
    }
}
