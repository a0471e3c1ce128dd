/*
 * Holds one valid sample for each record and block, plus the helpers the tests use to build and
 * change them. Every sample is a fixed-length string of spaces with values written at fixed
 * positions. pruefe always checks against VORLAUF, and fehler reduces the Rueckgabe to a string
 * such as "2 DSKO042 DSKO500" so that one assertion covers return code, numbers and their order.
 */
package de.lorvabex.kernpruefung.aag;

import kernpruefung.Rueckgabe;

/**
 * Gültige Beispielsätze und Hilfen der Tests.
 */
final class Testdaten
{
	/** Vorlaufsatz mit Verfahrensmerkmal AGAAG */
	static final String VORLAUF = "VOSZAGAAG66667777       66667777       20240101000001"
			+ String.format("%-50s", "Muster Rechenzentrum") + "01";

	/**
	 * Alternating position and value after the length; DSKO comes out 415 characters long.
	 */
	static final String DSKO = satz(415, 0, "DSKOAGAAG66667777", 24, "66667777", 39, "04", 41, "20240101120000000000",
			61, "00", 93, "Muster GmbH", 183, "12345", 193, "Musterstadt", 269, "MMax Muster", 300, "0301234567",
			340, "max@muster.de");

	static final String DSRA = satz(351, 0, "DSRAAGAAG66667777", 24, "66667777", 39, "02", 41, "20240101120000000000",
			61, "0010010490A443", 95, "66667777", 145, "01N", 148, "ID-0001", 248, "JJJ");

	static final String DBRA = satz(140, 0, "DBRA2024010120240110000010000000010000001", 41, "0000000000000000");

	static final String DBAP = satz(125, 0, "DBAPMMax Muster", 35, "0301234567", 55, "max@muster.de");

	static final String DBNA = satz(124, 0, "DBNAMuster", 34, "Erika");

	static final String DSER = satz(90, 0, "DSERAGAAG66667777", 24, "66667777", 39, "02", 41, "20240301120000000000",
			61, "00", 81, "20200101J");

	static final String DBZU = satz(191, 0, "DBZU02024030120240331 2024020120240531", 38,
			"000300000000007000000200000000001000000000000" + "20240401");

	private Testdaten()
	{
	}

	/**
	 * Baut einen Satz aus Leerzeichen und setzt die Werte an ihre Positionen.
	 */
	static String satz(int laenge, Object... positionUndWert)
	{
		// Formatting the empty string to width laenge yields exactly laenge spaces.
		String satz = String.format("%" + laenge + "s", "");
		for (int i = 0; i < positionUndWert.length; i += 2) {
			// The arguments must alternate Integer and String. An odd count throws
			// ArrayIndexOutOfBoundsException at i + 1, and a later value overwrites an earlier one
			// where they overlap.
			satz = setze(satz, (Integer) positionUndWert[i], (String) positionUndWert[i + 1]);
		}
		return (satz);
	}

	/**
	 * Ersetzt die Zeichen ab der Position durch den Wert.
	 */
	static String setze(String satz, int position, String wert)
	{
		// Keeps the length unchanged, e.g. setze("     ", 1, "ab") gives " ab  ". A value reaching
		// past the end throws StringIndexOutOfBoundsException.
		return (satz.substring(0, position) + wert + satz.substring(position + wert.length()));
	}

	static Rueckgabe pruefe(String datensatz)
	{
		return (KernpruefungAAGImpl.getInstance().pruefe(datensatz, VORLAUF));
	}

	/**
	 * Prüft den Satz und liefert den Returncode mit den Fehlernummern, etwa "2 DSKO500 DSKO042".
	 */
	static String fehler(String datensatz)
	{
		Rueckgabe rueckgabe = pruefe(datensatz);
		StringBuilder ergebnis = new StringBuilder().append(rueckgabe.getReturnCode());
		String[] meldungen = rueckgabe.getRueckgabeMeldungen();
		// Without messages only the return code is returned, e.g. "0". Characters 4 to 10 skip the
		// "DBFE" prefix, so "DBFEDSKO042Versionsnummer ist nicht 04" contributes "DSKO042".
		for (String meldung : meldungen == null ? new String[0] : meldungen) {
			ergebnis.append(' ').append(meldung.substring(4, 11));
		}
		return (ergebnis.toString());
	}
}
