package com.bytedance.applog.devtools

import androidx.lifecycle.Observer
import com.bytedance.applog.devtools.ui.EventFragment

class EventListObserver<T>(private val fragment: EventFragment, private val adapter: EventAdapter) :
    Observer<T> {
    override fun onChanged(t: T) {
        t as List<TrackEvent>
        var successNum = 0
        var dbNum = 0
        var warningNum = 0
        t.forEach {
            // An uploaded event counts only as success; dbNum takes other events at DB_SAVED or
            // later, relying on EventStatus ordering.
            if (it.progress == EventStatus.UPLOADED) successNum++
            else if (it.progress >= EventStatus.DB_SAVED) dbNum++

            if (it.paramCount > 0) warningNum++
        }
        adapter.replaceDataSet(t)
        adapter.notifyDataSetChanged()

        fragment.apply {
            eventTotalNum.setNum(t.size)
            eventSuccessNum.setNum(successNum)
            eventWarningNum.setNum(warningNum)
            eventInDbNum.setNum(dbNum)
        }
    }
}
