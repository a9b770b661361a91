/*
 * Listener that receives both the network operation callback it inherits and a separate sync
 * operation callback.
 */
package com.jaltato.net;

public interface SyncOperationListenerInterface extends NetworkOperationListenerInterface {
    void onSyncOperation(BaseOperation operation);
}
