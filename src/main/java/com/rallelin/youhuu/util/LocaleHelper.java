package com.rallelin.youhuu.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Keeps the language the user picked ("en", "hi", "mr") and applies it to each activity's base
 * context in attachBaseContext.
 */
public class LocaleHelper {

    private static final String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";

    public static Context onAttach(Context context) {
        String lang = new PreferenceStore(context).getStringData(SELECTED_LANGUAGE);
        if (lang.isEmpty()) {
            lang = Locale.getDefault().getLanguage();
        }
        return setLocale(context, lang);
    }

    /**
     * Stores the language and returns a context whose resources use it. The given context's
     * resources are updated as well, so screens already created pick it up on recreate.
     */
    public static Context setLocale(Context context, String language) {
        new PreferenceStore(context).saveStringData(SELECTED_LANGUAGE, language);
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context.createConfigurationContext(configuration);
    }

    /**
     * The locale of the language set last (setLocale makes it the default).
     */
    public static Locale getLocale() {
        return Locale.getDefault();
    }
}
