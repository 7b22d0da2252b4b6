package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Meta-annotation that describes an annotation type by a required key and target class, with an
 * optional label and description.
 */
@Target(ElementType.ANNOTATION_TYPE)
public @interface Info {
    String key();

    String label() default "";

    String description() default "";

    Class targetClass();
}
