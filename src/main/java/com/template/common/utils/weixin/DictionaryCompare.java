/*
 * Orders strings by String.compareTo, lexicographically by UTF-16 code unit.
 */
package com.template.common.utils.weixin;

import java.util.Comparator;

class DictionaryCompare implements Comparator<String> {
    @Override
    public int compare(String o1, String o2) {
        return o1.compareTo(o2);
    }

}
