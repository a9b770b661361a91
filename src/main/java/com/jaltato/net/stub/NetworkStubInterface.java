/*
 * Serializable callback that turns a StubOperation into a resulting BaseOperation.
 */
package com.jaltato.net.stub;

import com.jaltato.net.BaseOperation;

import java.io.Serializable;

public interface NetworkStubInterface extends Serializable {
    BaseOperation performStubNetworkOperation(StubOperation operation);
}
