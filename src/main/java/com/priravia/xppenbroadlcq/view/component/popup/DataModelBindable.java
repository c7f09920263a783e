/*
 * Lets a view accept a model of any type and apply it when it recognises that type.
 */
package com.priravia.xppenbroadlcq.view.component.popup;

public interface DataModelBindable {

    <M> void bindModel(M obj);
}
