/*
 * Tests the check of a DSKO record on its own, always against the VORLAUF header from Testdaten
 * unless a case passes a changed header directly. The cases cover messages, record length, unknown
 * record ids, the header's procedure id, the creation date and time, and the email field. Faults
 * are set with setze and read back through fehler, or through the raw Rueckgabe when text or
 * padding matters.
 */
package de.lorvabex.kernpruefung.aag;

import static de.lorvabex.kernpruefung.aag.Testdaten.DSKO;
import static de.lorvabex.kernpruefung.aag.Testdaten.fehler;
import static de.lorvabex.kernpruefung.aag.Testdaten.setze;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;

import kernpruefung.Rueckgabe;

public class SatzDSKOPrueferTest
{
	@Test
	public void gueltigerSatzUndFehlerDesSatzes()
	{
		Rueckgabe rueckgabe = Testdaten.pruefe(DSKO);
		assertEquals(0, rueckgabe.getReturnCode());
		assertNull(rueckgabe.getRueckgabeMeldungen());

		// The eleven spaces exactly overwrite "Muster GmbH" at 93, and the version at 39 becomes
		// "03".
		String fehlerhaft = setze(setze(DSKO, 93, "           "), 39, "03");
		Rueckgabe fehler = Testdaten.pruefe(fehlerhaft);
		assertEquals(2, fehler.getReturnCode());
		// Each message is padded to 76 characters: the prefix "DBFE", the seven-character number,
		// then the text.
		assertEquals(String.format("%-76s", "DBFEDSKO042Versionsnummer ist nicht 04"), fehler.getRueckgabeMeldungen()[0]);
		assertEquals("2 DSKO042 DSKO500", fehler(fehlerhaft));
		// DSKO is 415 characters, so both a cut to 300 and one extra space give DSKO910.
		assertEquals("2 DSKO910", fehler(DSKO.substring(0, 300)));
		assertEquals("2 DSKO910", fehler(DSKO + " "));
	}

	@Test
	public void unbekannteOderFehlendeSatzkennungIstTotalabweisung()
	{
		// An unknown or missing record id gives return code 4 and a message without a number, so
		// the test compares trimmed text rather than using fehler.
		Rueckgabe rueckgabe = Testdaten.pruefe("DSXX" + DSKO.substring(4));
		assertEquals(4, rueckgabe.getReturnCode());
		assertEquals("DBFEUnerwartete Satzkennung DSXX!", rueckgabe.getRueckgabeMeldungen()[0].trim());
		rueckgabe = Testdaten.pruefe("DS");
		assertEquals(4, rueckgabe.getReturnCode());
		assertEquals("DBFEDatensatz zu kurz, keine Satzkennung!", rueckgabe.getRueckgabeMeldungen()[0].trim());
	}

	@Test
	public void verfahrensmerkmalAusDemVorlaufsatz()
	{
		// Only the header is changed here. DSKO itself still carries "AGAAG" at position 4, and
		// with "KVAAG" in the header the record passes.
		Rueckgabe rueckgabe = KernpruefungAAGImpl.getInstance().pruefe(DSKO, Testdaten.VORLAUF.replace("AGAAG", "XXAAG"));
		assertEquals("DBFEDSKO004", rueckgabe.getRueckgabeMeldungen()[0].substring(0, 11));
		assertEquals(0, KernpruefungAAGImpl.getInstance().pruefe(DSKO, Testdaten.VORLAUF.replace("AGAAG", "KVAAG")).getReturnCode());
	}

	@Test
	public void datumUndZeitDesErstellungsdatums()
	{
		// 20230229 fails because 2023 is not a leap year, while 20240229 passes.
		assertEquals("2 DSKO052", fehler(setze(DSKO, 41, "20230229")));
		assertEquals("0", fehler(setze(DSKO, 41, "20240229")));
		assertEquals("2 DSKO052", fehler(setze(DSKO, 41, "20241301")));
		// The time at 49 rejects hour 24 and, in the next case, minute 60.
		assertEquals("2 DSKO056", fehler(setze(DSKO, 49, "240000")));
		assertEquals("2 DSKO056", fehler(setze(DSKO, 49, "126000")));
		assertEquals("2 DSKO050", fehler(setze(DSKO, 41, "2024-101")));

		// Both dates come from the system clock, so tomorrow must fail and today must pass
		// whenever the test runs.
		Calendar morgen = Calendar.getInstance();
		morgen.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals("2 DSKO054", fehler(setze(DSKO, 41, new SimpleDateFormat("yyyyMMdd").format(morgen.getTime()))));
		assertEquals("0", fehler(setze(DSKO, 41, new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime()))));
	}

	@Test
	public void emailDesAnsprechpartners()
	{
		assertEquals("2 DSKO605", fehler(setze(DSKO, 340, "             ")));
		assertEquals("2 DSKO610", fehler(setze(DSKO, 340, "max@muster.d!")));
		assertEquals("2 DSKO612", fehler(setze(DSKO, 340, "max.muster.de")));
		assertEquals("2 DSKO612", fehler(setze(DSKO, 340, "max@muster@de")));
		// Position 269 holds the "M" of "MMax Muster" in the sample, here replaced by "F".
		assertEquals("2 DSKO570", fehler(setze(DSKO, 269, "F")));
	}
}
