// Stand-in: the stack-trace helper that a build tool wrote in place of Throwable.printStackTrace()
// calls in the code read back from a built app. Hands on to printStackTrace().
package com.google.a.a.a.a.a;

public final class a {
    private a() {
    }

    public static void a(Throwable t) {
        t.printStackTrace();
    }
}
