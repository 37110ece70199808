/*
 * Checks the static helpers in Utility and Pinyin4jUtils. These cover a length measure that counts
 * each Chinese character as two, a cut by that measure, and the black-list test on titles. They
 * also cover source lookup by display name, keyword extraction from square and round brackets, the
 * bounds of yesterday in local time, and pinyin initials for each reading of a character.
 */
package com.selnolix.cloudsearch.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selnolix.cloudsearch.config.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    @Test
    public void inputLimitMeasuresChineseAsTwoAndCutsByTheSameMeasure() {
        assertEquals(4, Utility.stringLength("ab"+"c"+"d"));
        assertEquals(6, Utility.stringLength("熊出没"));
        // Each ASCII character counts one and each Chinese character two: 1 + 2 + 1 + 1 = 5.
        assertEquals(5, Utility.stringLength("A熊B1"));
        String text = "三生三世十里桃花三生三世十里桃花";  // 16 characters, 32 by the measure
        // Sixteen Chinese characters measure 32; cutting at 30 keeps 15 of them, which measure
        // exactly 30.
        String cut = Utility.stringCut(text, 30);
        assertEquals(15, cut.length());
        assertEquals(30, Utility.stringLength(cut));
        // "a熊" measures 3 and fits; with a limit of 2 the Chinese character would push the total
        // to 3, so it is dropped whole.
        assertEquals("a熊", Utility.stringCut("a熊b", 3));
        assertEquals("a", Utility.stringCut("a熊b", 2));
    }

    @Test
    public void blackListedTitlesAreBanned() {
        Config.getInstance().init();
        assertTrue(Utility.isTheResultBanned("非诚勿扰"));
        // A title containing a black-listed entry is banned as well, so the match is by
        // containment; null is not banned.
        assertTrue(Utility.isTheResultBanned("非诚勿扰 2016"));
        assertFalse(Utility.isTheResultBanned("熊出没"));
        assertFalse(Utility.isTheResultBanned(null));
    }

    @Test
    public void aSourceWithoutPackagesOpensInTheApp() {
        Config.getInstance().init();
        // init loads this source with no packages, and isAPKExist reports it present anyway.
        assertTrue(Utility.isAPKExist(RuntimeEnvironment.getApplication(), "com.selnolix.cloudsearch.onedot.OneDot"));
        assertEquals("com.selnolix.cloudsearch.onedot.OneDot", Utility.getClassName("一点"));
    }

    @Test
    public void batchSearchKeywordsComeFromBothBracketKinds() {
        String batch = "[熊出没](青云志)[鬼吹灯]";
        List<String> keywords = Utility.getMiddleBracketContent(batch);
        // Square-bracket keywords come first, then round-bracket ones, so the round one ends up
        // last even though it sits second in the string.
        keywords.addAll(Utility.getBracketContent(batch));
        assertEquals(Arrays.asList("熊出没", "鬼吹灯", "青云志"), keywords);
        assertEquals("熊出没", Utility.getKeyword("[熊出没]"));
    }

    @Test
    public void yesterdayBoundsAreTheEdgesOfYesterday() {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // The maximum is today's local midnight minus 1 ms, and the minimum is the midnight one
        // day earlier.
        assertEquals(midnight.getTimeInMillis() - 1, Utility.getYesterdayMaxDate());
        midnight.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals(midnight.getTimeInMillis(), Utility.getYesterdayMinDate());
    }

    @Test
    public void pinyinInitialsGiveOneLetterPerCharacterAndEachReading() {
        assertEquals("xcm", Pinyin4jUtils.converterToFirstSpell("熊出没"));
        // Letters and digits pass through unchanged, and spaces and the middle dot are dropped.
        assertEquals("A1xcm", Pinyin4jUtils.converterToFirstSpell("A1 熊·出没"));
        // A word with several readings yields one initials string per reading, joined by commas.
        List<String> readings = Arrays.asList(Pinyin4jUtils.converterToFirstSpell("重庆").split(","));
        assertTrue(readings.contains("cq"));
        assertTrue(readings.contains("zq"));
    }
}
