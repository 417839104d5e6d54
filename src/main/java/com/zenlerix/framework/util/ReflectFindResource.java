package com.zenlerix.framework.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Looks up resource ids by field name in a generated R class (e.g. R.array.class).
 */
public class ReflectFindResource {

    /** The static int field called name, or -1 when the class has none. */
    public static int getResourceID(Class<?> c, String name) {
        try {
            return c.getField(name).getInt(null);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Names of the static fields starting with prefix, ordered by the number that follows the
     * prefix: category_0_bg, category_1_bracelet, ... or package_0_unlock_all, ...
     */
    public static ArrayList<String> getFieldNamesWithSpecificName(Class<?> c, final String prefix) {
        ArrayList<String> names = new ArrayList<String>();
        for (Field f : c.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.getName().startsWith(prefix)) {
                names.add(f.getName());
            }
        }
        Collections.sort(names, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Integer.compare(number(a, prefix), number(b, prefix));
            }
        });
        return names;
    }

    private static int number(String name, String prefix) {
        int start = prefix.length();
        int end = start;
        while (end < name.length() && Character.isDigit(name.charAt(end))) {
            end++;
        }
        return end == start ? Integer.MAX_VALUE : Integer.parseInt(name.substring(start, end));
    }
}
