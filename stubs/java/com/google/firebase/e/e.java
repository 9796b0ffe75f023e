// Stand-in for Firebase's library version type, which firebase-common keeps inside its package: a
// library's name and version.
package com.google.firebase.e;

public interface e {
    String a();

    String b();
}
