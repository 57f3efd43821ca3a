// Stand-in for the sub-account module's list item: one sub-account of the shop (the account
// plug-in only counts them).
package com.fenvolin.weishop.subaccount.ui.model;

import java.io.Serializable;

public class SubAccountInfo implements Serializable {
}
