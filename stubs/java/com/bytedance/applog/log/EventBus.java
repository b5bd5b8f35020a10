// Stand-in for the AppLog SDK's internal event bus (com.bytedance.applog.log.EventBus):
// named events are handed synchronously to the subscriptions listening on that name.
package com.bytedance.applog.log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {

    public interface Subscription {
        void sub(Object data);
    }

    public static final class Global {
        private final EventBus bus = new EventBus();

        public EventBus get() {
            return bus;
        }
    }

    public static final Global global = new Global();

    private final Map<String, List<Subscription>> subs = new ConcurrentHashMap<>();

    public void listen(String event, Subscription subscription) {
        List<Subscription> list = subs.get(event);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            subs.put(event, list);
        }
        list.add(subscription);
    }

    public void emit(String event, Object data) {
        List<Subscription> list = subs.get(event);
        if (list != null) {
            for (Subscription s : list) {
                s.sub(data);
            }
        }
    }
}
