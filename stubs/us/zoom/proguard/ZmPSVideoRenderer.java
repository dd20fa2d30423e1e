// Stand-in for the meeting SDK's presentation video renderer (us.zoom.proguard.ZmPSVideoRenderer), which no
// registry serves: a renderer of the base kind.
package us.zoom.proguard;

import com.belrozo.videobox.view.video.VideoRenderer;

import us.zoom.common.render.views.GLViewWrapper;
import us.zoom.common.render.views.ZmAbsRenderView;

public class ZmPSVideoRenderer extends ZmBaseVideoRenderer {
    public ZmPSVideoRenderer(ZmAbsRenderView renderView, GLViewWrapper glViewWrapper, VideoRenderer.Type type, int index) {
        super(renderView, glViewWrapper, type, index);
    }
}
