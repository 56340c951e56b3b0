/*
 * Shows a dialog listing extra-fee amounts for one order as soon as it is constructed, and sends
 * the chosen amount to the server. The adapter keeps a single selection as a SparseArray of flags
 * plus the last tapped position. The confirm button reads that selection, closes the dialog and
 * submits it. A successful reply posts a RefreshOrderListEvent on the event bus and shows a toast,
 * and close() releases the dialog and context afterwards.
 */
package com.jd.mrd.jingming.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.salesuite.saf.utils.ToastUtils;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.config.Constant;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.event.RefreshOrderListEvent;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.view.dialog.MyCommonDialog;
import com.weltetia.common.service.ServiceProtocol;

/**
 * 添加小费时  选择金额dialog
 */

public class AddFee {

    /**
     * Order id sent with the fee; the amounts come from data, one list row per entry.
     */
    private Context context;
    private String oid;
    private MyCommonDialog dialog;
    private String[] data;
    /**
     * Kept as a field so the confirm listener can ask it for the current selection.
     */
    private MyAdapter myAdapter;

    public AddFee(Context context, String oid, String[] data) {
        // Without at least one amount the list would be empty, so construction fails early instead
        // of showing the dialog.
        if (data == null || data.length == 0) {
            throw new IllegalStateException("请传入数据");
        } else {
            this.context = context;
            this.oid = oid;
            this.data = data;

            // The dialog is built and shown here, so creating an AddFee is enough to display it.
            createDialog();
        }
    }

    private void createDialog() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.dialog_add_fee, null);
        ListView mListView = (ListView) contentView.findViewById(R.id.lv_reason);
        myAdapter = new MyAdapter(context, data);
        mListView.setAdapter(myAdapter);

        contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismissDialog();
                }
            }
        });
        contentView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until a row is picked, and the dialog stays open.
                if (myAdapter.getSelectedData() == null) {
                    return;
                }
                if (dialog != null) {
                    dialog.dismissDialog();
                }
                // The dialog is dismissed before the request runs, so the result only shows up as
                // a toast and a list refresh.
                submit(myAdapter.getSelectedData());
            }
        });


        // Sized from the screen dimensions in Constant; for example, a 1080 x 1920 screen gives a
        // dialog of 864 x 1056 pixels.
        dialog = new MyCommonDialog()
                .setWidth((int) (Constant.width * 0.8))
                .setHeight((int) (Constant.height * 0.55))
                .setView(contentView)
                .build(context);
        dialog.show();
    }

    class MyAdapter extends BaseAdapter {

        /**
         * Last tapped position, or -1 before any tap; it is used to clear the previous flag so
         * that at most one row is selected.
         */
        private int index = -1;
        private String[] datas;
        private Context mContext;
        /**
         * Selection flag per position, keyed 0 to length-1 and all false at the start.
         */
        private SparseArray<Boolean> spa;

        public MyAdapter(Context context, String[] strings) {
            mContext = context;
            datas = strings;
            int length = datas.length;
            spa = new SparseArray<Boolean>(length);

            for (int i = 0; i < length; i++) {
                spa.put(i, false);
            }
        }

        /**
         * Scans positions in order and returns the amount of the first flagged one, or null when
         * nothing has been selected yet.
         */
        public String getSelectedData() {
            int size = spa.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    if (spa.get(i)) {
                        return datas[i];
                    }
                }
            }

            return null;
        }

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.length;
        }

        @Override
        public String getItem(int position) {
            return datas[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fee, null);
                holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
                holder.tv_reason = (TextView) convertView.findViewById(R.id.tv_reason);
                holder.ll_check = (LinearLayout) convertView.findViewById(R.id.ll_check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Shows the amount as a label such as "加5元"; an empty entry leaves the label unset.
            if (!TextUtils.isEmpty(getItem(position))) {
                holder.tv_reason.setText("加" + getItem(position) + "元");
            }

            // The icon is redrawn from the flag on every bind, because a recycled row may still
            // show another position's icon.
            if (spa.get(position)) {
                holder.iv_check.setImageResource(R.drawable.cate_selected);
            } else {
                holder.iv_check.setImageResource(R.drawable.cate_unselected);
            }

            holder.ll_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with row 0 selected, tapping row 2 clears flag 0, sets index to 2
                    // and sets flag 2 to true; tapping row 2 again changes nothing.
                    if (index != -1 && index != position) {
                        spa.put(index, false);
                    }

                    index = position;
                    spa.put(position, true);
                    // Rebinds all visible rows so both the old and the new check icons update.
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        public class ViewHolder {
            public ImageView iv_check;
            public TextView tv_reason;
            public LinearLayout ll_check;
        }

    }

    // 加小费
    private void submit(String fee) {
        // The amount string is sent as an int, so each entry of data must parse with
        // Integer.parseInt, for example "5".
        JmDataRequestTask task = new JmDataRequestTask<>(context, false);
        task.execute(ServiceProtocol.addFee(oid, Integer.parseInt(fee)),
                BaseHttpResponse.class,
                new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {
                    @Override
                    public boolean onSuccess(BaseHttpResponse data) {
                        // Only a non-null reply that reports ok refreshes the order list and
                        // confirms to the user; failures show nothing here.
                        if (data != null && data.isOk()) {
                            EventBusManager.getInstance().post(new RefreshOrderListEvent());
                            ToastUtils.showShort(context,"成功添加小费");
                        }
                        return false;
                    }

                    @Override
                    public boolean onFail(ErrorMessage errorMessage) {
                        return false;
                    }
                }
        );
    }

    // 关闭
    public void close() {
        // Dropping these references means this instance cannot show the dialog again, so a new
        // AddFee is needed.
        dialog.closeDialog();
        dialog = null;
        context = null;
    }
}
