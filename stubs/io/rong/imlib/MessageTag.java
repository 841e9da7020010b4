// Stand-in for RongCloud IM's message type tag (io.rong.imlib.MessageTag), part of an IM service that
// no registry here serves: the type name of a message content on the wire, and its storage flag.
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    String value();

    int flag() default 0;
}
