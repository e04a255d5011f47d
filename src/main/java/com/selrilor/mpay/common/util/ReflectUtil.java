/*
 * Maps entity classes to FieldProperties by reflection and sets field values from text.
 * getField(entity) walks the public getters and resolves each to a declared field through
 * getField(Class, String). It fills a FieldProperties from the getter's value and the field's
 * SelrilorXmlNode settings. invokeSetMethod works the other way: it finds the field, then calls
 * its setter with the value converted by parseValue. Field lookup tries the class, then a field
 * whose annotation paramName matches, then the direct superclass only. Most reflection errors are
 * logged and swallowed, so callers get partial maps or unchanged objects.
 */
package com.selrilor.mpay.common.util;

import android.text.format.Time;
import android.util.Log;

import com.selrilor.mpay.common.annotation.SelrilorXmlNode;
import com.selrilor.mpay.entity.FieldProperties;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reflection helpers that map entity getters, setters and SelrilorXmlNode annotations to
 * FieldProperties, and parse text into field values.
 */
public class ReflectUtil {

    private static final String TAG = ReflectUtil.class.getName();
    /**
     * Date text pattern for parseValue, with the hour on a 24-hour clock.
     */
    private static final String DATEFORMAT = "yyyy-MM-dd HH:mm:ss";
    private final static String GET = "get";
    private final static String SET = "set";

    /**
     * Boolean is not in this list, although parseValue converts it.
     */
    public static boolean isClassIsBasicDataType(Class type) {
        return (type.equals(Integer.class) || type.equals(int.class) ||
                type.equals(Double.class) || type.equals(double.class) ||
                type.equals(Long.class) || type.equals(long.class) ||
                type.equals(Float.class) || type.equals(float.class) ||
                type.equals(String.class) || type.equals(Date.class) ||
                type.equals(Time.class));
    }

    /**
     * The text "null" gives null, and unparsable numbers throw NumberFormatException. Number and
     * boolean types are parsed, wrapper or primitive; other types return param unchanged.
     */
    public static Object parseValue(String text, Class<?> type, Object param) {
        Object result = null;
        if (!text.equals("null")) {
            try {
                if (type.equals(Integer.class) || type.equals(int.class)) {
                    return Integer.parseInt(text);
                } else if (type.equals(Long.class) || type.equals(long.class)) {
                    return Long.parseLong(text);
                } else if (type.equals(Float.class) || type.equals(float.class)) {
                    return Float.parseFloat(text);
                } else if (type.equals(Double.class) || type.equals(double.class)) {
                    return Double.parseDouble(text);
                } else if (type.equals(Boolean.class) || type.equals(boolean.class)) {
                    return Boolean.parseBoolean(text);
                } else if (type.equals(String.class)) {
                    return text;
                } else if (type.equals(Date.class)) {
                    // A new formatter on each call means no formatter state is shared between
                    // threads.
                    SimpleDateFormat sdf = new SimpleDateFormat(DATEFORMAT);
                    // Empty text gives null; text that does not fit DATEFORMAT throws
                    // ParseException, which the catch below turns into null.
                    return ("".equals(text) ? null : sdf.parse(text));
                } else {
                    newInstance(type);
                    return param;
                }
            } catch (ParseException e) {
                Log.e(TAG, e.getMessage());
                return null;
            }
        }
        return result;
    }

    public static Annotation[] getFieldAnnotation(Field f) {
        return f.getAnnotations();
    }

    /**
     * Returns the first SelrilorXmlNode on the field. Returns null when the field is null or has
     * none.
     */
    public static SelrilorXmlNode getSelrilorXmlNodeAnnotation(Field f) {
        if (f != null) {
            for (Annotation a : f.getAnnotations()) {
                if (a instanceof SelrilorXmlNode) {
                    return (SelrilorXmlNode) a;
                }
            }
            return null;
        }
        return null;
    }

    public static <T> Map<String, FieldProperties> getField(T entity) {
        Map<String, FieldProperties> field = new HashMap<String, FieldProperties>();
        try {
            // getMethods includes inherited public methods, so superclass getters are scanned too;
            // getClass is left out because it has no matching field.
            for (Method method : entity.getClass().getMethods()) {

                if (method.getName().startsWith(ReflectUtil.GET) && !(method.getName().equals("getClass"))) {
                    // "getUserName" gives "userName".
                    String name = getFieldName(method.getName());

                    // A getter with no field of that name, in the class, in an annotation
                    // paramName or in the direct superclass, is skipped.
                    Field f = getField(entity.getClass(), name);
                    if (f != null) {
                        FieldProperties fp = new FieldProperties();
                        setFieldProperties(fp, f);
                        // The try wraps the whole loop, so a getter that throws ends the scan and
                        // the map keeps only the properties found before it.
                        Object value = method.invoke(entity);

                        fp.setFieldValue(value);
                        // Keyed by the getter-derived name, not by the annotation's paramName.
                        field.put(name, fp);
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e(TAG, e.getMessage());
        } catch (InvocationTargetException e) {
            Log.e(TAG, e.getMessage());
        } catch (SecurityException e1) {
            e1.printStackTrace();
        } catch (NoSuchFieldException e2) {
            e2.printStackTrace();
        }
        return field;
    }

    /**
     * parameterName is the annotation's paramName, or the field name when that is empty or there
     * is no annotation. itemParamName is the annotation's itemParamName, else the item class's
     * simple name with a lowercase first letter (OrderItem gives "orderItem"), else the field
     * name.
     */
    private static void setFieldProperties(FieldProperties fp, Field f) {
        Annotation a = getSelrilorXmlNodeAnnotation(f);
        SelrilorXmlNode xmlNode = null;
        fp.setFieldName(f.getName());
        // Only the field's SelrilorXmlNode is consulted; other annotations on it are ignored.
        if (a != null) {

            if (a instanceof SelrilorXmlNode) {
                xmlNode = (SelrilorXmlNode) a;
                fp.setParameterName(xmlNode.paramName());
                if (StringUtil.isEmpty(fp.getParameterName())) {
                    fp.setParameterName(f.getName());
                }
                fp.setIsAttribute(xmlNode.isAttribute());
            }

            fp.setItemClass(xmlNode.itemClass());
            if (StringUtil.isNotEmpt(xmlNode.itemParamName())) {
                fp.setItemParamName(xmlNode.itemParamName());
            } else {
                if (!xmlNode.itemClass().equals(Object.class)) {
                    fp.setItemParamName(StringUtil.toLowerFirstLetter(xmlNode.itemClass().getSimpleName()));
                } else {
                    fp.setItemParamName(f.getName());

                }
            }

            // A field declared as List or ArrayList is always marked as a list; any other type
            // takes the annotation's isList.
            if (f.getType().getCanonicalName().equals(List.class.getCanonicalName())
                    || f.getType().getCanonicalName().equals(ArrayList.class.getCanonicalName())) {
                fp.setIsList(true);
            } else {
                fp.setIsList(xmlNode.isList());
            }
        }
        if (StringUtil.isEmpty(fp.getParameterName())) {
            fp.setParameterName(f.getName());
        }
        // The type is always the field's declared type, with or without an annotation.
        fp.setType(f.getType());
    }

    public static Field getField(Class<?> clazz, String fieldName)
            throws SecurityException, NoSuchFieldException {

        Field field = null;
        try {
            // A null, empty or "null" name returns null before any lookup.
            if (fieldName == null || "null".equals(fieldName) || "".equals(fieldName)) {
                return null;
            }
            // getDeclaredField finds fields of clazz itself at any access level, but not inherited
            // ones; a miss moves to the fallbacks.
            field = clazz.getDeclaredField(fieldName);

        } catch (Exception e) {
            // Lets an XML name such as a paramName differing from the Java field name still find
            // the field.
            field = getFieldByAnnotation(clazz, fieldName);
            if (field == null) {
                // A name absent from the superclass too leaves field null, so a getter without a
                // field is skipped instead of ending getField(entity)'s loop.
                try {
                    field = clazz.getSuperclass().getDeclaredField(fieldName);
                } catch (NoSuchFieldException e1) {
                    // the superclass's annotations are tried next
                }
            }
            if (field == null) {
                field = getFieldByAnnotation(clazz.getSuperclass(), fieldName);

            }
            if (field == null) {
                Log.e(TAG, e.getMessage());
            }
        }

        // This is reached with null only after every fallback missed; the superclass is tried once
        // more and a miss is logged, not thrown.
        if (field == null) {
            Class<?> superClass = clazz.getSuperclass();
            if (superClass != null) {
                try {
                    field = superClass.getDeclaredField(fieldName);
                } catch (Exception e1) {
                    Log.e(TAG, e1.getMessage());
                }
            }
        }
        return field;
    }

    /**
     * Returns the first field declared on clazz whose SelrilorXmlNode paramName equals
     * annotationName; superclass fields are not searched.
     */
    public static Field getFieldByAnnotation(Class<?> clazz, String annotationName) {
        Field[] fs = clazz.getDeclaredFields();
        for (Field f : fs) {
            SelrilorXmlNode node = getSelrilorXmlNodeAnnotation(f);
            if (node != null) {
                if (annotationName.equals(node.paramName())) {
                    return f;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static Object invokeSetMethod(String fieldName, Object value, Object obj, Class clz) {
        Field field = null;
        try {
            field = getField(clz, fieldName);
        } catch (SecurityException e1) {
            e1.printStackTrace();
        } catch (NoSuchFieldException e1) {
            e1.printStackTrace();
        }
        // fieldName must be non-empty; an empty name throws StringIndexOutOfBoundsException here,
        // outside any catch.
        String firstLetter = fieldName.substring(0, 1).toUpperCase();
        String s = firstLetter + fieldName.substring(1);
        try {
            if (obj == null) {
                obj = clz.getConstructor().newInstance();
            }
            // A name that matches no field gives no setter type to look up.
            if (field == null) {
                Log.e(TAG, "no field " + fieldName + " in " + clz.getName());
                return obj;
            }

            // The setter must be public and take exactly the field's type; one taking another type
            // gives NoSuchMethodException, which is logged.
            Method m = clz.getMethod(SET + s, new Class[]{field.getType()});
            // value must be non-null. For an int field, value "12" becomes Integer 12; for a type
            // parseValue does not handle, value itself is passed to the setter.
            Object objValue = parseValue(value.toString(), m.getParameterTypes()[0], value);

            m.invoke(obj, new Object[]{objValue});
        } catch (SecurityException e) {
            Log.e(TAG, e.getMessage());
        } catch (NoSuchMethodException e) {
            Log.e(TAG, e.getMessage());
        } catch (IllegalArgumentException e) {
            Log.e(TAG, e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e(TAG, e.getMessage());
        } catch (InvocationTargetException e) {
            Log.e(TAG, e.getMessage());
        } catch (InstantiationException e) {
            Log.e(TAG, e.getMessage());
        }
        return obj;
    }

    /**
     * Simple name without the package, for example "FieldProperties".
     */
    public static String getClassName(Class<?> clazz) {
        return clazz.getSimpleName();
    }

    /**
     * Uses the runtime class of the argument, so a subclass instance gives the subclass name.
     */
    public static <T> String getClassName(T clazz) {
        return clazz.getClass().getSimpleName();
    }

    /**
     * Needs a public no-arg constructor; any failure is logged and null is returned.
     */
    public static Object newInstance(Class<?> clz) {
        Object obj = null;
        try {
            obj = clz.getConstructor().newInstance();
        } catch (IllegalArgumentException e) {
            Log.e(TAG, e.getMessage());
        } catch (SecurityException e) {
            Log.e(TAG, e.getMessage());
        } catch (InstantiationException e) {
            Log.e(TAG, e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e(TAG, e.getMessage());
        } catch (InvocationTargetException e) {
            Log.e(TAG, e.getMessage());
        } catch (NoSuchMethodException e) {
            Log.e(TAG, e.getMessage());
        }
        return obj;
    }

    /**
     * Drops the first three characters and lowercases the next: "getAmount" gives "amount". A name
     * of three characters or fewer throws StringIndexOutOfBoundsException.
     */
    public static String getFieldName(String methodName) {
        String str = methodName.substring(3);
        return str.substring(0, 1).toLowerCase() + str.substring(1);
    }

}
