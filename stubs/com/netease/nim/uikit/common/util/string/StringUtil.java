// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): string helper.
package com.netease.nim.uikit.common.util.string;

public class StringUtil {

    /** Length in "chars" where an ASCII character counts 1 and any other character 2. */
    public static int counterChars(String str) {
        if (str == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < str.length(); i++) {
            count += str.charAt(i) < 128 ? 1 : 2;
        }
        return count;
    }
}
