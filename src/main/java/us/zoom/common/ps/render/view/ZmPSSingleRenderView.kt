/*
 * Hosts at most one PSRenderUnit and ties its life to the GL surface: the first surface callback
 * creates and initialises the unit, size changes are forwarded to it, and onRelease releases it
 * and clears the reference. Subclasses decide which unit is built and which area it covers, and
 * may react once it exists through onRenderUnitCreated. The view also keeps one optional lifecycle
 * observer that forwards events to a caller's callback and is removed when it is rebound or when
 * the view leaves the window.
 */
package us.zoom.common.ps.render.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.belrozo.videobox.view.video.VideoRenderer
import us.zoom.common.render.views.GLViewWrapper
import us.zoom.common.render.views.ZmAbsRenderView
import us.zoom.proguard.PSRenderUnit
import us.zoom.proguard.RenderAspectMode
import us.zoom.proguard.RenderUnitArea
import us.zoom.proguard.ZmBaseVideoRenderer
import us.zoom.proguard.ZmPSVideoRenderer

@StabilityInferred(parameters = 0)
abstract class ZmPSSingleRenderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ZmAbsRenderView(context, attrs, defStyleAttr) {
    companion object {
        private const val TAG = "ZmPSRenderView"
    }

    /**
     * Set only when the first surface becomes available and cleared by onRelease, so it is null
     * before any surface and after release.
     */
    var renderUnit: PSRenderUnit? = null
        private set

    private var lifecycleOwner: LifecycleOwner? = null
    private var lifecycleObserver: LifecycleEventObserver? = null

    fun bindLifecycle(
        lifecycleOwner: LifecycleOwner,
        onLifecycleEvent: (LifecycleOwner, Lifecycle.Event) -> Unit
    ) {
        // Removes the previous observer from the previous owner, so binding again leaves only the
        // newest callback firing.
        lifecycleObserver?.let {
            this.lifecycleOwner?.lifecycle?.removeObserver(it)
        }
        this.lifecycleOwner = lifecycleOwner
        val observer = object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // Passes the owner given to bindLifecycle, not the source argument.
                onLifecycleEvent(lifecycleOwner, event)
            }
        }
        lifecycleObserver = observer
        lifecycleOwner.lifecycle.addObserver(observer)
    }

    /**
     * Called only when no unit exists yet, with this view's groupIndex and the surface size; this
     * class then calls init on the result.
     */
    protected abstract fun createRenderUnit(groupIndex: Int, width: Int, height: Int): PSRenderUnit

    /**
     * Maps the GL view's area to the unit's area; used at creation and again on every surface size
     * change.
     */
    protected abstract fun createRenderUnitArea(glViewArea: RenderUnitArea): RenderUnitArea

    protected open fun onRenderUnitCreated(renderUnit: PSRenderUnit) {
    }

    override fun createVideoRenderer(
        renderView: ZmAbsRenderView,
        glViewWrapper: GLViewWrapper,
        type: VideoRenderer.Type,
        index: Int
    ): ZmBaseVideoRenderer {
        return ZmPSVideoRenderer(
            renderView,
            glViewWrapper,
            type,
            index
        )
    }

    override fun onDetachedFromWindow() {
        val observer = lifecycleObserver
        val lifecycle = lifecycleOwner
        // Unregistering here stops a long-lived owner from holding this detached view;
        // bindLifecycle must be called again after reattaching.
        if (observer != null && lifecycle != null) {
            lifecycle.lifecycle.removeObserver(observer)
        }
        lifecycleOwner = null
        lifecycleObserver = null
        super.onDetachedFromWindow()
    }

    override fun onGLSurfaceFirstAvaliable(width: Int, height: Int) {
        val existRender = renderUnit
        if (existRender != null) {
            // The unit already exists, only the new size has to be applied
            onGLViewSizeChanged(width, height)
        } else {
            // The reference is stored before init, so renderUnit is already non-null while init
            // runs.
            createRenderUnit(groupIndex, width, height).also {
                renderUnit = it
                it.init(
                    this,
                    createRenderUnitArea(mGLViewArea),
                    groupIndex,
                    width,
                    height
                )
                // Aspect mode is set after init, so the subclass hook receives a fully configured
                // unit.
                it.setAspectMode(RenderAspectMode.Companion.defaultMode())
                onRenderUnitCreated(it)
            }
        }
    }

    override fun onGLSurfaceSizeChanged(width: Int, height: Int) {
        // Does nothing when no unit exists; the new size is applied before the area is recomputed
        // from it.
        renderUnit?.associatedSurfaceSizeChanged(width, height)
        renderUnit?.updateRenderInfo(createRenderUnitArea(glViewArea))
    }

    override fun onRelease() {
        // After this, the next first-surface callback builds a fresh unit instead of resizing the
        // old one.
        renderUnit?.release()
        renderUnit = null
    }
}
