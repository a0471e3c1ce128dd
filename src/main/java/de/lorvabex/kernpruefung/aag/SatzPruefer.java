/*
 * Shared base of the AAG record checkers. It reads the error flag at position 61 straight from the
 * record and checks the Verfahrensmerkmal from the lead record against the two accepted codes.
 */
package de.lorvabex.kernpruefung.aag;

import de.lorvabex.kernpruefung.DatenlaengeNichtErwartetException;
import de.lorvabex.kernpruefung.Pruefer;
import de.lorvabex.kernpruefung.Utility;

/**
 * Basisklasse der Prüfer für die Datensätze des AAG-Verfahrens.
 */
public abstract class SatzPruefer extends Pruefer
{
	
	/** Verfahrensmerkmal der Arbeitgeber */
	private static final String VERFAHRENSMERKMAL_AGAAG = "AGAAG";
	
	/** Verfahrensmerkmal der Krankenkassen */
	private static final String VERFAHRENSMERKMAL_KVAAG = "KVAAG";
	

	/**
	 * Bestimmt das Fehlerkennzeichen (Position 61).
	 * @return Das Fehlerkennzeichen
	 * @throws DatenlaengeNichtErwartetException
	 */
	protected String getFehlerkennzeichen() throws DatenlaengeNichtErwartetException
	{
		// Read fresh from the record on every call, so its callers must catch or pass on the
		// exception for records shorter than 62 characters.
		return (Utility.getSubstring(getSatz(), 61, 62));
	}
	
	/**
	 * Stellt fest, ob das Verfahrensmerkmal aus dem Vorlaufsatz gültig ist.
	 * @return <b>true</b> bei AGAAG oder KVAAG, ansonsten <b>false</b>
	 */
	protected boolean istVerfahrensmerkmalAusVorlaufsatzGueltig()
	{
		// A Vorlaufsatz must be set beforehand. A null Verfahrensmerkmal from a short header is
		// handled because the constants are the receivers of equals.
		String verfahrensmerkmal = getVorlaufsatz().getVerfahrensmerkmal();
		return (VERFAHRENSMERKMAL_AGAAG.equals(verfahrensmerkmal) 
				|| VERFAHRENSMERKMAL_KVAAG.equals(verfahrensmerkmal));
	}
	
}
