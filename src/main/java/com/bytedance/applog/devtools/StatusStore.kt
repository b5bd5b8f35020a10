/*
 * Process-wide singleton that holds a status string in LiveData. postStatus drops a value equal to
 * the current one, and both methods are synchronized.
 */
package com.bytedance.applog.devtools

import androidx.lifecycle.MutableLiveData

class StatusStore {

    val status: MutableLiveData<String> = MutableLiveData()

    @Synchronized
    fun postStatus(s: String) {
        if(s == status.value) {
            return
        }
        status.postValue(s)
    }

    companion object {
        private var instance: StatusStore? = null

        @Synchronized
        fun getInstance(): StatusStore {
            if (instance == null) {
                instance = StatusStore()
            }
            return instance!!
        }
    }
}
