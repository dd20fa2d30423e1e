// Stand-in for the meeting SDK's service route annotation (us.zoom.annotation.ZmRoute), which no registry serves.
package us.zoom.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ZmRoute {
    String group();

    String name();

    String path();
}
