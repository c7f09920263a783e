/*
 * Serializable holder for one grid item's name, description and type text.
 */
package com.priravia.xppenbroadlcq.indicator;

import java.io.Serializable;

public class DataBean implements Serializable {
    public String name;
    public String description;
    public String type;
}
