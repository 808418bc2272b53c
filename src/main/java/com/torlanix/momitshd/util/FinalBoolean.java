package com.torlanix.momitshd.util;

/**
 * A mutable flag that anonymous listeners can share through a final reference.
 */
public class FinalBoolean {

    private boolean value;

    public FinalBoolean(boolean value) {
        this.value = value;
    }

    public boolean isValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
