/*
 * Callback that hands a chosen language string to its implementer.
 */
package com.priravia.xppenbroadlcq.view.adapter;

public  interface LanguageCallback {
	public void setLanguageCallback(String language);
}
