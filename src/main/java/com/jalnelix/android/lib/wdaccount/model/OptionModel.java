/*
 * Serializable record of one option: type, description, integer index and colour string.
 */
package com.jalnelix.android.lib.wdaccount.model;

import java.io.Serializable;

public class OptionModel implements Serializable {
    public String type;
    public String desc;
    public int    index;
    public String color;

}
