/*
 * Converts between Chinese numerals and int values in both directions. The parser keeps a running
 * section and folds it into the result at 万. The writer spells out 0 to 9999 digit by digit and
 * collapses each run of zeros into one 零.
 */
package com.example.upcoming.util;

/**
 * 中文数字与阿拉伯数字互换，如 "二十三" ↔ 23、"十五" ↔ 15(语音识别出的 "八点"、"十五号" 等)
 */
public class ChineseNumToArabicNumUtil {
    private static final String DIGITS = "零一二三四五六七八九";
    private static final String[] UNITS = {"", "十", "百", "千"};

    //是否为中文数字(含 两、〇 和 十百千万)
    public static boolean isChineseNum(char c) {
        return "零〇一二两三四五六七八九十百千万".indexOf(c) != -1;
    }

    /**
     * "十五" → 15，"二十" → 20，"一百零五" → 105，"两" → 2
     */
    public static int chineseNumToArabicNum(String chineseNum) {
        int result = 0, section = 0, num = 0;
        for (char c : chineseNum.toCharArray()) {
            int digit = c == '两' ? 2 : c == '〇' ? 0 : DIGITS.indexOf(c);
            if (digit >= 0) {
                num = digit;
            } else if (c == '万') {
                // At 万, everything read so far is multiplied by ten thousand: "三万五千" gives 30000,
                // then a section of 5000, for a total of 35000.
                result += (section + num) * 10000;
                section = 0;
                num = 0;
            } else {
                int unit = c == '十' ? 10 : c == '百' ? 100 : 1000;
                // 开头的 "十" 表示一十
                section += (num == 0 && c == '十' ? 1 : num) * unit;
                num = 0;
            }
        }
        // A last digit with no unit is still held in num: "一百零五" leaves section 100 and num 5,
        // which gives 105.
        return result + section + num;
    }

    /**
     * 0-9999：1 → "一"，10 → "十"，15 → "十五"，20 → "二十"，105 → "一百零五"
     */
    public static String arabicNumToChineseNum(int num) {
        if (num == 0) {
            return "零";
        }
        String s = String.valueOf(num);
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        for (int i = 0; i < s.length(); i++) {
            int digit = s.charAt(i) - '0';
            // unit is the power of ten of this digit: for 105, i=0 gives unit 2, which is 百.
            int unit = s.length() - 1 - i;
            if (digit == 0) {
                zero = true;
                continue;
            }
            // Zeros are held back and written as a single 零 only before a later non-zero digit, so
            // 1005 gives 一千零五 and 100 gives 一百.
            if (zero) {
                sb.append('零');
                zero = false;
            }
            // 10-19 读作 "十X" 而非 "一十X"
            if (!(digit == 1 && unit == 1 && sb.length() == 0)) {
                sb.append(DIGITS.charAt(digit));
            }
            sb.append(UNITS[unit]);
        }
        return sb.toString();
    }
}
