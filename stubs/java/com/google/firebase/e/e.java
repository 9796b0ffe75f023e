// Stand-in for Firebase's library version type (not served here): a library's name and version.
package com.google.firebase.e;

public interface e {
    String a();

    String b();
}
