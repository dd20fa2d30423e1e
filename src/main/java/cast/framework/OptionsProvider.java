/*
 * For a given Context, supplies the CastOptions and the list of SessionProvider instances.
 */
package cast.framework;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;

import java.util.List;

public interface OptionsProvider {
    List<SessionProvider> getSessionProviders(Context context);

    CastOptions getCastOptions(Context context);
}
