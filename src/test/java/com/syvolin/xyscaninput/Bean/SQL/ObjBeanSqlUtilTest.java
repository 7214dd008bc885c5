/*
 * Checks that delByID removes the item's row and deletes the file its image path names, while a
 * second item and its file stay.
 */
package com.syvolin.xyscaninput.Bean.SQL;

import com.syvolin.xyscaninput.AD.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ObjBeanSqlUtilTest {

    @Test
    public void deleteByCodeRemovesTheItemAndOnlyItsImageFile() throws Exception {
        MyApp.getInstance().startInit();
        File gone = new File(MyApp.getContext().getFilesDir(), "a.jpg");
        File kept = new File(MyApp.getContext().getFilesDir(), "b.jpg");
        assertTrue(gone.createNewFile() && kept.createNewFile());
        ObjBeanSqlUtil util = ObjBeanSqlUtil.getInstance();
        // Each item's image path names an empty file created above; A1 and B1 are the codes that
        // delByID and searchByID look up.
        util.add(new ObjBean(null, "A1", "a", "", gone.getPath(), "", "", 1, "", "r"));
        util.add(new ObjBean(null, "B1", "b", "", kept.getPath(), "", "", 2, "", "r"));

        util.delByID("A1");

        assertNull(util.searchByID("A1"));
        assertFalse(gone.exists());
        assertEquals(1, util.searchAll().size());
        assertTrue(kept.exists());
    }
}
