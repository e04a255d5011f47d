package com.selrilor.mpay.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Custom XML Node annotation.
 * 
 */
@Target({ ElementType.FIELD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface SelrilorXmlNode {
    /**
     * If the set to true, which is read from the XML attribute field, the
     * default value is false.
     */
    boolean isAttribute() default false;

    /**
     * If true, which is a list collection, the default value is false, will use
     * itemClass item under the class to parse
     */
    boolean isList() default false;

    /** XML'root node name, for the user party */
    String rootName() default "";

    /**
     * The field in the parent XML nodes under the name, the default null, take
     * the field name as the parameter name, also the first child node for the
     * parent node nodes
     */
    String paramName() default "";

    /** The list object (List, Set) node's name */
    String itemParamName() default "";

    /** The list object typeof the node */
    Class<?> itemClass() default Object.class;

}
