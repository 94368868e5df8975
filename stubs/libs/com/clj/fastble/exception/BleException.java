/* Stand-in for the unserved FastBle 1.x library (com.clj.fastble): only the members this app calls. */
package com.clj.fastble.exception;

/** A failed BLE operation: a code and a description. */
public class BleException {

    private final int code;
    private final String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BleException{code=" + code + ", description=" + description + "}";
    }
}
