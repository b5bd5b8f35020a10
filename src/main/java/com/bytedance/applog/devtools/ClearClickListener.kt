package com.bytedance.applog.devtools

import android.view.View

object ClearClickListener : View.OnClickListener {

    override fun onClick(view: View?) {
        DevToolsDialog.showDialog("", "", "",  "", ClearLogListener)
    }

    object ClearLogListener : View.OnClickListener {
        override fun onClick(v: View?) {
            NetworkRecorder.instance().run {
                networks.clear()
                networksLiveData.postValue(networks)
                refreshList()
            }
        }
    }
}
