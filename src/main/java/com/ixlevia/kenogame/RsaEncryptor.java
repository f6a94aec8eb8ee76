/*
 * Encrypts text with the RSA public key that GameSocketClient loads from the GPK reply. encrypt
 * splits the text into 8-character blocks. Each character becomes its code point minus 30, written
 * as at least two digits, and each block is framed by a leading and a trailing "1" to form a
 * decimal number. Each number is raised to the exponent modulo the modulus and written in decimal,
 * padded to an even length, and the blocks are joined with single spaces.
 */
package com.ixlevia.kenogame;

import java.math.BigInteger;

public class RsaEncryptor {
    public BigInteger modulus = null;
    public BigInteger exponent = null;
    final int blockSize = 8;
    /**
     * splitBlocks sizes its result array from this count, so encrypt must set it before calling
     * splitBlocks.
     */
    private int blockCount = 0;

    private String encryptBlock(BigInteger block) {
        String code = null;
        BigInteger ans;
        if (block != null) {
            ans = block.modPow(this.exponent, this.modulus);
            if (ans != null) {
                code = ans.toString(10);
                // An odd-length result gets a leading zero, e.g. "12345" becomes "012345".
                if ((code.length() & 1) != 0) {
                    code = "0" + code;
                }
            }
        }

        return code;
    }

    private BigInteger[] splitBlocks(String text) {
        int len = text.length();
        int end = 0;
        String code = "";
        String temp = "";
        String leadOne = "";
        BigInteger[] result = new BigInteger[this.blockCount];

        for (int i = 0; i < len; i = i + blockSize) {
            leadOne = "1";

            for (int j = 0; j < blockSize && i + j < len; ++j) {
                code = text.substring(i + j, i + j + 1);
                // For example 'A' (code point 65) gives 35, and a result below 10 such as 2 is
                // padded to "02".
                end = code.codePointAt(0) - 30;
                temp = "" + end;
                if (temp.length() < 2) {
                    temp = "0" + temp;
                }

                leadOne = leadOne + temp;
            }

            // For example the block "AB" becomes "1" + "35" + "36" + "1", which is the number
            // 135361.
            leadOne = leadOne + "1";
            result[i / blockSize] = new BigInteger(leadOne);
        }

        return result;
    }

    public String encrypt(String plainText) {
        if (plainText.length() <= 0) {
            return null;
        }

        String resultStr = "";
        // The count rounds up, e.g. 20 characters give 3 blocks, with 4 characters in the last
        // one.
        this.blockCount = (int)Math.ceil((float)plainText.length() / blockSize);
        BigInteger[] textBlocks = this.splitBlocks(plainText);
        for (int i = 0; i < textBlocks.length; ++i) {
            resultStr = resultStr + this.encryptBlock(textBlocks[i]);
            resultStr = resultStr + " ";
        }

        // Removes the trailing space left after the last block.
        resultStr = resultStr.substring(0, resultStr.length() - 1);
        return resultStr;
    }
}
