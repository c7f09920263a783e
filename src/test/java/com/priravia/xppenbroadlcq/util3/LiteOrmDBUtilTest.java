/*
 * Exercises LiteOrmDBUtil against the Robolectric application's database. Key assignments are
 * written as KeyBroadModel rows and read back after the database is opened again. Paint settings
 * inserted as one list come back in the same order. The @Before opens the database before each
 * test, and each test first empties its table with deleteAll, so rows left by another test cannot
 * change the counts.
 */
package com.priravia.xppenbroadlcq.util3;

import android.app.Application;

import com.priravia.xppenbroadlcq.keybroad.KeyBroadEnum;
import com.priravia.xppenbroadlcq.keybroad.KeyBroadEnum.KeyBroadFunction;
import com.priravia.xppenbroadlcq.model.KeyBroadModel;
import com.priravia.xppenbroadlcq.model.SettingPaintDataModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The stored settings that the key, paint and undo jobs read back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiteOrmDBUtilTest {

    @Before
    public void openDb() {
        // Runs before each test; the first test calls it again with the same arguments to stand
        // for the next start.
        LiteOrmDBUtil.createDb(RuntimeEnvironment.getApplication(), 10);
    }

    /** Key settings screen saves the keys; the welcome screen restores them on the next start. */
    @Test
    public void expressKeysSurviveARestart() {
        // The settings screen picks functions by list position: paints 0-8, top menu 9-16, canvas 17-24.
        List<KeyBroadFunction> chosen = Arrays.asList(
                KeyBroadEnum.getKeyBroadFunction(8),
                KeyBroadEnum.getKeyBroadFunction(4 + 9),
                KeyBroadEnum.getKeyBroadFunction(1 + 9 + 8));
        // Index 8 is the ninth paint, Paint9; 4 + 9 = 13 is the fifth top-menu entry, TopMenu5;
        // and 1 + 9 + 8 = 18 is the second canvas entry, Canvas2.
        assertEquals(Arrays.asList(KeyBroadFunction.Paint9, KeyBroadFunction.TopMenu5, KeyBroadFunction.Canvas2), chosen);

        LiteOrmDBUtil.deleteAll(KeyBroadModel.class);
        for (KeyBroadFunction f : chosen) {
            KeyBroadModel row = new KeyBroadModel();
            // The row keeps the index from getFunctionIndex, and getKeyBroadFunction must map it
            // back to the same function for the final equality to hold; all three rows share key
            // index 1.
            row.setKeyType(KeyBroadEnum.getFunctionIndex(f));
            row.setKeyIndex(1);
            LiteOrmDBUtil.insert(row);
        }

        // Reopening the database stands for the next start, and the rows must survive it.
        LiteOrmDBUtil.createDb(RuntimeEnvironment.getApplication(), 10);
        List<KeyBroadModel> rows = LiteOrmDBUtil.getQueryAll(KeyBroadModel.class);
        List<KeyBroadFunction> restored = new ArrayList<>();
        for (KeyBroadModel row : rows) {
            restored.add(KeyBroadEnum.getKeyBroadFunction(row.getKeyType()));
            assertEquals(1, row.getKeyIndex());
        }
        // Comparing whole lists also checks that the rows come back in insertion order.
        assertEquals(chosen, restored);

        LiteOrmDBUtil.deleteAll(KeyBroadModel.class);
        // After deleteAll the query gives an empty list rather than null.
        assertTrue(LiteOrmDBUtil.getQueryAll(KeyBroadModel.class).isEmpty());
    }

    /** Paint settings are read back by paint index, so insertAll must keep the list order. */
    @Test
    public void paintSettingsComeBackInPaintOrder() {
        List<SettingPaintDataModel> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            SettingPaintDataModel m = new SettingPaintDataModel();
            m.setPaintId(i);
            m.setBlendMode(10 + i);
            m.setRouDuIndex(i);
            list.add(m);
        }
        LiteOrmDBUtil.deleteAll(SettingPaintDataModel.class);
        // The rows are checked by position below, so insertAll must keep the list order.
        LiteOrmDBUtil.insertAll(list);

        List<SettingPaintDataModel> back = LiteOrmDBUtil.getQueryAll(SettingPaintDataModel.class);
        assertEquals(3, back.size());
        for (int i = 0; i < 3; i++) {
            // The values set through setBlendMode and setRouDuIndex are expected back from
            // getPaintStyle and getPaintMinWidth; for i = 2 the row holds paint id 2, 12 and 2.
            assertEquals(i, back.get(i).getPaintId());
            assertEquals(10 + i, back.get(i).getPaintStyle());
            assertEquals(i, back.get(i).getPaintMinWidth());
        }
    }
}
