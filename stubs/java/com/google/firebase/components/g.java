// Stand-in for Firebase's component runtime (not served here): builds a component's instance from the container.
package com.google.firebase.components;

public interface g {
    Object a(e container);
}
