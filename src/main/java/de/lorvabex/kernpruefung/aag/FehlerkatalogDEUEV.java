package de.lorvabex.kernpruefung.aag;

import de.lorvabex.kernpruefung.Fehlerkatalog;

/**
 * Der Fehlerkatalog für das DEUEV-Verfahren.
 */
public class FehlerkatalogDEUEV extends Fehlerkatalog
{

	/** Name des Resource Bundles */
	private final String FEHLERKATALOG_RESOURCE_BUNDLE_NAME =
			"FehlerkatalogDEUEV";

	/** Implementierung nach dem Singleton-Entwurfsmuster */
	public static Fehlerkatalog fehlerkatalog = null;


	/**
	 * Erzeugt die Instanz.
	 * @return Die Instanz
	 */
	public static Fehlerkatalog getInstance()
	{
		// Created on the first call and reused afterwards. The field is public and set without
		// locking, so setting it to null makes the next call build a new catalog.
		if (fehlerkatalog == null) {
			fehlerkatalog = new FehlerkatalogDEUEV();
		}
		return (fehlerkatalog);
	}

	/**
	 * Bestimmt den Namen des Resource Bundles.
	 * @return Der Name des Resource Bundles.
	 */
	@Override
	protected String getResourceBundleName()
	{
		return (FEHLERKATALOG_RESOURCE_BUNDLE_NAME);
	}

}
