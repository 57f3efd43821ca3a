// Stand-in for the host base library's statistics module names.
package com.fenvolin.weishop.base.util;

public enum LogModule {
    AD,
    ACCOUNT
}
