/*
 * Runs the class Kernpruefung from the default package in a child JVM that uses the test
 * classpath. It passes a value named anzahl plus input and output paths, then checks the exit
 * status and the output file. One test writes four input lines: a valid DSKO record, a damaged
 * one, an empty line and one with identifier DSXX. It expects one result line for each. The other
 * expects status 1 when the input or output path is unusable.
 */
package de.lorvabex.kernpruefung.aag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Startet das Kommandozeilenprogramm als eigenen Prozess (es endet mit System.exit und braucht eine
 * Anzeige).
 */
public class KernpruefungProgrammTest
{
	@Rule
	public TemporaryFolder ordner = new TemporaryFolder();

	@Test
	public void prueftJedeZeileUndHaengtDieErgebnisseAn() throws Exception
	{
		File eingabe = ordner.newFile("in.txt");
		File ausgabe = ordner.newFile("out.txt");
		// Testdaten.setze is given position 93 and eleven blanks; the output for this record is
		// expected to be DSKO500 with its text.
		String fehlerhaft = Testdaten.setze(Testdaten.DSKO, 93, "           ");
		// Files.write with a list writes each element as one line, so the empty string becomes an
		// empty line.
		Files.write(eingabe.toPath(), Arrays.asList(Testdaten.DSKO, fehlerhaft, "", "DSXX" + Testdaten.DSKO.substring(4)));

		assertEquals(0, starte("4", eingabe.getPath(), ausgabe.getPath()));

		// Splits on LF with an optional CR, so the check works with either line ending.
		String[] zeilen = new String(Files.readAllBytes(ausgabe.toPath()), StandardCharsets.UTF_8).split("\r?\n");
		assertEquals(4, zeilen.length);
		// A record without findings is expected as 0 alone. Records with findings appear as the
		// return code, $$ and the 76-character message.
		assertEquals("0", zeilen[0]);
		assertEquals("2$$" + String.format("%-76s", "DBFEDSKO500Name 1 ist nicht gefuellt"), zeilen[1]);
		assertEquals("4$$" + String.format("%-76s", "DBFEDatensatz zu kurz, keine Satzkennung!"), zeilen[2]);
		assertEquals("4$$" + String.format("%-76s", "DBFEUnerwartete Satzkennung DSXX!"), zeilen[3]);
	}

	@Test
	public void nichtLesbareEingabeOderNichtSchreibbareAusgabeEndetMitStatus1() throws Exception
	{
		File eingabe = ordner.newFile("in.txt");
		Files.write(eingabe.toPath(), Arrays.asList(Testdaten.DSKO));
		File fehlt = new File(ordner.getRoot(), "fehlt/out.txt");

		// The first call reads from a directory that does not exist; the second writes into one;
		// both must end with status 1.
		assertEquals(1, starte("1", fehlt.getPath(), new File(ordner.getRoot(), "out.txt").getPath()));
		assertEquals(1, starte("1", eingabe.getPath(), fehlt.getPath()));
	}

	private static int starte(String anzahl, String eingabe, String ausgabe) throws Exception
	{
		// Starts the java binary of the running JVM with the same classpath, so the program and
		// its resource bundles are found. inheritIO lets the child write to this console.
		Process prozess = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), "Kernpruefung", anzahl, eingabe, ausgabe)
				.inheritIO().start();
		// Fails when the child has not ended within 60 seconds, before exitValue would throw for a
		// running process.
		assertTrue(prozess.waitFor(60, TimeUnit.SECONDS));
		return prozess.exitValue();
	}
}
