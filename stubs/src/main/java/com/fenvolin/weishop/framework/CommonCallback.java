// Stand-in for the host framework's result callback, passed between modules (also inside a
// broadcast Intent, hence Serializable).
package com.fenvolin.weishop.framework;

import java.io.Serializable;

public interface CommonCallback extends Serializable {
    void success();

    void success(String response);

    void failed();

    void failed(int code, String msg);
}
