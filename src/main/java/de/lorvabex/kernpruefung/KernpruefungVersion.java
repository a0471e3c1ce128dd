package de.lorvabex.kernpruefung;

import java.io.Serializable;

/**
 * Versionsangaben einer Kernprüfung.
 */
public interface KernpruefungVersion extends Serializable
{
    /**
     * @return Der Kompatibilitätsindex
     */
    long getCompatibilityIndex();

    /**
     * @return Die externen Abhängigkeiten
     */
    String getExternalDependancies();

    /**
     * @return Die internen Abhängigkeiten
     */
    String getInternalDependancies();

    /**
     * @return Der Name des Projekts
     */
    String getProject();

    /**
     * @return Die Versionsnummer
     */
    String getVersion();
}
