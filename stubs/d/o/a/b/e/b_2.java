package d.o.a.b.e;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for a class annotation of an obfuscated utility library (name kept as the code uses
 * it). FriendsDetailsActivity carries it and nothing in the app reads it, so it only marks.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface b_2 {
}
