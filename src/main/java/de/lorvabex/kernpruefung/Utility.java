/*
 * Stateless helpers shared by all checkers. They cover regex tests for character classes and
 * formats, check-digit tests for Betriebsnummer and Versicherungsnummer, and date and time tests.
 * They also provide length-aware substring extraction, which turns a record that is too short into
 * DatenlaengeNichtErwartetException. All regex tests go through passt, which treats null as not
 * matching and requires the whole value to match.
 */
package de.lorvabex.kernpruefung;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Hilfsfunktionen der Prüfer. Ein Wert <b>null</b> besteht aus keinem Zeichen einer Zeichenklasse.
 */
public final class Utility
{
    /**
     * Values are compared by exact string equality, so only the two-character form can match and a
     * one-character value never does.
     */
    private static final String[] BEREICHSNUMMERN_INTERIMSVERSICHERUNGSNUMMER =
    {
            "00", "77", "83", "84", "85", "86", "87", "88", "91", "92", "94"
    };
    private static final String[] GESCHLECHTSKUERZEL_ANREDE_ANSPRECHPARTNER = { "M", "W", "D", "X" };
    private static final String   JA_KUERZEL = "J";
    private static final String   NEIN_KUERZEL = "N";
    /**
     * Weights for digits 1 to 7 of the Betriebsnummer; digit 8 is the check digit and has no
     * weight.
     */
    private static final int[]    GEWICHTE_BBNR = { 1, 2, 1, 2, 1, 2, 1 };
    /**
     * Twelve weights for the twelve-digit string built in
     * istGueltigePruefzifferEinerVersicherungsnummer.
     */
    private static final int[]    GEWICHTE_VERSICHERUNGSNUMMER = { 2, 1, 2, 5, 7, 1, 2, 1, 2, 1, 2, 1 };

    private Utility()
    {
    }

    /**
     * Addiert Tage zu einem Datum.
     * @param datum Das Datum als JJJJMMTT
     * @param tage Die Anzahl der Tage
     * @return Das Datum als JJJJMMTT
     */
    public static String addTage(final String datum, final int tage)
    {
        // A new formatter is created on each call, because SimpleDateFormat keeps parse state and
        // is not thread-safe.
        final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        final Calendar calendar = Calendar.getInstance();
        try
        {
            calendar.setTime(format.parse(datum));
        }
        catch (final ParseException e)
        {
            // A value the formatter cannot parse, such as abc, becomes an unchecked
            // IllegalArgumentException.
            throw new IllegalArgumentException("Kein Datum: " + datum);
        }
        // Calendar.add carries over into month and year: 20241230 plus 5 gives 20250104, and a
        // negative number of days goes back.
        calendar.add(Calendar.DAY_OF_MONTH, tage);
        return format.format(calendar.getTime());
    }

    public static boolean bestehtNurAusAlphanums(final String wert)
    {
        // The pattern needs at least one character, so an empty string is false just like null;
        // the same holds for the digit and zero tests below.
        return passt(wert, "[A-Za-z0-9]+");
    }

    public static boolean bestehtNurAusAlphas(final String wert, final int laenge)
    {
        // Requires exactly laenge ASCII letters: with laenge 2, AB passes while A and ABC fail.
        return passt(wert, "[A-Za-z]{" + laenge + "}");
    }

    public static boolean bestehtNurAusDigits(final String wert)
    {
        return passt(wert, "[0-9]+");
    }

    public static boolean bestehtNurAusLeerzeichenOderIstLeer(final String wert)
    {
        // Unlike the other tests, null and the empty string both count as blank here.
        return wert == null || passt(wert, " *");
    }

    public static boolean bestehtNurAusZeichenEinerDatensatzID(final String wert)
    {
        // Leerzeichen nur als Auffüllung am Ende
        return passt(wert, "[A-Za-z0-9-]+ *");
    }

    public static boolean bestehtNurAusZeichenEinerEMailAdresse(final String wert)
    {
        // Checks the character set only; whether there is exactly one @ is tested separately by
        // istAtZeichenEinerEMailAdresseOK.
        return passt(wert, "[A-Za-z0-9._+@-]+");
    }

    public static boolean bestehtNurAusZero(final String wert)
    {
        return passt(wert, "0+");
    }

    /**
     * @return Das aktuelle Datum mit Uhrzeit
     */
    public static Calendar getAktuellesCalendar()
    {
        return Calendar.getInstance();
    }

    /**
     * Bestimmt die Kennung (die ersten vier Zeichen) eines Datensatzes.
     * @throws DatenlaengeNichtErwartetException wenn der Datensatz kürzer als vier Zeichen ist
     */
    public static String getKennung(final String satz) throws DatenlaengeNichtErwartetException
    {
        // Four characters are enough. This message text is what the program test expects in the
        // output for an empty input line.
        if (satz == null || satz.length() < 4)
        {
            throw new DatenlaengeNichtErwartetException("Datensatz zu kurz, keine Satzkennung!");
        }
        return satz.substring(0, 4);
    }

    /**
     * @throws DatenlaengeNichtErwartetException wenn der Satz vor dem Endindex endet
     */
    public static String getSubstring(final String satz, final int beginn, final int ende)
            throws DatenlaengeNichtErwartetException
    {
        // Only the end index is compared with the length. For a 90-character record, (89, 90)
        // returns one character and (90, 94) throws. A negative beginn, or one past ende, still
        // throws StringIndexOutOfBoundsException from substring.
        if (satz == null || satz.length() < ende)
        {
            throw new DatenlaengeNichtErwartetException();
        }
        return satz.substring(beginn, ende);
    }

    /**
     * Liefert den Teil des Satzes bis zum Endindex, soweit der Satz reicht.
     * @throws DatenlaengeNichtErwartetException wenn der Satz vor dem Beginnindex endet
     */
    public static String getSubstringSoweitMoeglich(final String satz, final int beginn, final int ende)
            throws DatenlaengeNichtErwartetException
    {
        if (satz == null || satz.length() < beginn)
        {
            throw new DatenlaengeNichtErwartetException();
        }
        // The end is clamped to the length. With (90, 94), a 92-character record gives two
        // characters, exactly 90 gives an empty string, and 89 throws.
        return satz.substring(beginn, Math.min(ende, satz.length()));
    }

    /**
     * @return <b>true</b> für A, gefolgt von Buchstaben oder Ziffern, höchstens 15 Zeichen
     */
    public static boolean istAbsendernummerPlausibel(final String wert)
    {
        // Total length is 2 to 15: A1 passes, while A alone fails.
        return passt(wert, "A[A-Za-z0-9]{1,14}");
    }

    /**
     * @return <b>true</b>, wenn genau ein @ weder am Anfang noch am Ende steht
     */
    public static boolean istAtZeichenEinerEMailAdresseOK(final String wert)
    {
        final int index = wert.indexOf('@');
        // For example, a@b is true. @b and a@ are false because the @ is at the edge, and a@b@c is
        // false because the first and last @ differ. The value must not be null.
        return index > 0 && index == wert.lastIndexOf('@') && index < wert.length() - 1;
    }

    /**
     * Prüft eine Betriebsnummer: die Quersummen der mit 1,2,1,2,1,2,1 gewichteten Ziffern 1 bis 7
     * werden addiert, die letzte Ziffer der Summe ist die Prüfziffer.
     */
    public static boolean istBBNRPlausibel(final String wert)
    {
        if (!passt(wert, "[0-9]{8}"))
        {
            return false;
        }
        // Worked example 12345671: the products 1,4,3,8,5,12,7 have digit sums 1,4,3,8,5,3,7,
        // which add to 31. Then 31 % 10 = 1, which matches the eighth digit.
        return gewichteteQuersumme(wert, GEWICHTE_BBNR) % 10 == wert.charAt(7) - '0';
    }

    public static boolean istBereichEinerInterimsversicherungsnummer(final String bereichsnummer)
    {
        return istImStringArray(bereichsnummer, BEREICHSNUMMERN_INTERIMSVERSICHERUNGSNUMMER);
    }

    public static boolean istBereichsnummerEinerVersicherungsnummer(final String bereichsnummer)
    {
        // Two-character values in the listed ranges pass, such as 02 and 89; values like 05, 22
        // and 90 fail.
        return passt(bereichsnummer,
                "0[2-4]|0[89]|1[0-9]|2[0-1]|2[3-6]|2[89]|3[89]|4[2-4]|4[89]|5[0-9]|6[01]|6[3-6]|6[89]|8[0-2]|89");
    }

    /**
     * @param wert Ein Datum als JJJJMMTT
     */
    public static boolean istDatumLogischRichtig(final String wert)
    {
        if (!passt(wert, "[0-9]{8}"))
        {
            return false;
        }
        final int monat = Integer.parseInt(wert.substring(4, 6));
        final int tag = Integer.parseInt(wert.substring(6, 8));
        // Month and day 0 or out of range are rejected before Calendar is used, since month - 1
        // outside 0 to 11 would roll into another year.
        if (monat < 1 || monat > 12 || tag < 1)
        {
            return false;
        }
        final Calendar calendar = Calendar.getInstance();
        // clear drops the current date and time left by getInstance, so only the year and month
        // set next decide the maximum. For example, 20240229 passes with 29 days, while 20230229
        // fails with 28.
        calendar.clear();
        calendar.set(Integer.parseInt(wert.substring(0, 4)), monat - 1, 1);
        return tag <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static boolean istFehlerkennzeichen(final String wert)
    {
        return "0".equals(wert) || "1".equals(wert);
    }

    /**
     * @param geburtsdatum Das Geburtsdatum der Versicherungsnummer als TTMMJJ
     */
    public static boolean istGeburtsdatumDerVersicherungsnummerGueltig(final String geburtsdatum)
    {
        // This is a pattern check only: it allows day 00 to 31 and month 00 to 12, with no
        // calendar check.
        return passt(geburtsdatum, "([0-2][0-9]|3[01])(0[0-9]|1[0-2])[0-9]{2}");
    }

    public static boolean istGeschlechtskuerzelFuerAnredeAnsprechpartner(final String wert)
    {
        return istImStringArray(wert, GESCHLECHTSKUERZEL_ANREDE_ANSPRECHPARTNER);
    }

    /**
     * Prüft die Prüfziffer einer Versicherungsnummer: der Buchstabe wird zu seiner zweistelligen
     * Position im Alphabet, die zwölf Ziffern vor der Prüfziffer werden mit 2,1,2,5,7,1,2,1,2,1,2,1
     * gewichtet, die Quersummen der Produkte addiert; die Summe modulo 10 ist die Prüfziffer.
     */
    public static boolean istGueltigePruefzifferEinerVersicherungsnummer(final String wert)
    {
        // The value needs at least 12 characters. For 12345678A124, A becomes 01 and the digit
        // string is 123456780112. The digit sums of the weighted products add to 44, and 44 % 10 =
        // 4 matches the last character.
        final int position = Character.toUpperCase(wert.charAt(8)) - 'A' + 1;
        final String ziffern = wert.substring(0, 8) + String.format("%02d", position) + wert.substring(9, 11);
        return gewichteteQuersumme(ziffern, GEWICHTE_VERSICHERUNGSNUMMER) % 10 == wert.charAt(11) - '0';
    }

    public static boolean istImString(final char zeichen, final String zeichenkette)
    {
        return zeichenkette.indexOf(zeichen) >= 0;
    }

    public static boolean istImStringArray(final String wert, final String[] werte)
    {
        for (final String einWert : werte)
        {
            // The array element is the receiver of equals, so a null wert simply gives false.
            if (einWert.equals(wert))
            {
                return true;
            }
        }
        return false;
    }

    public static boolean istJaKuerzel(final String wert)
    {
        return JA_KUERZEL.equals(wert);
    }

    public static boolean istJaOderNeinKuerzel(final String wert)
    {
        return JA_KUERZEL.equals(wert) || NEIN_KUERZEL.equals(wert);
    }

    /**
     * @param wert Eine Uhrzeit als HHMMSS
     */
    public static boolean istZeitLogischRichtig(final String wert)
    {
        // Accepts 000000 to 235959; 240000 and 126000 fail.
        return passt(wert, "([01][0-9]|2[0-3])[0-5][0-9][0-5][0-9]");
    }

    /**
     * @return <b>true</b>, wenn der Wert zwischen von und bis liegt (beide eingeschlossen)
     */
    public static boolean istZwischen(final String wert, final String von, final String bis)
    {
        // Uses string order, which agrees with numeric order only for digit strings of equal
        // length, such as JJJJMMTT dates.
        return wert.compareTo(von) >= 0 && wert.compareTo(bis) <= 0;
    }

    public static boolean sindGleich(final String wert1, final String wert2, final boolean grossKleinIgnorieren)
    {
        // wert1 must not be null; wert2 may be null.
        return grossKleinIgnorieren ? wert1.equalsIgnoreCase(wert2) : wert1.equals(wert2);
    }

    public static boolean sindUngleich(final String wert1, final String wert2, final boolean grossKleinIgnorieren)
    {
        return !sindGleich(wert1, wert2, grossKleinIgnorieren);
    }

    /**
     * Entfernt die Leerzeichen am Ende.
     */
    public static String trimRechts(final String wert)
    {
        int ende = wert.length();
        // Removes only blanks, not tabs; a value made only of blanks becomes the empty string.
        while (ende > 0 && wert.charAt(ende - 1) == ' ')
        {
            ende--;
        }
        return wert.substring(0, ende);
    }

    /**
     * Addiert die Quersummen der gewichteten Ziffern.
     */
    private static int gewichteteQuersumme(final String ziffern, final int[] gewichte)
    {
        int summe = 0;
        // The loop runs over the weights, so ziffern needs at least that many characters. Any
        // extra characters, such as the BBNR check digit, are ignored.
        for (int i = 0; i < gewichte.length; i++)
        {
            // Sums the digits of the product: 9 weighted 7 is 63, giving 6 + 3 = 9. Products never
            // exceed 63, so tens plus units is enough.
            final int produkt = (ziffern.charAt(i) - '0') * gewichte[i];
            summe += produkt / 10 + produkt % 10;
        }
        return summe;
    }

    private static boolean passt(final String wert, final String muster)
    {
        // matches requires the whole value to fit, so 12a fails [0-9]+.
        return wert != null && wert.matches(muster);
    }
}
