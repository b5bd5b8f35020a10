package com.bytedance.applog.devtools

/** Ordinals are the event tab's local-status filter values: 0 created ... 5 upload failed. */
enum class EventStatus { CREATED, COLLECTED, CACHED, PACKED, UPLOADED, UPLOAD_FAILURE }

/** SortBtn maps ordinal 0 to descending and 1 to ascending. */
enum class SortOrder { DESC, ASC }

/** Request method filter; also the method of a NetworkRecord. */
enum class FilterType { ALL, POST, GET }

enum class SearchScope { ALL, NAME }

enum class RequestState { REQUESTING, COMPLETED }
