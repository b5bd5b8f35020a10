/*
 * Builds the event list screen as a FrameLayout: it inflates its layout, wires the search box,
 * buttons and drop menus, and shows the view model's filtered events in a RecyclerView. Each
 * filter control turns the chosen label into a value through one of the companion maps, writes it
 * onto the shared EventViewModel instance and calls refreshList, whose result reaches the list
 * through the observer on filteredEventsLive. Changes of the selected app id follow the same path
 * and also attach an observer to that app's session profile events. Every observer here is
 * registered with observeForever, so none is tied to a lifecycle.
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
import com.bytedance.applog.devtools.AppEventsObserver
import com.bytedance.applog.devtools.AppSession
import com.bytedance.applog.devtools.DropMenuSelectListener
import com.bytedance.applog.devtools.EventAdapter
import com.bytedance.applog.devtools.EventClearClickListener
import com.bytedance.applog.devtools.EditorActionListener
import com.bytedance.applog.devtools.MorePanelListener
import com.bytedance.applog.devtools.EventListObserver
import com.bytedance.applog.devtools.EventViewModel
import com.bytedance.applog.devtools.PullClickListener
import com.bytedance.applog.devtools.PullLongClickListener
import com.bytedance.applog.devtools.R
import com.bytedance.applog.devtools.SearchScope
import com.bytedance.applog.devtools.SearchTextWatcher
import com.bytedance.applog.devtools.SortDirectionListener
import com.bytedance.applog.devtools.SortOrder
import com.bytedance.applog.devtools.ui.component.DropMenu
import com.bytedance.applog.devtools.ui.component.IconTextView
import com.bytedance.applog.devtools.ui.component.MoreBtn
import com.bytedance.applog.devtools.ui.component.SortBtn

class EventFragment(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * Label-to-value tables shared by every instance; mutableMapOf keeps insertion order, so
     * keys.toList() in initDropMenus lists the labels in the order they are put here, and the
     * first entry of each map, mapping to an empty string or -1, is the menu's unfiltered choice.
     */
    companion object {
        val searchScopes = mutableMapOf<String, SearchScope>()
        val eventTypes = mutableMapOf<String, String>()
        val localStatuses = mutableMapOf<String, Int>()
        val remoteStatuses = mutableMapOf<String, Int>()

        init {
            searchScopes["模糊搜索"] = SearchScope.ALL
            searchScopes["事件名搜索"] = SearchScope.NAME

            eventTypes["全部类型"] = ""
            eventTypes["自定义事件"] = "EVENT_V3_0"
            eventTypes["预置事件"] = "EVENT_V3_1"
            eventTypes["全埋点事件"] = "EVENT_V3_2"
            eventTypes["应用启动"] = "LAUNCH"
            eventTypes["应用退出"] = "TERMINATE"
            eventTypes["用户属性"] = "PROFILE"
            eventTypes["内部监控"] = "TRACE"

            // -1 is also the fallback LocalStatusSelectListener uses for an unknown label; the
            // values jump from 2 to 4, so this menu offers no choice for 3.
            localStatuses["全部上报状态"] = -1
            // EventStatus.COLLECTED
            localStatuses["已创建"] = 0
            // EventStatus.ACCEPTED
            localStatuses["已采集"] = 1
            // EventStatus.DB_SAVED
            localStatuses["已缓存"] = 2
            // EventStatus.UPLOADED
            localStatuses["上报成功"] = 4
            // EventStatus.UPLOAD_FAILED
            localStatuses["上报失败"] = 5

            // These values go into the view model's sessionFilter through
            // RemoteStatusSelectListener, with -1 serving both as the all-states entry and as the
            // fallback.
            remoteStatuses["全部录入状态"] = -1
            remoteStatuses["已禁用"] = 0
            remoteStatuses["正常上报"] = 1
            remoteStatuses["未验收"] = 2
            remoteStatuses["已删除"] = 4
        }
    }

    init {
        initViews()
        // observeForever also delivers the current value at once if the LiveData already holds
        // one. On each emission the id becomes the view model's idFilter, the list is reloaded,
        // and a new AppEventsObserver built for this fragment is registered on that session's
        // profileEvents.
        AppSession.selectedAppId.observeForever {
            val eventViewModel = EventViewModel.instanceHolder.getInstance()
            eventViewModel.idFilter = it
            eventViewModel.refreshList()
            (AppSession.getOrCreateSession(it)).profileEvents.observeForever(
                AppEventsObserver(this@EventFragment)
            )
        }
    }

    /**
     * Assigned in initViews, which the init block runs during construction, so they are set before
     * the constructor returns.
     */
    lateinit var keyword: EditText
    lateinit var content: RecyclerView
    lateinit var totalNum: IconTextView
    lateinit var warningNum: IconTextView
    lateinit var successNum: IconTextView
    lateinit var dbNum: IconTextView

    fun initViews() {
        inflate(context, R.layout.fragment_event, this)
        val body = findViewById<LinearLayout>(R.id.body)
        val transition = body.layoutTransition
        // Animates size changes of the body's children, such as the more panel opening; this needs
        // the layout to give body a LayoutTransition, since layoutTransition is otherwise null and
        // this call throws.
        transition.enableTransitionType(LayoutTransition.CHANGING)

        keyword = findViewById<EditText>(R.id.keyword)
        keyword.setOnEditorActionListener(EditorActionListener.instance)
        keyword.addTextChangedListener(SearchTextWatcher())

        val moreBtn = findViewById<MoreBtn>(R.id.more_btn)
        val filterMorePanel = findViewById<LinearLayout>(R.id.filter_more_panel)
        moreBtn.setListener(MorePanelListener(filterMorePanel))
        findViewById<ImageView>(R.id.clear).setOnClickListener(EventClearClickListener.instance)
        findViewById<ImageView>(R.id.pull).apply {
            setOnClickListener(PullClickListener(this@EventFragment))
            setOnLongClickListener(PullLongClickListener(this@EventFragment))
        }

        // Must run after inflate, because it looks up the menus and the sort button among the
        // inflated views.
        initDropMenus()

        totalNum = findViewById<IconTextView>(R.id.event_total_num)
        successNum = findViewById<IconTextView>(R.id.event_success_num)
        dbNum = findViewById<IconTextView>(R.id.event_db_num)
        warningNum = findViewById<IconTextView>(R.id.event_warning_num)

        content = findViewById<RecyclerView>(R.id.content)
        // The adapter receives rows only through the EventListObserver registered below on
        // filteredEventsLive, which is also given this fragment.
        val eventAdapter = EventAdapter()
        content.adapter = eventAdapter
        content.layoutManager = LinearLayoutManager(context)
        (EventViewModel.instanceHolder.getInstance().filteredEventsLive).observeForever(
            EventListObserver(
                this,
                eventAdapter
            )
        )
    }

    fun initDropMenus() {
        var dropMenu = findViewById<DropMenu>(R.id.search_scope)
        dropMenu.setItems(searchScopes.keys.toList())
        dropMenu.setOnSelectListener(SearchScopeSelectListener())

        // The type menu starts with the fixed eventTypes labels, but DropMenuItemsObserver then
        // replaces them with whatever eventTypesLive emits.
        dropMenu = findViewById<DropMenu>(R.id.type)
        dropMenu.setItems(eventTypes.keys.toList())
        dropMenu.setOnSelectListener(TypeSelectListener())
        EventViewModel.instanceHolder.getInstance().eventTypesLive
            .observeForever(DropMenuItemsObserver(dropMenu))

        findViewById<SortBtn>(R.id.sort).apply {
            // Sets the initial state before the listener is attached, so this call does not go
            // through SortDirectionSelectListener.
            applySortOrder(SortOrder.DESC)
            setListener(SortDirectionSelectListener())
        }
        dropMenu = findViewById<DropMenu>(R.id.filter_local_status)
        dropMenu.setItems(localStatuses.keys.toList())
        dropMenu.setOnSelectListener(LocalStatusSelectListener())
        dropMenu = findViewById<DropMenu>(R.id.filter_remote_status)
        dropMenu.setItems(remoteStatuses.keys.toList())
        dropMenu.setOnSelectListener(RemoteStatusSelectListener())
    }

    /**
     * A label missing from searchScopes falls back to SearchScope.ALL.
     */
    class SearchScopeSelectListener : DropMenuSelectListener {
        override fun onItemSelected(item: String) {
            val eventViewModel = EventViewModel.instanceHolder.getInstance()
            eventViewModel.filterType = searchScopes[item] ?: SearchScope.ALL
            eventViewModel.refreshList()
        }
    }

    /**
     * Items coming from eventTypesLive that are not among the eight eventTypes labels resolve to
     * an empty string, the same value as the all-types entry, so picking one clears the type
     * filter.
     */
    class TypeSelectListener : DropMenuSelectListener {
        override fun onItemSelected(item: String) {
            val eventViewModel = EventViewModel.instanceHolder.getInstance()
            eventViewModel.eventNameFilter = eventTypes[item] ?: ""
            eventViewModel.refreshList()
        }
    }

    /**
     * Replaces the whole item list of the menu it was built with on each emission.
     */
    class DropMenuItemsObserver(private val menu: DropMenu) : Observer<List<String>> {
        override fun onChanged(items: List<String>) {
            menu.setItems(items)
        }
    }

    /**
     * Stores the button's new direction on the view model and reloads the list.
     */
    class SortDirectionSelectListener : SortDirectionListener {
        override fun onSortOrderChanged(direction: SortOrder) {
            val eventViewModel = EventViewModel.instanceHolder.getInstance()
            eventViewModel.sortOrder = direction
            eventViewModel.refreshList()
        }
    }

    /**
     * An unknown label falls back to -1, the same value as the all-statuses entry.
     */
    class LocalStatusSelectListener : DropMenuSelectListener {
        override fun onItemSelected(item: String) {
            val eventViewModel = EventViewModel.instanceHolder.getInstance()
            eventViewModel.uploadStatusFilter = localStatuses[item] ?: -1
            eventViewModel.refreshList()
        }
    }

    /**
     * An unknown label falls back to -1, the same value as the all-states entry.
     */
    class RemoteStatusSelectListener : DropMenuSelectListener {
        override fun onItemSelected(item: String) {
            val eventViewModel = EventViewModel.instanceHolder.getInstance()
            eventViewModel.sessionFilter = remoteStatuses[item] ?: -1
            eventViewModel.refreshList()
        }
    }
}
