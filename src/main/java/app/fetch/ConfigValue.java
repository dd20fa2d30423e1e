/*
 * Contract for one configuration value, readable as a long, double, string or boolean, plus an int
 * source.
 */
package app.fetch;

public interface ConfigValue {
    long asLong() throws IllegalArgumentException;

    double asDouble() throws IllegalArgumentException;

    String asString();

    boolean asBoolean() throws IllegalArgumentException;

    int getSource();
}
