package com.selnovel.framework.platform;

import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.utils.UesUtils;
import com.selnovel.bcore.platform.internal.PlatformConst;

import com.valrelix.unity.AthenaHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AthenaComImplTest {
    /** code, text and order id of the last callback */
    private final Object[] answer = new Object[3];

    @Before
    public void setUp() throws Exception {
        AthenaHost.start();
    }

    private void answer(Object code, String text, String orderId) {
        answer[0] = code;
        answer[1] = text;
        answer[2] = orderId;
    }

    private void await() throws Exception {
        // Waits at most 200 rounds of 20 ms, about 4 s, running AthenaHost's pending work each
        // round; on timeout it returns without failing and the assertions then see null.
        for (int i = 0; i < 200 && answer[0] == null; i++) {
            AthenaHost.idle();
            Thread.sleep(20);
        }
    }

    private void getOrderId(String userId, String productId) throws Exception {
        // Cleared first so that await waits for this reply rather than seeing the previous one.
        answer[0] = null;
        AthenaComImpl.getOrderId(6, userId, "Gem", "s1", "dev1", productId, "Gem", "r1", "1700000000", "x",
                new IGetOrderIdCallBack() {
                    @Override
                    public void callBack(int code, String msg, String orderId) {
                        answer(code, msg, orderId);
                    }
                });
        await();
    }

    private void loginVerify(String userId) throws Exception {
        answer[0] = null;
        AthenaComImpl.loginVerify(userId, "token1", new IVerifyCallBack() {
            @Override
            public void callBack(int code, String msg) {
                answer(code, msg, null);
            }
        });
        await();
    }

    private void notifyHttp(String userId) throws Exception {
        answer[0] = null;
        AthenaComImpl.notifyHttp(BCoreUrls.getInstance().getNotifyUrl(), "6", userId, "p1", "o1", "sign", "r1", "",
                new INotifyHttpHttpCallBack() {
                    @Override
                    public void callBack(int code, String msg) {
                        answer(code, msg, null);
                    }
                });
        await();
    }

    @Test
    public void generateTokenExJoinsRsaBlocksConfChannelAndSeconds() throws Exception {
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < 30; i++) {
            content.append("order-0001");
        }
        // The token is Base64 text whose decoded form joins four fields with &.
        String[] parts = new String(Base64.getDecoder().decode(AthenaComImpl.generateTokenEx(content.toString())),
                StandardCharsets.UTF_8).split("&");
        assertEquals(4, parts.length);
        // block is the RSA modulus length in bytes, the size of each ciphertext block.
        int block = ((RSAPublicKey) UesUtils.getPublicKeyFromBase64String(PlatformConst.PUBLIC_KEY)).getModulus().bitLength() / 8;
        // 300 bytes are two RSA blocks (245 + 55)
        assertEquals(2 * block, Base64.getDecoder().decode(parts[0]).length);
        assertEquals("10001", parts[1]);
        assertEquals("0", parts[2]);
        // Ten digits, the width of the current time counted in seconds.
        assertTrue(parts[3], parts[3].matches("\\d{10}"));
    }

    @Test
    public void backendAnswersReachTheCallersCallback() throws Exception {
        getOrderId("u1", "p1");
        assertEquals(1, answer[0]);
        // The order id is expected to start with 10001, the product id and the 1700000000
        // argument, joined by dashes.
        assertTrue((String) answer[2], ((String) answer[2]).startsWith("10001-p1-1700000000-"));
        assertTrue((String) answer[1], ((String) answer[1]).contains((String) answer[2]));
        loginVerify("u1");
        assertEquals(1, answer[0]);
        assertTrue((String) answer[1], ((String) answer[1]).contains("login verified"));
        notifyHttp("u1");
        assertEquals(1, answer[0]);
        assertEquals("received o1", answer[1]);
    }

    @Test
    public void unparsableRepliesGiveTheirErrorCodes() throws Exception {
        getOrderId("u 1", "p1");
        assertEquals(-140, answer[0]);
        // a refused order gives the server's msg
        getOrderId("u1", "");
        assertEquals(0, answer[0]);
        assertEquals("product_id or amount is empty", answer[1]);
        loginVerify("u 1");
        // The unparsable-reply codes differ by call: -140 for order ids, -123 for login checks and
        // -104 for notices.
        assertEquals(-123, answer[0]);
        notifyHttp("u 1");
        assertEquals(-104, answer[0]);
    }
}
