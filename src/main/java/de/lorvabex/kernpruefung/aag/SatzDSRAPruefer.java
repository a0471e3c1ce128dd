package de.lorvabex.kernpruefung.aag;

import de.lorvabex.kernpruefung.DatenlaengeNichtErwartetException;
import de.lorvabex.kernpruefung.Fehlerkatalog;
import de.lorvabex.kernpruefung.Pruefer;
import de.lorvabex.kernpruefung.TotalabweisungException;
import de.lorvabex.kernpruefung.Utility;

/**
 * Prüfer für den Datensatz DSRA.
 */
public class SatzDSRAPruefer extends SatzPruefer
{
	
	/** Abgabegrund fuer Arbeitsunfaehigkeit */
	private static final String ABGABEGRUND_ARBEITSUNFAEHIGKEIT = "01";
	
	/** Abgabegrund fuer Beschaeftigungsverbot */
	private static final String ABGABEGRUND_BESCHAEFTIGUNGSVERBOT = "02";
	
	/** Abgabegrund fuer Mutterschaft */
	private static final String ABGABEGRUND_MUTTERSCHAFT = "03";
	
	/** Beginn der Bausteine */
	private static final int BEGINN_BAUSTEINE_INDEX = 81 + 270;
	
	/** Gueltige Versionsnummer */
	private static final String GUELTIGE_VERSIONSNUMMER = "02";
	
	/** Satzkennung */
	public static final String KENNUNG = "DSRA";
	
	/** Satzlänge (in Zeichen) */
	private static final int SATZ_LAENGE = 81 + 270;
	
	/** Abgabegrund */
	private String abgabegrund;
	
	/** Pruefer fuer den Datenbaustein DBAP */
	private BausteinDBAPPruefer bausteinDBAPPruefer;
	
	/** Pruefer fuer den Datenbaustein DBNA */
	private BausteinDBNAPruefer bausteinDBNAPruefer;
	
	/** Pruefer fuer den Datenbaustein DBRA */
	private BausteinDBRAPruefer bausteinDBRAPruefer;
	
	/** Bausteinpruefer */
	private Pruefer[] bausteinPruefer = new Pruefer[3];
	
	/** Nummer des Empfaengers */
	private String nummerEmpfaenger;
	
	/** Kennzeichen fuer Stornierung */
	private Boolean storno;
	
	/** Ein bestimmter Wert */
	private String wert;
	

	/**
	 * Konstruktor.
	 */
	public SatzDSRAPruefer()
	{
		// The same three instances sit in the array and in the typed fields. The array lets the
		// length helpers treat all blocks alike, and a setSatz through either reference is seen by
		// both.
		bausteinPruefer[0] = bausteinDBRAPruefer = new BausteinDBRAPruefer();
		bausteinPruefer[1] = bausteinDBAPPruefer = new BausteinDBAPPruefer();
		bausteinPruefer[2] = bausteinDBNAPruefer = new BausteinDBNAPruefer();
	}
	

	/**
	 * Bestimmt den Abgabegrund.
	 * @return Der Abgabegrund
	 */
	public String getAbgabegrund()
	{
		return (abgabegrund);
	}
	
	/**
	 * Bestimmt den Beginnindex des naechsten Bausteins.
	 * @return Der Beginnindex des naechsten Bausteins
	 */
	private int getBeginnIndexDesNaechstenBausteins()
	{
		// The result is 351 while no block is set. After DBRA is set it becomes 351 plus DBRA's
		// length, and so on.
		return (BEGINN_BAUSTEINE_INDEX 
				+ getLaengeAllerImSatzVorhandenenBausteine());
	}
	
	
	/* (non-Javadoc)
	 * @see de.lorvabex.kernpruefung.aag.SatzPruefer#getKennung()
	 */
	@Override
	public String getKennung()
	{
		return (KENNUNG);
	}


	@Override
	protected Fehlerkatalog getFehlerkatalog()
	{
		return (FehlerkatalogAAG.getInstance());
	}
	
	/* (non-Javadoc)
	 * @see de.lorvabex.kernpruefung.Pruefer#getLaenge()
	 */
	@Override
	public int getLaenge()
	{
		return (SATZ_LAENGE);
	}
	
	
	/**
	 * Bestimmt die Länge aller im Satz enthaltenen Bausteine.
	 * @return Die Länge der im Satz enthaltenen Bausteine
	 */
	private int getLaengeAllerImSatzVorhandenenBausteine()
	{
		int laenge = 0;
		
		for (Pruefer einBausteinPruefer : bausteinPruefer) {
			// Only blocks whose satz is non-null count toward the offset and the total length.
			if (einBausteinPruefer.getSatz() != null) {
				laenge += einBausteinPruefer.getLaenge();
			}
		}
		
		return (laenge);
	}
	
	/**
	 * Initialisiert die Bausteine.
	 */
	private void initialisiereBausteine()
	{
		// This must run before the first block flag is read. Otherwise a satz left over from an
		// earlier pruefe call would shift every block offset and the length check.
		for (Pruefer einBausteinPruefer : bausteinPruefer) {
			einBausteinPruefer.setSatz(null);
		}
	}
	
	/**
	 * Stellt fest, ob eine Stornomeldung vorliegt.
	 * @return <b>true</b>, wenn eine Stornomeldung vorliegt, ansonsten <b>false</b>
	 */
	public Boolean isStorno()
	{
		return (storno);
	}
	
	/**
	 * Stellt fest, ob der Datenbaustein vorhanden ist.
	 * @param kennung
	 * 			Die Kennung des Bausteins
	 * @return <b>true</b>, wenn der Baustein vorhanden ist, ansonsten
	 * 		   <b>false</b>
	 */
	private boolean istDatenbausteinVorhanden(String kennung)
	{
		String kennungImSatz;
		try {
			kennungImSatz = Utility.getSubstringSoweitMoeglich(getSatz(), 
					getBeginnIndexDesNaechstenBausteins(),
					getBeginnIndexDesNaechstenBausteins() + 4);
		} catch (DatenlaengeNichtErwartetException e) {
			// A length exception counts as "block absent", so the caller reports the missing-block
			// code rather than 910.
			return (false);
		}
		return (kennungImSatz.equals(kennung));
	}
	
	
	/* (non-Javadoc)
	 * @see de.lorvabex.kernpruefung.Pruefer#pruefe()
	 */
	@Override
	public void pruefe() throws DatenlaengeNichtErwartetException
	{
		// 00001 Satzkennung
		// entfaellt
		// 00002 Satzversionsnummer
		// entfaellt
		// 00003 laufende Satznummer
		// entfaellt
		
		// 00004 Verfahrensmerkmal
		pruefeKE();
		
		// A length exception skips the rest and reports one 910. A TotalabweisungException returns
		// silently, because the missing-block message was already added and the 910 check is
		// skipped too.
		try {
			// 00005 Absendernummer
			pruefeABSN();
			// 00006 Nummer des Empfaengers
			pruefeEPNRUndSetzeNummerEmpfaenger();
			// 00007 Erstellungsdatum
			pruefeED();
			// 00008 Fehlerkennzeichen
			pruefeFEKZ();
			// 00009 Anzahl der Fehler
			pruefeFEAN();
			// 00010 Versicherungsnummer des Versicherten
			pruefeVSNR();
			// 00011 Betriebsnummer des Arbeitgebers
			pruefeBBNRAG();
			// 00012 Betriebsnummer (BBNRAS)
			pruefeBBNRAS();
			// 00013 Abgabegrund
			pruefeGDUndSetzeAbgabegrund();
			// 00014 Kennzeichen fuer Stornierung
			pruefeKENNZSTUndSetzeStorno();
			// Versionsnummer mit Stornobezug
			pruefeVERNRMitStornobezug();
			// Datensatzidentifikation mit Stornobezug
			pruefeDSIDMitStornobezug();
			
			// Initialisiere alle Bausteine
			initialisiereBausteine();
			
			// 00015 Kennzeichen fuer den Datenbaustein DBRA
			pruefeMMRAUndSetzeSatzImBaustein();
			
			// DBRA-Baustein ist vorhanden
			if (bausteinDBRAPruefer.getSatz() != null) {
				// Only DBRA gets a back reference to this checker. Abgabegrund and storno,
				// reachable through its public getters, are already set at this point.
				bausteinDBRAPruefer.setRueckgabe(getRueckgabe());
				bausteinDBRAPruefer.setVorlaufsatz(getVorlaufsatz());
				bausteinDBRAPruefer.setVerarbeitungsdatum(getVerarbeitungsdatum());
				bausteinDBRAPruefer.setSatzPruefer(this);
				bausteinDBRAPruefer.pruefe();
			}
			
			// 00016 Kennzeichen fuer den Datenbaustein DBAP
			pruefeMMAPUndSetzeSatzImBaustein();
			
			// DBAP-Baustein ist vorhanden
			if (bausteinDBAPPruefer.getSatz() != null) {
				bausteinDBAPPruefer.setRueckgabe(getRueckgabe());
				bausteinDBAPPruefer.setVorlaufsatz(getVorlaufsatz());
				bausteinDBAPPruefer.setVerarbeitungsdatum(getVerarbeitungsdatum());
				bausteinDBAPPruefer.pruefe();
			}
			
			// 00017 Kennzeichen fuer den Datenbaustein DBNA
			pruefeMMNAUndSetzeSatzImBaustein();
			
			// DBNA-Baustein ist vorhanden
			if (bausteinDBNAPruefer.getSatz() != null) {
				bausteinDBNAPruefer.setRueckgabe(getRueckgabe());
				bausteinDBNAPruefer.setVorlaufsatz(getVorlaufsatz());
				bausteinDBNAPruefer.setVerarbeitungsdatum(getVerarbeitungsdatum());
				bausteinDBNAPruefer.pruefe();
			}
			
			// Datensatz zu kurz/zu lang
			pruefeFehler910();
		} catch (DatenlaengeNichtErwartetException e) {
			addRueckgabeMeldung("910");
		} catch (TotalabweisungException e) {
			return;
		}
	}
	
	
	/**
	 * Prüft das Feld 00005 Absendernummer.
	 * @throws DatenlaengeNichtErwartetException
	 */
	private void pruefeABSN() throws DatenlaengeNichtErwartetException
	{
		wert = Utility.trimRechts(Utility.getSubstring(getSatz(), 
				9, 24));
		
		// A leading "A" selects the sender-number rule, and anything else selects the BBNR rule.
		// Both failures report 020.
		if (wert.startsWith("A")) {
			if (!Utility.istAbsendernummerPlausibel(wert)) {
				addRueckgabeMeldung("020");
			}
		} else {
			if (!Utility.istBBNRPlausibel(wert)) {
				addRueckgabeMeldung("020");
			}
		}
	}
	
	
	/**
	 * Prüft das Feld 00011 Betriebsnummer des Arbeitgebers.
	 *
	 * @throws DatenlaengeNichtErwartetException
	 */
	private void pruefeBBNRAG() throws DatenlaengeNichtErwartetException
	{
		wert = Utility.trimRechts(Utility.getSubstring(getSatz(), 
				81 + 14, 81 + 29));
		
		if (!Utility.istBBNRPlausibel(wert)) {
			addRueckgabeMeldung("130");
		}
	}
	
	
	/**
	 * Prüft das Feld 00012 Betriebsnummer (BBNRAS).
	 *
	 * @throws DatenlaengeNichtErwartetException
	 */
	private void pruefeBBNRAS() throws DatenlaengeNichtErwartetException
	{
		wert = Utility.getSubstring(getSatz(), 81 + 49, 81 + 64);

		// This field is optional, so a blank value reports nothing.
		if (Utility.bestehtNurAusLeerzeichenOderIstLeer(wert)) {
			// Okay, es ist nicht gefuellt
			return;
		}
		if (!Utility.istBBNRPlausibel(Utility.trimRechts(wert))) {
			addRueckgabeMeldung("150");
		}
	}
	
	
	/**
	 * Prüft das Feld Datensatzidentifikation, sofern es sich nicht um ein
	 * Storno handelt.
	 * @throws DatenlaengeNichtErwartetException
	 */
	private void pruefeDSIDMitStornobezug() throws DatenlaengeNichtErwartetException
	{
		wert = Utility.getSubstring(getSatz(), 81 + 67, 81 + 99);
		// The check applies only when storno is explicitly false. An invalid flag (null) skips it,
		// so pruefeKENNZSTUndSetzeStorno must run first.
		if (storno != null && storno.booleanValue() == false) {
			if (!Utility.bestehtNurAusZeichenEinerDatensatzID(wert)) {
				addRueckgabeMeldung("220");
			}
		}
	}
	
	
	/**
	 * Prüft das Feld 00007 Erstellungsdatum.
	 * @throws DatenlaengeNichtErwartetException
	 */
	private void pruefeED() throws DatenlaengeNichtErwartetException
	{
		wert = Utility.getSubstring(getSatz(), 41, 61);
		if (!Utility.bestehtNurAusDigits(wert)) {
			addRueckgabeMeldung("050");
		} else {
			// Datum
			String nurDatum = wert.substring(0, 8);
			if (!Utility.istDatumLogischRichtig(nurDatum)) {
				addRueckgabeMeldung("052");
			} else {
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
	 * Prüft 00006 Nummer des Empfaengers.
	 * @throws DatenlaengeNichtErwartetException
	 */
	private void pruefeEPNRUndSetzeNummerEmpfaenger() throws DatenlaengeNichtErwartetException
	{
		nummerEmpfaenger = Utility.trimRechts(Utility.getSubstring(getSatz(), 
				24, 39));
		
		// The same "A" rule as the sender applies, with code 030. The trimmed value stays in
		// nummerEmpfaenger.
		if (nummerEmpfaenger.startsWith("A")) {
			if (!Utility.istAbsendernummerPlausibel(nummerEmpfaenger)) {
				addRueckgabeMeldung("030");
			}
		} else {
			if (!Utility.istBBNRPlausibel(nummerEmpfaenger)) {
				addRueckgabeMeldung("030");
			}
		}
	}
	
	
	/**
	 * Prüft das Feld 00009 Anzahl der Fehler.
	 * @throws DatenlaengeNichtErwartetException
	 */
	private void pruefeFEAN() throws DatenlaengeNichtErwartetException
	{
		wert = Utility.getSubstring(getSatz(), 
				62, 63);
		if (!Utility.bestehtNurAusDigits(wert)) {
			addRueckgabeMeldung("070");
		} else {
			// Unlike DSKO, 072 is checked only when the count is a digit.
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
		// With error flag "1" the total length is not checked at all.
		if (getFehlerkennzeichen().equals("1")) {
			// keine Pruefung der Gesamtlaenge
			return;
		}
		// ruft die Gesamtlaenge des Datensatzes ab
		int gesamtLaenge = getLaengeAllerImSatzVorhandenenBausteine() + getLaenge(); 
		if (gesamtLaenge != getSatz().length()) {
			addRueckgabeMeldung("910");
		}
	}
	
	
	/**
	 * Prüft das Feld 00008 Fehlerkennzeichen.
	 * @throws DatenlaengeNichtErwartetException
	 */
	private void pruefeFEKZ() throws DatenlaengeNichtErwartetException
	{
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
	 * 00013	Abgabegrund
	 * @throws DatenlaengeNichtErwartetException
	 */
	private void pruefeGDUndSetzeAbgabegrund() throws DatenlaengeNichtErwartetException
	{
		// This is stored even when invalid, so getAbgabegrund may return a value outside 01/02/03.
		abgabegrund = Utility.getSubstring(getSatz(), 81 + 64, 81 + 66);
		if (!Utility.bestehtNurAusDigits(abgabegrund)) {
			addRueckgabeMeldung("160");
		} else {
			if (!ABGABEGRUND_ARBEITSUNFAEHIGKEIT.equals(abgabegrund) 
					&& !ABGABEGRUND_BESCHAEFTIGUNGSVERBOT.equals(abgabegrund)
					&& !ABGABEGRUND_MUTTERSCHAFT.equals(abgabegrund)) {
				addRueckgabeMeldung("162");
			}
		}
	}

	
	/**
	 * Prüft das Feld 00004 Verfahrensmerkmal und setzt die Fehlerart mit 
	 * 004, wenn es ungültig ist.
	 */
	private void pruefeKE()
	{
		if (!istVerfahrensmerkmalAusVorlaufsatzGueltig()) {
			addRueckgabeMeldung("004");
		}
		
	}
	
	
	/**
	 * Prüft das Feld 00014 Kennzeichen fuer Stornierung.
	 * @throws DatenlaengeNichtErwartetException
	 */
	private void pruefeKENNZSTUndSetzeStorno() throws DatenlaengeNichtErwartetException
	{
		 wert = Utility.getSubstring(getSatz(), 81 + 66, 81 + 67);
		 if (!Utility.istJaOderNeinKuerzel(wert)) {
			 // Null marks an unreadable flag, which makes the storno-dependent version and ID
			 // checks skip.
			 storno = null;
			 addRueckgabeMeldung("170");
		 } else {
			 storno = Utility.istJaKuerzel(wert);
		 }
	}
	
	
	/**
	 * Prüft 00016 Kennzeichen fuer den Datenbaustein DBAP.
	 * @throws DatenlaengeNichtErwartetException 
	 */
	private void pruefeMMAPUndSetzeSatzImBaustein() throws DatenlaengeNichtErwartetException, TotalabweisungException
	{
		// Any value other than the yes code reports 190, so a message is added whenever this block
		// is not flagged.
		wert = Utility.getSubstring(getSatz(), 81 + 168, 81 + 169);
		if (!Utility.istJaKuerzel(wert)) {
			addRueckgabeMeldung("190");
		} else {
			// A flagged but missing block adds 192 and aborts all further checks through the
			// exception.
			if (!istDatenbausteinVorhanden(BausteinDBAPPruefer.KENNUNG)) {
				addRueckgabeMeldung("192");
				throw new TotalabweisungException();
			}
			// DBAP starts after the DBRA block if one was set. Setting its satz moves the start
			// index for DBNA.
			wert = Utility.getSubstringSoweitMoeglich(getSatz(), 
					getBeginnIndexDesNaechstenBausteins(), 
					getBeginnIndexDesNaechstenBausteins() 
						+ bausteinDBAPPruefer.getLaenge());
			bausteinDBAPPruefer.setSatz(wert);
		}
	}
	
	
	/**
	 * Prüft 00017 Kennzeichen fuer den Datenbaustein DBNA.
	 * @throws DatenlaengeNichtErwartetException 
	 */
	private void pruefeMMNAUndSetzeSatzImBaustein() throws DatenlaengeNichtErwartetException, TotalabweisungException
	{
		wert = Utility.getSubstring(getSatz(), 81 + 169, 81 + 170);
		if (!Utility.istJaKuerzel(wert)) {
			addRueckgabeMeldung("200");
		} else {
			if (!istDatenbausteinVorhanden(BausteinDBNAPruefer.KENNUNG)) {
				addRueckgabeMeldung("202");
				throw new TotalabweisungException();
			}
			wert = Utility.getSubstringSoweitMoeglich(getSatz(), 
					getBeginnIndexDesNaechstenBausteins(), 
					getBeginnIndexDesNaechstenBausteins() 
						+ bausteinDBNAPruefer.getLaenge());
			bausteinDBNAPruefer.setSatz(wert);
		}
	}
	
	/**
	 * Prüft 00015 Kennzeichen fuer den Datenbaustein DBRA.
	 * @throws DatenlaengeNichtErwartetException 
	 */
	private void pruefeMMRAUndSetzeSatzImBaustein() throws DatenlaengeNichtErwartetException, TotalabweisungException
	{
		// DBRA is read first, so it starts at 351. DBAP and DBNA follow in that order, each after
		// the blocks already set.
		wert = Utility.getSubstring(getSatz(), 81 + 167, 81 + 168);
		if (!Utility.istJaKuerzel(wert)) {
			addRueckgabeMeldung("180");
		} else {
			if (!istDatenbausteinVorhanden(BausteinDBRAPruefer.KENNUNG)) {
				addRueckgabeMeldung("182");
				throw new TotalabweisungException();
			}
			wert = Utility.getSubstringSoweitMoeglich(getSatz(), 
					getBeginnIndexDesNaechstenBausteins(), 
					getBeginnIndexDesNaechstenBausteins() 
						+ bausteinDBRAPruefer.getLaenge());
			bausteinDBRAPruefer.setSatz(wert);
		}
	}
	
	
	/**
	 * Prüft das Feld Versionsnummer, sofern es sich nicht um ein Storno
	 * handelt.
	 * @throws DatenlaengeNichtErwartetException
	 */
	private void pruefeVERNRMitStornobezug() throws DatenlaengeNichtErwartetException
	{
		wert = Utility.getSubstring(getSatz(), 
				39, 41);
		if (!Utility.bestehtNurAusDigits(wert)) {
			addRueckgabeMeldung("040");
		} else {
			// Only a non-storno record must carry version "02". A storno or an invalid flag
			// accepts any digits.
			if (storno != null && storno.booleanValue() == false) {
				if (!GUELTIGE_VERSIONSNUMMER.equals(wert)) {
					addRueckgabeMeldung("042");
				}
			}
		}
	}


	/**
	 * Prüft 00010 Versicherungsnummer des Versicherten.
	 *
	 * @throws DatenlaengeNichtErwartetException
	 */
	private void pruefeVSNR() throws DatenlaengeNichtErwartetException
	{
		// These are 12 characters at 63 to 74. A blank value is allowed.
		wert = Utility.getSubstring(getSatz(), 63, 75);
		if (Utility.bestehtNurAusLeerzeichenOderIstLeer(wert)) {
			// Okay, es ist nicht gefuellt
			return;
		}
		if (!Utility.bestehtNurAusAlphanums(wert)) {
			addRueckgabeMeldung("080");
			return;
		}
		// The layout is 2-digit area, 6-digit birth date, 1 letter, 2-digit serial and 1 check
		// digit, at offsets 0, 2, 8, 9 and 11.
		String bereichsnummer = wert.substring(0, 2);
		String geburtsdatum = wert.substring(2, 8); 
		String anfangsbuchstabeGeburtsname = wert.substring(8, 9);
		String seriennummer = wert.substring(9, 11);
		String pruefziffer = wert.substring(11, 12);
		
		if (Utility.bestehtNurAusDigits(bereichsnummer)
				&& Utility.bestehtNurAusDigits(geburtsdatum)
				&& Utility.bestehtNurAusAlphas(anfangsbuchstabeGeburtsname, 1)
				&& Utility.bestehtNurAusDigits(seriennummer)
				&& Utility.bestehtNurAusDigits(pruefziffer)) {
			if (!Utility.istBereichsnummerEinerVersicherungsnummer(bereichsnummer)) {
				addRueckgabeMeldung("084");
			}
			if (!Utility.istGeburtsdatumDerVersicherungsnummerGueltig(geburtsdatum)) {
				addRueckgabeMeldung("086");
			}
			if (!Utility.istGueltigePruefzifferEinerVersicherungsnummer(wert)) {
				addRueckgabeMeldung("088");
			}
			// Interim area numbers are rejected only for the AGAAG procedure.
			if ("AGAAG".equals(getVorlaufsatz().getVerfahrensmerkmal()) 
						&& Utility.istBereichEinerInterimsversicherungsnummer(bereichsnummer)) {
				addRueckgabeMeldung("090");
			}
		} else {
			// Any part of the wrong type reports 082 alone, with none of the specific checks.
			addRueckgabeMeldung("082");
			return;
		}

	}
	
}
