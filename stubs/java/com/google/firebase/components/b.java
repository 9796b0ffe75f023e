// Stand-in for Firebase's component runtime (not served here): a component, the type it provides, what it depends on and the factory that builds it.
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.List;

public class b<T> {

    private final Class<T> type;
    private final List<n> dependencies;
    private final g factory;

    private b(Class<T> type, List<n> dependencies, g factory) {
        this.type = type;
        this.dependencies = dependencies;
        this.factory = factory;
    }

    public static <T> Builder<T> a(Class<T> type) {
        return new Builder<>(type);
    }

    public static class Builder<T> {

        private final Class<T> type;
        private final List<n> dependencies = new ArrayList<>();
        private g factory;

        Builder(Class<T> type) {
            this.type = type;
        }

        public Builder<T> a(n dependency) {
            dependencies.add(dependency);
            return this;
        }

        public Builder<T> a(g factory) {
            this.factory = factory;
            return this;
        }

        public b<T> b() {
            return new b<>(type, dependencies, factory);
        }
    }
}
