// Stand-in for the meeting SDK's file storage folder (us.zoom.zmsg.model.ZmFolder), which no registry serves.
package us.zoom.zmsg.model

data class ZmFolder(val id: String, var name: String = "")
