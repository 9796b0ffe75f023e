package com.google.firebase.e;

final class c implements com.google.firebase.components.g {
   private static final c INSTANCE = new c();

   private c() {
   }

   public static com.google.firebase.components.g a() {
      return INSTANCE;
   }

   public Object a(com.google.firebase.components.e container) {
      return new b(container.b(e.class), d.b());
   }
}
