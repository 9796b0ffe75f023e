package com.google.firebase.e;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class UserAgentPublisherTest {

    private static e version(final String name, final String version) {
        return new e() {
            public String a() {
                return name;
            }

            public String b() {
                return version;
            }
        };
    }

    @Test
    public void publishesNameVersionPairsSeparatedBySpaces() {
        final Set<e> versions = new LinkedHashSet<>(Arrays.asList(version("fire-core", "19.0.0"), version("fire-iid", "20.1.0")));
        g publisher = (g) c.a().a(new com.google.firebase.components.e() {
            @SuppressWarnings("unchecked")
            public <T> Set<T> b(Class<T> type) {
                return (Set<T>) versions;
            }
        });
        assertEquals("fire-core/19.0.0 fire-iid/20.1.0", publisher.a());
    }
}
