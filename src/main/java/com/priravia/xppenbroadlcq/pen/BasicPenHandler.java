/*
 * Pen handler with no behaviour beyond PenConnector, injectable per activity.
 */
package com.priravia.xppenbroadlcq.pen;

import com.priravia.xppenbroadlcq.di.PerActivity;

import javax.inject.Inject;

@PerActivity
public class BasicPenHandler extends PenConnector {
    @Inject
    public BasicPenHandler() {}
}
