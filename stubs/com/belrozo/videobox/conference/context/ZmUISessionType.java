// Stand-in for the meeting SDK's UI session kinds (com.belrozo.videobox.conference.context.ZmUISessionType), which
// no registry serves.
package com.belrozo.videobox.conference.context;

public enum ZmUISessionType {
    View,
    Dialog
}
