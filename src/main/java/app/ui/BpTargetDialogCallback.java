/*
 * Wraps the settings fragment so that the target blood-pressure dialog can refer back to it.
 */
package app.ui;

public final class BpTargetDialogCallback {
	public final SettingsFragment settingsFragment;
	
	public BpTargetDialogCallback(SettingsFragment settingsFragment) {
		this.settingsFragment = settingsFragment;
	}
}
