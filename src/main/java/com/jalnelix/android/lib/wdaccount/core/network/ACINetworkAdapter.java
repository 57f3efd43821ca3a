package com.jalnelix.android.lib.wdaccount.core.network;

import com.jalnelix.android.lib.wdaccount.core.model.ACException;
import com.jalnelix.android.lib.wdaccount.core.network.risk.RiskErrorHandler;
import com.jalnelix.android.lib.wdaccount.core.request.ACAbsRequest;

/**
 * Network abstraction obtained through ACCoreConfig. The async overloads report failures through a
 * RiskErrorHandler instead of throwing.
 */
public interface ACINetworkAdapter {
    /**
     * 通过thor网络库请求同步数据
     *
     * @param abstractRequest 请求
     * @return json数据
     * @throws ACException 错误
     */
    String executeSync(ACAbsRequest abstractRequest) throws ACException;

    /**
     * 异步请求网络操作
     *
     * @param request 请求
     */
    void execute(ACAbsRequest request);

    /**
     * 异步请求网络操作
     *
     * @param request       请求
     * @param errorCallback 异常回调
     */
    void execute(ACAbsRequest request, RiskErrorHandler errorCallback);

    /**
     * 异步请求网络操作
     *
     * @param request        请求
     * @param errorCallback  异常回调
     * @param callbackOnMain 是否在主线程回调
     */
    void execute(final ACAbsRequest request, final RiskErrorHandler errorCallback, boolean callbackOnMain);
}
