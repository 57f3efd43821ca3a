/*
 * Serializable group of a description, a list of OptionModel entries, and the boolean
 * triggerChangBind.
 */
package com.jalnelix.android.lib.wdaccount.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ShowModel implements Serializable {

    public String desc;
    public ArrayList<OptionModel> optionModels;
    public boolean triggerChangBind;

}
