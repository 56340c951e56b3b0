/*
 * Loads a material list from a remote service and shows each item as a row with a checkbox and a
 * quantity field. It then hands the chosen items, with a delivery address, to
 * T_MaterialApplyInfoFragment. The `wal` beans are shared state: row listeners edit each bean's
 * `isSelected` and `num` in place, and the next button reads those same fields. `onCreateView`
 * injects the views, wires the button and then starts the request. Until a successful response
 * sets `wal`, the button does nothing.
 */
package com.jd.mrd.jingming.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.utils.ToastUtils;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.T_MaterialApplyActivity;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.MaterialInfoBean;
import com.jd.mrd.jingming.domain.MaterialInfoResponse;
import com.jd.mrd.jingming.domain.event.MaterialChangeEvent;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.utils.ShowTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for the first step of a material application: it shows the selectable list and moves on
 * to the info step when the user presses next.
 */
public class T_MaterialApplyListFragment extends BaseFragment {

    /**
     * Created only after a successful response with a non-null list, so the ListView has no
     * adapter until then.
     */
    private MaterAdapter materAdapter;
    @InjectView
    Button mater_next;
    @InjectView
    LinearLayout mater_bottom;

    @InjectView
    ListView material_listview;

    /**
     * Beans from the response, or null until loading succeeds. Row listeners change their
     * selection and quantity directly, and the next button reads them.
     */
    public List<MaterialInfoBean.mname> wal;

    private MaterialInfoBean materInfo;

    MaterialInfoBean.mname materialName;
    /**
     * Address taken from the response and passed unchanged to the next fragment under
     * "applyaddress".
     */
    MaterialInfoBean.adr address;
    /**
     * Rebuilt on every next click from the same bean objects held in `wal`.
     */
    public List<MaterialInfoBean.mname> applywal = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_material_applylist, container, false);
        // Registers this instance in the activity's static field. It is overwritten with a new
        // info fragment just before navigating.
        T_MaterialApplyActivity.mFragment = this;
        // Views are null until injection, so it must run before any listener is attached to them.
        Injector.injectInto(this, view);
        mater_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores clicks until the list has loaded.
                if (wal != null) {
                    boolean flag = false;
                    boolean flag1 = false;
                    boolean flag2 = false;
                    if (wal != null) {
                        applywal.clear();
                        // `flag` marks at least one selected row with a nonzero quantity, and
                        // `flag2` marks any selected row with zero quantity. Example: A (selected,
                        // 3) and B (selected, 0) give `flag` = true and `flag2` = true, so the
                        // quantity toast shows and no navigation happens.
                        for (int i = 0; i < wal.size(); i++) {
                            if (wal.get(i).num != 0 && wal.get(i).isSelected) {
                                applywal.add(wal.get(i));
                                flag = true;
                            }
                            if (wal.get(i).num == 0 && wal.get(i).isSelected) {
                                flag2 = true;
                            }
                        }
                    } else {
                        mater_bottom.setVisibility(View.GONE);
                    }
                    // Navigation happens only when every selected row has a quantity and at least
                    // one row is selected.
                    if (flag) {
                        if (flag2) {
                            ToastUtils.showShort(getActivity(), "请输入申请物料的数量");
                        } else {
                            // The change event is posted before the fragment is replaced.
                            eventBus.post(new MaterialChangeEvent());
                            T_MaterialApplyActivity.mFragment = new T_MaterialApplyInfoFragment();
                            T_MaterialApplyInfoFragment tm = new T_MaterialApplyInfoFragment();
                            Bundle bundle = new Bundle();
                            // The cast holds because `applywal` is an ArrayList.
                            bundle.putSerializable("applylist", (Serializable) applywal);
                            bundle.putSerializable("applyaddress", address);
                            tm.setArguments(bundle);
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.framgent_contents, tm).commit();
                        }
                    } else {
                        // Reached only when no selected row has a nonzero quantity. `flag1` tells
                        // "selected but quantity zero" apart from "nothing selected", and each
                        // case gets its own toast.
                        for (int i = 0; i < wal.size(); i++) {
                            if (wal.get(i).isSelected) {
                                flag1 = true;
                            }
                        }
                        if (flag1) {
                            ToastUtils.showShort(getActivity(), "请输入申请物料的数量");
                        } else {
                            ToastUtils.showShort(getActivity(), "请选择要申请的物料");
                        }
                    }
                }
            }
        });
        // Called last, so the button listener is already in place when the result arrives.
        getMaterialList();
        return view;
    }


    /**
     * Runs the material-info request through JmDataRequestTask. On success it shows the bottom bar
     * and binds a new adapter; on any failure it hides the bar. Both callbacks return true.
     */
    private void getMaterialList() {
        RequestEntity requestEntity = ServiceProtocol.getMaterialInfoURL();
        JmDataRequestTask<MaterialInfoResponse> drt = new JmDataRequestTask<>(getActivity());
        drt.execute(requestEntity, MaterialInfoResponse.class, new JmDataRequestTask.JmRequestListener<MaterialInfoResponse>() {

            @Override
            public boolean onSuccess(MaterialInfoResponse response) {
                // A null response hides the bar silently. A response without a result, or a result
                // without a list, hides the bar and shows the server message.
                if (response != null && response.result != null) {
                    mater_bottom.setVisibility(View.VISIBLE);
                    materInfo = response.result;
                    if (materInfo != null && materInfo.wal != null) {
                        wal = materInfo.wal;
                        address = materInfo.adr;
                        materAdapter = new MaterAdapter(getActivity());
                        material_listview.setAdapter(materAdapter);
                    } else {
                        mater_bottom.setVisibility(View.GONE);
                        ToastUtils.showShort(getActivity(), response.msg);
                    }
                } else {
                    mater_bottom.setVisibility(View.GONE);
                    if (response != null) {
                        ToastUtils.showShort(getActivity(), response.msg);
                    }
                }
                return true;
            }

            @Override
            public boolean onFail(ErrorMessage errorMessage) {
                // The bar is hidden even when `errorMessage` is null; only the toast depends on
                // it.
                mater_bottom.setVisibility(View.GONE);
                if (errorMessage != null) {
                    ToastUtils.showShort(getActivity(), errorMessage.msg);
                }
                return true;
            }
        });
    }


    /**
     * Reads the fragment's `wal` directly instead of keeping its own copy, so count and items
     * follow whatever list the fragment holds.
     */
    public class MaterAdapter extends BaseAdapter {
        private TextView orderID, applyStatus, applyID, applyTime;
        Activity context;

        public MaterAdapter(Activity context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return wal.size();
        }

        @Override
        public Object getItem(int position) {
            return wal.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call, so the listeners below belong only to this view
            // and its position.
            View view = context.getLayoutInflater().inflate(R.layout.fragment_material_applylist_item, null);
            final LinearLayout apply_main = (LinearLayout) view.findViewById(R.id.apply_main);
            final RelativeLayout apply_second = (RelativeLayout) view.findViewById(R.id.apply_second);
            final CheckBox mater_check = (CheckBox) view.findViewById(R.id.mater_check);
            final EditText mater_num = (EditText) view.findViewById(R.id.mater_num);
            TextView mater_title = (TextView) view.findViewById(R.id.mater_title);
            // Shows the stored quantity as text, for example 0 becomes "0".
            mater_num.setText(wal.get(position).num + "");
            mater_title.setText(wal.get(position).anam);
            mater_check.setChecked(wal.get(position).isSelected);
            // Selected rows use the apply4 colour and other rows white. The listeners below switch
            // between the same two colours.
            if (wal.get(position).isSelected) {
                apply_second.setBackgroundColor(context.getResources().getColor(R.color.apply4));
                apply_main.setBackgroundColor(context.getResources().getColor(R.color.apply4));
            } else {
                apply_main.setBackgroundColor(Color.WHITE);
                apply_second.setBackgroundColor(Color.WHITE);
            }
            // Toggles the bean's flag on click. Turning it off also shows a toast.
            mater_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wal.get(position).isSelected = !wal.get(position).isSelected;
                    if (wal.get(position).isSelected == false) {
                        new ShowTools().toastBottom("不申请此物料");
                        apply_main.setBackgroundColor(Color.WHITE);
                        apply_second.setBackgroundColor(Color.WHITE);
                    } else {
                        apply_second.setBackgroundColor(context.getResources().getColor(R.color.apply4));
                        apply_main.setBackgroundColor(context.getResources().getColor(R.color.apply4));
                    }
                }
            });
            // Keeps the bean's quantity and selection in step with the typed text.
            mater_num.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Empty text clears selection and quantity. Above 999, the field resets to
                    // "0", the row is unselected and a toast is shown. From 1 to 999, the row is
                    // selected and the number stored, for example "5" gives num 5 and selected.
                    // Exactly 0 sets num to 0 but leaves selection as it was.
                    if (s != null) {
                        if (!s.toString().equals("")) {
                            if(Integer.parseInt(s.toString()) > 999) {
                                mater_check.setChecked(false);
                                wal.get(position).isSelected = false;
                                apply_main.setBackgroundColor(Color.WHITE);
                                apply_second.setBackgroundColor(Color.WHITE);
                                // This `setText` re-enters the watcher with "0", which takes the
                                // zero branch and sets num to 0 again.
                                mater_num.setText("0");
                                wal.get(position).num = 0;
                                ToastUtils.showShort(getActivity(), "商品数量不能超过999");
                            } else {
                                if(Integer.parseInt(s.toString()) > 0) {
                                    wal.get(position).isSelected = true;
                                    mater_check.setChecked(true);
                                    wal.get(position).num = Integer.parseInt(s.toString());
                                    apply_second.setBackgroundColor(context.getResources().getColor(R.color.apply4));
                                    apply_main.setBackgroundColor(context.getResources().getColor(R.color.apply4));
                                } else {
                                    // Entering "0" leaves a selected row selected with quantity 0,
                                    // and the next button then refuses to proceed.
                                    wal.get(position).num = 0;
                                }
                                System.out.println(Integer.parseInt(s.toString() )+"=============");
                            }
                        } else {
                            mater_check.setChecked(false);
                            wal.get(position).isSelected = false;
                            wal.get(position).num = 0;
                            apply_main.setBackgroundColor(Color.WHITE);
                            apply_second.setBackgroundColor(Color.WHITE);
                        }
                    } else {
                        mater_check.setChecked(false);
                        wal.get(position).isSelected = false;
                        wal.get(position).num = 0;
                        apply_main.setBackgroundColor(Color.WHITE);
                        apply_second.setBackgroundColor(Color.WHITE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // On focus, a lone "0" is cleared so the user can type. The empty text fires the
            // watcher's empty branch, which unselects the row and zeroes num. On losing focus,
            // empty text is restored to "0", which the watcher records as num 0 without changing
            // selection.
            mater_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if (((EditText) v).getText().toString().equals("0")) {
                            ((EditText) v).setText("");
                        }
                    } else {
                        if (((EditText) v).getText().toString().equals("")) {
                            ((EditText) v).setText("0");
                        }
                    }
                }
            });

            return view;
        }
    }
}
