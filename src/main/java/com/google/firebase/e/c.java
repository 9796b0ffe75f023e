/*
 * Stateless singleton factory that builds b from the container's set of all e components and the
 * value of d.b(); b.component() obtains it through a().
 */
package com.google.firebase.e;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.platforminfo.UserAgentPublisher;

final class c implements ComponentFactory<UserAgentPublisher> {
   private static final c INSTANCE = new c();

   private c() {
   }

   public static ComponentFactory<UserAgentPublisher> a() {
      return INSTANCE;
   }

   public UserAgentPublisher create(ComponentContainer container) {
      return new b(container.setOf(e.class), d.b());
   }
}
