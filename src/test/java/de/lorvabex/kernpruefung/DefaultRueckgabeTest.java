/*
 * Pins DefaultRueckgabe's behaviour through its assertions. Each message is expected as DBFE plus
 * the text, padded to 76 characters. Abort messages replace everything reported before them, at
 * most nine messages are kept, and toString begins with the return code and the message count.
 */
package de.lorvabex.kernpruefung;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DefaultRueckgabeTest
{
    private static String[] meldungen(final String... texte)
    {
        final String[] meldungen = new String[texte.length];
        for (int i = 0; i < texte.length; i++)
        {
            // %-76s left-aligns and pads with blanks, so DBFEFehler is followed by 66 blanks;
            // longer texts are not cut.
            meldungen[i] = String.format("%-76s", "DBFE" + texte[i]);
        }
        return meldungen;
    }

    @Test
    public void abbruchVerwirftDieBisherigenMeldungen()
    {
        final DefaultRueckgabe rueckgabe = new DefaultRueckgabe();
        rueckgabe.addRueckgabeMeldung("Fehler");
        rueckgabe.addRueckgabeMeldung("Abbruch 1", DefaultRueckgabe.RETURN_CODE_ABBRUCH);
        rueckgabe.addRueckgabeMeldung("Abbruch 2", DefaultRueckgabe.RETURN_CODE_ABBRUCH);
        // The null abort message, and the code 3 message added after the aborts, are both expected
        // to be absent; the return code stays 4.
        rueckgabe.addRueckgabeMeldung(null, DefaultRueckgabe.RETURN_CODE_ABBRUCH);
        rueckgabe.addRueckgabeMeldung("Art 3", 3);

        assertEquals(4, rueckgabe.getReturnCode());
        assertArrayEquals(meldungen("Abbruch 1", "Abbruch 2"), rueckgabe.getRueckgabeMeldungen());
    }

    @Test
    public void hoechstensNeunMeldungen()
    {
        final DefaultRueckgabe rueckgabe = new DefaultRueckgabe();
        for (int i = 1; i <= 9; i++)
        {
            rueckgabe.addRueckgabeMeldung("Hinweis " + i, DefaultRueckgabe.RETURN_CODE_HINWEIS);
        }
        // In the expected result, Hinweis 9 and 10 are absent, Fehler 1 takes the ninth place,
        // Fehler 2 is absent and the return code rises to 3.
        rueckgabe.addRueckgabeMeldung("Hinweis 10", DefaultRueckgabe.RETURN_CODE_HINWEIS);
        rueckgabe.addRueckgabeMeldung("Fehler 1");
        rueckgabe.addRueckgabeMeldung("Fehler 2");

        assertEquals(3, rueckgabe.getReturnCode());
        assertArrayEquals(meldungen("Hinweis 1", "Hinweis 2", "Hinweis 3", "Hinweis 4", "Hinweis 5", "Hinweis 6",
                "Hinweis 7", "Hinweis 8", "Fehler 1"), rueckgabe.getRueckgabeMeldungen());
        // toString is expected to start with the return code 3 and the count 9, followed by nine
        // 76-character messages: 2 + 684 = 686 characters.
        assertEquals("39", rueckgabe.toString().substring(0, 2));
        assertEquals(2 + 9 * 76, rueckgabe.toString().length());
    }
}
