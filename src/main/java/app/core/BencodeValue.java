/*
 * Holder whose public value field Bencode.encode unwraps before it dispatches on type.
 */
package app.core;

public class BencodeValue {

    public Object value;

    public Object getValue() {
        return value;
    }
}
