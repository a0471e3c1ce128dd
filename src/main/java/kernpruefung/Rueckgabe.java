package kernpruefung;

/**
 * Ergebnis einer Kernprüfung.
 */
public interface Rueckgabe
{
    /**
     * @return Der Returncode
     */
    int getReturnCode();

    /**
     * @return Die Fehlermeldungen
     */
    String[] getRueckgabeMeldungen();
}
