/*
 * Checks the token a new TokenApi holds: the current Unix seconds as decimal text, encrypted with
 * AES/ECB/PKCS5Padding under UserSession.SIGN_KEY, Base64 encoded, with each '+' turned into '|'.
 */
package com.talretix.control.http.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.util.UserSession;

@RunWith(RobolectricTestRunner.class)
public class TokenApiTest {

    @Test
    public void tokenIsTheCurrentSecondsUnderTheSessionKey() throws Exception {
        // Clearing the cached token keeps the first TokenApi from reusing an older one.
        UserSession.getInstance().setCachedToken(null);
        long before = System.currentTimeMillis() / 1000;
        String token = token(new TokenApi());
        long after = System.currentTimeMillis() / 1000;

        // The second may tick between the two readings, so the token for either bound is accepted.
        assertTrue(token.equals(expected(before)) || token.equals(expected(after)));
        // A second TokenApi must carry the very same token.
        assertEquals(token, token(new TokenApi()));
    }

    private static String expected(long seconds) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(UserSession.SIGN_KEY.getBytes("UTF-8"), "AES"));
        byte[] sealed = cipher.doFinal(String.valueOf(seconds).getBytes("UTF-8"));
        return Base64.getEncoder().encodeToString(sealed).replace('+', '|');
    }

    private static String token(TokenApi api) throws Exception {
        // The field is read by reflection, whatever its access.
        Field field = TokenApi.class.getDeclaredField("token");
        field.setAccessible(true);
        return (String) field.get(api);
    }
}
