/*
 * Checks a DSER record in a fixed order: header procedure code, version, creation timestamp, error
 * flag, error count and employment start date. Then the MMZU flag decides whether a DBZU block at
 * position 90 is checked by its own checker, which shares this record's Rueckgabe, Vorlaufsatz and
 * processing date. A field that reaches past the end stops all later checks and adds 910. A
 * missing DBZU identifier adds 182 and ends checking without the total length check. Valid dates
 * are kept in fields, readable through getters, and the DBZU checker receives this checker through
 * setSatzPruefer.
 */
package de.lorvabex.kernpruefung.aag;

import de.lorvabex.kernpruefung.DatenlaengeNichtErwartetException;
import de.lorvabex.kernpruefung.Fehlerkatalog;
import de.lorvabex.kernpruefung.TotalabweisungException;
import de.lorvabex.kernpruefung.Utility;

/**
 * Prüfer für den Datensatz DSER: KE 0-4, Verfahrensmerkmal 4-9, ABSN 9-24, EPNR 24-39,
 * VERNR 39-41, ED 41-61, FEKZ 61, FEAN 62, VSNR 63-75, reserve 75-81, BESCHSEIT 81-89,
 * MMZU 89, danach der Datenbaustein DBZU.
 */
public class SatzDSERPruefer extends SatzPruefer
{
	
	/** Beginn des Bausteins */
	private static final int BEGINN_BAUSTEINE_INDEX = 81 + 9;
	
	/** Gueltige Versionsnummer */
	private static final String GUELTIGE_VERSIONSNUMMER = "02";
	
	/** Satzkennung */
	public static final String KENNUNG = "DSER";
	
	/** Satzlänge (in Zeichen) */
	private static final int SATZ_LAENGE = 81 + 9;
	
	/** Pruefer fuer den Datenbaustein DBZU */
	private BausteinDBZUPruefer bausteinDBZUPruefer = new BausteinDBZUPruefer();
	
	/** Beschaeftigt seit (JJJJMMTT), null wenn ungueltig */
	private String beschaeftigtSeit;
	
	/** Datum der Erstellung (JJJJMMTT), null wenn ungueltig */
	private String datumErstellung;
	
	/** Ein bestimmter Wert */
	private String wert;
	

	/**
	 * Bestimmt das Datum, seit dem der Versicherte beschaeftigt ist.
	 * @return Das Datum als JJJJMMTT oder <b>null</b>
	 */
	public String getBeschaeftigtSeit()
	{
		// Set only by pruefeBESCHSEITUndSetzeBeschaeftigtSeit, which stores null when it rejects
		// the field.
		return (beschaeftigtSeit);
	}
	
	/**
	 * Bestimmt das Erstellungsdatum.
	 * @return Das Datum als JJJJMMTT oder <b>null</b>
	 */
	public String getDatumErstellung()
	{
		// Set only by pruefeEDUndSetzeDatumErstellung, which stores null when the digits or the
		// date are invalid.
		return (datumErstellung);
	}
	
	
	@Override
	protected Fehlerkatalog getFehlerkatalog()
	{
		return (FehlerkatalogAAG.getInstance());
	}
	
	@Override
	public String getKennung()
	{
		return (KENNUNG);
	}
	
	@Override
	public int getLaenge()
	{
		return (SATZ_LAENGE);
	}
	
	
	@Override
	public void pruefe() throws DatenlaengeNichtErwartetException
	{
		// 00004 Verfahrensmerkmal
		if (!istVerfahrensmerkmalAusVorlaufsatzGueltig()) {
			// This check sits outside the try, so the header's procedure code is judged even for a
			// record too short for any other field; it needs a Vorlaufsatz to be set.
			addRueckgabeMeldung("004");
		}
		
		// Any field read inside may throw once the record ends. The first such field skips all
		// later checks, including the DBZU block and the length check.
		try {
			// Versionsnummer
			pruefeVERNR();
			// Erstellungsdatum
			pruefeEDUndSetzeDatumErstellung();
			// Fehlerkennzeichen
			pruefeFEKZ();
			// Anzahl der Fehler
			pruefeFEAN();
			// Beschaeftigt seit
			pruefeBESCHSEITUndSetzeBeschaeftigtSeit();
			
			// Kennzeichen fuer den Datenbaustein DBZU
			bausteinDBZUPruefer.setSatz(null);
			// The DBZU checker is a field reused across calls, so its block is cleared just before
			// this line. It holds a block again only if this record's MMZU is J and DBZU is found
			// at position 90.
			pruefeMMZUUndSetzeSatzImBaustein();
			
			// DBZU-Baustein ist vorhanden
			if (bausteinDBZUPruefer.getSatz() != null) {
				// All four setters run before pruefe, so the block's messages land in this
				// record's result, checked against the same header and processing date.
				bausteinDBZUPruefer.setRueckgabe(getRueckgabe());
				bausteinDBZUPruefer.setVorlaufsatz(getVorlaufsatz());
				bausteinDBZUPruefer.setVerarbeitungsdatum(getVerarbeitungsdatum());
				bausteinDBZUPruefer.setSatzPruefer(this);
				bausteinDBZUPruefer.pruefe();
			}
			
			// Datensatz zu kurz/zu lang
			pruefeFehler910();
		} catch (DatenlaengeNichtErwartetException e) {
			// Reached when a field of the record, or of the DBZU block as its checker reads it,
			// ends early. 910 is added with Kennung DSER and the remaining checks are skipped.
			addRueckgabeMeldung("910");
		} catch (TotalabweisungException e) {
			// Thrown only after 182 has been added; checking ends without the total length check.
			return;
		}
	}
	
	
	/**
	 * Prüft das Feld Beschaeftigt seit.
	 * @throws DatenlaengeNichtErwartetException
	 */
	private void pruefeBESCHSEITUndSetzeBeschaeftigtSeit() throws DatenlaengeNichtErwartetException
	{
		beschaeftigtSeit = null;
		// Positions 81 to 88. For example, 20240230 is all digits but fails the calendar test and
		// gives 142, leaving the field null.
		wert = Utility.getSubstring(getSatz(), 81, 89);
		if (!Utility.bestehtNurAusDigits(wert)) {
			addRueckgabeMeldung("140");
		} else if (!Utility.istDatumLogischRichtig(wert)) {
			addRueckgabeMeldung("142");
		} else {
			beschaeftigtSeit = wert;
		}
	}
	
	
	/**
	 * Prüft das Feld Erstellungsdatum.
	 * @throws DatenlaengeNichtErwartetException
	 */
	private void pruefeEDUndSetzeDatumErstellung() throws DatenlaengeNichtErwartetException
	{
		datumErstellung = null;
		// All 20 characters must be digits. Only the first 14 are read as JJJJMMTT and HHMMSS; the
		// last six are checked only as digits.
		wert = Utility.getSubstring(getSatz(), 41, 61);
		if (!Utility.bestehtNurAusDigits(wert)) {
			addRueckgabeMeldung("050");
		} else {
			// Datum
			String nurDatum = wert.substring(0, 8);
			if (!Utility.istDatumLogischRichtig(nurDatum)) {
				addRueckgabeMeldung("052");
			} else {
				// The date is kept even when it lies in the future or the time is invalid; 054 and
				// 056 do not reset it.
				datumErstellung = nurDatum;
				// Equal-length JJJJMMTT strings compare like dates: 20250101 against processing
				// date 20241231 gives a positive result and 054.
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
	 * Prüft das Feld Anzahl der Fehler.
	 * @throws DatenlaengeNichtErwartetException
	 */
	private void pruefeFEAN() throws DatenlaengeNichtErwartetException
	{
		// Position 62, one digit. It must be 0 only when the error flag is 0; with flag 1 or an
		// invalid flag, any digit passes.
		wert = Utility.getSubstring(getSatz(), 62, 63);
		if (!Utility.bestehtNurAusDigits(wert)) {
			addRueckgabeMeldung("070");
		} else {
			if (getFehlerkennzeichen().equals("0") && !wert.equals("0")) {
				addRueckgabeMeldung("072");
			}
		}
	}
	
	
	/**
	 * Prüft die Gesamtlänge des Datensatzes.
	 * @throws DatenlaengeNichtErwartetException
	 */
	private void pruefeFehler910() throws DatenlaengeNichtErwartetException
	{
		// With error flag 1 the total length is not checked; any other value, including an invalid
		// flag, leads to the check.
		if (getFehlerkennzeichen().equals("1")) {
			// keine Pruefung der Gesamtlaenge
			return;
		}
		// The expected length is 90 for the record alone, plus the DBZU checker's getLaenge when a
		// block was set. A DSER record that has no block but carries trailing data therefore gives
		// 910, as does a block cut short.
		int gesamtLaenge = getLaenge();
		if (bausteinDBZUPruefer.getSatz() != null) {
			gesamtLaenge += bausteinDBZUPruefer.getLaenge();
		}
		if (gesamtLaenge != getSatz().length()) {
			addRueckgabeMeldung("910");
		}
	}
	
	
	/**
	 * Prüft das Feld Fehlerkennzeichen.
	 * @throws DatenlaengeNichtErwartetException
	 */
	private void pruefeFEKZ() throws DatenlaengeNichtErwartetException
	{
		// Reread from position 61: a non-digit gives 060, and a digit other than 0 or 1 gives 062.
		wert = getFehlerkennzeichen();
		if (!Utility.bestehtNurAusDigits(wert)) {
			addRueckgabeMeldung("060");
		} else {
			if (!Utility.istFehlerkennzeichen(wert)) {
				addRueckgabeMeldung("062");
			}
		}
	}
	
	
	/**
	 * Prüft das Kennzeichen fuer den Datenbaustein DBZU.
	 * @throws DatenlaengeNichtErwartetException
	 */
	private void pruefeMMZUUndSetzeSatzImBaustein() throws DatenlaengeNichtErwartetException, TotalabweisungException
	{
		// Position 89. Anything other than J gives 180 and leaves the DBZU checker without a
		// block.
		wert = Utility.getSubstring(getSatz(), 89, 90);
		if (!Utility.istJaKuerzel(wert)) {
			addRueckgabeMeldung("180");
		} else {
			// Cut only as far as the record reaches, so a record of exactly 90 characters gives an
			// empty identifier and 182 rather than 910. Anything shorter already failed at the
			// MMZU field.
			String kennungImSatz = Utility.getSubstringSoweitMoeglich(getSatz(), 
					BEGINN_BAUSTEINE_INDEX, BEGINN_BAUSTEINE_INDEX + 4);
			if (!BausteinDBZUPruefer.KENNUNG.equals(kennungImSatz)) {
				addRueckgabeMeldung("182");
				throw new TotalabweisungException();
			}
			// The block is cut up to the DBZU length or the end of the record, whichever comes
			// first, and a shorter block is passed on as it is.
			bausteinDBZUPruefer.setSatz(Utility.getSubstringSoweitMoeglich(getSatz(), 
					BEGINN_BAUSTEINE_INDEX, 
					BEGINN_BAUSTEINE_INDEX + bausteinDBZUPruefer.getLaenge()));
		}
	}
	
	
	/**
	 * Prüft das Feld Versionsnummer.
	 * @throws DatenlaengeNichtErwartetException
	 */
	private void pruefeVERNR() throws DatenlaengeNichtErwartetException
	{
		// Positions 39 to 40. Only 02 is accepted: a non-digit value gives 040, and any other
		// digits give 042.
		wert = Utility.getSubstring(getSatz(), 39, 41);
		if (!Utility.bestehtNurAusDigits(wert)) {
			addRueckgabeMeldung("040");
		} else if (!GUELTIGE_VERSIONSNUMMER.equals(wert)) {
			addRueckgabeMeldung("042");
		}
	}
	
}
