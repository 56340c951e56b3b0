/*
 * Shows orders in a paged list run by ListViewManager, whose request is rebuilt from the search
 * box on every load. The adapter turns each response into rows and a page count. Each row's button
 * starts the assign flow: choose a picker in a dialog, send one request, then call load again.
 * load is the single path that refreshes the list; it runs at start, on search and after a
 * successful assignment.
 */
package com.jd.mrd.jingming.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.salesuite.saf.utils.ToastUtils;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.OrderDetailActivity;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.OrderPickingResponse;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.model.OrderSearchListResponse;
import com.jd.mrd.jingming.model.OrderSearchListResponse.OrderSearchNewItem;
import com.jd.mrd.jingming.view.dialog.CommonDialog;
import com.jd.mrd.jingming.view.dialog.OrderPickerDialog;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.ui.listView.CommonListViewAdapter;
import com.weltetia.common.ui.listView.ListViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Order assignment (T_OrderAssignActivity): lists the orders waiting for a picker (ol/dbols,
 * filtered by the keyword), and gives one to the picker chosen in OrderPickerDialog
 * (orderstatus/packOrder with the picker's act). A row opens the order's detail.
 */
public class T_OrderAssignFragment extends BaseFragment {
    private EditText et_search;
    private TextView txt_nodata;
    /**
     * Built in onCreateView; load and the adapter callbacks use it, so they must not run before
     * the view exists.
     */
    private ListViewManager listViewManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_assign, container, false);
        et_search = (EditText) view.findViewById(R.id.et_search);
        txt_nodata = (TextView) view.findViewById(R.id.txt_nodata);
        ListView listview = (ListView) view.findViewById(R.id.listview);
        listViewManager = new ListViewManager(new AssignAdapter(), listview, getActivity(), null);
        // The empty-state text follows each finished load: shown when the list is empty, for
        // example a search that matches nothing, and hidden otherwise.
        listViewManager.setOnUpdateViewListener(new ListViewManager.OnUpdateDataListener() {
            @Override
            public void onComplete(List list, int pageTotal) {
                txt_nodata.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        // Only this button reloads; typing in the box alone sends no request.
        view.findViewById(R.id.txt_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        // The first load uses the box's current text, so an empty box sends an empty keyword.
        load();
        return view;
    }

    /**
     * Rebuilds the request every time because the keyword is part of it. The text is trimmed, so "
     * 123 " searches for "123".
     */
    void load() {
        listViewManager.setReqesut(ServiceProtocol.getOrderAssign(et_search.getText().toString().trim()));
        // Called after setReqesut so that the restart uses the request just set, not the previous
        // one.
        listViewManager.restart(false);
    }

    /**
     * item is final because the dialog callback reads item.oid later, when OK is pressed.
     */
    void assign(final OrderSearchNewItem item) {
        new OrderPickerDialog(mContext, new CommonDialog.DialogCallback() {
            @Override
            public void onClickOK(String act) {
                // A null or empty act means no picker was chosen: a toast shows and no request is
                // sent.
                if (TextUtils.isEmpty(act)) {
                    ToastUtils.showShort(mContext, "请选择拣货员");
                    return;
                }
                // Sends the order id and the chosen act together; the list is not touched until
                // this request succeeds.
                new JmDataRequestTask<OrderPickingResponse>(mContext).execute(ServiceProtocol.getPickingURL(item.oid, act),
                        OrderPickingResponse.class, new JmDataRequestTask.JmRequestListener<OrderPickingResponse>() {
                            @Override
                            public boolean onSuccess(OrderPickingResponse response) {
                                ToastUtils.showShort(mContext, "分配成功");
                                // Reloads with the current search text, so the rows reflect the
                                // assignment.
                                load();
                                return true;
                            }

                            @Override
                            public boolean onFail(ErrorMessage errorMessage) {
                                // On failure the list is left as it is, with no reload.
                                return false;
                            }
                        });
            }

            // Cancel does nothing: no request and no reload.
            @Override
            public void onClickCancel() {
            }
        }).showDialog();
    }

    /**
     * Maps OrderSearchListResponse pages to OrderSearchNewItem rows; the string argument is passed
     * to the base class unchanged.
     */
    class AssignAdapter extends CommonListViewAdapter<OrderSearchListResponse, OrderSearchNewItem> {
        AssignAdapter() {
            super("T_OrderAssignFragment", null, OrderSearchListResponse.class);
        }

        @Override
        public View creatItemView(int position, ViewGroup parent) {
            return LayoutInflater.from(mContext).inflate(R.layout.listitem_order_assign, parent, false);
        }

        @Override
        public void updateItemView(final OrderSearchNewItem obj, View convertView, ViewGroup parent) {
            ((TextView) convertView.findViewById(R.id.txt_order_id)).setText("订单号:" + obj.oid);
            ((TextView) convertView.findViewById(R.id.txt_customer)).setText(obj.nam + "  " + obj.fad);
            ((TextView) convertView.findViewById(R.id.txt_status)).setText(obj.olb);
            // The listener is set again on every bind so that a reused row view assigns the order
            // it shows now, not the one it showed before.
            convertView.findViewById(R.id.btn_assign).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    assign(obj);
                }
            });
        }

        @Override
        public List getListFromData(OrderSearchListResponse obj) {
            // Returns a new empty list when the response, its result or its list is null, so this
            // never returns null.
            return obj == null || obj.result == null || obj.result.list == null
                    ? new ArrayList<OrderSearchNewItem>() : obj.result.list;
        }

        @Override
        public int getPageTotal(OrderSearchListResponse obj) {
            // Gives 0 pages when the response or its pg is null; otherwise pg.tp is used as sent.
            return obj == null || obj.pg == null ? 0 : obj.pg.tp;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            OrderSearchNewItem item = getItem(position);
            // A null item is skipped, so the detail screen never opens without an order id.
            if (item != null) {
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                // The key "orderId" must match the name the detail screen reads.
                intent.putExtra("orderId", item.oid);
                startActivity(intent);
            }
        }
    }
}
