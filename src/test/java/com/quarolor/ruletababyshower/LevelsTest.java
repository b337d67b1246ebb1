/*
 * Checks level one's fixed data and its angle-to-result mapping. setTipoBeso stores the result for
 * an angle in degrees, and getTipoBeso returns it as a string.
 */
package com.quarolor.ruletababyshower;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LevelsTest {

    private final Levels.level1 level = new Levels.level1("");

    @Test
    public void levelOneHasTheWheelTwentySecondsAndNineShots() {
        assertEquals(Collections.singletonList(R.mipmap.ruleta), level.getCocina());
        assertEquals(20, level.getTIEMPO());
        assertEquals(9, level.getNTIROS());
    }

    @Test
    public void angleMapsToResultAtTheRangeEdges() {
        assertResult("0", 0);
        assertResult("0", 3);
        // Result "0" spans zero degrees, since both 3 and 354 give it, while 352 already gives
        // "1".
        assertResult("0", 354);
        assertResult("1", 352);
        assertResult("16", 16);
        // between one range's last whole degree and the next range's first
        assertResult("15", 47.5f);
        assertResult("13", 93);
    }

    private void assertResult(String expected, float angle) {
        level.setTipoBeso(angle);
        assertEquals("angle " + angle, expected, level.getTipoBeso());
    }
}
