package de.lorvabex.kernpruefung.aag;

import de.lorvabex.kernpruefung.DatenlaengeNichtErwartetException;
import de.lorvabex.kernpruefung.Fehlerkatalog;
import de.lorvabex.kernpruefung.Utility;

/**
 * Prüfer für den Datensatz DSKO.
 */
public class SatzDSKOPruefer extends SatzPruefer
{
	
	/** Gueltige Versionsnummer */
	private static final String GUELTIGE_VERSIONSNUMMER = "04";
	
	/** Satzkennung */
	public static final String KENNUNG = "DSKO";
	
	/** Satzlänge (in Zeichen) */
	private static final int SATZ_LAENGE = 81 + 334;
	
	/** Ein bestimmter Wert */
	private String wert;
	

	@Override
	protected Fehlerkatalog getFehlerkatalog()
	{
		return (FehlerkatalogAAG.getInstance());
	}
	
	
	/* (non-Javadoc)
	 * @see de.lorvabex.kernpruefung.aag.SatzPruefer#getKennung()
	 */
	@Override
	public String getKennung()
	{
		return (KENNUNG);
	}

	/* (non-Javadoc)
	 * @see de.lorvabex.kernpruefung.Pruefer#getLaenge()
	 */
	@Override
	public int getLaenge()
	{
		return (SATZ_LAENGE);
	}
	
	
	/* (non-Javadoc)
	 * @see de.lorvabex.kernpruefung.Pruefer#pruefe()
	 */
	@Override
	public void pruefe()
	{
		// 00001 Satzkennung
		// entfaellt
		// 00002 Satzversionsnummer
		// entfaellt
		// 00003 Laufende Satz-Nr.
		// entfaellt
		// 00004 Verfahrensmerkmal
		pruefeKEFehler004();
		
		// The first field read past the end of the record throws, which skips all remaining
		// fields. The procedure check stays outside the try because it reads the header, not the
		// record.
		try {
			// 00005 Versionsnummer
			pruefeVERNR();
			// 00006 Erstellungsdatum
			pruefeED();
			// 00007 Fehlerkennzeichen
			pruefeFEKZ();
			// 00008 Anzahl der Fehler
			pruefeFEAN();
			// 00009 Name 1
			pruefeNAME1();
			// 00010 Postleitzahl
			pruefePLZ();
			// 00011 Ort
			pruefeORT();
			// 00012 Ansprechpartner - Anrede
			pruefeANR_AP();
			// 00013 Name des Ansprechpartners
			pruefeNAME_AP();
			// 00014	Telefonnummer des Ansprechpartners
			pruefeTEL_AP();
			// 00015		E-Mail des Ansprechpartners
			pruefeEMAIL_AP();
			// 00016 reserve
			pruefeRESERVE();

			// Fehlermeldung, dass der Datensatz zu kurz bzw. zu lang ist.
			pruefeFehler910();
		} catch (DatenlaengeNichtErwartetException e) {
			// A record that is too short yields a single 910, the same code as a wrong total
			// length, and no further field messages.
			addRueckgabeMeldung("910");
		}
	}
	
	
	/**
	 * Prüft 00012 Ansprechpartner - Anrede.
	 * @throws DatenlaengeNichtErwartetException 
	 */
	private void pruefeANR_AP() throws DatenlaengeNichtErwartetException
	{
		// Field 00012 is the single character at position 269.
		wert = Utility.getSubstring(getSatz(), 81 + 188, 81 + 189);
		if (!Utility.istGeschlechtskuerzelFuerAnredeAnsprechpartner(wert)) {
			addRueckgabeMeldung("570");
		}
	}
	
	
	/**
	 * Prüft 00006 Erstellungsdatum.
	 * @throws DatenlaengeNichtErwartetException
	 */
	private void pruefeED() throws DatenlaengeNichtErwartetException
	{
		// Positions 41 to 61 hold 20 digits. Characters 0 to 7 are checked as the date and 8 to 13
		// as the time. The last 6 are covered only by the digit test.
		wert = Utility.getSubstring(getSatz(), 41, 61);
		if (!Utility.bestehtNurAusDigits(wert)) {
			addRueckgabeMeldung("050");
		} else {
			// Datum
			String nurDatum = wert.substring(0, 8);
			if (!Utility.istDatumLogischRichtig(nurDatum)) {
				addRueckgabeMeldung("052");
			} else {
				// This is a lexical comparison. It orders dates correctly only if both strings use
				// the same fixed-width, most-significant-first digit layout. A date in the future
				// (054) does not stop the time check.
				if (nurDatum.compareTo(getVerarbeitungsdatumString()) > 0) {
					addRueckgabeMeldung("054");
				}
				// Zeit
				String nurZeit = wert.substring(8, 14);
				if (!Utility.istZeitLogischRichtig(nurZeit)) {
					addRueckgabeMeldung("056");
				}
			}
		}
	}
	
	
	/**
	 * Prüft 00015 E-Mail des Ansprechpartners
	 *  
	 * @throws DatenlaengeNichtErwartetException
	 */
	private void pruefeEMAIL_AP() throws DatenlaengeNichtErwartetException
	{
		// Trailing spaces are trimmed, so an all-blank field has length 0 and reports 605.
		// Otherwise the character check and the @ check can each report.
		wert = Utility.trimRechts(Utility.getSubstring(getSatz(), 
				81 + 259, 81 + 329));
		
		if (wert.length() == 0) {
			addRueckgabeMeldung("605");
		} else {
			if (!Utility.bestehtNurAusZeichenEinerEMailAdresse(wert)) {
				addRueckgabeMeldung("610");
			}
			if (!Utility.istAtZeichenEinerEMailAdresseOK(wert)) {
				addRueckgabeMeldung("612");
			}
		}	
		
	}
	
	
	/**
	 * Prüft 00008 Anzahl der Fehler.
	 * @throws DatenlaengeNichtErwartetException
	 */
	private void pruefeFEAN() throws DatenlaengeNichtErwartetException
	{
		wert = Utility.getSubstring(getSatz(), 62, 63);
		if (!Utility.bestehtNurAusDigits(wert)) {
			addRueckgabeMeldung("070");
		}
		// This runs even after 070, so a non-digit count with error flag "0" reports both 070 and
		// 072.
		if (getFehlerkennzeichen().equals("0") && !wert.equals("0")) {
			addRueckgabeMeldung("072");
		}
	}
	
	
	/**
	 * Prüft das Feld 00007 Fehlerkennzeichen.
	 * @throws DatenlaengeNichtErwartetException
	 */
	private void pruefeFEKZ() throws DatenlaengeNichtErwartetException
	{
		wert = getFehlerkennzeichen();
		if (!Utility.bestehtNurAusDigits(wert)) {
			addRueckgabeMeldung("060");
		}
		// Both checks run independently, so one bad value can report 060 and 062.
		if (!Utility.istFehlerkennzeichen(wert)) {
			addRueckgabeMeldung("062");
		}
	}
	
	/**
	 * Prüft das Feld 00004 Verfahrensmerkmal und setzt die Fehlerart mit 
	 * 004, wenn es ungültig ist.
	 */
	private void pruefeKEFehler004()
	{
		if (!istVerfahrensmerkmalAusVorlaufsatzGueltig()) {
			addRueckgabeMeldung("004");
		}
	}
	
	/**
	 * Prüft, ob es sich um einen ungültig kurzen oder ungültig langen
	 * Datensatz handelt.
	 * @throws DatenlaengeNichtErwartetException 
	 */
	private void pruefeFehler910() throws DatenlaengeNichtErwartetException
	{
		// The expected length is 81 + 334 = 415. Longer records end up here. Shorter ones already
		// threw earlier.
		if (getSatz().length() != getLaenge()) {
			addRueckgabeMeldung("910");
		}
	}
	
	/**
	 * Prüft 00013 Name des Ansprechpartners.
	 *                    
	 * @throws DatenlaengeNichtErwartetException
	 */
	private void pruefeNAME_AP() throws DatenlaengeNichtErwartetException
	{
		wert = Utility.getSubstring(getSatz(), 81 + 189, 81 + 219);
		if (Utility.bestehtNurAusLeerzeichenOderIstLeer(wert)) {
			addRueckgabeMeldung("580");
		}
	}
	
	
	/**
	 * Prüft 00009 Name 1.
	 * 
	 * @throws DatenlaengeNichtErwartetException
	 */
	private void pruefeNAME1() throws DatenlaengeNichtErwartetException
	{
		// Name 1, postcode, town, contact name and phone are only checked for being non-blank.
		// Their content is not validated.
		wert = Utility.getSubstring(getSatz(), 81 + 12, 81 + 42);
		if (Utility.bestehtNurAusLeerzeichenOderIstLeer(wert)) {
			addRueckgabeMeldung("500");
		}
	}
	
	
	/**
	 * Prüft 00011 Ort.
	 *                    
	 * @throws DatenlaengeNichtErwartetException
	 */
	private void pruefeORT() throws DatenlaengeNichtErwartetException
	{
		wert = Utility.getSubstring(getSatz(), 81 + 112, 81 + 146);
		if (Utility.bestehtNurAusLeerzeichenOderIstLeer(wert)) {
			addRueckgabeMeldung("540");
		}
	}
	
	
	/**
	 * Prüft 00010 Postleitzahl.
	 *                
	 * @throws DatenlaengeNichtErwartetException
	 */
	private void pruefePLZ() throws DatenlaengeNichtErwartetException
	{
		wert = Utility.getSubstring(getSatz(), 81 + 102, 81 + 112);
		if (Utility.bestehtNurAusLeerzeichenOderIstLeer(wert)) {
			addRueckgabeMeldung("530");
		}
	}

	
	/**
	 * Prüft 00016 reserve.
	 * @throws DatenlaengeNichtErwartetException 
	 */
	private void pruefeRESERVE() throws DatenlaengeNichtErwartetException
	{
		// These are the last 5 characters (410 to 414), and they must be blank.
		wert = Utility.getSubstring(getSatz(), 81 + 329, 81 + 334);
		if (!Utility.bestehtNurAusLeerzeichenOderIstLeer(wert)) {
			addRueckgabeMeldung("900");
		}
	}	
	
	/**
	 * Prüft 00014 Telefonnummer des Ansprechpartners.
	 *                
	 * @throws DatenlaengeNichtErwartetException
	 */
	private void pruefeTEL_AP() throws DatenlaengeNichtErwartetException
	{
		wert = Utility.getSubstring(getSatz(), 81 + 219, 81 + 239);
		if (Utility.bestehtNurAusLeerzeichenOderIstLeer(wert)) {
			addRueckgabeMeldung("590");
		}
	}
	
	/**
	 * 00005 Versionsnummer 
	 * @throws DatenlaengeNichtErwartetException
	 */
	private void pruefeVERNR() throws DatenlaengeNichtErwartetException
	{
		wert = Utility.getSubstring(getSatz(), 39, 41);
		if (!Utility.bestehtNurAusDigits(wert)) {
			addRueckgabeMeldung("040");
		}
		// This runs even after 040, so a non-digit version reports both 040 and 042.
		if (!GUELTIGE_VERSIONSNUMMER.equals(wert)) {
			addRueckgabeMeldung("042");
		}
	}


}
