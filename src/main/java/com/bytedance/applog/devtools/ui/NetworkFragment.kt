/*
 * Builds the network-request list screen as a custom FrameLayout: it inflates a layout, wires
 * search, clear, filter and sort controls, and shows NetworkRecorder's records through a
 * NetworkListAdapter. Each filter control writes one field on the NetworkRecorder singleton and
 * then calls refreshList, so the recorder holds the shared filter state and the list updates
 * through networksLiveData. The list observer is added on attach and removed on detach, while the
 * app id observer is added once during construction. The drop menus take their items from the
 * ordered maps in the companion object.
 */
package com.bytedance.applog.devtools.ui

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.applog.devtools.ClearClickListener
import com.bytedance.applog.devtools.DropMenuSelectListener
import com.bytedance.applog.devtools.EditorActionListener
import com.bytedance.applog.devtools.FilterType
import com.bytedance.applog.devtools.NetworkSearchTextWatcher
import com.bytedance.applog.devtools.MorePanelListener
import com.bytedance.applog.devtools.NetworkListAdapter
import com.bytedance.applog.devtools.NetworkRecorder
import com.bytedance.applog.devtools.R
import com.bytedance.applog.devtools.AdapterDataObserver
import com.bytedance.applog.devtools.SortDirectionListener
import com.bytedance.applog.devtools.SortOrder
import com.bytedance.applog.devtools.AppSession
import com.bytedance.applog.devtools.ui.component.DropMenu
import com.bytedance.applog.devtools.ui.component.MoreBtn
import com.bytedance.applog.devtools.ui.component.SortBtn

class NetworkFragment(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * This block runs before the declarations below it, but those are lateinit with no
     * initializer, so the values initViews assigns here are kept.
     */
    init {
        initViews()
        // KeywordObserver is a singleton object registered with observeForever, so every
        // NetworkFragment instance hands LiveData the same observer; it copies the selected app id
        // into the recorder's app id filter.
        AppSession.selectedAppId.observeForever(KeywordObserver)
    }

    lateinit var keywordInput: EditText //keyword
    lateinit var contentView: RecyclerView
    /**
     * This must be assigned by initViews before the view is attached, because onAttachedToWindow
     * reads it.
     */
    private lateinit var networkObserver: AdapterDataObserver

    fun initViews() {
        // The layout is inflated into this view itself, so the findViewById calls below resolve
        // children of the inflated layout.
        inflate(context, R.layout.fragment_network, this@NetworkFragment)
        //animation
        findViewById<LinearLayout>(R.id.body).layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
        //keyword
        keywordInput = findViewById(R.id.keyword)
        // Editor actions go to the shared EditorActionListener instance, and text changes go
        // through a new NetworkSearchTextWatcher per fragment.
        keywordInput.setOnEditorActionListener(EditorActionListener.instance)
        keywordInput.addTextChangedListener(NetworkSearchTextWatcher())
        //panel more
        findViewById<MoreBtn>(R.id.more_btn).setListener(MorePanelListener(findViewById(R.id.filter_more_panel)))
        //clear
        findViewById<ImageView>(R.id.clear).setOnClickListener(ClearClickListener)
        //menus
        initFilterMenus()
        //content
        contentView = findViewById(R.id.content)
        // The adapter is created here and handed to AdapterDataObserver, which feeds it
        // networksLiveData updates while the view is attached.
        val networkAdapter = NetworkListAdapter()
        contentView.adapter = networkAdapter
        contentView.layoutManager = LinearLayoutManager(context)
        // The observer is registered while this view is attached to a window and removed when
        // it is detached.
        networkObserver = AdapterDataObserver(networkAdapter)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // observeForever is not tied to a lifecycle, so it is paired with removeObserver in
        // onDetachedFromWindow; repeated attach and detach cycles add and remove the same observer
        // object.
        NetworkRecorder.getInstance().networksLiveData.observeForever(networkObserver)
    }

    override fun onDetachedFromWindow() {
        // The observer is removed before super so the adapter stops receiving list updates as the
        // view leaves the window.
        NetworkRecorder.getInstance().networksLiveData.removeObserver(networkObserver)
        super.onDetachedFromWindow()
    }

    fun initFilterMenus() {
        val menu: DropMenu = findViewById(R.id.type)
        // linkedMapOf keeps insertion order, so the menu lists labels in the order of the
        // companion init block, with the catch-all entry first.
        menu.setItems(apiPaths.keys.toList())
        menu.setOnSelectListener(UrlFilterListener())
        val method: DropMenu = findViewById(R.id.method)
        method.setItems(methods.keys.toList())
        method.setOnSelectListener(MethodFilterListener())
        val sort: SortBtn = findViewById(R.id.sort)
        // The initial order is applied before the listener is set, so this call cannot reach
        // SortListener.
        sort.applySortOrder(SortOrder.DESC)
        sort.setListener(SortListener())
    }

    object KeywordObserver : Observer<String> {
        /**
         * The filter is set before refreshList so that the refreshed list already uses the new app
         * id.
         */
        override fun onChanged(s: String) {
            NetworkRecorder.getInstance().appIdFilter = s
            NetworkRecorder.getInstance().refreshList()
        }
    }

    class UrlFilterListener : DropMenuSelectListener {
        override fun onItemSelected(item: String) {
            // The menu label is mapped to its path; a label missing from apiPaths yields an empty
            // string, which is the same value the first entry holds.
            NetworkRecorder.getInstance().searchText = apiPaths.get(item) ?: ""
            NetworkRecorder.getInstance().refreshList()
        }
    }

    class MethodFilterListener : DropMenuSelectListener {
        override fun onItemSelected(item: String) {
            // A label missing from methods falls back to FilterType.ALL, which is also the value
            // of the first entry.
            NetworkRecorder.getInstance().typeFilter = methods.get(item) ?: FilterType.ALL
            NetworkRecorder.getInstance().refreshList()
        }
    }

    class SortListener : SortDirectionListener {
        override fun onSortOrderChanged(direction: SortOrder) {
            // Like the other listeners, this writes the recorder state first and only then
            // refreshes.
            NetworkRecorder.getInstance().sortOrder = direction
            NetworkRecorder.getInstance().refreshList()
        }
    }

    companion object {
        /**
         * Keys are menu labels, and values are the paths stored as the recorder's searchText.
         */
        val apiPaths = linkedMapOf<String, String>() //api name -> api path
        /**
         * Keys are menu labels, and values are the FilterType stored as the recorder's typeFilter.
         */
        val methods = linkedMapOf<String, FilterType>()

        init {
            apiPaths["接口不限"] = ""
            apiPaths["上报事件接口"] = "/service/2/app_log/"
            apiPaths["服务配置接口"] = "/service/2/log_settings/"
            apiPaths["设备注册接口"] = "/service/2/device_register/"
            apiPaths["APP激活接口"] = "/service/2/app_alert_check/"
            apiPaths["AB实验接口"] = "/service/2/abtest_config/"
            apiPaths["深度链接接口"] = "/service/2/alink_data"
            apiPaths["延迟深度链接接口"] = "/service/2/attribution_data"
            apiPaths["用户属性接口"] = "/service/2/profile/"

            methods["方式不限"] = FilterType.ALL
            methods["POST"] = FilterType.POST
            methods["GET"] = FilterType.GET
        }
    }

}
