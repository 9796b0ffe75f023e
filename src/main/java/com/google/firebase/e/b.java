package com.google.firebase.e;

import com.google.firebase.components.n;

import java.util.Iterator;
import java.util.Set;

public class b implements g {
   private final String libraryVersions;
   private final d registrar;

   b(Set<e> versionInfos, d registry) {
      this.libraryVersions = a(versionInfos);
      this.registrar = registry;
   }

   private static String a(Set<e> versionInfos) {
      StringBuilder builder = new StringBuilder();
      Iterator<e> iterator = versionInfos.iterator();

      while(iterator.hasNext()) {
         e info = iterator.next();
         builder.append(info.a());
         builder.append('/');
         builder.append(info.b());
         if(iterator.hasNext()) {
            builder.append(' ');
         }
      }

      return builder.toString();
   }

   public static com.google.firebase.components.b<g> b() {
      return com.google.firebase.components.b.a(g.class).a(n.b(e.class)).a(c.a()).b();
   }

   public String a() {
      if(this.registrar.a().isEmpty()) {
         return this.libraryVersions;
      } else {
         StringBuilder builder = new StringBuilder();
         builder.append(this.libraryVersions);
         builder.append(' ');
         builder.append(a(this.registrar.a()));
         return builder.toString();
      }
   }
}
