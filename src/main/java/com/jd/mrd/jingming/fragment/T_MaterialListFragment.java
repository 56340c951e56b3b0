/*
 * A fragment that lists the user's material applications fetched from the server and lets the user
 * inspect, cancel or add to them. getMaterialList loads the list into the shared materialList
 * field and installs a fresh MaterAdapter, whose rows read that field directly and open
 * MaterialDialog popups for the requested items, the shipped items or a cancel confirmation.
 * Confirming a cancel calls sendMaterialCancel, which reloads the list on success, and a
 * MaterialRefreshEvent triggers the same reload. The apply button opens T_MaterialApplyActivity
 * only when no entry has ast equal to "1"; otherwise it shows a blocking notice dialog.
 */
package com.jd.mrd.jingming.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.Subscribe;
import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.utils.ToastUtils;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.T_MaterialApplyActivity;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.config.Constant;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.MaterialItem;
import com.jd.mrd.jingming.domain.MaterialResponse;
import com.jd.mrd.jingming.domain.event.MaterialRefreshEvent;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.util.CommonUtil;
import com.jd.mrd.jingming.util.DataPointUtils;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;

import java.util.List;

public class T_MaterialListFragment extends BaseFragment {

    @InjectView
    ListView material_listview;

    @InjectView
    Button material_apply;

    /**
     * Rebuilt on every successful load rather than notified of changes, so each load gives the
     * ListView a new adapter over the new list.
     */
    MaterAdapter materAdapter;

    /**
     * Stays null until the first successful load, then is replaced whole by each later response;
     * the adapter and every row's click handlers read it at the moment they run.
     */
    private List<MaterialItem> materialList;

    MaterialItem materialItem;

    MaterialItem.awl materialAwl;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_material, container, false);
        // Fills the @InjectView fields from the inflated layout, so it has to run before
        // material_apply gets its listener below.
        Injector.injectInto(this, view);

        material_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataPointUtils.addPointClick("Application materials", null);
                boolean flag = false;
                // Scans every entry without stopping early; a single entry whose ast is "1" is
                // enough to block a new application, and a list that is not yet loaded counts as
                // having none.
                if (materialList != null) {
                    for(int i = 0; i < materialList.size(); i++) {
                        if (materialList.get(i).ast.equals("1")) {
                            flag = true;
                        }
                    }
                }

                // Dialog type 2 holds the "pending application, cancel before reapplying" text;
                // the apply screen opens only when the scan found no such entry.
                if (flag) {
                    final MaterialDialog iphone_dialog = new MaterialDialog(getActivity(), R.style.Translucent_NoTitle,2);
                    Window win = iphone_dialog.getWindow();
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    // Width is the screen width minus 40 dp and height is a fixed 300 px, e.g.
                    // width 1080 at density 3 gives 1080 - 120 = 960 px.
                    win.setLayout((int) ( Constant.width - 40 * Constant.density),300);
                    // With cancel disabled, the back key does not close the dialog; only the close
                    // view wired below does.
                    iphone_dialog.setCancelable(false);
                    // show() is what runs MaterialDialog.onCreate and sets its content view, so
                    // the findViewById calls after it depend on this order and would find nothing
                    // before it.
                    iphone_dialog.show();
                    // Clearing these flags lets the dialog window take focus and talk to the input
                    // method, and the soft input mode then asks for the keyboard to be shown.
                    iphone_dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    iphone_dialog.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    TextView alert_close = (TextView)iphone_dialog.findViewById(R.id.alert_close);

                    alert_close.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            iphone_dialog.dismiss();
                        }
                    });
                } else {
                    Intent intent = new Intent(getActivity(), T_MaterialApplyActivity.class);
                    startActivity(intent);
                }

            }
        });
        // First load; the list stays empty until the request's success callback installs an
        // adapter.
        getMaterialList();
        return view;
    }

    /**
     * Builds each row from materialList by position, and wires per-row buttons that open
     * MaterialDialog with type 1 (requested items), 4 (shipped items) or 3 (cancel confirmation).
     */
    public class MaterAdapter extends BaseAdapter {

        private TextView applyID;
        private TextView applyTime;
        private TextView applyStatus;
        private Button apply_button_apply;
        private Button apply_button_send;
        private Button apply_button_cancel;
        private TextView orderID;
        Activity context;
        private LinearLayout linearlayout_rjr;
        private TextView apply_rjr;

        public MaterAdapter(Activity context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Only reached after getMaterialList has set a non-null list, since the adapter is
            // created only in that case.
            return materialList.size();
        }

        @Override
        public Object getItem(int position) {
            return materialList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so nothing here relies on item ids.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new row on each call and stores its views in the adapter's fields, so
            // those fields always point at the most recently built row; the code below uses them
            // before the next getView call overwrites them.
            View view = context.getLayoutInflater().inflate(R.layout.fragment_material_item, null);
            applyID = (TextView)view.findViewById(R.id.apply_id);
            applyTime = (TextView)view.findViewById(R.id.apply_time);
            applyStatus = (TextView)view.findViewById(R.id.apply_status);
            orderID = (TextView)view.findViewById(R.id.apply_orderid);
            apply_button_send = (Button)view.findViewById(R.id.apply_button_send);
            apply_button_apply = (Button)view.findViewById(R.id.apply_button_apply);

            apply_button_cancel = (Button)view.findViewById(R.id.apply_button_cancel);
            linearlayout_rjr = (LinearLayout)view.findViewById(R.id.linearlayout_rjr);
            apply_rjr = (TextView)view.findViewById(R.id.apply_rjr);

            // Hidden by default and shown again only for a rejected entry that carries a rjr text.
            linearlayout_rjr.setVisibility(View.GONE);

            applyID.setText("申请编号: " + materialList.get(position).ano);

            applyTime.setText("申请时间: " + materialList.get(position).adt);

            // Maps ast to a status label: "2" reviewed, "1" pending review, "-2" cancelled, "-1"
            // rejected, and any other value shipped.
            if (materialList.get(position).ast.equals("2")) {
                applyStatus.setTextColor(getResources().getColor(R.color.apply1));
                applyStatus.setText("已审核");
            } else if (materialList.get(position).ast.equals("1")) {
                applyStatus.setTextColor(getResources().getColor(R.color.apply2));
                applyStatus.setText("待审核");
            } else if (materialList.get(position).ast.equals("-2")) {
                applyStatus.setTextColor(getResources().getColor(R.color.apply3));
                applyStatus.setText("已取消");
            } else if (materialList.get(position).ast.equals("-1")) {
                // The rejected label keeps the layout's default text color; rjr, if present, is
                // shown in the extra row below the status.
                applyStatus.setText("已驳回");

                if (materialList.get(position).rjr != null) {
                    linearlayout_rjr.setVisibility(View.VISIBLE);
                    apply_rjr.setText(materialList.get(position).rjr);
                }

            } else {
                // The HTML font tag sets a grey color inside the text itself, applied on top of
                // the apply3 color set on the view.
                applyStatus.setTextColor(getResources().getColor(R.color.apply3));
                applyStatus.setText(Html.fromHtml("<font color='#888888'>已发货</font>"));
            }

            //判断状态应显示的按钮
            if (materialList.get(position).ast.equals("3")) {
                // Only a shipped entry ("3") shows the waybill number and the shipped-items
                // button.
                orderID.setVisibility(View.VISIBLE);
                apply_button_send.setVisibility(View.VISIBLE);
            } else {
                orderID.setVisibility(View.GONE);
                apply_button_send.setVisibility(View.GONE);
            }

            if (materialList.get(position).ast.equals("-2")) {
                orderID.setVisibility(View.GONE);
                apply_button_send.setVisibility(View.GONE);
            }

            // The cancel button appears when icl is false and is hidden when it is true.
            if (!materialList.get(position).icl) {
                apply_button_cancel.setVisibility(View.VISIBLE);
            } else {
                apply_button_cancel.setVisibility(View.GONE);
            }

            // Opens a type 1 dialog listing the entry's awl items; position is captured, so the
            // entry is looked up in whatever materialList holds when the button is tapped.
            apply_button_apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataPointUtils.addPointClick("Applicationlist", null);
                    final MaterialDialog iphone_dialog = new MaterialDialog(getActivity(), R.style.Translucent_NoTitle,1);
                    Window win = iphone_dialog.getWindow();
                    win.setLayout((int) ( Constant.width - 40 * Constant.density),300);
                    iphone_dialog.setCancelable(false);
                    iphone_dialog.show();
                    iphone_dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    iphone_dialog.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    TextView alert_close = (TextView)iphone_dialog.findViewById(R.id.alert_close);
                    LinearLayout alert_content = (LinearLayout)iphone_dialog.findViewById(R.id.alert_content);

                    ScrollView mater_scroll = (ScrollView)iphone_dialog.findViewById(R.id.mater_scroll);
                    // More than seven lines caps the scroll area at CommonUtil.getWidth(300); with
                    // seven or fewer the layout's own height is kept, e.g. eight items trigger the
                    // cap.
                    if (materialList.get(position).awl.size() > 7) {
                        mater_scroll.getLayoutParams().height = (int)CommonUtil.getWidth(300);
                    }
                    // Each item becomes one grey line numbered from 1, e.g. the first item with na
                    // "A" and num 5 reads "1.A (5)".
                    for(int i = 0; i < materialList.get(position).awl.size(); i++) {
                        TextView textView = new TextView(context);
                        textView.setTextSize(CommonUtil.getTextSize(15));
                        textView.setTextColor(Color.GRAY);
                        textView.setText((i+1) + "." + materialList.get(position).awl.get(i).na + " (" + materialList.get(position).awl.get(i).num + ")");
                        // The cast binds to density alone before multiplying, so a density of 2.75
                        // becomes 2 and gives 20 px on the left, top and right and 2 px at the
                        // bottom.
                        textView.setPadding((int)Constant.density *10, (int)Constant.density * 10, (int)Constant.density *10, (int)Constant.density *1);

                        alert_content.addView(textView);
                    }

                    alert_close.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            iphone_dialog.dismiss();
                        }
                    });

                }
            });

            // Same as the apply list but with type 4 and swl, which is guarded for null; a null
            // swl leaves the dialog with only its title and close view.
            apply_button_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataPointUtils.addPointClick("sendlist", null);
                    final MaterialDialog iphone_dialog = new MaterialDialog(getActivity(), R.style.Translucent_NoTitle,4);
                    Window win = iphone_dialog.getWindow();
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    win.setLayout((int) ( Constant.width - 40 * Constant.density),300);
                    iphone_dialog.setCancelable(false);
                    iphone_dialog.show();
                    iphone_dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    iphone_dialog.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    TextView alert_close = (TextView)iphone_dialog.findViewById(R.id.alert_close);
                    LinearLayout alert_content = (LinearLayout)iphone_dialog.findViewById(R.id.alert_content);

                    ScrollView mater_scroll = (ScrollView)iphone_dialog.findViewById(R.id.mater_scroll);

                    if (materialList.get(position).swl != null && materialList.get(position).swl.size() > 7) {
                        mater_scroll.getLayoutParams().height = (int)CommonUtil.getWidth(300);
                    }

                    if (materialList.get(position).swl != null) {
                        for(int i = 0; i < materialList.get(position).swl.size(); i++) {
                            TextView textView = new TextView(context);
                            textView.setTextSize(CommonUtil.getTextSize(15));
                            textView.setTextColor(Color.GRAY);
                            textView.setText((i+1) + "." + materialList.get(position).swl.get(i).na + " (" + materialList.get(position).swl.get(i).num + ")");

                            textView.setPadding((int)Constant.density *10, (int)Constant.density * 10, (int)Constant.density *10, (int)Constant.density *1);

                            alert_content.addView(textView);
                        }

                    }

                    alert_close.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            iphone_dialog.dismiss();
                        }
                    });

                }
            });

            // Opens the type 3 confirmation, whose cancel and confirm views are looked up and
            // wired in place of the single close view.
            apply_button_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final MaterialDialog iphone_dialog = new MaterialDialog(getActivity(), R.style.Translucent_NoTitle,3);
                    Window win = iphone_dialog.getWindow();
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    win.setLayout((int) ( Constant.width - 40 * Constant.density),300);
                    iphone_dialog.setCancelable(false);
                    iphone_dialog.show();
                    iphone_dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    iphone_dialog.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    TextView alert_cancel = (TextView)iphone_dialog.findViewById(R.id.alert_cancel);
                    TextView alert_comfirm = (TextView)iphone_dialog.findViewById(R.id.alert_comfirm);

                    alert_cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            iphone_dialog.dismiss();
                        }
                    });

                    // Dismisses first, then sends the cancel request for this entry's ano; the
                    // list refreshes only after the server replies.
                    alert_comfirm.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            iphone_dialog.dismiss();
                            sendMaterialCancel(materialList.get(position).ano);
                        }
                    });

                }
            });


            // Set on every row even when the waybill view is hidden, so a missing dno only appears
            // for shipped entries.
            orderID.setText("运单编号: " + materialList.get(position).dno);
            return view;
        }

    }

    /**
     * Reloads the whole list when a MaterialRefreshEvent is delivered, the same path as the
     * initial load.
     */
    @Subscribe
    public void MaterialRefreshEvent(MaterialRefreshEvent event) {
        getMaterialList();
    }

    /**
     * Requests the material list and, on a non-null response with a non-null result, replaces
     * materialList and attaches a new adapter; any other outcome leaves the current list and
     * adapter as they are.
     */
    private void getMaterialList() {
        RequestEntity requestEntity = ServiceProtocol.getMaterialListURL();
        JmDataRequestTask<MaterialResponse> drt = new JmDataRequestTask<>(getActivity());
        drt.execute(requestEntity, MaterialResponse.class, new JmDataRequestTask.JmRequestListener<MaterialResponse>() {
            @Override
            public boolean onSuccess(MaterialResponse response) {
                if (response != null) {
                    if (response.result != null) {

                        materialList = response.result;

                        if (materialList != null) {
                            materAdapter = new MaterAdapter(getActivity());
                            material_listview.setAdapter(materAdapter);
                        }
                    }
                }
                return true;
            }

            @Override
            public boolean onFail(ErrorMessage errorMessage) {
                // A failed request changes nothing here; any error display is left to
                // JmDataRequestTask.
                return false;
            }
        });
    }

    /**
     * Sends a cancel for the given ano; a non-null response reloads the list and shows a short
     * "cancelled" toast.
     */
    private void sendMaterialCancel(String ano) {
        RequestEntity requestEntity = ServiceProtocol.getMaterialCancelURL(ano);
        JmDataRequestTask<BaseHttpResponse> drt = new JmDataRequestTask<>(getActivity());
        drt.execute(requestEntity, BaseHttpResponse.class, new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {
            @Override
            public boolean onSuccess(BaseHttpResponse response) {
                if (response != null) {
                    getMaterialList();
                    ToastUtils.showShort(getActivity(),"已撤销");
                }
                return true;
            }

            @Override
            public boolean onFail(ErrorMessage errorMessage) {
                return false;
            }
        });
    }

    /**
     * A dialog on the alert_material layout whose title and close controls depend on the type
     * number passed in; callers must show() it before looking up its views.
     */
    public class MaterialDialog extends Dialog {
        private TextView alert_title;
        private int type;
        private TextView alert_close;
        private LinearLayout alert_close1;
        private TextView alert_cancel;
        private TextView alert_comfirm;

        protected MaterialDialog(Context context) {
            super(context);
        }

        /**
         * The only constructor the fragment uses; type chooses the layout variant in onCreate.
         */
        public MaterialDialog(Context context, int theme, int type) {
            super(context, theme);
            this.type = type;
        }

        public MaterialDialog(Context context, int theme, String title) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.alert_material);

            alert_title = (TextView)findViewById(R.id.alert_title);
            alert_close1 = (LinearLayout)findViewById(R.id.alert_close1);
            alert_close = (TextView)findViewById(R.id.alert_close);

            // Types 1, 2 and 4 show the single alert_close view and hide alert_close1; type 3 does
            // the reverse. Any other type leaves the title and both controls as the layout defines
            // them.
            switch (type) {
                case 1:
                    alert_title.setText("物料申请清单:");
                    alert_close1.setVisibility(View.GONE);
                    alert_close.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    alert_title.setText("发货清单:");
                    alert_close1.setVisibility(View.GONE);
                    alert_close.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    alert_title.setText("你将撤销该物料申请");
                    alert_close1.setVisibility(View.VISIBLE);
                    alert_close.setVisibility(View.GONE);
                    break;
                case 2:
                    alert_title.setText("你还有未审核的申请,如需重新填写,请撤销后再申请.");
                    alert_close1.setVisibility(View.GONE);
                    alert_close.setVisibility(View.VISIBLE);
                    break;
            }

        }
    }

}
