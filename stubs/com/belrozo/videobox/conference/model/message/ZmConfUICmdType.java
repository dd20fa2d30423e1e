// Stand-in for the meeting SDK's conference UI commands (com.belrozo.videobox.conference.model.message
// .ZmConfUICmdType), which no registry serves: the ones the SDK's screens here follow.
package com.belrozo.videobox.conference.model.message;

public enum ZmConfUICmdType {
    CLOUD_DOCUMENT_ON_ACTIVE_SOURCE_CHANGED,
    DASHBOARD_UPDATE_DOC_STATUS,
    CLOUD_DOCUMENT_UI_CHANGED,
    WAITING_ROOM_VIDEO_DOWNLOADING_PROGRESS,
    USER_EVENTS,
    USER_STATUS_CHANGED,
    USERS_STATUS_CHANGED,
    CONF_CMD_STATUS_CHANGED
}
