/*
 * Checks a DBNA name block: the identifier is checked, then surname and first name must each
 * contain something besides blanks. Messages use the DEUEV catalog, unlike DBAP, which uses the
 * AAG catalog. A block shorter than 64 characters throws when the first-name field is read; the
 * later fields are never read, so a block of 64 to 123 characters passes unnoticed.
 */
package de.lorvabex.kernpruefung.aag;

import de.lorvabex.kernpruefung.DatenlaengeNichtErwartetException;
import de.lorvabex.kernpruefung.Fehlerkatalog;
import de.lorvabex.kernpruefung.Pruefer;
import de.lorvabex.kernpruefung.Utility;

/**
 * Prüft einen 124 Zeichen langen Baustein DBNA (Name): KE 0-4, FMNA 4-34, VONA 34-64, VSWO 64-84,
 * NAZU 84-104, TITEL 104-124. VSWO, NAZU und TITEL werden nicht geprüft.
 */
public class BausteinDBNAPruefer extends Pruefer
{
	private static final int	BAUSTEIN_LAENGE	= 124;
	public static final String	KENNUNG			= "DBNA";
	private String				wert;

	protected Fehlerkatalog getFehlerkatalog()
	{
		// FehlerkatalogTest selects the DEUEV catalog for DBNA in the same way, so the texts for
		// DBNA010 and DBNA020 must be in that catalog.
		return FehlerkatalogDEUEV.getInstance();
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
		pruefeFMNA();
		pruefeVONA();
	}

	private void pruefeFMNA() throws DatenlaengeNichtErwartetException
	{
		wert = Utility.getSubstring(getSatz(), 4, 34);

		if (Utility.bestehtNurAusLeerzeichenOderIstLeer(wert))
		{
			addRueckgabeMeldung("010");
		}
	}

	private void pruefeKEFehler001() throws DatenlaengeNichtErwartetException
	{
		wert = Utility.getSubstring(getSatz(), 0, 4);

		// A wrong identifier gives 001, but surname and first name are still checked.
		if (!getKennung().equals(wert))
		{
			addRueckgabeMeldung("001");
		}
	}

	private void pruefeVONA() throws DatenlaengeNichtErwartetException
	{
		// Positions 34 to 63, 30 characters; a block ending before position 64 throws here.
		wert = Utility.getSubstring(getSatz(), 34, 64);

		if (Utility.bestehtNurAusLeerzeichenOderIstLeer(wert))
		{
			addRueckgabeMeldung("020");
		}
	}
}
