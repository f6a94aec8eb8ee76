package com.ixlevia.kenogame;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The login page's and the header's plain rules (no Android needed). */
public class LoginRulesTest {

    /** The login's password hash: 32 lower-case hex digits, leading zeros kept. */
    @Test
    public void md5KeepsLeadingZeros() {
        assertEquals("62cc2d8b4bf2d8728120d052163a77df", Hashing.md5("demo123"));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", Hashing.md5("a"));
        assertEquals("00411460f7c92d2124a67ea0f4cb5f85", Hashing.md5("363"));
        assertEquals("0000000018e6137ac2caab16074784a6", Hashing.md5("jk8ssl"));
    }

    /** A comma before every third digit from the right of the whole part; the fraction kept. */
    @Test
    public void thousandsAreGroupedInTheWholePartOnly() {
        NumberFormatter f = new NumberFormatter();
        assertEquals("0", f.formatThousands("0"));
        assertEquals("999", f.formatThousands("999"));
        assertEquals("1,000", f.formatThousands("1000"));
        assertEquals("123,456", f.formatThousands("123456"));
        assertEquals("1,234,567", f.formatThousands("1234567"));
        assertEquals("10,000.00", f.formatThousands("10000.00"));
        assertEquals("999.5", f.formatThousands("999.5"));
        assertEquals("1,234,567.0125", f.formatThousands("1234567.0125"));
    }
}
