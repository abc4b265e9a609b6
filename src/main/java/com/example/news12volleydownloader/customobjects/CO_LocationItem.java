/*
 * Serializable location holding the feed's id and name plus two flags that the feed parsing never
 * sets.
 */
package com.example.news12volleydownloader.customobjects;

import java.io.Serializable;

public class CO_LocationItem implements Serializable {
    public String id;
    public String name;
    public boolean isCore;
    public boolean isSelected;
}
