// Stand-in for the meeting SDK's presentation render unit (us.zoom.proguard.PSRenderUnit), which no registry
// serves: keeps the view, area, size and aspect mode it is given (there is no native renderer to draw with).
package us.zoom.proguard;

import us.zoom.common.render.views.ZmAbsRenderView;

public class PSRenderUnit {
    private ZmAbsRenderView renderView;
    private RenderUnitArea area;
    private int groupIndex;
    private int width;
    private int height;
    private RenderAspectMode aspectMode;
    private boolean released;

    public void init(ZmAbsRenderView renderView, RenderUnitArea area, int groupIndex, int width, int height) {
        this.renderView = renderView;
        this.area = area;
        this.groupIndex = groupIndex;
        this.width = width;
        this.height = height;
    }

    public void setAspectMode(RenderAspectMode aspectMode) {
        this.aspectMode = aspectMode;
    }

    public void associatedSurfaceSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void updateRenderInfo(RenderUnitArea area) {
        this.area = area;
    }

    public void release() {
        released = true;
        renderView = null;
    }
}
