/*
 * BaseOperation that carries a NetworkStubInterface, itself Serializable, so the stub serializes
 * with the operation; the stub is null until setStub.
 */
package com.jaltato.net.stub;

import com.jaltato.net.BaseOperation;

public class StubOperation extends BaseOperation {

    private static final long serialVersionUID = 1023822627697282882L;

    private NetworkStubInterface stub;

    public NetworkStubInterface getStub() {
        return stub;
    }

    public void setStub(NetworkStubInterface stub) {
        this.stub = stub;
    }
}
