package com.talsazo.unmillonen60sDemo;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.talsazo.unmillonen60sDemo.data.sharedpreferences.SharedPreferencesGeneral;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JuegoDelMillonApplicationTest {

    @Test
    public void newInstallTakesTheDeviceLanguage() {
        JuegoDelMillonApplication app = (JuegoDelMillonApplication) RuntimeEnvironment.getApplication();
        assertEquals("en", SharedPreferencesGeneral.getLanguage(app));
        assertEquals("en", JuegoDelMillonApplication.LANGUAGE);
    }
}
