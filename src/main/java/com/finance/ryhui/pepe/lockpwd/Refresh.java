package com.finance.ryhui.pepe.lockpwd;

/**
 * A screen that can reload what it shows.
 */
public interface Refresh {
	void Refresh();
}
