/*
 * Maps a Fehlernummer to its text from a ResourceBundle whose name each subclass supplies. The
 * bundle is loaded on the first lookup and reused by that instance for all later lookups.
 */
package de.lorvabex.kernpruefung;

import java.util.ResourceBundle;

/**
 * Ein Fehlerkatalog: liefert zu einer Fehlernummer den Fehlertext aus einem Resource Bundle.
 */
public abstract class Fehlerkatalog
{
    /**
     * Stays null until the first getFehlertext call.
     */
    private ResourceBundle resourceBundle = null;

    /**
     * Bestimmt den Namen des Resource Bundles.
     * @return Der Name des Resource Bundles.
     */
    protected abstract String getResourceBundleName();

    /**
     * Bestimmt den Fehlertext.
     * @param fehlernummer
     *              Die Fehlernummer, etwa DSKO500
     * @return Der Fehlertext
     */
    public String getFehlertext(final String fehlernummer)
    {
        // Erst hier geladen: die Unterklassen setzen ihre Felder nach dem Konstruktor dieser Klasse.
        if (resourceBundle == null)
        {
            resourceBundle = ResourceBundle.getBundle(getResourceBundleName());
        }
        // An unknown Fehlernummer makes getString throw MissingResourceException, and
        // FehlerkatalogTest relies on that to fail.
        return resourceBundle.getString(fehlernummer);
    }
}
