/*
 * Serializable title and link pair; News12Application builds these from string resources to fill
 * the drawer's first rows.
 */
package com.example.news12volleydownloader.customobjects;

import java.io.Serializable;

public class CO_NavigationItem implements Serializable {
    public String _title;
    public String _link;

    public CO_NavigationItem(String title, String link) {
        _title = title;
        _link = link;
    }
}
