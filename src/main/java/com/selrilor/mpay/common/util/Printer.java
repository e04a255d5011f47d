/*
 * Prints Serializable objects to standard output, either through toString or as a tab-separated
 * table of getter values. Each print call runs init on the class of the first element, which
 * collects the getters declared on that class. If that class declares toString, each object is
 * printed on its own line; otherwise a header of property names is printed, then one row per
 * object. The head and content builders only grow, so one Printer suits one print call, as
 * PrintUtil uses it.
 */
package com.selrilor.mpay.common.util;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.LinkedHashMap;

public class Printer {

    private final String GET_STR = "get";
    private final String TOSTRING_STR = "toString";

    /**
     * Keys are property names in the order getDeclaredMethods returns, which sets the column
     * order; reflection gives no fixed order.
     */
    private LinkedHashMap<String, Method> getterMethods = new LinkedHashMap<String, Method>();

    private StringBuilder head = new StringBuilder("");
    private StringBuilder content = new StringBuilder("");

    /**
     * Class whose declared methods define the getters and the toString check; set by init.
     */
    private Class<?> clz;

    public void printByteHex(byte[] rs) {
        if (rs != null) {
            String s = "";
            for (byte r : rs) {
                // Each byte's hex followed by a space, all on one line; a null array prints
                // "null".
                s += CalculateUtil.convertBinaryToHexString(r) + " ";
            }
            System.out.println(s);
        } else {
            System.out.println(rs);
        }

    }


    public void print(Serializable obj) {
        // A null obj throws NullPointerException at getClass.
        init(obj.getClass());
        if (hasToStringMethod()) {
            printArrayContentForHasToStringMethod(obj);
        } else {
            printArrayContentDefault(obj);
        }
    }

    public <T extends Serializable> void print(Collection<T> objs) {
        if (!isNull(objs) && objs.size() >= 1) {
            // Only the first element's class picks the columns, and a null first element prints
            // nothing.
            T t = objs.iterator().next();
            if (!isNull(t)) {
                init(t.getClass());
                if (hasToStringMethod()) {
                    printArrayContentForHasToStringMethod(objs);
                } else {
                    printArrayContentDefault(objs);
                }
            }
        }
    }

    public void print(Serializable... objs) {
        if (!isNull(objs) && objs.length >= 1) {
            // A null first element throws NullPointerException here.
            init(objs[0].getClass());
            if (hasToStringMethod()) {
                printArrayContentForHasToStringMethod(objs);
            } else {
                printArrayContentDefault(objs);
            }
        }
    }

    private boolean hasToStringMethod() {
        boolean found = false;
        // Only methods declared on clz itself count, so a toString inherited from a superclass
        // does not select the toString path.
        Method[] declaredMethods = clz.getDeclaredMethods();
        for (Method method : declaredMethods) {
            if (TOSTRING_STR.equals(method.getName())) {
                found = true;
                break;
            }
        }
        return found;
    }

    private void buildHead() {
        for (String key : getterMethods.keySet()) {
            head.append(key).append("\t");
        }
    }

    private void buildContent(Object obj) {
        for (String key : getterMethods.keySet()) {
            try {
                // A getter that fails, for example one needing arguments, throws an exception that
                // is printed and skipped, so later cells in that row shift left.
                content.append(getterMethods.get(key).invoke(obj)).append("\t");
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        content.append("\n");
    }

    private void printHead() {
        System.out.println(head);
    }

    private void printContent() {
        System.out.println(content);

    }

    private void printArrayContentForHasToStringMethod(Serializable... objs) {
        if (!isNull(objs) && objs.length >= 1) {
            for (Serializable obj : objs) {
                // A null element throws NullPointerException at toString.
                content.append(obj.toString()).append("\n");
            }
            System.out.println(content);
        }
    }

    private void printArrayContentForHasToStringMethod(Collection<?> objs) {
        if (!isNull(objs)) {
            for (Object obj : objs) {
                content.append(obj.toString()).append("\n");
            }
            System.out.println(content);
        }
    }

    private void printArrayContentDefault(Serializable... objs) {
        if (!isNull(objs) && objs.length >= 1) {
            buildHead();
            for (Serializable obj : objs) {
                buildContent(obj);
            }
            printHead();
            printContent();
        }
    }

    private void printArrayContentDefault(Collection<?> objs) {
        if (!isNull(objs) && objs.size() >= 1) {
            buildHead();
            for (Object obj : objs) {
                buildContent(obj);
            }
            printHead();
            printContent();
        }
    }

    private void init(Class<?> clz) {
        this.clz = clz;
        Method[] declareMethods = clz.getDeclaredMethods();
        getterMethods = getGetterMethod(declareMethods);
    }

    private LinkedHashMap<String, Method> getGetterMethod(Method[] declareMethods) {
        LinkedHashMap<String, Method> getterMethods = new LinkedHashMap<String, Method>();
        for (Method m : declareMethods) {
            String currMethodName = m.getName();
            // Any declared method named "get" plus at least one character becomes a column,
            // whatever its access or parameters: "getName" becomes "name".
            if ((currMethodName.indexOf(GET_STR) == 0) && (currMethodName.length()) > GET_STR.length()) {
                getterMethods.put(getFieldName(currMethodName), m);
            }
        }
        return getterMethods;
    }

    private String getFieldName(String getterName) {
        String s = null;
        if ((getterName.indexOf(GET_STR)) == 0) {
            String cutName = getterName.substring(GET_STR.length());
            s = firstLetterToLower(cutName);
        }
        return s;
    }

    private String firstLetterToLower(String word) {
        // The first-character change needs a non-empty word, which the length check in
        // getGetterMethod ensures.
        return word.substring(0, 1).toLowerCase() + word.substring(1);
    }

    private boolean isNull(Object obj) {
        return obj == null;
    }

    public static void main(String[] args) {
    }


}
