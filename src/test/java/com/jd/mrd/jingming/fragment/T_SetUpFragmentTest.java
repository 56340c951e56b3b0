package com.jd.mrd.jingming.fragment;

import android.widget.CheckBox;
import android.widget.ImageView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.T_MaterialSignActivity;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.prefs.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings hub (S20) and its unhandled-order reminder threshold (S19). */
@RunWith(RobolectricTestRunner.class)
public class T_SetUpFragmentTest {
    @Test
    public void hubOpensTheReminderThresholdAndTheDeviceList() {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new T_SetUpFragment()).commitNow();
        host.findViewById(R.id.message_setup).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        host.findViewById(R.id.message_setup2).performClick();
        assertTrue(((CheckBox) host.findViewById(R.id.message_checkbox3)).isChecked());
        assertEquals(10, AppPrefs.get(JMApp.getInstance()).getUntreated());

        host.findViewById(R.id.update_setup).performClick();
        ImageView qr = ShadowDialog.getLatestDialog().findViewById(R.id.image_qrcode);
        assertNotNull(qr.getDrawable());

        host.findViewById(R.id.material_sign).performClick();
        assertEquals(T_MaterialSignActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
