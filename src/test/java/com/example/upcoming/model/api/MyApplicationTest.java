/*
 * Checks under Robolectric that MyApplication is the running application and that the login state
 * follows the token: logged out at start, logged in after setToken, and logged out again after
 * clearLoginInfo.
 */
package com.example.upcoming.model.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startsAndKeepsTheLoginState() {
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getMyApplication());
        assertFalse(MyApplication.isLogin());
        MyApplication.setToken("t1");
        assertTrue(MyApplication.isLogin());
        MyApplication.clearLoginInfo();
        assertFalse(MyApplication.isLogin());
    }
}
