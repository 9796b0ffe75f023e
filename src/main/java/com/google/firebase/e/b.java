package com.google.firebase.e;

import com.google.firebase.components.n;

import java.util.Iterator;
import java.util.Set;

public class b implements g {
   private final String a;
   private final d b_3;

   b(Set<e> versionInfos, d registry) {
      this.a = a(versionInfos);
      this.b_3 = registry;
   }

   private static String a(Set<e> versionInfos) {
      StringBuilder builder = new StringBuilder();
      Iterator iterator = versionInfos.iterator();

      while(iterator.hasNext()) {
         e info = (e)iterator.next();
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
      if(this.b_3.a().isEmpty()) {
         return this.a;
      } else {
         StringBuilder builder = new StringBuilder();
         builder.append(this.a);
         builder.append(' ');
         builder.append(a(this.b_3.a()));
         return builder.toString();
      }
   }
}
