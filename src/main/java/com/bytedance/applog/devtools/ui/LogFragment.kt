/*
 * Builds the log list screen as a FrameLayout, wiring search, clear, share, a module menu, a level
 * menu and a sort button to the shared LogStore. Every control writes one filter field on
 * LogStore.getInstance() and calls refreshFilteredLogs. The result reaches the RecyclerView
 * through a LogListObserver on filteredLogs that is registered only while the view is attached to
 * a window. The selected app id feeds the same store through AppIdObserver.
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
import com.bytedance.applog.devtools.AppSession
import com.bytedance.applog.devtools.DropMenuSelectListener
import com.bytedance.applog.devtools.LogAdapter
import com.bytedance.applog.devtools.LogClearClickListener
import com.bytedance.applog.devtools.EditorActionListener
import com.bytedance.applog.devtools.MorePanelListener
import com.bytedance.applog.devtools.LogListObserver
import com.bytedance.applog.devtools.LogShareListener
import com.bytedance.applog.devtools.LogStore
import com.bytedance.applog.devtools.R
import com.bytedance.applog.devtools.LogSearchTextWatcher
import com.bytedance.applog.devtools.SortDirectionListener
import com.bytedance.applog.devtools.SortOrder
import com.bytedance.applog.devtools.ui.component.DropMenu
import com.bytedance.applog.devtools.ui.component.MoreBtn
import com.bytedance.applog.devtools.ui.component.SortBtn

class LogFragment(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * Insertion-ordered maps whose keys become menu labels in the order put here; -1 is both the
     * unrestricted entry and the fallback in the select listeners.
     */
    companion object {
        val moduleFilters = mutableMapOf<String, Int>()
        val levelFilters = mutableMapOf<String, Int>()

        init {
            moduleFilters["模块不限"] = -1
            moduleFilters["设备注册"] = 1
            moduleFilters["AB实验"] = 2
            moduleFilters["ALink"] = 3
            moduleFilters["埋点"] = 4
            moduleFilters["数据库"] = 5
            moduleFilters["埋点验证"] = 6
            moduleFilters["视图曝光"] = 7
            moduleFilters["内部监控"] = 8
            moduleFilters["用户属性"] = 9
            moduleFilters["圈选"] = 10
            moduleFilters["网络请求"] = 11
            // Put last, so it is the final menu item even though its value 0 is lower than every
            // other module value.
            moduleFilters["其他"] = 0

            // After the -1 entry, values rise by one from VERBOSE at 0 to ASSERT at 5, in menu
            // order.
            levelFilters["Level不限"] = -1
            levelFilters["VERBOSE"] = 0
            levelFilters["DEBUG"] = 1
            levelFilters["INFO"] = 2
            levelFilters["WARNING"] = 3
            levelFilters["ERROR"] = 4
            levelFilters["ASSERT"] = 5
        }
    }

    init {
        initViews()
        // AppIdObserver is a single object, so every LogFragment hands the same observer to
        // observeForever, and LiveData keeps one registration of it; nothing here removes it.
        AppSession.selectedAppId.observeForever(AppIdObserver)
    }

    lateinit var keyword: EditText
    lateinit var content: RecyclerView
    /**
     * Created once in initViews during construction, so it exists before the first
     * onAttachedToWindow uses it.
     */
    private lateinit var logListObserver: LogListObserver

    fun initViews() {
        inflate(context, R.layout.fragment_log, this)
        val body = findViewById<LinearLayout>(R.id.body)
        val transition = body.layoutTransition
        transition.enableTransitionType(LayoutTransition.CHANGING)

        keyword = findViewById<EditText>(R.id.keyword)
        keyword.setOnEditorActionListener(EditorActionListener.instance)
        keyword.addTextChangedListener(LogSearchTextWatcher())

        val moreBtn = findViewById<MoreBtn>(R.id.more_btn)
        val filterMorePanel = findViewById<LinearLayout>(R.id.filter_more_panel)
        moreBtn.setListener(MorePanelListener(filterMorePanel))
        findViewById<ImageView>(R.id.clear).setOnClickListener(LogClearClickListener)
        findViewById<ImageView>(R.id.share).setOnClickListener(LogShareListener(this))

        initDropMenus()

        content = findViewById<RecyclerView>(R.id.content)
        val logAdapter = LogAdapter()
        content.adapter = logAdapter
        content.layoutManager = LinearLayoutManager(context)
        // Observed without a lifecycle owner, so the observer is added while the view is attached
        // to a window and removed when it leaves.
        logListObserver = LogListObserver(logAdapter)
    }

    /**
     * A view that is detached and attached again registers the same observer anew, and LiveData
     * hands it the current filteredLogs value at once if there is one.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        LogStore.getInstance().filteredLogs.observeForever(logListObserver)
    }

    /**
     * Removed first so the store no longer holds this observer, and through it the adapter, once
     * the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        LogStore.getInstance().filteredLogs.removeObserver(logListObserver)
        super.onDetachedFromWindow()
    }

    fun initDropMenus() {
        var dropMenu = findViewById<DropMenu>(R.id.module)
        dropMenu.setItems(moduleFilters.keys.toList())
        dropMenu.setOnSelectListener(ModuleSelectListener())

        dropMenu = findViewById<DropMenu>(R.id.level)
        dropMenu.setItems(levelFilters.keys.toList())
        dropMenu.setOnSelectListener(LevelSelectListener())

        findViewById<SortBtn>(R.id.sort).apply {
            // Set before the listener is attached, so this initial DESC does not reach LogStore
            // through LogSortDirectionSelectListener.
            applySortOrder(SortOrder.DESC)
            setListener(LogSortDirectionSelectListener())
        }
    }

    object AppIdObserver : Observer<String> {
        /**
         * The selected app id becomes the log list's app filter, and the list is refreshed.
         */
        override fun onChanged(t: String) {
            val logStore = LogStore.getInstance()
            logStore.appIdFilter = t
            logStore.refreshFilteredLogs()
        }
    }

    /**
     * An unknown label falls back to -1, which clears the module filter just like the unrestricted
     * entry.
     */
    class ModuleSelectListener : DropMenuSelectListener {
        override fun onItemSelected(item: String) {
            val logStore = LogStore.getInstance()
            logStore.categoryFilter = moduleFilters[item] ?: -1
            logStore.refreshFilteredLogs()
        }
    }

    /**
     * An unknown label falls back to -1, which clears the level filter just like the unrestricted
     * entry.
     */
    class LevelSelectListener : DropMenuSelectListener {
        override fun onItemSelected(item: String) {
            val logStore = LogStore.getInstance()
            logStore.levelFilter = levelFilters[item] ?: -1
            logStore.refreshFilteredLogs()
        }
    }

    /**
     * Stores the button's new direction on LogStore and recomputes the filtered logs.
     */
    class LogSortDirectionSelectListener : SortDirectionListener {
        override fun onSortOrderChanged(direction: SortOrder) {
            val logStore = LogStore.getInstance()
            logStore.sortOrder = direction
            logStore.refreshFilteredLogs()
        }
    }
}
