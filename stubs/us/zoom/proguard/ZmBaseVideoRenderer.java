// Stand-in for the meeting SDK's video renderer base (us.zoom.proguard.ZmBaseVideoRenderer), which no registry
// serves: keeps the view it draws for, its kind and index.
package us.zoom.proguard;

import com.belrozo.videobox.view.video.VideoRenderer;

import us.zoom.common.render.views.GLViewWrapper;
import us.zoom.common.render.views.ZmAbsRenderView;

public class ZmBaseVideoRenderer {
    protected final ZmAbsRenderView renderView;
    protected final GLViewWrapper glViewWrapper;
    protected final VideoRenderer.Type type;
    protected final int index;

    public ZmBaseVideoRenderer(ZmAbsRenderView renderView, GLViewWrapper glViewWrapper, VideoRenderer.Type type, int index) {
        this.renderView = renderView;
        this.glViewWrapper = glViewWrapper;
        this.type = type;
        this.index = index;
    }
}
