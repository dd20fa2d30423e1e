// Stand-in for the meeting SDK's render area (us.zoom.proguard.RenderUnitArea), which no registry serves: a
// rectangle in the view.
package us.zoom.proguard;

public class RenderUnitArea {
    final int left;
    final int top;
    final int width;
    final int height;

    public RenderUnitArea(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }
}
