/* Stand-in for the PassGuard secure input SDK (cn.passguard.PassGuardEncrypt): plain, hands the text back as is. */
package cn.passguard;

public class PassGuardEncrypt {

    /** No encryption here: the key and the public key are not used. */
    public static String getCipherText(String plainText, String cipherKey, String publicKey) {
        return plainText;
    }
}
