// Stand-in for the maker's network module: an error answer of a call.
package com.fenvolin.weishop.network.api;

public interface IRequestError {
    int getApiErrorCode();

    int getSubCode();

    String getErrorMsg();

    String getDescription();

    Object getResult();
}
