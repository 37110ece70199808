/*
 * Loads the bundled configuration through the Config singleton and checks every value it exposes:
 * a single video source class with its display name, id and empty package list, ten ordered
 * hot-search titles, the black list and the debug flag.
 */
package com.selnolix.cloudsearch.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @Test
    public void parsesTheBuiltInConfig() {
        Config config = Config.getInstance();
        // init runs before any getter is read, so each assertion below checks what this call
        // loaded.
        config.init();
        String oneDot = "com.selnolix.cloudsearch.onedot.OneDot";
        assertEquals(Collections.singletonList(oneDot), config.getSourceClassNameList());
        assertEquals("一点", config.getSourceRealName(oneDot));
        assertEquals(1, config.getSupportId(oneDot));
        assertTrue(config.getSupportPackage(oneDot).isEmpty());
        assertEquals(10, config.getTopSearch().size());
        assertEquals("三生三世十里桃花", config.getTopSearch().get(0));
        assertTrue(config.getBlackList().contains("非诚勿扰"));
        assertTrue(config.isDebug());
    }
}
