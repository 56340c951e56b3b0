/*
 * Parses a five-line print reply with Gson, routes PrinterManager to the POS SDK printer chosen by
 * a system property and prints the template. It then compares only the lines printed during this
 * test with the expected style strings. The @After method clears the property.
 */
package com.jd.mrd.jingming.util.print;

import com.google.gson.Gson;
import com.jd.mrd.jingming.domain.PrintContentResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.zenvavan.pos.sdk.impl.PrinterImpl;
import cn.zenvavan.pos.sdk.impl.WeiposImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PrinterManagerTest {

    /**
     * Without this, later tests would still pick the POS printer.
     */
    @After
    public void noPos() {
        System.clearProperty("standin.pos");
    }

    /** On the Weipos POS each receipt line is printed with the size, alignment and weight its style names. */
    @Test
    public void weiposPrintsLinesWithTheirStyles() throws Exception {
        // Styles run fs 3/gy 2/st 2, fs 1/gy 1, and fs 2/gy 3. Then come a bare tp 3 line and a tp
        // 4 link line.
        PrintContentResponse response = new Gson().fromJson("{\"code\":\"0\",\"result\":["
                + "{\"con\":\"京东到家 #12\",\"sy\":{\"tp\":1,\"fs\":3,\"gy\":2,\"st\":2}},"
                + "{\"con\":\"订单号：1000000001\",\"sy\":{\"tp\":1,\"fs\":1,\"gy\":1,\"st\":1}},"
                + "{\"con\":\"¥10.00\",\"sy\":{\"tp\":1,\"fs\":2,\"gy\":3,\"st\":1}},"
                + "{\"con\":\"\",\"sy\":{\"tp\":3}},"
                + "{\"con\":\"https://daojia.example/o/1\",\"sy\":{\"tp\":4}}]}", PrintContentResponse.class);
        // Set before openPrinter, so the POS implementation is the one opened.
        System.setProperty("standin.pos", "weipos");
        PrinterImpl posPrinter = (PrinterImpl) WeiposImpl.as().openPrinter();
        // The printer may already hold output from earlier prints, so only entries from this index
        // on are checked.
        int from = posPrinter.getPrintedStyled().size();

        assertTrue(PrinterManager.newInstance().printOrderListTemplate(response));

        List<String> styled = posPrinter.getPrintedStyled().subList(from, posPrinter.getPrintedStyled().size());
        // fs 3, gy 2 and st 2 are expected as EXTRALARGE, CENTER and BOLD.
        assertEquals("EXTRALARGE CENTER BOLD 京东到家 #12", styled.get(0));
        assertEquals("MEDIUM LEFT NORMAL 订单号：1000000001", styled.get(1));
        // fs 2 is expected as MEDIUM, the same as fs 1 above. gy 3 is expected as RIGHT.
        assertEquals("MEDIUM RIGHT NORMAL ¥10.00", styled.get(2));
        // The tp 3 line has no size fields but is expected as a LARGE, left-aligned dashed rule.
        assertEquals("LARGE LEFT NORMAL ---------------------", styled.get(3));
        // The tp 4 line is expected in the plain printed list as a QR entry, not among the styled
        // lines.
        assertTrue(posPrinter.getPrinted().contains("[qr https://daojia.example/o/1]"));
    }
}
