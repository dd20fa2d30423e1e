// Stand-in for the Google Cast API (play-services-cast, com.google.android.gms.cast.MediaStatus):
// the state of a receiver's player. play-services-cast is not served here.
package com.google.android.gms.cast;

public class MediaStatus {

    private final int playerState;

    private MediaStatus(int playerState) {
        this.playerState = playerState;
    }

    public int getPlayerState() {
        return playerState;
    }
}
