// Stand-in for Firebase's global library version registrar: firebase-common's own reads its set
// only inside its package. Nothing registers a library version with it here, so its set is empty.
package com.google.firebase.e;

import java.util.Collections;
import java.util.Set;

public class d {

    private static final d INSTANCE = new d();

    public static d b() {
        return INSTANCE;
    }

    public Set<e> a() {
        return Collections.emptySet();
    }
}
