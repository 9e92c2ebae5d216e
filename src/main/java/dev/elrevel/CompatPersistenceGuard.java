/*
 * Forwards load and save events to LeafCompatRegistry: apply after loading, in-memory cleanup
 * before saving.
 */
package dev.elrevel;

public final class CompatPersistenceGuard {
	private CompatPersistenceGuard() {
	}

	public static void onLoaded() {
		LeafCompatRegistry.apply();
	}

	public static void beforeSave() {
		LeafCompatRegistry.cleanInMemory();
	}
}
