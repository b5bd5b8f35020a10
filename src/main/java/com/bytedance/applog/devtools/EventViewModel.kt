/*
 * Holds the tracked events in one process-wide view model and publishes a filtered, time-sorted
 * list through filteredEventsLive. addEvent and updateUploadStatus change the events and then call
 * refreshList. refreshList runs each event through isExcluded against the current filter fields
 * and sorts what remains by timestamp. A change to a filter field takes effect on the next
 * refreshList call.
 */
package com.bytedance.applog.devtools

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

class EventViewModel: ViewModel() {
    companion object {
        val instanceHolder = InstanceHolder()
    }

    class InstanceHolder {
        /**
         * Created lazily on the first getInstance call; the lock makes concurrent first calls
         * share one instance.
         */
        private var instance: EventViewModel? = null
        @Synchronized
        fun getInstance() = instance ?: EventViewModel().also { instance = it }
    }

    /**
     * Index of the first event shown; earlier events stay stored but refreshList leaves them out.
     */
    var listStart = 0
    var maxEventTime = 0L
    /**
     * Copy-on-write lets refreshList iterate while other threads append.
     */
    val events = CopyOnWriteArrayList<TrackEvent>()

    val eventIdsLive = MutableLiveData<List<String>>()
    val eventNamesLive = MutableLiveData<List<String>>()
    val uploadStatusLive = MutableLiveData<List<String>>()
    val filteredEventsLive = MutableLiveData<List<TrackEvent>>()
    val eventTypesLive = MutableLiveData<List<String>>()


    var eventNameFilter: String = ""
    var idFilter: String = ""
    var searchText: String = ""
    var filterType: SearchScope = SearchScope.ALL
    var sortOrder: SortOrder = SortOrder.DESC
    /**
     * -1 turns off this filter and sessionFilter; any other value is compared with the event's
     * progress ordinal or its sortOrder.
     */
    var uploadStatusFilter: Int = -1
    var sessionFilter: Int = -1

    @Synchronized
    fun addEvent(event: TrackEvent) {
        var add = true
        if(events.isNotEmpty()) {
            // Duplicate IDs are looked for only when the event is not newer than the newest seen.
            // With maxEventTime 100, an event at 90 whose ID exists updates that entry, while one
            // at 120 is appended even if its ID exists.
            if(event.timestamp <= maxEventTime) {
                events.firstOrNull {
                    it.id == event.id
                }?.let {
                    add = false
                    it.progress = event.progress
                    it.json = event.json
                    // The source is filled in only once, and countParams is rerun after it is set.
                    if(it.source.isNullOrEmpty()) {
                        val source = event.source
                        if(!source.isNullOrEmpty()) {
                            it.source = source
                            it.countParams()
                        }
                    }
                }
            }
        }

        if(add) {
            if(event.timestamp > maxEventTime) {
                maxEventTime = event.timestamp
            }
            events.add(event)
        }
        refreshList()
    }

    fun isExcluded(event: TrackEvent): Boolean {
        // The ID filter applies only to events that carry a source.
        if(!event.source.isNullOrEmpty() && idFilter.isNotEmpty())  {
            if(event.source != idFilter) {
                return true
            }
        }

        if(eventNameFilter.isNotEmpty()) {
            // EVENT_V3_0 keeps EVENT_V3 events outside ReservedNames.v3Names, EVENT_V3_1 keeps
            // those inside it and EVENT_V3_2 keeps those in v3Events; any other value must equal
            // the event type.
            when(eventNameFilter) {
                "EVENT_V3_0" -> {
                    if(event.type == "EVENT_V3") {
                        if(event.event in ReservedNames.v3Names) {
                            return true
                        }
                    } else {
                        return true
                    }
                }
                "EVENT_V3_1" -> {
                    if(event.type == "EVENT_V3") {
                        if(event.event !in ReservedNames.v3Names) {
                            return true
                        }
                    } else {
                        return true
                    }
                }
                "EVENT_V3_2" -> {
                    if(event.type == "EVENT_V3") {
                        if(event.event !in ReservedNames.v3Events) {
                            return true
                        }
                    } else {
                        return true
                    }
                }
                else -> {
                    if(event.type != eventNameFilter) {
                        return true
                    }
                }
            }
        }

        if(searchText.isNotEmpty()) {
            val isFound = when(filterType) {
                SearchScope.ALL -> event.json.toString().lowercase(Locale.getDefault())
                SearchScope.NAME -> event.event?.lowercase(Locale.getDefault()) ?: ""
            }.run {
                // The text is split on single spaces and every keyword must appear; empty pieces
                // from repeated spaces are ignored, so "login  ok" needs both login and ok.
                val keywords = searchText.lowercase(Locale.getDefault()).split(" ")
                keywords.all { part -> part.isEmpty() || contains(part) }
            }
            if(!isFound) return true
        }

        if(uploadStatusFilter != -1 && event.progress.ordinal != uploadStatusFilter) {
            return true
        }

        // While a session filter is set, events with no sortOrder are excluded.
        if(sessionFilter != -1 && (event.sortOrder == null || event.sortOrder != sessionFilter)) {
            return true
        }
        return false
    }

    class EventTimeComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int {
            // Sorts ascending by timestamp; the cast assumes only TrackEvent items are compared.
            return compareValues((a as TrackEvent).timestamp, (b as TrackEvent).timestamp)
        }
    }

    fun updateUploadStatus(eventIds: Iterable<String>, status: String) {
        events.forEach {
            if(it.id in eventIds) {
                it.progress = if(status == "success") EventStatus.UPLOADED else EventStatus.UPLOAD_FAILURE
            }
        }
        refreshList()
    }

    fun refreshList() {
        val eventList = if(listStart > 0) {
            events.subList(listStart, events.size)
        } else {
            events
        }
        val filteredEvents = eventList.filter {
            val excluded = isExcluded(it)
            !excluded
        }.toMutableList().apply {
            // The sort is ascending and stable, so reversing it for DESC also puts events with
            // equal timestamps in reverse arrival order.
            if(size > 1) sortWith(EventTimeComparator())
            if(sortOrder == SortOrder.DESC) reverse()
        }
        // postValue lets this run on any thread; observers receive the list on the main thread.
        filteredEventsLive.postValue(filteredEvents)
    }
}
