/*
 * Collects the result of a check as a return code, with the hint, error and abort bits ORed
 * together, plus at most nine messages. Each message is stored as DBFE followed by the text,
 * fitted to 76 characters. addRueckgabeMeldung applies the abort and capacity rules, and toString
 * turns the code, the message count and the messages into one string.
 */
package de.lorvabex.kernpruefung;

import java.util.ArrayList;

import kernpruefung.Rueckgabe;

/**
 * Rückgabeobjekt einer Prüfung mit einem Returncode und höchstens neun Fehlermeldungen.
 * Der Returncode ist eine Kombination aus {@link DefaultRueckgabe#RETURN_CODE_HINWEIS},
 * {@link DefaultRueckgabe#RETURN_CODE_FEHLER} und {@link DefaultRueckgabe#RETURN_CODE_ABBRUCH}.
 */
public class DefaultRueckgabe implements Rueckgabe
{
    private static final int MAX_ANZAHL_FEHLER = 9;
    private static final String PRAEFIX_DBFE = "DBFE";
    public static final int RETURN_CODE_ABBRUCH = 4;
    public static final int RETURN_CODE_FEHLER = 2;
    public static final int RETURN_CODE_HINWEIS = 1;
    public static final int RETURN_CODE_OK = 0;
    private ArrayList<String> meldungen = null;
    private int returnCode = RETURN_CODE_OK;
    
    public void addRueckgabeMeldung(final String meldung)
    {
        addRueckgabeMeldung(meldung, RETURN_CODE_FEHLER);
    }

    public void addRueckgabeMeldung(final String meldung, final int returnCode)
    {
        //
        // Fehlermeldung prüfen
        //
        if (meldung == null || (returnCode != RETURN_CODE_FEHLER && returnCode != RETURN_CODE_ABBRUCH && returnCode != RETURN_CODE_HINWEIS))
        {
            // A null message, or a code other than hint, error or abort, is ignored and leaves the
            // return code unchanged.
            return;
        }

        //
        // wenn der Abbruch auftrat, bisherige Fehlermeldungen entfernen
        //
        if (returnCode == RETURN_CODE_ABBRUCH && (this.returnCode & RETURN_CODE_ABBRUCH) == 0)
        {
            // The first abort replaces the code with 4 and drops all earlier messages, so hint and
            // error bits set before it are lost; later aborts keep the list.
            this.returnCode = RETURN_CODE_ABBRUCH;
            meldungen = null;
        }

        //
        // überflüssige Fehlermeldung nicht speichern
        //
        if (meldungen != null && meldungen.size() == MAX_ANZAHL_FEHLER)
        {
            // With nine messages stored, a new one is dropped if it is a hint or if an error or
            // abort is already recorded. Only when nothing but hints is recorded does a new error
            // replace the ninth entry. Example: nine hints, then an error, give code 3 with eight
            // hints and the error.
            if (returnCode == RETURN_CODE_HINWEIS || (this.returnCode & RETURN_CODE_FEHLER) != 0 || (this.returnCode & RETURN_CODE_ABBRUCH) != 0)
            {
                return;
            }
            else
            {
                meldungen.remove(MAX_ANZAHL_FEHLER - 1);
            }
        }

        this.returnCode |= returnCode;
        if (meldungen == null)
        {
            meldungen = new ArrayList<String>();
        }

        final String meldungDBFE = PRAEFIX_DBFE + meldung;
        // The prefix counts toward the width: shorter text is padded with blanks, and longer text
        // is cut to 76 characters.
        meldungen.add(String.format("%-76.76s", meldungDBFE));
    }

    @Override
    public int getReturnCode()
    {
        return returnCode;
    }

    @Override
    public String[] getRueckgabeMeldungen()
    {
        if (meldungen == null)
        {
            // Null, not an empty array, when nothing has been stored.
            return null;
        }

        return meldungen.toArray(new String[0]);
    }

    /**
     * Setzt das Bit <code>RETURN_CODE_ABBRUCH</code> im Returncode.
     */
    public void setAbbruch()
    {
        // Unlike adding an abort message, this keeps the stored messages and the other bits.
        returnCode |= RETURN_CODE_ABBRUCH;
    }

    @Override
    public String toString()
    {
        final String[] meldungen = getRueckgabeMeldungen();

        if (meldungen == null)
        {
            return getReturnCode() + "0";
        }

        // The code and the count are joined without a separator: code 3 with two messages starts
        // with 32, and code 4 with none gives 40.
        final StringBuffer buffer = new StringBuffer(getReturnCode() + "" + meldungen.length);

        for (final String meldung : meldungen)
        {
            buffer.append(String.format("%-76.76s", meldung));
        }

        return buffer.toString();
    }
}
