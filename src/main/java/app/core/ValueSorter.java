/*
 * Sorts a map's entries by value, read as numbers, from largest to smallest, and prints each entry
 * to standard output.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ValueSorter {


    /**
     * 使用 Map按value进行排序
     */
    public static List<Map.Entry<String, String>> sortByValue(Map<String, String> map) {
        List<Map.Entry<String, String>> list = new ArrayList<Map.Entry<String, String>>(
                map.entrySet());
        Collections.sort(list, (o1, o2) -> {
            // Every value must parse as a double; a non-numeric or null value throws during the
            // sort.
            return Double.valueOf(o2.getValue()).compareTo(Double.valueOf(o1.getValue()));
        });
        for (Map.Entry<String, String> entry : list) {
            System.out.println(entry.getKey() + ":" + entry.getValue());
        }
        return list;
    }
}
