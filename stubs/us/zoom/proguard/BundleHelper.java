// Stand-in for the meeting SDK's bundle helper (us.zoom.proguard.BundleHelper), which no registry serves: a bundle
// of string arguments from key, value pairs.
package us.zoom.proguard;

import android.os.Bundle;

public class BundleHelper {
    public static Bundle create(String... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return bundle;
    }
}
