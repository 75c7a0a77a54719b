/*
 * Holds a date string in a Serializable bean that has a getter only.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;

public class HomeCalendarDataBean implements Serializable {
    private String date;

    public String getDate() {
        return date;
    }
}
