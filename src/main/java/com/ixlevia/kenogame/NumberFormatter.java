/*
 * Inserts a comma every three digits into the integer part of a numeric string and appends any
 * fractional part unchanged.
 */
package com.ixlevia.kenogame;

public class NumberFormatter {
    public String formatThousands(String orig) {
        char []digits;
        String floating = "";

        if (orig.indexOf(".") < 0) {
            digits = orig.toCharArray();
        } else {
            String []parts = orig.split("\\.");
            digits = parts[0].toCharArray();
            floating = "." + parts[1];
        }

        int len = digits.length;
        String thousandsFormatted = "";

        // Builds the result from the rightmost digit leftward and adds a comma after each third
        // digit only while digits remain, e.g. 1234567.5 gives 1,234,567.5.
        for (int i=1;i<=len;++i) {
            thousandsFormatted = digits[len - i] + thousandsFormatted;
            if (i%3 == 0 && len - i > 0)
                thousandsFormatted = "," + thousandsFormatted;
        }

        return thousandsFormatted + floating;
    }
}
