/*
 * Binds a list of SortManual orders to the rows of the manual sorting list. ViewHolder injects
 * each row's views once, stores itself as the row tag for reuse, and saves the phone button's
 * first background so recycled rows can restore it. getView fills the order id, the name, and the
 * address split over two lines at 18 characters. It also sets up the phone buttons and a
 * remaining-time label coloured by minutes. Click listeners place a phone call or open
 * HandleManualSortDialog with the shared handler, and the handle button stays disabled until that
 * dialog is dismissed.
 */
package com.jd.mrd.jingming.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.salesuite.saf.app.SAFAdapter;
import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.utils.StringUtils;
import cn.salesuite.saf.utils.ToastUtils;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.model.SortManual;
import com.jd.mrd.jingming.view.dialog.HandleManualSortDialog;
import com.weltetia.common.utils.ShowTools;

import java.util.List;

/**
 * 手工分拣订单listView adapter
 */
public class T_SortManualAdapter extends SAFAdapter<SortManual> {

    private LayoutInflater layoutInflater; //与上下文相关联的类
    private Context context; // 上下文环境
    /**
     * Reused across getView calls; each call copies it to the final local holder so a row's
     * listeners keep that row's views.
     */
    private ViewHolder viewHolder;
    /**
     * Passed unchanged to every HandleManualSortDialog this adapter opens.
     */
    private Handler handler;

    public T_SortManualAdapter(Context context, List<SortManual> sortManualList, Handler handler){
        this.context=context;
        this.handler=handler;
        // Stores the caller's list reference in SAFAdapter's mList, so changes to that list show
        // after notifyDataSetChanged.
        this.mList = sortManualList;
        layoutInflater=LayoutInflater.from(context);
    }

    /**
     * 根据视图渲染数据
     */
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        //绑定每条手工分拣订单item的显示样式
        if (convertView == null) {
            // Inflated with a null parent, so the item root's own layout params are not applied.
            convertView = layoutInflater.inflate(R.layout.activity_sort_manual_listview_item_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row brings back the holder stored in its tag, so the views need no new
            // lookup.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 当前行的ViewHolder，供点击事件使用
        final ViewHolder holder = viewHolder;
        // 获取当前位置的手工分拣单
        final SortManual sortManual = mList.get(position);
        // 订单编码
        viewHolder.orderIdTv.setText(sortManual.getOrderId());
        // 姓名
        viewHolder.custNameTv.setText(sortManual.getCustomerName());
        // 地址
        stringLineFeed(sortManual.getCustomerAddr().toString(), viewHolder);
        // 座机号码
        if (StringUtils.isBlank(sortManual.getCustomerTel())) {  // 为空不显示座机号码按钮
            // With no landline, the tel button is hidden and the mobile button takes the
            // single-button background. Otherwise the saved original background is put back, since
            // a recycled row may still carry the single-button one.
            viewHolder.customerTelBtn.setVisibility(View.GONE);
            viewHolder.customerPhoneBtn.setBackgroundResource(R.drawable.sort_customer_tele_single_button_selector);
            viewHolder.customerPhoneBtn.setText(sortManual.getCustomerPhone());
        } else {
            viewHolder.customerTelBtn.setVisibility(View.VISIBLE);
            viewHolder.customerPhoneBtn.setBackgroundDrawable(viewHolder.phoneBtnBackground);
            viewHolder.customerPhoneBtn.setText(sortManual.getCustomerPhone());
            viewHolder.customerTelBtn.setText(sortManual.getCustomerTel());
            viewHolder.customerTelBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The number is read from the button text at click time, not from sortManual.
                    if (StringUtils.isBlank(holder.customerTelBtn.getText())) {
                        // 提示座机号码为空
                        new ShowTools().toastBottom("座机号码为空");
                    } else {
                        // 打电话
                        String telePhone = holder.customerTelBtn.getText().toString();
                        // ACTION_CALL dials at once instead of opening the dialer, which requires
                        // the CALL_PHONE permission.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telePhone));
                        T_SortManualAdapter.this.context.startActivity(intent);
                    }
                }
            });
        }
        //剩余时间
        if (sortManual.getRemainTime() == 0) { // 剩余时间为0显示已超时
            // Remaining time is in minutes: 0 shows overdue, Long.MAX_VALUE shows not within the
            // hour, and 1 to 15 shows in orange. For example, 12 gives an orange "剩余12分钟", while
            // 40 or any negative value falls to the last branch in the common colour.
            viewHolder.remainTimeTv.setTextColor(context.getResources().getColor(R.color.resttime_red));
            viewHolder.remainTimeTv.setText("已超时");
        } else if (sortManual.getRemainTime() == Long.MAX_VALUE) { // 非一小时内单子
            viewHolder.remainTimeTv.setTextColor(context.getResources().getColor(R.color.resttime_common));
            viewHolder.remainTimeTv.setText("非1小时");
        } else if (sortManual.getRemainTime() > 0 && sortManual.getRemainTime() <= 15) {
            viewHolder.remainTimeTv.setTextColor(context.getResources().getColor(R.color.resttime_orange));
            viewHolder.remainTimeTv.setText("剩余" + sortManual.getRemainTime().toString() + "分钟");
        }else{
            viewHolder.remainTimeTv.setTextColor(context.getResources().getColor(R.color.resttime_common));
            viewHolder.remainTimeTv.setText("剩余" + sortManual.getRemainTime().toString() + "分钟");
        }

        // 手机点击事件
        viewHolder.customerPhoneBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same flow as the landline button, but an empty number is reported through
                // ToastUtils with the adapter's context.
                if (StringUtils.isBlank(holder.customerPhoneBtn.getText())) {
                    // 提示手机号码为空
                    ToastUtils.showShort(T_SortManualAdapter.this.context, "手机号码为空");
                } else {
                    // 打电话
                    String telePhone = holder.customerPhoneBtn.getText().toString();

                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telePhone));
                    T_SortManualAdapter.this.context.startActivity(intent);
                }
            }
        });

        // 绑定手工处理按钮监听事件, 点击手工处理，弹出手工分拣处理Dialog
        viewHolder.handleSortBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Disabled at once so a second tap cannot open a second dialog before this one is
               // dismissed.
               holder.handleSortBtn.setClickable(false);
               HandleManualSortDialog handleManualSortDialog = //初始化dialog
                       new HandleManualSortDialog
                       (context,
                               R.style.dialog_style,
                               sortManual,
                               handler);

               Window win = handleManualSortDialog.getWindow();
                //绑定dialog在屏幕中的位置
                final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.x = 10;
                params.y = 10;
                win.setAttributes(params);

                handleManualSortDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        holder.handleSortBtn.setClickable(true);
                    }
                });
               // Touching outside also dismisses the dialog, which runs the listener above and
               // makes the button clickable again.
               handleManualSortDialog.setCanceledOnTouchOutside(true);
               handleManualSortDialog.show();

            }
        });

        return convertView;
    }

    /**
     * 按照十八个字换行，将十八字以上截取到第二行TextView中
     */
    private void stringLineFeed(String str, ViewHolder viewHolder) {

        // For example, a 25-character address puts characters 0–17 on the first line and 18–24 on
        // the second; 18 characters or fewer leaves the second line hidden.
        if (str.length() > 18) {
            String first = str.substring(0, 18);
            String second = str.substring(18, str.length());
            viewHolder.customerAddrFirstTv.setText(first);
            viewHolder.customerAddrSecondTv.setText(second);
            viewHolder.customerAddrSecondTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.customerAddrFirstTv.setText(str);
            viewHolder.customerAddrSecondTv.setVisibility(View.GONE);
        }
    }

    /**
     * 手工分拣订单item的ViewHolder
     */
    class ViewHolder {

        @InjectView(id = R.id.orderId_tv)
        public TextView orderIdTv;

        @InjectView(id = R.id.remain_time_tv)
        public TextView remainTimeTv;

        @InjectView(id = R.id.customer_phone_btn)
        public Button customerPhoneBtn;

        @InjectView(id = R.id.customer_tel_btn)
        public Button customerTelBtn;

        @InjectView(id = R.id.customer_name_tv)
        public TextView custNameTv;

        @InjectView(id = R.id.customer_addr_first_tv)
        public TextView customerAddrFirstTv;

        @InjectView(id = R.id.customer_addr_second_tv)
        public TextView customerAddrSecondTv;

        @InjectView(id = R.id.handle_sort)
        public Button handleSortBtn;

        /**
         * The phone button's background from inflation, saved before any row replaces it, so
         * two-button rows can restore it.
         */
        public Drawable phoneBtnBackground;

        public ViewHolder(View view) {
            // Fills the @InjectView fields from the row view by id, which must happen before
            // customerPhoneBtn is read below.
            Injector.injectInto(this, view);
            phoneBtnBackground = customerPhoneBtn.getBackground();
        }
    }
}
