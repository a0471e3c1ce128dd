package de.lorvabex.kernpruefung.aag;

import de.lorvabex.kernpruefung.DefaultRueckgabe;
import de.lorvabex.kernpruefung.Pruefer;
import de.lorvabex.kernpruefung.Utility;
import de.lorvabex.kernpruefung.Vorlaufsatz;

import kernpruefung.Kernpruefung;
import kernpruefung.Rueckgabe;

/**
 * Die Kernprüfung für das AAG-Verfahren.
 */
public class KernpruefungAAGImpl implements Kernpruefung
{
	
	/**
	 * Erzeugt eine neue Implementierung.
	 * @return Die Implementierung
	 */
	public static final Kernpruefung getInstance()
	{
		// Returns a new object on every call. pruefe keeps its state in locals and in a fresh
		// record checker.
		return (new KernpruefungAAGImpl());
	}
	

	/**
	 * Prüft einen Datensatz.
	 * @param datensatz
	 * 				Der Datensatz (Satzarten-Sammlung ohne Vor- und Nachlaufsatz)
	 * @param vorlaufsatz
	 * 				Der Vorlaufsatz
	 * @return Die Rückgabe
	 */
	@Override
	public Rueckgabe pruefe(String datensatz, String vorlaufsatz)
	{
		DefaultRueckgabe rueckgabe = new DefaultRueckgabe();
		Vorlaufsatz vorlaufsatzObjekt = new Vorlaufsatz();
				
		// Every Throwable, including runtime errors from the checkers, becomes a kind-4 message
		// (total rejection) instead of propagating. The text is null if the throwable has no
		// message.
		try {
			// Satzkennung ermitteln
			String satzkennung = Utility.getKennung(datensatz);
			
			Pruefer satzPruefer;
			// Any identifier other than DSER, DSRA or DSKO throws here and ends as a total
			// rejection below.
			if (SatzDSERPruefer.KENNUNG.equals(satzkennung)) {
				satzPruefer = new SatzDSERPruefer();
			} else if (SatzDSRAPruefer.KENNUNG.equals(satzkennung)) {
				satzPruefer = new SatzDSRAPruefer();
			} else if (SatzDSKOPruefer.KENNUNG.equals(satzkennung)) {
				satzPruefer = new SatzDSKOPruefer();
			} else {
				throw new Exception("Unerwartete Satzkennung " 
						+ satzkennung + "!");
			}

			// Header, record, processing date and result must all be set before pruefe(), because
			// the checker reads them and writes its messages into the shared rueckgabe.
			vorlaufsatzObjekt.setSatz(vorlaufsatz);
			satzPruefer.setVorlaufsatz(vorlaufsatzObjekt);
			satzPruefer.setSatz(datensatz);
			satzPruefer.setVerarbeitungsdatum(Utility.getAktuellesCalendar());
			satzPruefer.setRueckgabe(rueckgabe);
			satzPruefer.pruefe();
			
		} catch (Throwable e) {	
			// Art 4: Totalabweisung
			rueckgabe.addRueckgabeMeldung(e.getMessage(), DefaultRueckgabe.RETURN_CODE_ABBRUCH);
		}
		
		return (rueckgabe);
	}
	

}
