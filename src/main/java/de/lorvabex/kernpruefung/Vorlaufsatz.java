/*
 * Wraps the raw lead record given through setSatz and cuts out its Verfahrensmerkmal on demand;
 * setting a record does no checks.
 */
package de.lorvabex.kernpruefung;

/**
 * Der Vorlaufsatz (VOSZ): VOSZ 0-4, Verfahrensmerkmal 4-9, Absender 9-24, Empfänger 24-39,
 * Datum 39-47, Dateinummer 47-53, Name 53-103, Version 103-105.
 */
public class Vorlaufsatz
{
    private String satz;

    public void setSatz(final String satz)
    {
        this.satz = satz;
    }

    /**
     * @return Das Verfahrensmerkmal oder <b>null</b>, wenn der Vorlaufsatz zu kurz ist
     */
    public String getVerfahrensmerkmal()
    {
        // If no record is set or it is shorter than 9 characters, the result is null, which the
        // procedure-code check in SatzPruefer treats as invalid.
        if (satz == null || satz.length() < 9)
        {
            return null;
        }
        return satz.substring(4, 9);
    }
}
