/*
 * Three-valued access decision, written to NBT as its constant name and parsed back by exact,
 * case-sensitive match.
 */
package com.example.mymod.warehouse;

/**
 * Represents an access decision: allow, ask or deny.
 */
public enum AccessMode {
    ALLOW,
    ASK,
    DENY;

    /**
     * Null or unrecognized text yields ASK.
     */
    public static AccessMode fromString(String s) {
        if (s == null) return ASK;
        switch (s) {
            case "ALLOW": return ALLOW;
            case "ASK": return ASK;
            case "DENY": return DENY;
            default:
                return ASK;
        }
    }

    public String toNbtString() { return name(); }
}
