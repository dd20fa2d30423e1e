// Stand-in for the meeting SDK's UI event action (us.zoom.core.event.EventAction), which no registry serves: a
// named action run on a screen.
package us.zoom.core.event;

public abstract class EventAction {
    private final String name;

    public EventAction(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract void run(IUIElement element);
}
