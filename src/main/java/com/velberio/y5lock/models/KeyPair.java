/*
 * Plain model for one row of per-key data. It holds the key id, a name, a type label and a value,
 * all stored as given, with no checks.
 */
package com.velberio.y5lock.models;

/**
 * A named, typed value kept per key in the keyPairs table.
 */
public class KeyPair {

    private int keyId;
    private String name;
    private String type;
    private String value;

    /**
     * Leaves keyId at 0 and the three strings null, for code that fills the fields through
     * setters.
     */
    public KeyPair() {
    }

    /**
     * Sets all four fields at once, exactly as passed.
     */
    public KeyPair(int keyId, String name, String type, String value) {
        this.keyId = keyId;
        this.name = name;
        this.type = type;
        this.value = value;
    }

    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
