/*
 * Builds every combination of first letters for a string: each Chinese character contributes the
 * initial of each of its readings, letters and digits contribute themselves, and everything else
 * is skipped.
 */
package com.selnolix.cloudsearch.tools;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 拼音首字母
 */
public class Pinyin4jUtils {

    /**
     * 每个字母、数字或汉字一个首字母；多音字的各种拼法以逗号分隔
     */
    public static String converterToFirstSpell(String str) {
        List<String> spells = new ArrayList<>();
        // Starting from one empty prefix means a string with no usable characters returns an empty
        // string.
        spells.add("");
        for (char c : str.toCharArray()) {
            Set<Character> initials = new LinkedHashSet<>();
            String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c);
            if (pinyins != null) {
                for (String pinyin : pinyins) {
                    // Readings such as zhong1 and zhong4 share one initial, which the
                    // LinkedHashSet keeps once in first-seen order.
                    initials.add(pinyin.charAt(0));
                }
            } else if (Character.isLetterOrDigit(c)) {
                initials.add(c);
            }
            if (initials.isEmpty()) {
                continue;
            }
            List<String> next = new ArrayList<>();
            // Each prefix is extended by each initial, so the count multiplies: two characters
            // with two distinct initials each yield four spells.
            for (String spell : spells) {
                for (char initial : initials) {
                    next.add(spell + initial);
                }
            }
            spells = next;
        }
        return String.join(",", spells);
    }
}
