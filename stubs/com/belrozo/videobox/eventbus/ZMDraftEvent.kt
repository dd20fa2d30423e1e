// Stand-in for the meeting SDK's drafts tab event (com.belrozo.videobox.eventbus.ZMDraftEvent), which no registry
// serves: what the drafts tabs and their host tell each other over EventBus.
package com.belrozo.videobox.eventbus

class ZMDraftEvent(val type: EventType) {
    enum class EventType {
        SHOW_DELETE_BUTTON,
        HIDE_DELETE_BUTTON,
        DELETE_SELECT,
        CANCEL_DELETE_SELECT,
        DELETE_SELECT_TO_PARENT,
        CANCEL_DELETE_SELECT_TO_PARENT,
        SELECT_DRAFT_TAB,
        UNSELECT_DRAFT_TAB,
        REFRESH_SCHEDULE_LIST,
        UPDATED_SCHEDULE,
    }
}
