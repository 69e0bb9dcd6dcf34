package org.evlazo.airqplus.i18n;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Retrieve translated messages for the viewmodel and arbitrary string constants
 *
 */
public class Messages {

    private static final String BUNDLE_NAME = "org.evlazo.airqplus.i18n.messages_airqplus"; //$NON-NLS-1$
    /**
     * The locale is read once at class load, so later Locale.setDefault calls do not change which
     * bundle is used.
     */
    private static final Locale locale = Locale.getDefault();
    private static ResourceBundle RESOURCE_BUNDLE = null;
    private static ResourceBundle RESOURCE_BUNDLE_EN = null;

    static {
        try {
            // A missing bundle leaves the field null, and getString then falls back to the English
            // bundle.
            RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME, locale, new ResourceBundleControlUTF8());
        } catch(MissingResourceException e) {
            RESOURCE_BUNDLE = null;
        }
        try {
            RESOURCE_BUNDLE_EN = ResourceBundle.getBundle(BUNDLE_NAME, Locale.forLanguageTag("en"), new ResourceBundleControlUTF8());
        } catch(MissingResourceException e) {
            RESOURCE_BUNDLE_EN = null;
        }
    }

    /**
     * Retrieve string for id from locale resource bundle
     *
     * Uses english resource bundle when locale resource bundle is not available.
     *
     * @param key message id
     * @return translated string
     */
    public static String getString(String key) {
        if(RESOURCE_BUNDLE != null) {
            try {
                return RESOURCE_BUNDLE.getString(key);
            } catch (MissingResourceException e) {}
        }

        // Reached both when no locale bundle exists and when the key is missing from it.
        return getEnString(key);
    }

    /**
     * Retrieve string for id in english resource bundle
     *
     * @param key message id
     * @return translated string
     */
    public static String getEnString(String key) {
        if(RESOURCE_BUNDLE_EN != null) {
            try {
                return RESOURCE_BUNDLE_EN.getString(key);
            } catch (MissingResourceException e) {}
        }

        // A key found in neither bundle is shown wrapped in asterisks, e.g.
        // "*AirQAnalysis.copied*", instead of throwing.
        return '*' + key + '*';
    }
}
