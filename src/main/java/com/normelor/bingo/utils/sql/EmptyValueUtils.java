/*
 * Null-or-empty checks for any object, judged by its toString text.
 */
package com.normelor.bingo.utils.sql;

/**
 * Empty Value utils
 * 
 */
public class EmptyValueUtils { 
     /** 
     * 判断对象是否为空或仅包含空白
     */
    public static boolean isBlank(Object checkObj) { 
        // Whitespace-only text such as "  " is blank here but not empty in isEmpty.
        return null == checkObj || "".equals(checkObj.toString().trim()); 
    } 
     
    /** 
     * 判断对象是否为空 
     */
    public static boolean isEmpty(Object checkObj) { 
        return  null == checkObj ||"".equals(checkObj.toString()); 
    }
}
