// Stand-in for Firebase's user-agent publisher type (not served here).
package com.google.firebase.e;

public interface g {
    String a();
}
