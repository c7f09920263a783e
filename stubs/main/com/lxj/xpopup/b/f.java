/*
 * Stand-in for the XPopup library (com.lxj.xpopup), which no registry serves: OnSelectListener
 * under its obfuscated name.
 */
package com.lxj.xpopup.b;

import com.lxj.xpopup.interfaces.OnSelectListener;

public interface f extends OnSelectListener {
}
