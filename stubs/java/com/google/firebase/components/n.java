// Stand-in for Firebase's component runtime (not served here): a dependency on the set of all components of one type.
package com.google.firebase.components;

public class n {

    private final Class<?> type;

    private n(Class<?> type) {
        this.type = type;
    }

    public static n b(Class<?> type) {
        return new n(type);
    }
}
