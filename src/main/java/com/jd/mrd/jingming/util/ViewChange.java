package com.jd.mrd.jingming.util;

import android.app.Activity;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.mrd.jingming.data.Money;

/**
 * The earn funnel's bars: highlights the tapped bar and shows its rate and amount, as a gain
 * (get) or a loss (lost).
 */
public class ViewChange {
    private static final int GAIN = Color.parseColor("#2ecc71");
    private static final int LOSS = Color.parseColor("#f75252");
    private static final int IDLE = Color.parseColor("#dddddd");

    /**
     * Highlights bars[position] and greys the others. In the two-bar kinds (1 settlement,
     * 2 delivery) index 0 is the gain bar and index 1 the loss bar; in kind 3 (after-sale days)
     * every bar is a loss.
     */
    public static void changeImageViewBg(Activity activity, ImageView[] bars, int position, int kind) {
        if (activity == null || bars == null) {
            return;
        }
        for (int i = 0; i < bars.length; i++) {
            if (bars[i] == null) {
                continue;
            }
            int on = (kind == 3 || i == 1) ? LOSS : GAIN;
            bars[i].setBackgroundColor(i == position ? on : IDLE);
        }
    }

    public static void get(Money money, TextView p, TextView m) {
        show(money, p, m, "+", GAIN);
    }

    public static void lost(Money money, TextView p, TextView m) {
        show(money, p, m, "-", LOSS);
    }

    private static void show(Money money, TextView p, TextView m, String sign, int color) {
        if (money == null) {
            return;
        }
        if (p != null) {
            p.setText(money.percent == null ? "" : money.percent);
            p.setTextColor(color);
        }
        if (m != null) {
            m.setText(sign + "¥" + (money.money == null ? "0" : money.money));
            m.setTextColor(color);
        }
    }
}
