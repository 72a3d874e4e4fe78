/*
 * Exercises the operator package's AthenaComImpl facade: its token format and its three backend
 * calls, fired together. The test then waits until all three callbacks have answered.
 */
package com.selnovel.operator.framework.platform;

import com.elvano.bcore.base.BCoreUrls;
import com.valrelix.unity.AthenaHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AthenaComImplTest {

    @Test
    public void operatorFacadeAnswersFromTheBackend() throws Exception {
        AthenaHost.start();
        String token = new String(Base64.getDecoder().decode(AthenaComImpl.generateTokenEx("order-1")), StandardCharsets.UTF_8);
        // The Base64 block, then 10001, 0 and a ten-digit seconds value, separated by &.
        assertTrue(token, token.matches("[A-Za-z0-9+/=]+&10001&0&\\d{10}"));
        // Final so the anonymous callbacks can add to it; the checks use contains because the
        // three replies may arrive in any order.
        final List<String> answers = new ArrayList<String>();
        // The empty ninth argument leaves an empty segment in the order id, matched below as
        // 10001-p1--digits.
        AthenaComImpl.getOrderId(6, "u1", "0", "s1", "r1", "p1", "Gem", "6", "", "x", new IGetOrderIdCallBack() {
            @Override
            public void callBack(int code, String result, String orderId) {
                answers.add(code + " " + orderId);
            }
        });
        AthenaComImpl.loginVerify("u1", "token1", new IVerifyCallBack() {
            @Override
            public void callBack(int code, String result) {
                answers.add(code + " verify");
            }
        });
        // the facade hands its first argument to PlatformHttp as the notify url
        AthenaComImpl.notifyHttp(BCoreUrls.getInstance().getNotifyUrl(), "6", "u1", "p1", "o1", "r1", "s1", "",
                new INotifyHttpHttpCallBack() {
                    @Override
                    public void callBack(int code, String message) {
                        answers.add(code + " " + message);
                    }
                });
        // Up to 200 rounds of idling and 20 ms sleeps, about 4 s, stopping once three answers are
        // in.
        for (int i = 0; i < 200 && answers.size() < 3; i++) {
            AthenaHost.idle();
            Thread.sleep(20);
        }
        assertEquals(3, answers.size());
        assertTrue(answers.toString(), answers.contains("1 verify"));
        assertTrue(answers.toString(), answers.contains("1 received o1"));
        assertTrue(answers.toString(), answers.toString().matches(".*1 10001-p1--\\d+.*"));
    }
}
