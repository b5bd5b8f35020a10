/*
 * Keeps every received log and publishes a filtered, time-sorted view of them as LiveData. addLog
 * appends a log and recomputes the view at once. After changing a filter field, callers must call
 * refreshFilteredLogs themselves for the change to take effect.
 */
package com.bytedance.applog.devtools

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.applog.log.LogInfo
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

class LogStore : ViewModel() {
    companion object {
        /**
         * Lazily creates one shared store under the class lock.
         */
        @Synchronized
        fun getInstance(): LogStore {
            if (instance == null) {
                instance = LogStore()
            }
            return instance!!
        }

        private var instance: LogStore? = null
    }

    val originLogs: CopyOnWriteArrayList<LogInfo> = CopyOnWriteArrayList()
    val filteredLogs: MutableLiveData<List<LogInfo>> = MutableLiveData()

    /**
     * Logs before this position in originLogs are skipped; 0 includes all.
     */
    var fromIndex = 0
    var categoryFilter: Int = -1
    var keyword: String = ""
    var levelFilter: Int = -1
    var sortOrder: SortOrder = SortOrder.DESC
    var appIdFilter: String = ""

    fun refreshFilteredLogs() {
        val origin = if (fromIndex > 0) {
            originLogs.subList(fromIndex, originLogs.size)
        } else {
            originLogs
        }
        val result = mutableListOf<LogInfo>()
        for (log in origin.iterator()) {
            if (!isFiltered(log)) {
                result.add(log)
            }
        }
        if (result.size > 1) {
            result.sortWith(LogTimeComparator())
        }
        // The sort above puts the oldest log first, so DESC reverses the list to put the newest
        // first.
        if (sortOrder == SortOrder.DESC) {
            result.reverse()
        }
        // postValue lets this run off the main thread; observers may receive only the latest of
        // several quick updates.
        filteredLogs.postValue(result)
    }

    class LogTimeComparator : Comparator<LogInfo> {
        override fun compare(left: LogInfo, right: LogInfo): Int {
            return compareValues(left.time, right.time)
        }
    }

    @Synchronized
    fun addLog(log: LogInfo) {
        originLogs.add(log)
        refreshFilteredLogs()
    }

    /**
     * Returns true to hide the log. A log with a null appId passes the app filter. A value of -1
     * turns off the category or level filter. The level filter hides only lower levels, e.g. with
     * levelFilter 2 a level-1 log is hidden.
     */
    fun isFiltered(logInfo: LogInfo): Boolean {
        if (appIdFilter.isNotEmpty() && logInfo.appId != null && logInfo.appId != appIdFilter) {
            return true
        }

        if (categoryFilter > -1 && logInfo.category != categoryFilter) {
            return true
        }
        if (levelFilter > -1 && logInfo.level < levelFilter) {
            return true
        }
        if (keyword.isNotEmpty()) {
            val text = logInfo.toString().lowercase(Locale.getDefault())
            val keywords = keyword.lowercase(Locale.getDefault())
            // Every space-separated word must appear in the lowercased log text; doubled spaces
            // produce empty words, which are ignored.
            for (word in keywords.split(" ")) {
                if (word.isNotEmpty() && !text.contains(word)) {
                    return true
                }
            }
        }
        return false
    }

}
