/*
 * Checks that TripleDes.encrypt returns text with no raw +, / or = that, once URL-decoded,
 * decrypts back to the same string under the same key, and that a different key makes decryption
 * throw BadPaddingException.
 */
package com.DraleVik.d.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.net.URLDecoder;

import org.junit.Test;

public class TripleDesTest {

    private static final String KEY = "YOUR_SIGN_KEYgame-key-0001";

    @Test
    public void encryptGivesUrlEncodedBase64ThatDecryptsBack() throws Exception {
        // The plain text mixes non-ASCII characters with +, / and =, so the round trip covers both
        // the charset and the URL escaping.
        String plain = "{\"userName\":\"玩家+1\",\"password\":\"a/b=c\"}";
        String sent = TripleDes.encrypt(plain, KEY);
        assertFalse(sent.contains("+") || sent.contains("/") || sent.contains("="));
        assertEquals(plain, TripleDes.decrypt(URLDecoder.decode(sent, "UTF-8"), KEY));
    }

    @Test(expected = javax.crypto.BadPaddingException.class)
    public void aWrongKeyFailsToDecrypt() throws Exception {
        String sent = URLDecoder.decode(TripleDes.encrypt("{\"Msg\":\"ok\"}", KEY), "UTF-8");
        TripleDes.decrypt(sent, "ANOTHER_SIGN_KEYother-key-02");
    }
}
