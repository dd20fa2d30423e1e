// Stand-in for the meeting SDK's module message (us.zoom.proguard.ModuleMessage), which no registry serves: a
// message's payload.
package us.zoom.proguard;

public class ModuleMessage<T> {
    private final T data;

    public ModuleMessage(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
