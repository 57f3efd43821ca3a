// Stand-in for the host base library's jump parser: tells the host which named jumps/services a
// plug-in handles.
package com.fenvolin.weishop.base.jump;

public interface IJumpParser {
    boolean isSupport(String name);
}
