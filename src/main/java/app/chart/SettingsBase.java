/*
 * Abstract AppBase subclass that adds no members of its own.
 */
package app.chart;

import base.AppBase;

public abstract class SettingsBase extends AppBase {
}
