/*
 * Checks one 191-character DBZU block field by field and reports findings with three-digit keys
 * through addRueckgabeMeldung. pruefe resets the storno flag and then runs the checks in a fixed
 * order. KENNZV comes first because it sets the flag that RESERVE1, MUTEN and the 028 check read.
 * The two EZEIT checks load the SFRIST fields used later, and BRUTMON and NETTG store the amounts
 * that NETMON compares against. Some invalid values are stored as null so that later comparisons
 * skip them, and the SatzDSERPruefer is optional.
 */
package de.lorvabex.kernpruefung.aag;

import de.lorvabex.kernpruefung.DatenlaengeNichtErwartetException;
import de.lorvabex.kernpruefung.Fehlerkatalog;
import de.lorvabex.kernpruefung.Pruefer;
import de.lorvabex.kernpruefung.Utility;

public class BausteinDBZUPruefer extends Pruefer
{
    /**
     * Block length; RESERVE2, the last field checked, ends at this position.
     */
    private static final int    BAUSTEIN_LAENGE                     = 191;
    private static final String GUELTIGE_KENNZEICHEN_VERARBEITUNG   = "01";
    public static final String  KENNUNG                             = "DBZU";
    private static final String KENNZEICHEN_VERARBEITUNG_STORNO     = "1";
    private static final String MUTEN_VERGLEICHSDATUM               = "20010101";
    private String              bruttoentgeldMonatlich;
    private String              erstattungszeitraumVon;
    private String              nettoentgeldTaeglich;
    private SatzDSERPruefer     satzPruefer;
    private String              schutzfristBis;
    private String              schutzfristVon;
    /**
     * Set only by pruefeKENNZV and reset at the start of each pruefe, so isStorno reflects the
     * block checked last.
     */
    private boolean             storno                              = false;
    private String              wert;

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

    public boolean isStorno()
    {
        return storno;
    }

    @Override
    public void pruefe() throws DatenlaengeNichtErwartetException
    {
        // Reset first, so a storno found in an earlier block does not carry over.
        storno = false;
        pruefeKEFehler001();
        pruefeKENNZV();
        pruefeEZEITVOMUndSetzeErstattungszeitraumUndSchutzfristVon();
        pruefeEZEITBISUndSetzeSchutzfristBis();
        pruefeRESERVE1MitStornobezug();
        pruefeSFRISTVOM();
        pruefeSFRISTBIS();
        pruefeBRUTMONUndSetzeBruttoentgeldMonatlich();
        pruefeNETTG();
        pruefeNETMON();
        pruefeZUMUG();
        pruefeNETBESCH();
        pruefeMUTEN();
        pruefeRESERVE2();
    }

    private void pruefeBRUTMONUndSetzeBruttoentgeldMonatlich()
            throws DatenlaengeNichtErwartetException
    {
        // Cleared only for non-digits; an all-zero amount is reported but kept, so NETMON still
        // compares against it.
        bruttoentgeldMonatlich = wert = Utility.getSubstring(getSatz(), 38, 47);

        if (!Utility.bestehtNurAusDigits(wert))
        {
            bruttoentgeldMonatlich = null;
            addRueckgabeMeldung("070");
        }

        if (Utility.bestehtNurAusZero(wert))
        {
            addRueckgabeMeldung("072");
        }
    }

    private void pruefeEZEITBISUndSetzeSchutzfristBis()
            throws DatenlaengeNichtErwartetException
    {
        wert = Utility.getSubstring(getSatz(), 13, 21);
        // SFRISTBIS is loaded before the checks can return, so pruefeSFRISTBIS always works on
        // the block's own value.
        schutzfristBis = Utility.getSubstring(getSatz(), 30, 38);

        if (!Utility.bestehtNurAusDigits(wert))
        {
            addRueckgabeMeldung("030");
            return;
        }

        if (!Utility.istDatumLogischRichtig(wert))
        {
            addRueckgabeMeldung("032");
            return;
        }

        // Dates are eight-digit strings, so string order is date order. Example: EZEITVOM 20231220
        // and EZEITBIS 20240105 pass 034 but give 038, because their first four characters differ.
        if ((erstattungszeitraumVon != null)
                && (wert.compareTo(erstattungszeitraumVon) < 0))
        {
            addRueckgabeMeldung("034");
        }

        // EZEITBIS must not lie after SFRISTBIS; the comparison runs even when SFRISTBIS is not
        // numeric.
        if (wert.compareTo(schutzfristBis) > 0)
        {
            addRueckgabeMeldung("036");
        }

        if ((erstattungszeitraumVon != null)
                && !wert.substring(0, 4).equals(erstattungszeitraumVon.substring(0, 4)))
        {
            addRueckgabeMeldung("038");
        }

    }

    private void pruefeEZEITVOMUndSetzeErstattungszeitraumUndSchutzfristVon()
            throws DatenlaengeNichtErwartetException
    {
        erstattungszeitraumVon = wert = Utility.getSubstring(getSatz(), 5, 13);
        // SFRISTVOM is loaded before the checks can return, so pruefeSFRISTVOM always works on
        // the block's own value.
        schutzfristVon = Utility.getSubstring(getSatz(), 22, 30);

        if (!Utility.bestehtNurAusDigits(wert))
        {
            // Cleared so that EZEITBIS skips its 034 and 038 checks against an invalid start.
            erstattungszeitraumVon = null;
            addRueckgabeMeldung("020");
            return;
        }

        if (!Utility.istDatumLogischRichtig(wert))
        {
            erstattungszeitraumVon = null;
            addRueckgabeMeldung("022");
            return;
        }

        if ((satzPruefer != null) && (satzPruefer.getBeschaeftigtSeit() != null))
        {
            if (wert.compareTo(satzPruefer.getBeschaeftigtSeit()) < 0)
            {
                addRueckgabeMeldung("024");
            }
        }

        // EZEITVOM must not lie before SFRISTVOM.
        if (wert.compareTo(schutzfristVon) < 0)
        {
            addRueckgabeMeldung("026");
        }

        // Only for a non-storno block: an EZEITVOM later than the result of Utility.addTage on the
        // creation date with 31 gives 028. The flag is already set here because KENNZV ran first.
        if (!isStorno() && (satzPruefer != null)
                && (satzPruefer.getDatumErstellung() != null))
        {
            if (wert.compareTo(Utility.addTage(satzPruefer.getDatumErstellung(), 31)) > 0)
            {
                addRueckgabeMeldung("028");
            }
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

    private void pruefeKENNZV() throws DatenlaengeNichtErwartetException
    {
        // Position 4. Only 0 and 1 are in the valid set, and 1 marks a storno; a non-digit can get
        // both 010 and 012.
        wert = Utility.getSubstring(getSatz(), 4, 5);

        if (!Utility.bestehtNurAusDigits(wert))
        {
            addRueckgabeMeldung("010");
        }

        if (GUELTIGE_KENNZEICHEN_VERARBEITUNG.indexOf(wert) < 0)
        {
            addRueckgabeMeldung("012");
        }

        if (KENNZEICHEN_VERARBEITUNG_STORNO.equals(wert))
        {
            storno = true;
        }
    }

    private void pruefeMUTEN() throws DatenlaengeNichtErwartetException
    {
        // Positions 83 to 90 must be digits even for a storno. The date checks then run only for a
        // non-storno block, and a date before 20010101 gives 124.
        wert = Utility.getSubstring(getSatz(), 83, 91);

        if (!Utility.bestehtNurAusDigits(wert))
        {
            addRueckgabeMeldung("120");
            return;
        }

        if (isStorno())
        {
            return;
        }

        if (!Utility.istDatumLogischRichtig(wert))
        {
            addRueckgabeMeldung("122");
            return;
        }

        if (wert.compareTo(MUTEN_VERGLEICHSDATUM) < 0)
        {
            addRueckgabeMeldung("124");
        }

    }

    private void pruefeNETBESCH() throws DatenlaengeNichtErwartetException
    {
        wert = Utility.getSubstring(getSatz(), 74, 83);

        if (!Utility.bestehtNurAusDigits(wert))
        {
            addRueckgabeMeldung("110");
        }
    }

    private void pruefeNETMON() throws DatenlaengeNichtErwartetException
    {
        // Nine-digit amounts compare numerically as strings. Example: BRUTMON 000300000 with
        // NETMON 000350000 gives 094, and NETTG 000012000 with NETMON 000010000 gives 096.
        wert = Utility.getSubstring(getSatz(), 56, 65);

        if (!Utility.bestehtNurAusDigits(wert))
        {
            addRueckgabeMeldung("090");
            return;
        }

        if (Utility.bestehtNurAusZero(wert))
        {
            addRueckgabeMeldung("092");
            return;
        }

        if ((bruttoentgeldMonatlich != null)
                && wert.compareTo(bruttoentgeldMonatlich) > 0)
        {
            addRueckgabeMeldung("094");
        }

        if ((nettoentgeldTaeglich != null) && wert.compareTo(nettoentgeldTaeglich) < 0)
        {
            addRueckgabeMeldung("096");
        }

    }

    private void pruefeNETTG() throws DatenlaengeNichtErwartetException
    {
        // Cleared only for non-digits, like BRUTMON, so an all-zero value still takes part in the
        // 096 comparison.
        nettoentgeldTaeglich = wert = Utility.getSubstring(getSatz(), 47, 56);

        if (!Utility.bestehtNurAusDigits(wert))
        {
            nettoentgeldTaeglich = null;
            addRueckgabeMeldung("080");
        }

        if (Utility.bestehtNurAusZero(wert))
        {
            addRueckgabeMeldung("082");
        }
    }

    private void pruefeRESERVE1MitStornobezug() throws DatenlaengeNichtErwartetException
    {
        // For a storno this reserve position may hold anything; otherwise it must be blank.
        wert = Utility.getSubstring(getSatz(), 21, 22);
        if ((!isStorno())
                && !Utility.bestehtNurAusLeerzeichenOderIstLeer(wert))
        {
            addRueckgabeMeldung("044");
        }
    }

    private void pruefeRESERVE2() throws DatenlaengeNichtErwartetException
    {
        // The hundred reserve positions 91 to 190 must be blank or empty.
        wert = Utility.getSubstring(getSatz(), 91, 191);
        if (!Utility.bestehtNurAusLeerzeichenOderIstLeer(wert))
        {
            addRueckgabeMeldung("130");
        }
    }

    private void pruefeSFRISTBIS() throws DatenlaengeNichtErwartetException
    {
        // Uses the value loaded during the EZEITBIS check. All three checks run without returning
        // early, so one bad value can draw several keys.
        wert = schutzfristBis;

        if (!Utility.bestehtNurAusDigits(wert))
        {
            addRueckgabeMeldung("060");
        }

        if (!Utility.istDatumLogischRichtig(wert))
        {
            addRueckgabeMeldung("062");
        }

        if (wert.compareTo(schutzfristVon) < 0)
        {
            addRueckgabeMeldung("064");
        }

    }

    private void pruefeSFRISTVOM() throws DatenlaengeNichtErwartetException
    {
        // Uses the value loaded during the EZEITVOM check; a non-numeric value stops after 050.
        wert = schutzfristVon;

        if (!Utility.bestehtNurAusDigits(wert))
        {
            addRueckgabeMeldung("050");
            return;
        }

        if (!Utility.istDatumLogischRichtig(wert))
        {
            addRueckgabeMeldung("052");
        }

    }

    private void pruefeZUMUG() throws DatenlaengeNichtErwartetException
    {
        // ZUMUG at positions 65 to 73 must be digits and must not be all zeros; the two checks run
        // independently.
        wert = Utility.getSubstring(getSatz(), 65, 74);

        if (!Utility.bestehtNurAusDigits(wert))
        {
            addRueckgabeMeldung("100");
        }

        if (Utility.bestehtNurAusZero(wert))
        {
            addRueckgabeMeldung("102");
        }
    }

    /**
     * Optional: with a null SatzDSERPruefer, only the 024 and 028 checks are switched off.
     */
    public void setSatzPruefer(final SatzDSERPruefer satzPruefer)
    {
        this.satzPruefer = satzPruefer;
    }
}
