/*
 * Keeps one a_2 instance, passed to the constructor, in a final field.
 */
package cast.framework;

public class SessionManagerHolder {
    private final com.google.android.gms.cast.framework.a_2 manager;

    public SessionManagerHolder(com.google.android.gms.cast.framework.a_2 manager) {
        this.manager = manager;
    }
}
