/*
 * Checked exception that the Utility substring helpers throw when a record ends before a requested
 * field; SatzDSERPruefer reports it as error 910.
 */
package de.lorvabex.kernpruefung;

/**
 * Wird geworfen, wenn ein Datensatz vor dem erwarteten Ende eines Feldes endet.
 */
public class DatenlaengeNichtErwartetException extends Exception
{
    private static final long serialVersionUID = 1L;

    public DatenlaengeNichtErwartetException()
    {
        super();
    }

    public DatenlaengeNichtErwartetException(final String meldung)
    {
        super(meldung);
    }
}
