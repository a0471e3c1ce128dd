/*
 * Base of all record and block checkers. The caller sets the record string, the Rueckgabe, the
 * processing date and the Vorlaufsatz, and then calls pruefe. Subclasses read fields by position
 * from getSatz and report each finding through addRueckgabeMeldung. An instance holds only the
 * last values set, so it can be reused by setting new values before the next pruefe. Block
 * checkers receive the same Rueckgabe as their record checker, so all messages end up in one
 * result.
 */
package de.lorvabex.kernpruefung;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Basisklasse der Prüfer für Datensätze und Datenbausteine.
 */
public abstract class Pruefer
{
    private DefaultRueckgabe rueckgabe;
    private String satz;
    private Calendar verarbeitungsdatum;
    private Vorlaufsatz vorlaufsatz;

    /**
     * @return Der Fehlerkatalog des Prüfers
     */
    protected abstract Fehlerkatalog getFehlerkatalog();

    /**
     * @return Die Kennung des Satzes oder Bausteins
     */
    public abstract String getKennung();

    /**
     * @return Die Länge des Satzes oder Bausteins (in Zeichen)
     */
    public abstract int getLaenge();

    /**
     * Prüft den Satz und schreibt die Fehler in die Rückgabe.
     * @throws DatenlaengeNichtErwartetException
     */
    public abstract void pruefe() throws DatenlaengeNichtErwartetException;

    /**
     * Fügt der Rückgabe die Fehlernummer (Kennung und Fehlerart) mit ihrem Fehlertext hinzu.
     * @param fehlerart
     *              Die dreistellige Fehlerart
     */
    protected void addRueckgabeMeldung(final String fehlerart)
    {
        // For example, Kennung DBAP and Fehlerart 010 give DBAP010, and the message is that number
        // followed directly by its catalog text.
        final String fehlernummer = getKennung() + fehlerart;
        // setRueckgabe must have been called first; the text comes from the subclass's own
        // catalog.
        rueckgabe.addRueckgabeMeldung(fehlernummer + getFehlerkatalog().getFehlertext(fehlernummer));
    }

    public DefaultRueckgabe getRueckgabe()
    {
        return rueckgabe;
    }

    public String getSatz()
    {
        return satz;
    }

    public Calendar getVerarbeitungsdatum()
    {
        return verarbeitungsdatum;
    }

    /**
     * @return Das Verarbeitungsdatum als JJJJMMTT
     */
    protected String getVerarbeitungsdatumString()
    {
        // setVerarbeitungsdatum must have been called first. The JJJJMMTT form lets checkers
        // compare it as a string with dates taken from the record.
        return new SimpleDateFormat("yyyyMMdd").format(verarbeitungsdatum.getTime());
    }

    public Vorlaufsatz getVorlaufsatz()
    {
        return vorlaufsatz;
    }

    public void setRueckgabe(final DefaultRueckgabe rueckgabe)
    {
        this.rueckgabe = rueckgabe;
    }

    public void setSatz(final String satz)
    {
        this.satz = satz;
    }

    public void setVerarbeitungsdatum(final Calendar verarbeitungsdatum)
    {
        this.verarbeitungsdatum = verarbeitungsdatum;
    }

    public void setVorlaufsatz(final Vorlaufsatz vorlaufsatz)
    {
        this.vorlaufsatz = vorlaufsatz;
    }
}
