/*
 * Tests the check of a DSRA record built from DSRA, DBRA, DBAP and DBNA. SATZ is the valid
 * 740-character whole, and mitDBRA swaps only the DBRA block. Cases change fields by absolute
 * position in the whole record or by position inside one block, then compare the condensed return
 * code and numbers from fehler. Fault numbers appear in the order of the parts they belong to,
 * DSRA first and DBNA last.
 */
package de.lorvabex.kernpruefung.aag;

import static de.lorvabex.kernpruefung.aag.Testdaten.DBAP;
import static de.lorvabex.kernpruefung.aag.Testdaten.DBNA;
import static de.lorvabex.kernpruefung.aag.Testdaten.DBRA;
import static de.lorvabex.kernpruefung.aag.Testdaten.DSRA;
import static de.lorvabex.kernpruefung.aag.Testdaten.fehler;
import static de.lorvabex.kernpruefung.aag.Testdaten.setze;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import kernpruefung.Rueckgabe;

public class SatzDSRAPrueferTest
{
	/**
	 * 351 + 140 + 125 + 124 = 740 characters, which the first test asserts.
	 */
	private static final String SATZ = DSRA + DBRA + DBAP + DBNA;

	/** Satz mit dem Baustein DBRA, der Rest unverändert */
	private static String mitDBRA(String dbra)
	{
		// Keeps DSRA, DBAP and DBNA unchanged, so any message must come from the given DBRA.
		return (DSRA + dbra + DBAP + DBNA);
	}

	@Test
	public void satzMitAllenBausteinen()
	{
		assertEquals(740, SATZ.length());
		Rueckgabe rueckgabe = Testdaten.pruefe(SATZ);
		assertEquals(0, rueckgabe.getReturnCode());
		assertNull(rueckgabe.getRueckgabeMeldungen());

		// One fault in each part gives four messages, one per part.
		String fehlerhaft = setze(DSRA, 74, "4") + setze(DBRA, 12, "20231231")
				+ setze(DBAP, 5, "          ") + setze(DBNA, 4, "      ");
		assertEquals("2 DSRA088 DBRA042 DBAP020 DBNA010", fehler(fehlerhaft));
		// Index 3 is the fourth message, the one from DBNA.
		assertEquals("DBFEDBNA010Familienname ist nicht gefuellt",
				Testdaten.pruefe(fehlerhaft).getRueckgabeMeldungen()[3].trim());
	}

	@Test
	public void fehlendeBausteineUndSatzlaenge()
	{
		assertEquals("2 DSRA182", fehler(DSRA));
		assertEquals("2 DSRA202", fehler(DSRA + DBRA + DBAP));
		// Position 249 is the middle of "JJJ" at 248, set to "N" while DBAP is left out.
		assertEquals("2 DSRA190", fehler(setze(DSRA, 249, "N") + DBRA + DBNA));
		assertEquals("2 DSRA910", fehler(SATZ + " "));
		assertEquals("2 DSRA910", fehler(SATZ.substring(0, 739)));
		// With "1" at 61 one trailing space no longer gives DSRA910, unlike the plain SATZ at 190.
		assertEquals("0", fehler(setze(SATZ, 61, "1") + " "));
	}

	@Test
	public void versicherungsnummer()
	{
		// The twelve characters at 63 start from the sample "10010490A443". Blank passes, and each
		// variant below differs from it in one part and gets its own number.
		assertEquals("0", fehler(setze(SATZ, 63, "            ")));
		assertEquals("2 DSRA084", fehler(setze(SATZ, 63, "01010490A442")));
		assertEquals("2 DSRA086", fehler(setze(SATZ, 63, "10320490A445")));
		assertEquals("2 DSRA084 DSRA090", fehler(setze(SATZ, 63, "77010490A443")));
		assertEquals("2 DSRA082", fehler(setze(SATZ, 63, "1001049AA443")));
		assertEquals("2 DSRA080", fehler(setze(SATZ, 63, "10010490-443")));
	}

	@Test
	public void betriebsnummernUndAbsender()
	{
		assertEquals("2 DSRA130", fehler(setze(SATZ, 95, "66667778")));
		assertEquals("2 DSRA150", fehler(setze(SATZ, 130, "12345678")));
		assertEquals("0", fehler(setze(SATZ, 9, "A1B2C3         ")));
		assertEquals("2 DSRA020", fehler(setze(SATZ, 9, "A1-2           ")));
	}

	@Test
	public void stornoUndDatensatzID()
	{
		// The sample holds "01N" at 145 and an ID at 148. Setting 147 to "J" in the next case
		// makes the same changes pass.
		assertEquals("2 DSRA042 DSRA220", fehler(setze(setze(SATZ, 39, "01"), 148, "   ")));
		assertEquals("0", fehler(setze(setze(setze(SATZ, 39, "01"), 148, "   "), 147, "J")));
		assertEquals("2 DSRA170", fehler(setze(SATZ, 147, "X")));
	}

	@Test
	public void erstattungsbetragUndFeststellung()
	{
		// In DBRA the amounts are nine digits at 20 and 29, followed by a three-character field at
		// 38. Position 40 is its last character.
		assertEquals("2 DBRA064", fehler(mitDBRA(setze(DBRA, 29, "000009000"))));
		assertEquals("2 DBRA066", fehler(mitDBRA(setze(DBRA, 29, "000009000" + "003"))));
		assertEquals("0", fehler(mitDBRA(setze(DBRA, 29, "000000000" + "003"))));
		assertEquals("2 DBRA068", fehler(mitDBRA(setze(DBRA, 38, "002"))));
		assertEquals("2 DBRA052", fehler(mitDBRA(setze(DBRA, 20, "000000000"))));
		assertEquals("2 DBRA102", fehler(mitDBRA(setze(DBRA, 40, "4"))));
		assertEquals("2 DBRA082", fehler(mitDBRA(setze(DBRA, 38, "011"))));
	}

	@Test
	public void grundDerAbweichungZumAbgabegrund()
	{
		String teilweise = setze(DBRA, 29, "000009000");
		assertEquals("0", fehler(mitDBRA(setze(teilweise, 38, "012"))));
		// Position 145 lies in DSRA, so this combines a DSRA field with the DBRA field at 38.
		assertEquals("2 DBRA074", fehler(setze(mitDBRA(setze(teilweise, 38, "012")), 145, "02")));
		assertEquals("2 DBRA076", fehler(mitDBRA(setze(teilweise, 38, "092"))));
		assertEquals("2 DBRA078", fehler(setze(mitDBRA(setze(teilweise, 38, "052")), 145, "03")));
		assertEquals("2 DBRA080", fehler(mitDBRA(setze(teilweise, 38, "192"))));
		assertEquals("2 DBRA072", fehler(mitDBRA(setze(teilweise, 38, "332"))));
	}

	@Test
	public void ansprechpartner()
	{
		// Position 4 of DBAP holds the "M" of "MMax Muster" in the sample.
		assertEquals("2 DBAP010", fehler(DSRA + DBRA + setze(DBAP, 4, "F") + DBNA));
		assertEquals("2 DBAP040", fehler(DSRA + DBRA + setze(DBAP, 55, "             ") + DBNA));
		assertEquals("2 DBAP042 DBAP044", fehler(DSRA + DBRA + setze(DBAP, 55, "max(at)muster") + DBNA));
	}
}
