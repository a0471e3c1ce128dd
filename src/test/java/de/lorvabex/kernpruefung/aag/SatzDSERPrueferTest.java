/*
 * Tests the check of a DSER record followed by its DBZU block. Each case starts from the valid
 * samples in Testdaten, overwrites single fields with setze, and compares the result that fehler
 * condenses into the return code plus the message numbers. Only the unchanged DSER + DBZU passes
 * with code 0 and no messages. Every fault case expects code 2 with its numbers in the order
 * listed.
 */
package de.lorvabex.kernpruefung.aag;

import static de.lorvabex.kernpruefung.aag.Testdaten.DBZU;
import static de.lorvabex.kernpruefung.aag.Testdaten.DSER;
import static de.lorvabex.kernpruefung.aag.Testdaten.fehler;
import static de.lorvabex.kernpruefung.aag.Testdaten.setze;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import kernpruefung.Rueckgabe;

public class SatzDSERPrueferTest
{
	@Test
	public void satzMitBausteinDBZU()
	{
		Rueckgabe rueckgabe = Testdaten.pruefe(DSER + DBZU);
		assertEquals(0, rueckgabe.getReturnCode());
		assertNull(rueckgabe.getRueckgabeMeldungen());

		// Without an appended DBZU the DSER alone is reported.
		assertEquals("2 DSER182", fehler(DSER));
		// The sample writes "20200101J" at 81, so position 89 holds the "J" that is replaced by
		// "N" here.
		assertEquals("2 DSER180", fehler(setze(DSER, 89, "N")));
		// One trailing space makes the combined record one character longer than DSER plus DBZU.
		assertEquals("2 DSER910", fehler(DSER + DBZU + " "));
		// Two independent faults, version "03" at 39 and "1" at 62, are both reported in one run.
		assertEquals("2 DSER042 DSER072", fehler(setze(setze(DSER, 39, "03"), 62, "1") + DBZU));
	}

	@Test
	public void erstattungszeitraumZuDenFeldernDesSatzes()
	{
		// beginnt vor "beschaeftigt seit"
		assertEquals("2 DBZU024", fehler(setze(DSER, 81, "20240315") + DBZU));
		// "beschaeftigt seit" ungueltig: keine Pruefung 024
		assertEquals("2 DSER142", fehler(setze(DSER, 81, "20241399") + DBZU));
		// A non-digit in the date reports DSER140 instead of the DSER142 that an impossible day or
		// month gives.
		assertEquals("2 DSER140", fehler(setze(DSER, 81, "2024031X") + DBZU));
		// mehr als 31 Tage nach dem Erstellungsdatum 20240101, ausser bei Storno
		String erstellt = setze(DSER, 41, "20240101");
		// The DBZU sample period starts 20240301, two months after this creation date.
		assertEquals("2 DBZU028", fehler(erstellt + DBZU));
		assertEquals("0", fehler(erstellt + setze(DBZU, 4, "1")));
		assertEquals("0", fehler(setze(DSER, 41, "20240131") + DBZU));
	}

	@Test
	public void zeitraeumeUndBetraegeDesBausteins()
	{
		// In the DBZU sample the nine-digit amounts start at 38, 47, 56, 65 and 74, and a date
		// starts at 83.
		assertEquals("2 DBZU094", fehler(DSER + setze(DBZU, 56, "000400000")));
		assertEquals("2 DBZU096", fehler(DSER + setze(DBZU, 56, "000006000")));
		// The end date at 13 becomes 20240229, which is before the start 20240301 at 5.
		assertEquals("2 DBZU034", fehler(DSER + setze(DBZU, 13, "20240229")));
		assertEquals("2 DBZU036 DBZU038", fehler(DSER + setze(DBZU, 13, "20250101")));
		assertEquals("2 DBZU026", fehler(DSER + setze(DBZU, 22, "20240302")));
		assertEquals("2 DBZU124", fehler(DSER + setze(DBZU, 83, "20001231")));
	}

	@Test
	public void ungueltigerErstattungszeitraumBrichtDiePruefungNichtAb()
	{
		// The amount at 38 gets a non-digit, so DBZU070 shows whether the amount checks still run
		// after an invalid date at 5 or 13.
		String brutto = setze(DBZU, 38, "0003X0000");
		assertEquals("2 DBZU020 DBZU070", fehler(DSER + setze(brutto, 5, "2024XX01")));
		assertEquals("2 DBZU032 DBZU070", fehler(DSER + setze(brutto, 13, "20240399")));
	}
}
