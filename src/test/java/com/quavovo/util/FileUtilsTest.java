package com.quavovo.util;

import static org.junit.Assert.assertEquals;

import com.quavovo.comm.BASE64Encoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.MessageDigest;

/**
 * The login screen sends FileUtils.encrySHA(password); registration, password reset and password
 * change send SHA-1 then BASE64Encoder.encode, computed inline. Both must give the same hash, or an
 * account made or reset in the app could not log in.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    // what MatriculationActivity/ForgetpassActivity/XiugaimmActivity compute
    private static String registrationHash(String password) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        md.update(password.getBytes());
        return BASE64Encoder.encode(md.digest());
    }

    @Test
    public void loginHashEqualsRegistrationHash() throws Exception {
        for (String password : new String[]{"123456", "Abc_12345678", "密码password"}) {
            assertEquals(registrationHash(password), FileUtils.encrySHA(password));
        }
    }

    @Test
    public void hashIsBase64OfSha1() {
        assertEquals("fEqNCco3Yq9h5ZUglD3CZJT4lBs=", FileUtils.encrySHA("123456"));
    }
}
