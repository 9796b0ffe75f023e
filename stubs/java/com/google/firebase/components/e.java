// Stand-in for Firebase's component runtime (not served here): the container that hands out components.
package com.google.firebase.components;

import java.util.Set;

public interface e {
    <T> Set<T> b(Class<T> type);
}
