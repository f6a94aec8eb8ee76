// A plain stand-in for the game's servers (not the real server): an RSA key pair made at start,
// and the reverse of the app's RsaEncryptor text encoding (the game protocol's own encoding).
package standin;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

final class Rsa {
    final BigInteger modulus;
    final BigInteger exponent;
    private final BigInteger privateExponent;

    Rsa() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(Settings.rsaBits);
            KeyPair pair = generator.generateKeyPair();
            modulus = ((RSAPublicKey) pair.getPublic()).getModulus();
            exponent = ((RSAPublicKey) pair.getPublic()).getPublicExponent();
            privateExponent = ((RSAPrivateKey) pair.getPrivate()).getPrivateExponent();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The app's text is space-separated decimal blocks; each block decrypts to "1", two digits per
     * character (code point minus 30), "1". Returns null when the text is not such blocks.
     */
    String decrypt(String text) {
        StringBuilder plain = new StringBuilder();
        for (String block : text.trim().split(" ")) {
            if (block.isEmpty() || !block.matches("[0-9]+")) {
                return null;
            }
            String digits = new BigInteger(block).modPow(privateExponent, modulus).toString();
            if (digits.length() < 2 || digits.charAt(0) != '1' || !digits.endsWith("1")
                    || digits.length() % 2 != 0) {
                return null;
            }
            for (int i = 1; i + 1 < digits.length() - 1; i += 2) {
                plain.append((char) (Integer.parseInt(digits.substring(i, i + 2)) + 30));
            }
        }
        return plain.toString();
    }
}
