/*
 * Carries no message; a checker throws it to stop checking a record at once.
 */
package de.lorvabex.kernpruefung;

/**
 * Wird geworfen, wenn die Prüfung eines Datensatzes abgebrochen wird.
 */
public class TotalabweisungException extends Exception
{
    private static final long serialVersionUID = 1L;
}
