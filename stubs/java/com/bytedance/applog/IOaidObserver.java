// Stand-in for the AppLog SDK's OAID callback (com.bytedance.applog.IOaidObserver).
package com.bytedance.applog;

public interface IOaidObserver {
    void onOaidLoaded(Oaid oaid);

    class Oaid {
        public final String id;

        public Oaid(String id) {
            this.id = id;
        }
    }
}
