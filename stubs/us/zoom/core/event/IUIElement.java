// Stand-in for the meeting SDK's UI element type (us.zoom.core.event.IUIElement), which no registry serves: a
// screen that event actions run on.
package us.zoom.core.event;

public interface IUIElement {
}
