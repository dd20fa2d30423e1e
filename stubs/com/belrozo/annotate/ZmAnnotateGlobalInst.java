// Stand-in for the meeting SDK's annotation engine (com.belrozo.annotate.ZmAnnotateGlobalInst), which no registry
// serves: the engine is native and absent, so there are no annotated pages and saving them saves nothing.
package com.belrozo.annotate;

public class ZmAnnotateGlobalInst {
    private static final ZmAnnotateGlobalInst INSTANCE = new ZmAnnotateGlobalInst();

    public static ZmAnnotateGlobalInst getInstance() {
        return INSTANCE;
    }

    public void savePageSnapShotsToAlbum() {
    }
}
