/*
 * Checks that the UserAgentPublisher obtained from a ComponentRuntime joins every registered name
 * and version pair as name/version, with spaces between the pairs.
 */
package com.google.firebase.e;

import static org.junit.Assert.assertEquals;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.platforminfo.UserAgentPublisher;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

public class UserAgentPublisherTest {

    /**
     * Registers an instance into the set for e whose a() returns the given name and b() the given
     * version.
     */
    private static Component<e> version(final String name, final String version) {
        return Component.intoSet(new e() {
            public String a() {
                return name;
            }

            public String b() {
                return version;
            }
        }, e.class);
    }

    @Test
    public void publishesNameVersionPairsSeparatedBySpaces() {
        ComponentRuntime runtime = new ComponentRuntime(Runnable::run, Collections.emptyList(),
                b.component(), version("fire-core", "19.0.0"), version("fire-iid", "20.1.0"));
        String userAgent = runtime.get(UserAgentPublisher.class).getUserAgent();
        // Both sides become sets, so the pairs may come in either order.
        assertEquals(new HashSet<>(Arrays.asList("fire-core/19.0.0", "fire-iid/20.1.0")), new HashSet<>(Arrays.asList(userAgent.split(" "))));
    }
}
