/*
 * Formats a set of e entries as space-separated "a()/b()" pairs for a user-agent string. The
 * constructor formats the injected set once. getUserAgent then adds a space and the set returned
 * by the held d's a(), formatted the same way, but only when that set is non-empty. component()
 * registers this class with factory c.a() and a dependency on the set of all e components.
 */
package com.google.firebase.e;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.platforminfo.UserAgentPublisher;

import java.util.Iterator;
import java.util.Set;

public class b implements UserAgentPublisher {
   private final String libraryVersions;
   private final d registrar;

   b(Set<e> versionInfos, d registry) {
      this.libraryVersions = toUserAgent(versionInfos);
      this.registrar = registry;
   }

   private static String toUserAgent(Set<e> versionInfos) {
      StringBuilder builder = new StringBuilder();
      Iterator<e> iterator = versionInfos.iterator();

      while(iterator.hasNext()) {
         e info = iterator.next();
         builder.append(info.a());
         builder.append('/');
         builder.append(info.b());
         // The separator goes only between entries: two entries give "x/1 y/2", and an empty set
         // gives "".
         if(iterator.hasNext()) {
            builder.append(' ');
         }
      }

      return builder.toString();
   }

   public static Component<UserAgentPublisher> component() {
      return Component.builder(UserAgentPublisher.class).add(Dependency.setOf(e.class)).factory(c.a()).build();
   }

   public String getUserAgent() {
      if(this.registrar.a().isEmpty()) {
         return this.libraryVersions;
      } else {
         StringBuilder builder = new StringBuilder();
         builder.append(this.libraryVersions);
         builder.append(' ');
         builder.append(toUserAgent(this.registrar.a()));
         return builder.toString();
      }
   }
}
