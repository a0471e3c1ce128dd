/*
 * Supplies this project's fixed version and dependency data through the KernpruefungVersion
 * interface from one shared instance. Static fields hold the values, the getters return them, and
 * the version string is a literal.
 */
package de.lorvabex.kernpruefung.aag;

import de.lorvabex.kernpruefung.KernpruefungVersion;

public class Version implements KernpruefungVersion {

	/**
	 * ID fuer die Versionsverwaltung von Objekten
	 */
	private static final long serialVersionUID = 1553163208621512774L;
	
	private static long compatibilityIndex = 17;
	private static String externalDependancies = "JDK 1.8";
	private static String internalDependancies = "Kernpruefung1.6";
	private static String project = "KernpruefungAAG";

	private static Version current;
	/**
	 * Creates the instance on the first call and hands back that same object on every later call.
	 */
	public static Version getInstance() {
		if (current == null) {
			current = new Version();
		}
		return current;
	}
	
	/**
	 * Private, so instances come only from getInstance.
	 */
	private Version() { }
	
	@Override
	public long getCompatibilityIndex() {
		return compatibilityIndex;
	}
	
	@Override
	public String getExternalDependancies() {
		return externalDependancies;
	}
	
	@Override
	public String getInternalDependancies() {
		return internalDependancies;
	}
	
	@Override
	public String getProject() {
		return project;
	}
	
	@Override
	public String getVersion() {
		return "02.04.00.00";
	}
}
