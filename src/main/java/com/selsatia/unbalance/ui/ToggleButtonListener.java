/*
 * Receives a SettingsRow's new checked state after every click on that row.
 */
package com.selsatia.unbalance.ui;

public interface ToggleButtonListener {
    void toggled(boolean result);
}
