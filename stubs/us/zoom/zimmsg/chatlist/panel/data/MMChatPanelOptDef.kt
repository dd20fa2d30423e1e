// Stand-in for the meeting SDK's chat list panel option (us.zoom.zimmsg.chatlist.panel.data.MMChatPanelOptDef),
// which no registry serves: an option and the entry it shows, if any.
package us.zoom.zimmsg.chatlist.panel.data

import us.zoom.proguard.ChatListPanelItem

class MMChatPanelOptDef(val item: ChatListPanelItem?)
