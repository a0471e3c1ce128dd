/*
 * Checks one 140-character DBRA block field by field at fixed positions and reports each finding
 * with a three-digit key through addRueckgabeMeldung. pruefe runs the checks in a fixed order,
 * because several checks store a field that a later check compares against: EZEITVOM feeds
 * EZEITBIS, and BEBU and KENNF feed FEBU and GAB. A field is set to null when its value is
 * invalid, and the later cross-checks then skip it. The storno flag and the Abgabegrund come from
 * the SatzDSRAPruefer passed to setSatzPruefer, which must be set before pruefe runs.
 */
package de.lorvabex.kernpruefung.aag;

import de.lorvabex.kernpruefung.DatenlaengeNichtErwartetException;
import de.lorvabex.kernpruefung.Fehlerkatalog;
import de.lorvabex.kernpruefung.Pruefer;
import de.lorvabex.kernpruefung.Utility;

public class BausteinDBRAPruefer extends Pruefer
{
    private static final String  ABGABEGRUND_ARBEITSUNFAEHIGKEIT      = "01";
    private static final String  ABGABEGRUND_BESCHAEFTIGUNGSVERBOT    = "02";
    private static final String  ABGABEGRUND_MUTTERSCHAFT             = "03";
    private static final String  ANTRAG_NICHT_ENTSPROCHEN             = "3";
    private static final String  ANTRAG_TEILWEISE_ENTSPROCHEN         = "2";
    private static final String  ANTRAG_VOLLSTAENDIG_ENTSPROCHEN      = "1";
    private static final int     BAUSTEIN_LAENGE                      = 140;
    private static final String  GUELTIGE_KENNZEICHEN_FESTSTELLUNG    = "123";
    public static final String   KENNUNG                              = "DBRA";
    private static final String  WERTE_DBRA074[]                      =
    {
            "01", "03", "04", "06", "07", "08", "20", "22", "23", "28"
    };
    private static final String  WERTE_DBRA076[]                      =
    {
            "09", "10", "24"
    };
    private static final String  WERTE_DBRA078[]                      =
    {
            "05", "11", "12"
    };
    private static final String  WERTE_DBRA080[]                      =
    {
            "19", "31", "32"
    };
    private String               beantragterErstattungsbetrag;
    private String               erstattungszeitraumVon;
    private String               kennzeichenFeststellung;
    private SatzDSRAPruefer      satzPruefer;
    private String               wert;

    protected Fehlerkatalog getFehlerkatalog()
    {
        return FehlerkatalogAAG.getInstance();
    }

    public String getKennung()
    {
        return KENNUNG;
    }

    public int getLaenge()
    {
        return BAUSTEIN_LAENGE;
    }

    public void pruefe() throws DatenlaengeNichtErwartetException
    {
        // Storno may be null. The KENNF and AEZEIT checks then skip validation just as they do for
        // a storno, while the 068 check in FEBU needs a known non-storno.
        final Boolean storno = satzPruefer.isStorno();
        pruefeKEFehler001();
        pruefeEZEITVOMUndSetzeErstattungszeitraum();
        pruefeEZEITBIS();
        pruefeBEBUUndSetzeBeantragterErstattungsbetrag();
        pruefeKENNFUndSetzeKennzeichenFeststellungMitStornoBezug(storno);
        pruefeFEBUMitStornoBezug(storno);
        pruefeGAB();
        pruefeAEZEITVOMMitStornoBezug(storno);
        pruefeAEZEITBISMitStornoBezug(storno);
    }

    private void pruefeAEZEITBISMitStornoBezug(final Boolean storno)
            throws DatenlaengeNichtErwartetException
    {
        // Positions 49 to 56, read before the storno return. For a non-storno block, a value of
        // all zeros is accepted; any other value must be digits and pass the date check.
        wert = Utility.getSubstring(getSatz(), 49, 57);

        if ((storno == null) || storno.booleanValue())
        {
            return;
        }

        if (!Utility.bestehtNurAusDigits(wert))
        {
            addRueckgabeMeldung("120");
        }
        else if (!Utility.bestehtNurAusZero(wert) && !Utility.istDatumLogischRichtig(wert))
        {
            addRueckgabeMeldung("122");
        }
    }

    private void pruefeAEZEITVOMMitStornoBezug(final Boolean storno)
            throws DatenlaengeNichtErwartetException
    {
        // Same rules as AEZEITBIS, applied to positions 41 to 48 with keys 110 and 112.
        wert = Utility.getSubstring(getSatz(), 41, 49);

        if ((storno == null) || storno.booleanValue())
        {
            return;
        }

        if (!Utility.bestehtNurAusDigits(wert))
        {
            addRueckgabeMeldung("110");
        }
        else if (!Utility.bestehtNurAusZero(wert) && !Utility.istDatumLogischRichtig(wert))
        {
            addRueckgabeMeldung("112");
        }
    }

    private void pruefeBEBUUndSetzeBeantragterErstattungsbetrag()
            throws DatenlaengeNichtErwartetException
    {
        // Nine digits at positions 20 to 28. A non-numeric or all-zero amount is cleared, so the
        // FEBU comparisons against it are skipped.
        beantragterErstattungsbetrag = wert = Utility.getSubstring(getSatz(), 20, 29);

        if (!Utility.bestehtNurAusDigits(wert))
        {
            beantragterErstattungsbetrag = null;
            addRueckgabeMeldung("050");
        }

        if (Utility.bestehtNurAusZero(wert))
        {
            beantragterErstattungsbetrag = null;
            addRueckgabeMeldung("052");
        }
    }

    private void pruefeEZEITBIS() throws DatenlaengeNichtErwartetException
    {
        wert = Utility.getSubstring(getSatz(), 12, 20);

        if (!Utility.bestehtNurAusDigits(wert))
        {
            addRueckgabeMeldung("040");
            return;
        }

        if (!Utility.istDatumLogischRichtig(wert))
        {
            addRueckgabeMeldung("041");
            return;
        }

        // Both values are eight-digit strings, so string order matches numeric order: von 20240315
        // and bis 20240301 give 042. The check is skipped when EZEITVOM was invalid.
        if ((erstattungszeitraumVon != null)
                && (wert.compareTo(erstattungszeitraumVon) < 0))
        {
            addRueckgabeMeldung("042");
        }
    }

    private void pruefeEZEITVOMUndSetzeErstattungszeitraum()
            throws DatenlaengeNichtErwartetException
    {
        // Cleared on either error, so EZEITBIS does not compare against a bad start value.
        erstattungszeitraumVon = wert = Utility.getSubstring(getSatz(), 4, 12);

        if (!Utility.bestehtNurAusDigits(wert))
        {
            erstattungszeitraumVon = null;
            addRueckgabeMeldung("030");
            return;
        }

        if (!Utility.istDatumLogischRichtig(wert))
        {
            erstattungszeitraumVon = null;
            addRueckgabeMeldung("031");
            return;
        }

    }

    private void pruefeFEBUMitStornoBezug(final Boolean storno)
            throws DatenlaengeNichtErwartetException
    {
        // FEBU is checked for digits even for a storno; only the 068 case looks at the storno
        // flag.
        wert = Utility.getSubstring(getSatz(), 29, 38);

        if (!Utility.bestehtNurAusDigits(wert))
        {
            addRueckgabeMeldung("060");
            return;
        }

        // KENNF was rejected, so only the digit check applies. For a storno, KENNF still holds its
        // raw, unchecked character at this point.
        if (kennzeichenFeststellung == null)
        {
            return;
        }

        // Feststellung 1 needs FEBU to equal BEBU character for character, 3 needs FEBU to be all
        // zeros, and 2 reports 068 when FEBU equals BEBU in a non-storno block. Example: KENNF 1,
        // BEBU 000012000 and FEBU 000010000 give 064.
        if (kennzeichenFeststellung.equals(ANTRAG_VOLLSTAENDIG_ENTSPROCHEN))
        {
            if ((beantragterErstattungsbetrag != null)
                    && !wert.equals(beantragterErstattungsbetrag))
            {
                addRueckgabeMeldung("064");
            }
        }
        else if (kennzeichenFeststellung.equals(ANTRAG_NICHT_ENTSPROCHEN))
        {
            if (!Utility.bestehtNurAusZero(wert))
            {
                addRueckgabeMeldung("066");
            }
        }
        else if (kennzeichenFeststellung.equals(ANTRAG_TEILWEISE_ENTSPROCHEN)
                && (beantragterErstattungsbetrag != null)
                && wert.equals(beantragterErstattungsbetrag)
                && (storno != null) && !storno.booleanValue())
        {
            addRueckgabeMeldung("068");
        }

    }

    private void pruefeGAB() throws DatenlaengeNichtErwartetException
    {
        wert = Utility.getSubstring(getSatz(), 38, 40);

        if (!Utility.bestehtNurAusDigits(wert))
        {
            addRueckgabeMeldung("070");
        }

        // The range check against the bounds 00 and 32 runs even after 070 has been reported.
        if (!Utility.istZwischen(wert, "00", "32"))
        {
            addRueckgabeMeldung("072");
        }

        // Only for Abgabegrund 01, 02 or 03 are GAB values tied to one reason: the 074 list is
        // allowed only with 01, the 076 list only with 03, the 080 list only with 02, and the 078
        // list not with 03. Example: Abgabegrund 02 with GAB 09 gives 076.
        final String abgabegrund = satzPruefer.getAbgabegrund();
        if ((abgabegrund != null)
                && (ABGABEGRUND_ARBEITSUNFAEHIGKEIT.equals(abgabegrund)
                        || ABGABEGRUND_BESCHAEFTIGUNGSVERBOT.equals(abgabegrund)
                        || ABGABEGRUND_MUTTERSCHAFT.equals(abgabegrund)))
        {
            if (Utility.istImStringArray(wert, WERTE_DBRA074)
                    && Utility.sindUngleich(abgabegrund, ABGABEGRUND_ARBEITSUNFAEHIGKEIT, true))
            {
                addRueckgabeMeldung("074");
            }

            if (Utility.istImStringArray(wert, WERTE_DBRA076)
                    && Utility.sindUngleich(abgabegrund, ABGABEGRUND_MUTTERSCHAFT, true))
            {
                addRueckgabeMeldung("076");
            }

            if (Utility.istImStringArray(wert, WERTE_DBRA078)
                    && Utility.sindGleich(abgabegrund, ABGABEGRUND_MUTTERSCHAFT, true))
            {
                addRueckgabeMeldung("078");
            }

            if (Utility.istImStringArray(wert, WERTE_DBRA080)
                    && Utility.sindUngleich(abgabegrund, ABGABEGRUND_BESCHAEFTIGUNGSVERBOT, true))
            {
                addRueckgabeMeldung("080");
            }
        }

        // A fully granted application must have GAB all zeros.
        if (kennzeichenFeststellung != null
                && kennzeichenFeststellung.equals(ANTRAG_VOLLSTAENDIG_ENTSPROCHEN)
                && !Utility.bestehtNurAusZero(wert))
        {
            addRueckgabeMeldung("082");
        }

    }

    private void pruefeKEFehler001() throws DatenlaengeNichtErwartetException
    {
        wert = Utility.getSubstring(getSatz(), 0, 4);

        if (!getKennung().equals(wert))
        {
            addRueckgabeMeldung("001");
        }
    }

    private void pruefeKENNFUndSetzeKennzeichenFeststellungMitStornoBezug(
            final Boolean storno)
            throws DatenlaengeNichtErwartetException
    {
        // One character at position 40, stored before the storno return, so for a storno the
        // unchecked value reaches FEBU and GAB.
        kennzeichenFeststellung = wert = Utility.getSubstring(getSatz(), 40, 41);

        if ((storno == null) || storno.booleanValue())
        {
            return;
        }

        if (!Utility.bestehtNurAusDigits(wert))
        {
            kennzeichenFeststellung = null;
            addRueckgabeMeldung("100");
            return;
        }

        // Only 1, 2 or 3 is accepted; any other value clears the field, so FEBU and GAB skip their
        // Feststellung checks.
        if (!Utility.istImString(wert.charAt(0), GUELTIGE_KENNZEICHEN_FESTSTELLUNG))
        {
            kennzeichenFeststellung = null;
            addRueckgabeMeldung("102");
            return;
        }

    }

    /**
     * Must be called before pruefe, which reads the storno flag and the Abgabegrund from this
     * object without a null check.
     */
    public void setSatzPruefer(final SatzDSRAPruefer satzPruefer)
    {
        this.satzPruefer = satzPruefer;
    }
}
