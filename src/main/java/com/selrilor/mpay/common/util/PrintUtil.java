/*
 * Gives static entry points that hand each call to a new Printer, so no header or row text carries
 * over between calls.
 */
package com.selrilor.mpay.common.util;

import java.io.Serializable;
import java.util.List;

/**
 * The List overload reaches Printer's Collection overload; arrays and single objects take the
 * varargs or single-object paths.
 */
public class PrintUtil {

    public static void printByteHex(byte[] rs) {
        new Printer().printByteHex(rs);
    }

    public static void print(Serializable obj) {
        new Printer().print(obj);
    }

    public static void print(List<? extends Serializable> objs) {
        new Printer().print(objs);
    }

    public static void print(Serializable... objs) {
        new Printer().print(objs);
    }


}
