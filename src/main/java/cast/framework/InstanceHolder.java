/*
 * Stateless singleton. The private constructor makes INSTANCE the only instance.
 */
package cast.framework;

public final class InstanceHolder {
    public static final InstanceHolder INSTANCE = new InstanceHolder();

    private InstanceHolder() {
    }
}
