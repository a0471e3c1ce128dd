/*
 * Checks a DBAP block field by field in a fixed order: identifier, salutation code, name,
 * telephone and e-mail. Each field is cut by fixed positions from the block string set by the
 * caller. Every failed check adds a DBAP message, with text from the AAG catalog, to the shared
 * Rueckgabe. The first field that reaches past the end of the string throws, and all later fields
 * go unchecked. The field wert is scratch space that each check method overwrites.
 */
package de.lorvabex.kernpruefung.aag;

import de.lorvabex.kernpruefung.DatenlaengeNichtErwartetException;
import de.lorvabex.kernpruefung.Fehlerkatalog;
import de.lorvabex.kernpruefung.Pruefer;
import de.lorvabex.kernpruefung.Utility;

/**
 * Prüft einen 125 Zeichen langen Baustein DBAP (Ansprechpartner): KE 0-4, ANR 4-5, NAME 5-35,
 * TEL 35-55, EMAIL 55-125.
 */
public class BausteinDBAPPruefer extends Pruefer
{
	private static final int	BAUSTEIN_LAENGE	= 125;
	public static final String	KENNUNG			= "DBAP";
	private String				wert;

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
		pruefeKEFehler001();
		pruefeANR();
		pruefeNAME();
		pruefeTEL();
		pruefeEMAIL();
	}

	private void pruefeANR() throws DatenlaengeNichtErwartetException
	{
		// Only M, W, D and X are accepted, case-sensitive, so m gives 010.
		wert = Utility.getSubstring(getSatz(), 4, 5);

		if (!Utility.istGeschlechtskuerzelFuerAnredeAnsprechpartner(wert))
		{
			addRueckgabeMeldung("010");
		}
	}

	private void pruefeEMAIL() throws DatenlaengeNichtErwartetException
	{
		wert = Utility.trimRechts(Utility.getSubstring(getSatz(), 55, 125));

		if (wert.length() == 0)
		{
			addRueckgabeMeldung("040");
			return;
		}

		if (!Utility.bestehtNurAusZeichenEinerEMailAdresse(wert))
		{
			addRueckgabeMeldung("042");
		}

		// Runs even after 042, so a b can report both 042 (blank character) and 044 (no @).
		if (!Utility.istAtZeichenEinerEMailAdresseOK(wert))
		{
			addRueckgabeMeldung("044");
		}
	}

	private void pruefeKEFehler001() throws DatenlaengeNichtErwartetException
	{
		wert = Utility.getSubstring(getSatz(), 0, 4);

		if (!getKennung().equals(wert))
		{
			// A wrong identifier is reported, but checking continues with the other fields.
			addRueckgabeMeldung("001");
		}
	}

	private void pruefeNAME() throws DatenlaengeNichtErwartetException
	{
		wert = Utility.getSubstring(getSatz(), 5, 35);

		// A name of 30 blanks gives 020; any other character passes.
		if (Utility.bestehtNurAusLeerzeichenOderIstLeer(wert))
		{
			addRueckgabeMeldung("020");
		}
	}

	private void pruefeTEL() throws DatenlaengeNichtErwartetException
	{
		wert = Utility.getSubstring(getSatz(), 35, 55);

		if (Utility.bestehtNurAusLeerzeichenOderIstLeer(wert))
		{
			// A telephone field of 20 blanks gives 030; its content is not checked further.
			addRueckgabeMeldung("030");
		}
	}
}
