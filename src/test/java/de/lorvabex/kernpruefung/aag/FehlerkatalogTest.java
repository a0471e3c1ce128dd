/*
 * Scans the aag source files for literal Fehlerart arguments and looks up each resulting
 * Fehlernummer in the catalog of the checker that reports it. A new addRueckgabeMeldung call
 * without a catalog entry therefore fails this test.
 */
package de.lorvabex.kernpruefung.aag;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import de.lorvabex.kernpruefung.Fehlerkatalog;

public class FehlerkatalogTest
{
	/**
	 * Jede Fehlerart, die ein Prüfer meldet, hat ihren Text im Katalog des Prüfers (höchstens 65
	 * Zeichen, damit die Meldung in 76 Zeichen passt).
	 */
	@Test
	public void jedeGemeldeteFehlerartHatIhrenText() throws Exception
	{
		// The path is relative to the working directory, so the test must run from the project
		// root; listFiles gives null if the directory is absent.
		File[] dateien = new File("src/main/java/de/lorvabex/kernpruefung/aag").listFiles();
		Pattern fehlerart = Pattern.compile("addRueckgabeMeldung\\(\"([0-9]{3})\"");
		int anzahl = 0;
		for (File datei : dateien) {
			// Only Satz or Baustein, four capital letters and Pruefer.java count. The letters
			// become the Kennung, so SatzDSERPruefer.java with 040 gives the key DSER040.
			Matcher pruefer = Pattern.compile("(?:Satz|Baustein)([A-Z]{4})Pruefer\\.java").matcher(datei.getName());
			if (!pruefer.matches()) {
				continue;
			}
			// DBNA takes the DEUEV catalog, matching BausteinDBNAPruefer; every other checker uses
			// the AAG catalog.
			Fehlerkatalog katalog = "DBNA".equals(pruefer.group(1)) ? FehlerkatalogDEUEV.getInstance()
					: FehlerkatalogAAG.getInstance();
			Matcher aufruf = fehlerart.matcher(new String(Files.readAllBytes(datei.toPath()), StandardCharsets.UTF_8));
			while (aufruf.find()) {
				// A missing key makes getString throw and fail the test before the length
				// assertion runs.
				String text = katalog.getFehlertext(pruefer.group(1) + aufruf.group(1));
				assertTrue(text, text.length() > 0 && text.length() <= 65);
				anzahl++;
			}
		}
		// Requiring more than 100 hits keeps the test from passing when the path or pattern finds
		// nothing.
		assertTrue(anzahl > 100);
	}
}
