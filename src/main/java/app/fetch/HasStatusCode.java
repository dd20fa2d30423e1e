/*
 * Contract for objects that expose an integer status code.
 */
package app.fetch;

public interface HasStatusCode {
    int getStatusCode();
}
