/*
 * Shows a pull-to-refresh list of registered equipment items, loaded page by page from the
 * material-list request, and lets the user edit one item inline by picking one of three device
 * types and re-entering its serial text. The anonymous adapter binds each row. A per-item isedit
 * flag keeps a row's edit panel showing across view reuse, and the activity-wide isEdit flag stops
 * a second row from opening. Save sends an edit request and, on success, rewrites the row's labels
 * in place. Cancel, a successful save, pull refresh and a reload after IsRefreshMaterEvent all
 * clear isEdit, and the top-right icon opens T_MaterialRegActivity.
 */
package com.jd.mrd.jingming.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.Subscribe;
import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.T_JdNewActivity;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.event.IsRefreshMaterEvent;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.model.MaterialSignResponse;
import com.jd.mrd.jingming.model.OrderSearchListResponse;
import com.jd.mrd.jingming.util.DataPointUtils;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.test.DLog;
import com.weltetia.common.ui.listView.CommonListViewAdapter;
import com.weltetia.common.ui.listView.ListViewManager;
import com.weltetia.common.utils.ShowTools;

import java.util.ArrayList;
import java.util.List;

public class T_MaterialSignActivity extends T_JdNewActivity {
    @InjectView(id = R.id.imgback)
    ImageView imgback;

    ArrayList<OrderSearchListResponse.OrderSearchNewItem> orderList = null;

    @InjectView(id = R.id.list_materialsign)
    PullToRefreshListView listview;
    /**
     * Owns the paging request, feeds loaded pages into the adapter and keeps the accumulated item
     * list that onComplete checks.
     */
    private ListViewManager pullNextListManager;
    /**
     * The anonymous adapter built by creatAdapter; after initAdapter the raw downloadListAdapter
     * below refers to the same instance.
     */
    private CommonListViewAdapter<MaterialSignResponse, MaterialSignResponse.Matersigh> commonListViewAdapter;
    private CommonListViewAdapter downloadListAdapter;
    /**
     * Footer row that holds the empty-state message; it stays in the list at all times and only
     * its inner layout is shown or hidden.
     */
    private View footerview;
    private LayoutInflater mInflater;
    private TextView txt_nodata;
    private LinearLayout layout_nodata;
    @InjectView
    TextView title_txt;
    @InjectView
    ImageView imgright;
    /**
     * Activity-wide guard: true once a row's edit button has opened its panel, so other rows' edit
     * buttons only toast and scroll back. It is cleared by cancel, a successful save, pull refresh
     * or a resume-triggered reload, but not by a failed save.
     */
    private  boolean  isEdit=false;
    /**
     * Index of the row being edited, read from the row parent's tag, used to scroll back to that
     * row when another edit button is tapped.
     */
    private Integer myposition=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_materialsign);
        // Runs after setContentView so the annotated views can be found in the inflated layout.
        Injector.injectInto(this);
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated against the inner ListView without attaching, so its layout params fit a list
        // row; it is attached as a footer just below.
        footerview = mInflater.inflate(R.layout.list_footerview_nodata, listview.getRefreshableView(), false);
        txt_nodata = (TextView) footerview.findViewById(R.id.txt_nodata);
        layout_nodata = (LinearLayout) footerview.findViewById(R.id.layout_nodata);
        // The false argument makes the footer unselectable, so taps on the empty-state row are not
        // item clicks.
        listview.getRefreshableView().addFooterView(footerview, null, false);
        // Kept hidden until a load completes with no items at all.
        layout_nodata.setVisibility(View.GONE);
        initList();
        title_txt.setText("物料登记");
        imgright.setVisibility(View.VISIBLE);
        // Tapping the title closes the screen, the same as the back arrow.
        title_txt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();

            }
        });
        imgright.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                DataPointUtils.addPointClick("Registration equipment",null);
                Intent intent = new Intent(T_MaterialSignActivity.this,T_MaterialRegActivity.class);
                startActivity(intent);

            }
        });
        imgback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    private void initList() {
        // Order matters: initRefresh registers listeners on pullNextListManager, which only exists
        // once initAdapter has run.
        initAdapter();
        initRefresh();
    }

    private void initAdapter() {
        downloadListAdapter = creatAdapter();
        // The manager works on the inner ListView of the pull-to-refresh wrapper, not on the
        // wrapper itself.
        pullNextListManager = new ListViewManager(downloadListAdapter, (AdapterView) listview.getRefreshableView(), this, null);
        RequestEntity requestEntity = ServiceProtocol.getMaterialList();
        pullNextListManager.setReqesut(requestEntity);
        // Starts loading the first page as soon as the screen is created.
        pullNextListManager.start();

    }

    private void initRefresh() {
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A reload rebuilds every row with fresh items, so any open edit is dropped and
                // the guard must be reset before restarting.
                isEdit=false;
                pullNextListManager.restart(true);
            }
        });
        pullNextListManager.setOnUpdateViewListener(new ListViewManager.OnUpdateDataListener() {

            @Override
            public void onstart() {

            }

            @Override
            public void onFailed(String error) {
                // Ends the pull-to-refresh spinner even when the load fails; the empty-state
                // footer is left as it was.
                listview.onRefreshComplete();
            }

            @Override
            public void onComplete(List list, int pagetotal) {
                listview.onRefreshComplete();
                // Checks the manager's accumulated list rather than the page passed in, so the
                // empty message appears only when nothing at all has loaded.
                if (pullNextListManager != null && pullNextListManager.getList().size() == 0) {//判断是否有数据
                    layout_nodata.setVisibility(View.VISIBLE);
                    txt_nodata.setText("还没有登记过的设备哦~");
                } else {
                    layout_nodata.setVisibility(View.GONE);
                }

            }

        });

    }

    /**
     * Builds the row adapter, which parses each response as MaterialSignResponse, takes its result
     * list as rows, and binds and wires every row view. It also stores the adapter in
     * commonListViewAdapter.
     */
    public CommonListViewAdapter<MaterialSignResponse, MaterialSignResponse.Matersigh> creatAdapter() {
        commonListViewAdapter = new CommonListViewAdapter<MaterialSignResponse, MaterialSignResponse.Matersigh>(
                TAG, null, MaterialSignResponse.class) {
            @Override
            public View creatItemView(int position, ViewGroup parent) {
                // Each new row inflates listitem_materialsign and caches an injected
                // ViewHolderSmall on its tag, which updateItemView reads back.
                View convertView = LayoutInflater.from(T_MaterialSignActivity.this).inflate(R.layout.listitem_materialsign, null);
                ViewHolderSmall holder = new ViewHolderSmall();
                Injector.injectInto(holder, convertView);
                convertView.setTag(holder);
                return convertView;
            }

            @Override
            public void updateItemView(final MaterialSignResponse.Matersigh obj, final View convertView, final ViewGroup parent) {
                final ViewHolderSmall viewHolderSmall = (ViewHolderSmall) convertView.getTag();
                // The row position comes from the parent's tag; it is only stored in myposition
                // when this item is in edit mode.
                final Integer position = (Integer) parent.getTag();
                DLog.i("position","item position"+position);
                // The panel is hidden first; the isedit check below then reopens it only for the
                // item being edited, so a reused view never shows another item's panel.
                viewHolderSmall.editsign_layout.setVisibility(View.GONE);
                try {
                    initview(obj, viewHolderSmall);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Each control carries its item as a tag, and the click handlers read the item
                // back from the tapped view.
                viewHolderSmall.material_sign_edit.setTag(obj);
                viewHolderSmall.linearlayout_blue.setTag(obj);
                viewHolderSmall.linearlayout_pos.setTag(obj);
                viewHolderSmall.linearlayout_sim.setTag(obj);
                viewHolderSmall.matersign_save.setTag(obj);
                viewHolderSmall.matersign_cancel.setTag(obj);
                // The per-item flag decides the panel state at bind time. hideEditView also resets
                // the type icons and clears the text, so a reused row starts clean.
                if(!obj.isedit){
                    hideEditView(viewHolderSmall.checkbox_blue, viewHolderSmall.checkbox_pos, viewHolderSmall.checkbox_sim, viewHolderSmall.editsign_layout, viewHolderSmall.edittext_material, obj);
                }else{
                    myposition=position;
                    DLog.i("position","select position"+ String.valueOf(myposition));
                    showEditView(viewHolderSmall.editsign_layout, viewHolderSmall.edittext_material, viewHolderSmall.checkbox_blue, viewHolderSmall.checkbox_pos, viewHolderSmall.checkbox_sim, obj);
                }
                viewHolderSmall.material_sign_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DataPointUtils.addPointClick("Modify",null);
                        // Only opens a panel when no other row is in edit mode; otherwise it shows
                        // a toast and scrolls to the row already open.
                        if(!isEdit){
                            isEdit=true;
                            // The row root sits two levels above the edit button, so these lookups
                            // depend on the nesting in listitem_materialsign.
                            View parentTwo = (View) view.getParent().getParent();
                            LinearLayout editsign_layout = (LinearLayout) parentTwo.findViewById(R.id.editsign_layout);
                            ImageView checkbox_blue = (ImageView) parentTwo.findViewById(R.id.checkbox_blue);
                            ImageView checkbox_pos = (ImageView) parentTwo.findViewById(R.id.checkbox_pos);
                            ImageView checkbox_sim = (ImageView) parentTwo.findViewById(R.id.checkbox_sim);
                            EditText edittext_material = (EditText) parentTwo.findViewById(R.id.edittext_material);
                            MaterialSignResponse.Matersigh obj = (MaterialSignResponse.Matersigh) view.getTag();
                            // Guards against reopening a panel that is already visible, which
                            // would reset the user's current choice and text.
                            if (editsign_layout.getVisibility() != View.VISIBLE) {
                                myposition=position;
                                // Scrolls the list to the selected row using myposition plus one,
                                // the same offset used in the else branch.
                                listview.getRefreshableView().setSelection(myposition + 1);
                                DLog.i("position","select position"+String.valueOf(myposition));
                                showEditView(editsign_layout, edittext_material, checkbox_blue, checkbox_pos, checkbox_sim, obj);
                            }
                        }else{
                            new ShowTools().toast("请先完成当前设备的修改");
                            if(listview!=null){
                                DLog.i("position","scroll position"+String.valueOf(myposition));
                                listview.getRefreshableView().setSelection(myposition+1);
                            }
                        }


                    }
                });
                // Each of the three type rows selects its own icon and clears the other two, then
                // records a type on the item: 1 here, 2 for pos, 3 for sim. The choice is only
                // sent to the server on save.
                viewHolderSmall.linearlayout_blue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        MaterialSignResponse.Matersigh obj = (MaterialSignResponse.Matersigh) view.getTag();
                        View parentTwo = (View) view.getParent().getParent();
                        ImageView checkbox_blue = (ImageView) parentTwo.findViewById(R.id.checkbox_blue);
                        ImageView checkbox_pos = (ImageView) parentTwo.findViewById(R.id.checkbox_pos);
                        ImageView checkbox_sim = (ImageView) parentTwo.findViewById(R.id.checkbox_sim);
                        checkbox_blue.setImageResource(R.drawable.mater_select);
                        checkbox_pos.setImageResource(R.drawable.mater_unselect);
                        checkbox_sim.setImageResource(R.drawable.mater_unselect);
                        obj.deviceType = 1;
                    }
                });
                viewHolderSmall.linearlayout_pos.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        MaterialSignResponse.Matersigh obj = (MaterialSignResponse.Matersigh) view.getTag();
                        View parentTwo = (View) view.getParent().getParent();
                        ImageView checkbox_blue = (ImageView) parentTwo.findViewById(R.id.checkbox_blue);
                        ImageView checkbox_pos = (ImageView) parentTwo.findViewById(R.id.checkbox_pos);
                        ImageView checkbox_sim = (ImageView) parentTwo.findViewById(R.id.checkbox_sim);
                        checkbox_blue.setImageResource(R.drawable.mater_unselect);
                        checkbox_pos.setImageResource(R.drawable.mater_select);
                        checkbox_sim.setImageResource(R.drawable.mater_unselect);
                        obj.deviceType = 2;
                    }
                });
                viewHolderSmall.linearlayout_sim.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        MaterialSignResponse.Matersigh obj = (MaterialSignResponse.Matersigh) view.getTag();
                        View parentTwo = (View) view.getParent().getParent();
                        ImageView checkbox_blue = (ImageView) parentTwo.findViewById(R.id.checkbox_blue);
                        ImageView checkbox_pos = (ImageView) parentTwo.findViewById(R.id.checkbox_pos);
                        ImageView checkbox_sim = (ImageView) parentTwo.findViewById(R.id.checkbox_sim);
                        checkbox_blue.setImageResource(R.drawable.mater_unselect);
                        checkbox_pos.setImageResource(R.drawable.mater_unselect);
                        checkbox_sim.setImageResource(R.drawable.mater_select);
                        obj.deviceType = 3;
                    }
                });
                viewHolderSmall.matersign_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        isEdit=false;
                        MaterialSignResponse.Matersigh obj = (MaterialSignResponse.Matersigh) view.getTag();
                        // Cancel and save sit four levels below the row root, deeper than the edit
                        // button, so they climb further to find the panel views.
                        View parentTwo = (View) view.getParent().getParent().getParent().getParent();
                        ImageView checkbox_blue = (ImageView) parentTwo.findViewById(R.id.checkbox_blue);
                        ImageView checkbox_pos = (ImageView) parentTwo.findViewById(R.id.checkbox_pos);
                        ImageView checkbox_sim = (ImageView) parentTwo.findViewById(R.id.checkbox_sim);
                        LinearLayout editsign_layout = (LinearLayout) parentTwo.findViewById(R.id.editsign_layout);
                        EditText edittext_material = (EditText) parentTwo.findViewById(R.id.edittext_material);
                        // Closes the panel without any request; typed text is discarded.
                        // deviceType keeps the last choice until showEditView derives it again
                        // from mn.
                        hideEditView(checkbox_blue, checkbox_pos, checkbox_sim, editsign_layout, edittext_material, obj);
                    }
                });
                viewHolderSmall.matersign_save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {

                        final MaterialSignResponse.Matersigh obj = (MaterialSignResponse.Matersigh) view.getTag();
                        View parentTwo = (View) view.getParent().getParent().getParent().getParent();
                        final EditText edittext_material = (EditText) parentTwo.findViewById(R.id.edittext_material);
                        final LinearLayout editsign_layout = (LinearLayout) parentTwo.findViewById(R.id.editsign_layout);
                        final ImageView checkbox_blue = (ImageView) parentTwo.findViewById(R.id.checkbox_blue);
                        final ImageView checkbox_pos = (ImageView) parentTwo.findViewById(R.id.checkbox_pos);
                        final ImageView checkbox_sim = (ImageView) parentTwo.findViewById(R.id.checkbox_sim);
                        // An empty field shows a toast and sends nothing; any non-empty text, even
                        // spaces, is sent as it is.
                        if (!"".equals(edittext_material.getText().toString())) {
                            // Sends the item id, the chosen deviceType, the typed text, and the
                            // item's bd and sc values unchanged.
                            RequestEntity requestEntity = ServiceProtocol.getMaterialedit(obj.id, obj.deviceType, edittext_material.getText().toString(), obj.bd, obj.sc);
                            JmDataRequestTask<BaseHttpResponse> drt = new JmDataRequestTask<BaseHttpResponse>(T_MaterialSignActivity.this);
                            drt.execute(requestEntity, BaseHttpResponse.class, new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {
                                @Override
                                public boolean onSuccess(BaseHttpResponse response) {
                                    isEdit=false;
                                    ShowTools showTools = new ShowTools();
                                    showTools.toastInThreadBottom(T_MaterialSignActivity.this, "操作成功");
                                    // The mn label is rewritten to match the saved type so that
                                    // formatData maps it back on the next open. For example,
                                    // choosing pos gives deviceType 2, which sets the POS label,
                                    // and formatData returns 2 again. Type 4 falls to default and
                                    // leaves mn unchanged.
                                    switch (obj.deviceType) {
                                        case 1:
                                            obj.mn = "打印机";
                                            break;
                                        case 2:
                                            obj.mn = "Pos机";
                                            break;
                                        case 3:
                                            obj.mn = "Sim卡";
                                            break;
                                        default:
                                            break;
                                    }
                                    // sn must be copied from the field before hideEditView clears
                                    // that field, otherwise the row would show an empty serial.
                                    obj.sn = edittext_material.getText().toString();
                                    initview(obj, viewHolderSmall);
                                    hideEditView(checkbox_blue, checkbox_pos, checkbox_sim, editsign_layout, edittext_material, obj);
                                    return false;
                                }

                                @Override
                                public boolean onFail(ErrorMessage exception) {
                                    ShowTools showTools = new ShowTools();
                                    showTools.toastInThreadBottom(T_MaterialSignActivity.this, exception.msg);
                                    return false;
                                }
                            });

                        } else {
                            ShowTools showTools = new ShowTools();
                            showTools.toastInThreadBottom(T_MaterialSignActivity.this, "请输入设备的序列号");
                        }

                    }
                });
            }

            @Override
            public void parse(MaterialSignResponse response) {
            }

            @Override
            public List getListFromData(MaterialSignResponse obj) {
                // A null response or a null result gives an empty list instead of null, so the
                // manager always gets a list.
                if (obj != null && obj.result != null) {
                    if (obj.result != null) {
                        return obj.result;
                    }
                }
                return new ArrayList();
            }

            @Override
            public int getPageTotal(MaterialSignResponse obj) {
                // A missing pg or a tp of zero reports zero pages; otherwise tp is passed through
                // as the page total.
                if (obj != null && obj.pg != null && obj.pg.tp != 0) {
                    return obj.pg.tp;
                }
                return 0;
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }

        };
        return commonListViewAdapter;
    }

    /**
     * Marks the item as editing, shows the panel, fills the field with the current sn and selects
     * the icon that matches mn. deviceType is also taken from mn so that saving without tapping a
     * type keeps the current one; for example, an mn of "Sim卡" gives 3 and selects the sim icon.
     */
    private void showEditView(LinearLayout editsign_layout, EditText edittext_material, ImageView checkbox_blue, ImageView checkbox_pos, ImageView checkbox_sim, MaterialSignResponse.Matersigh obj) {
        try {
            obj.isedit=true;
                editsign_layout.setVisibility(View.VISIBLE);
                obj.deviceType = formatData(obj.mn);
                checkbox_blue.setImageResource(R.drawable.mater_unselect);
                checkbox_pos.setImageResource(R.drawable.mater_unselect);
                checkbox_sim.setImageResource(R.drawable.mater_unselect);
                edittext_material.setText(obj.sn);
                switch (formatData(obj.mn)) {
                    case 1:
                        checkbox_blue.setImageResource(R.drawable.mater_select);
                        break;
                    case 2:
                        checkbox_pos.setImageResource(R.drawable.mater_select);
                        break;
                    case 3:
                        checkbox_sim.setImageResource(R.drawable.mater_select);
                        break;
                    default:
                        break;
                }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a row to its closed state: the first type icon selected, the others cleared, the
     * text emptied and the panel hidden. The item's deviceType is not touched.
     */
    private void hideEditView(ImageView checkbox_blue, ImageView checkbox_pos, ImageView checkbox_sim, LinearLayout editsign_layout, EditText edittext_material, MaterialSignResponse.Matersigh obj) {
        obj.isedit=false;
        checkbox_blue.setImageResource(R.drawable.mater_select);
        checkbox_pos.setImageResource(R.drawable.mater_unselect);
        checkbox_sim.setImageResource(R.drawable.mater_unselect);
        edittext_material.setText("");
        editsign_layout.setVisibility(View.GONE);
    }

    /**
     * Writes the name and serial labels from the item. sc chooses the mode: 0 hides the edit
     * button and shows the bd status text, 1 shows the edit button and hides the status. Any other
     * value leaves both views as the previous binding set them.
     */
    private void initview(MaterialSignResponse.Matersigh obj, ViewHolderSmall viewHolderSmall) {

        viewHolderSmall.material_sign_name.setText(obj.mn);
        if (obj.sn != null)
            viewHolderSmall.material_sign_seq.setText(obj.sn);

        if (obj.sn != null)
            viewHolderSmall.material_sign_seq.setText(obj.sn);
        if (obj.sc == 0) {
            viewHolderSmall.material_sign_edit.setVisibility(View.GONE);
            viewHolderSmall.material_sign_status.setVisibility(View.VISIBLE);
            if (obj.bd != null)
                viewHolderSmall.material_sign_status.setText(obj.bd);

        } else if (obj.sc == 1) {
            viewHolderSmall.material_sign_edit.setVisibility(View.VISIBLE);
            viewHolderSmall.material_sign_status.setVisibility(View.GONE);
        }
    }


    /**
     * Set by the event handler below and used once in onResume, so the reload waits until the
     * screen is visible again.
     */
    private  boolean isRefresh =false;
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared first so that each event causes exactly one reload; isEdit is reset
        // because every row is rebuilt.
        if (isRefresh){
            isRefresh=false;
            isEdit=false;

            pullNextListManager.restart(true);
        }
    }

    /**
     * When an IsRefreshMaterEvent arrives, this only sets isRefresh; the list reload itself
     * happens in onResume.
     */
    @Subscribe
    public void IsRefreshMaterEvent(IsRefreshMaterEvent event) {
        isRefresh = true;

    }

    /**
     * Maps an mn label to a device type by substring, checked in this order: the POS label gives
     * 2, the printer label gives 1, "Sim" gives 3, and anything else gives 4, which selects no
     * icon. For example, "Sim卡" gives 3. A null mn throws NullPointerException.
     */
    private int formatData(String mn){
        if(mn.contains("Pos机")){
            return 2;
        }else if(mn.contains("打印机")){
            return 1;
        }else if(mn.contains("Sim")){
            return 3;
        }else{
            return 4;
        }
    }

    /**
     * Row view holder filled by Injector in creatItemView and kept on the row's tag, so
     * updateItemView can reuse its views without looking them up again.
     */
    class ViewHolderSmall {
        @InjectView
        TextView material_sign_name;
        @InjectView
        TextView material_sign_seq;
        @InjectView
        TextView material_sign_status;
        @InjectView
        ImageView material_sign_edit;
        @InjectView
        LinearLayout editsign_layout;
        @InjectView
        LinearLayout linearlayout_blue;
        @InjectView
        LinearLayout linearlayout_pos;
        @InjectView
        LinearLayout linearlayout_sim;
        @InjectView
        ImageView checkbox_blue;
        @InjectView
        ImageView checkbox_pos;
        @InjectView
        ImageView checkbox_sim;
        @InjectView
        EditText edittext_material;
        @InjectView
        TextView matersign_save;
        @InjectView
        TextView matersign_cancel;

    }

}
