/*
 * Checks GoodsManageUI's handling of a failed confirm on a single inflated row, with no activity
 * or server involved. The row's holder is the tag of the view that initAdapterView returns.
 */
package com.jd.mrd.jingming.goodsmanage;

import android.view.LayoutInflater;
import android.view.View;

import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.domain.GoodsItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GoodsManageUITest {

    /** A failed save puts the sale toggle back to the stored state and keeps it shown. */
    @Test
    public void failedSaveRestoresTheStoredSaleState() {
        GoodsManageUI.ViewHolder row = (GoodsManageUI.ViewHolder) GoodsManageUI.getInstance()
                .initAdapterView(LayoutInflater.from(JMApp.getInstance())).getTag();
        GoodsItem good = new GoodsItem();
        good.jp = "1250";
        good.it = "20";
        good.sal = true;
        // The toggle is set opposite to good.sal, so the asserts pass only if handleConfirmFail
        // restores it from the item and leaves it visible.
        row.check_up.setChecked(false);

        GoodsManageUI.getInstance().handleConfirmFail(row, good);

        assertTrue(row.check_up.isChecked());
        assertEquals(View.VISIBLE, row.check_up.getVisibility());
    }
}
