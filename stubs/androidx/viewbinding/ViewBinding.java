// Stand-in for androidx.viewbinding (ViewBinding): the type of the generated layout bindings.
// androidx.viewbinding is not served by Maven Central.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {

    View getRoot();
}
