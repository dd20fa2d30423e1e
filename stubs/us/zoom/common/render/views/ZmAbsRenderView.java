// Stand-in for the meeting SDK's render view base (us.zoom.common.render.views.ZmAbsRenderView), which no registry
// serves: a plain view without GL; its size stands for the GL surface's (the first size is the surface becoming
// available, later ones are size changes) and release() lets the subclass drop what it drew with.
package us.zoom.common.render.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.belrozo.videobox.view.video.VideoRenderer;

import us.zoom.proguard.RenderUnitArea;
import us.zoom.proguard.ZmBaseVideoRenderer;

public abstract class ZmAbsRenderView extends FrameLayout {
    protected RenderUnitArea mGLViewArea = new RenderUnitArea(0, 0, 0, 0);
    private int groupIndex;
    private boolean surfaceAvailable;

    public ZmAbsRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected abstract ZmBaseVideoRenderer createVideoRenderer(ZmAbsRenderView renderView, GLViewWrapper glViewWrapper,
            VideoRenderer.Type type, int index);

    protected abstract void onGLSurfaceFirstAvaliable(int width, int height);

    protected abstract void onGLSurfaceSizeChanged(int width, int height);

    protected abstract void onRelease();

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public RenderUnitArea getGlViewArea() {
        return mGLViewArea;
    }

    protected void onGLViewSizeChanged(int width, int height) {
        mGLViewArea = new RenderUnitArea(0, 0, width, height);
        onGLSurfaceSizeChanged(width, height);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (!surfaceAvailable) {
            surfaceAvailable = true;
            mGLViewArea = new RenderUnitArea(0, 0, width, height);
            onGLSurfaceFirstAvaliable(width, height);
        } else {
            onGLViewSizeChanged(width, height);
        }
    }

    public void release() {
        surfaceAvailable = false;
        onRelease();
    }
}
