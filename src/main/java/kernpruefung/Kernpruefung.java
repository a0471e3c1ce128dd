package kernpruefung;

/**
 * Schnittstelle einer Kernprüfung: prüft einen Datensatz mit seinem Vorlaufsatz.
 */
public interface Kernpruefung
{
    /**
     * Prüft einen Datensatz.
     * @param datensatz
     *              Der Datensatz
     * @param vorlaufsatz
     *              Der Vorlaufsatz
     * @return Die Rückgabe mit Returncode und Fehlermeldungen
     */
    Rueckgabe pruefe(String datensatz, String vorlaufsatz);
}
