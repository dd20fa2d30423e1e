// Stand-in for the meeting SDK's mainboard kinds (us.zoom.core.model.ZmMainboardType), which no registry serves.
package us.zoom.core.model;

public enum ZmMainboardType {
    zVideoApp,
    zChatApp
}
