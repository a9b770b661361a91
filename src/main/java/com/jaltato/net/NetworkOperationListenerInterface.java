/*
 * Single-method callback that is handed a BaseOperation when a network operation is reported to
 * it.
 */
package com.jaltato.net;

public interface NetworkOperationListenerInterface {
    void onNetworkOperation(BaseOperation operation);
}
