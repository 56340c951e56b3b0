/*
 * Lets the user pick one of three values, 3, 5 or 10, for the "untreated" setting kept in
 * appPrefs. onCreateView first installs the listeners through initViews, then checks one box from
 * the stored value. Each box's listener unchecks the other two and saves its value. Each row click
 * only sets the boxes, so saving always goes through the checkbox listeners.
 */
package com.jd.mrd.jingming.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class T_SetupMessageFragment extends BaseFragment
{

    @InjectView(id = R.id.message_checkbox1)
    private CheckBox message_checkbox1;

    @InjectView(id = R.id.message_checkbox2)
    private CheckBox message_checkbox2;

    @InjectView(id = R.id.message_checkbox3)
    private CheckBox message_checkbox3;

    @InjectView
    private RelativeLayout message_setup;

    @InjectView
    private RelativeLayout message_setup1;

    @InjectView
    private RelativeLayout message_setup2;

    /**
     * Holds the value read at creation; it only chooses which box starts checked.
     */
    private int untreatedToneNum;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.setup_message, container, false);
        Injector.injectInto(this, view);
        // initViews runs before the initial setChecked calls. A call that changes a box's state
        // therefore passes through its listener and saves that box's value: a stored 4 checks box
        // two, whose listener rewrites the setting to 5.
        initViews();
        untreatedToneNum = appPrefs.getUntreated();
        // Ranges: 3 or below (zero and negatives included) picks box one, 4 to 5 picks box two,
        // and anything above 5 picks box three.
        if (untreatedToneNum <= 3)
        {
            message_checkbox1.setChecked(true);
            message_checkbox2.setChecked(false);
            message_checkbox3.setChecked(false);
        }
        else if (untreatedToneNum <= 5)
        {
            message_checkbox1.setChecked(false);
            message_checkbox2.setChecked(true);
            message_checkbox3.setChecked(false);
        }
        else
        {
            message_checkbox1.setChecked(false);
            message_checkbox2.setChecked(false);
            message_checkbox3.setChecked(true);
        }

        return view;
    }

    private void initViews()
    {
        // Only a change to checked acts. The setChecked(false) calls below reach the other
        // listeners with isChecked false, where they do nothing, so the calls do not recurse.
        message_checkbox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                {
                    message_checkbox2.setChecked(false);
                    message_checkbox3.setChecked(false);
                    // The value is written and saved at once, so the selection survives leaving
                    // the screen without any separate save step.
                    appPrefs.setUntreated(3);
                    appPrefs.save();
                }
            }
        });

        // Same pattern as box one, storing 5.
        message_checkbox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                {
                    message_checkbox1.setChecked(false);
                    message_checkbox3.setChecked(false);
                    appPrefs.setUntreated(5);
                    appPrefs.save();
                }
            }
        });

        // Same pattern as box one, storing 10.
        message_checkbox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                {
                    message_checkbox1.setChecked(false);
                    message_checkbox2.setChecked(false);
                    appPrefs.setUntreated(10);
                    appPrefs.save();
                }
            }
        });
        // A row tap only sets the boxes; the save happens in the checkbox listener. Tapping the
        // row of an already checked box changes nothing, so nothing is saved again.
        message_setup.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                message_checkbox1.setChecked(true);
                message_checkbox2.setChecked(false);
                message_checkbox3.setChecked(false);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Row for the second value; its listener stores 5.
        message_setup1.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                message_checkbox1.setChecked(false);
                message_checkbox2.setChecked(true);
                message_checkbox3.setChecked(false);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Row for the third value; its listener stores 10.
        message_setup2.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                message_checkbox1.setChecked(false);
                message_checkbox2.setChecked(false);
                message_checkbox3.setChecked(true);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }
    private void addclickPonit(String click_id)
    {
    }
}
