package com.jd.mrd.jingming.orderlist.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.salesuite.saf.eventbus.EventBus;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.inject.annotation.OnClick;
import cn.salesuite.saf.utils.ToastUtils;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ConfirmReceivingResponse;
import com.jd.mrd.jingming.domain.D2dServiceResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.OrderPickingResponse;
import com.jd.mrd.jingming.domain.ServiceCompleteResponse;
import com.jd.mrd.jingming.domain.event.RefreshOrderListEvent;
import com.jd.mrd.jingming.domain.event.RefreshOrderListNumEvent;
import com.jd.mrd.jingming.domain.event.RefreshToolbarNumEvent;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.model.OrderSearchListResponse;
import com.jd.mrd.jingming.model.OrderSearchListResponse.OrderSearchNewItem;
import com.jd.mrd.jingming.util.AddFee;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.CommonUtil;
import com.jd.mrd.jingming.util.DataPointUpdata;
import com.jd.mrd.jingming.util.DataPointUtils;
import com.jd.mrd.jingming.util.TimeSpaceUtil;
import com.jd.mrd.jingming.util.print.PrintResponse;
import com.jd.mrd.jingming.view.dialog.CommonDialog;
import com.jd.mrd.jingming.view.dialog.OrderPickerDialog;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.test.DLog;
import com.weltetia.common.ui.listView.ListViewManager;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewHolderBottom {

    @InjectView
    public LinearLayout layout_bottom_print;

    @InjectView
    public LinearLayout layout_listitem_time;
    
    @InjectView
    public ImageView iv_pick_select;
    
    @InjectView
    public TextView txt_time_remind;

    @InjectView
    public TextView waite_tv_pickok;
    @InjectView
    public TextView waite_tv_printorder;
    @InjectView
    public ImageView waite_iv_goarrow;
    @InjectView
    public ImageView iv_print_select;

    @InjectView
    public View waite_iv_divlier;

    private LinearLayout layout_nodata;
    private TextView txt_nodata;
    private ListViewManager pullNextListManager;
    private View footerView;

    private int order_style = 1;

    private int tabName = 0;

    EventBus eventBus;

    private BaseActivity activity;

    public View viewBottom;

    public View getViewBottom() {
        return this.viewBottom;
    }

    public ViewHolderBottom(Context context) {
        this.activity = (BaseActivity) context;
        viewBottom = LayoutInflater.from(activity).inflate(R.layout.listitem_bottom_button_1, null);
    }

    @OnClick(id = R.id.waite_tv_printorder)
    public void printOrder(View view) {
        final OrderSearchNewItem obj = (OrderSearchNewItem) view.getTag();
        switch (tabName) {
            case 101:
                showRefuseTakeOrderDialog(obj);
                break;
            case 102:
                printData(obj);
                break;
            case 103:
                new AddFee(activity, obj.oid, obj.tip.tmoy);
                break;
            case 107:
                if (obj != null) {
                    if (!"服务中".equals(obj.olb)) {
                        requestd2dService(obj);
                    }
                }
                break;
            case 108:
                printData(obj);
                break;
            case 111:
                showRefuseTakeOrderDialog(obj);
                break;
            default:
                break;
        }
    }

    private void showRefuseTakeOrderDialog(final OrderSearchNewItem obj) {
        new CommonDialog(activity, "确定不接单吗?不接单超过次数会影响门店打分哦。", "不接单", "取消", new CommonDialog.DialogCallback() {

            @Override
            public void onClickOK(String message) {
                cancelOrder("商家不接单", obj);
            }

            @Override
            public void onClickCancel() {
            }
        }).showDialog();
    }

    @OnClick(id = R.id.waite_tv_pickok)
    public void secontButtonOnClick(View view) {
        final OrderSearchNewItem obj = (OrderSearchNewItem) view.getTag();
        if (obj != null) {
            switch (tabName) {
                case 101:
                    if (obj.lsd > 0) {
                        requestConfirmReceiving(obj);
                    } else {
                        new CommonDialog(activity, "接单失败，订单因超时未接单已自动取消。", "确定", new CommonDialog.DialogSingleCallback() {
                            @Override
                            public void onClickOK() {
                                eventBus.post(new RefreshOrderListEvent());
                            }
                        }).showDialog();
                    }
                    break;
                case 102:
                    pickOrderOnClick(obj);
                    break;
                case 103:
                    new CommonDialog(activity, "确定要改为商家自配送？变更后不可再次修改。送到后点击“确认送达”，否则不结款。", "确定", "取消", new CommonDialog.DialogCallback() {
                        @Override
                        public void onClickOK(String message) {
                            DataPointUtils.sendPointClick(activity, "order_change_carrier");
                            requestCrowdsource2Self(obj);
                        }

                        @Override
                        public void onClickCancel() {
                        }
                    }).showDialog();
                    break;
                case 107:
                    if ("服务中".equals(obj.olb)) {
                        new CommonDialog(activity, "确认服务完成了吗?\n确认后将不允许再修改哦~", "确认", "取消", new CommonDialog.DialogCallback() {
                            @Override
                            public void onClickOK(String message) {
                                requestserviceComplete(obj);
                            }

                            @Override
                            public void onClickCancel() {
                            }
                        }).showDialog();
                    }
                    break;
                case 108:
                    makeFoodComplete(obj);
                    break;
                case 111:
                    if (obj.lsd > 0) {
                        requestConfirmReceiving(obj);
                    } else {
                        new CommonDialog(activity, "接单失败，订单因超时未接单已自动取消。", "确定", new CommonDialog.DialogSingleCallback() {
                            @Override
                            public void onClickOK() {
                                eventBus.post(new RefreshOrderListEvent());
                            }
                        }).showDialog();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void makeFoodComplete(final OrderSearchNewItem obj) {
        if ("1".equals(obj.prm)) {
            new CommonDialog(activity, "还没打印，确认制作完成了吗?确认请到订单详情操作。", "确定", new CommonDialog.DialogSingleCallback() {
                @Override
                public void onClickOK() {
                }
            }).showDialog();
        } else {
            if (CommonBase.getChoicePicker() && CommonBase.getIsNeedPickGoodsMan()) {
                new OrderPickerDialog(activity, new CommonDialog.DialogCallback() {
                    @Override
                    public void onClickOK(String act) {
                        requestPicking(obj, act);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("picktype", "选择拣货员拣货");
                        DataPointUtils.sendPointClick(activity, "order_picked", map);
                    }

                    @Override
                    public void onClickCancel() {
                    }
                }).showDialog();
            } else {
                new CommonDialog(activity, "确认“制作完成”，不能再修改订单。请核实商品是否备齐！", "确定", "取消", new CommonDialog.DialogCallback() {
                    @Override
                    public void onClickOK(String message) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("picktype", "普通拣货");
                        DataPointUtils.sendPointClick(activity, "order_picked", map);
                        requestMaking(obj);
                    }

                    @Override
                    public void onClickCancel() {
                    }
                }).showDialog();
            }
        }
    }


    public void showViewHolderBottom(final OrderSearchNewItem obj, int tabName, ListViewManager pullNextListManager, View footerView, EventBus eventBus) {
        this.eventBus = eventBus;
        this.footerView = footerView;
        this.layout_nodata = (LinearLayout) footerView.findViewById(R.id.layout_nodata);
        this.txt_nodata = (TextView) footerView.findViewById(R.id.txt_nodata);
        this.pullNextListManager = pullNextListManager;
        checkListIsNull();
        this.tabName = tabName;

        setButtonStatus(obj, this);

        waite_tv_printorder.setTag(obj);

        waite_tv_pickok.setTag(obj);
    }

    private void setButtonStatus(OrderSearchNewItem obj, ViewHolderBottom viewHolderBottom) {
        switch (tabName) {
            case 103:
                if (obj.wgo > 0) {
                    viewHolderBottom.txt_time_remind.setVisibility(View.VISIBLE);
                    viewHolderBottom.layout_listitem_time.setVisibility(View.VISIBLE);
                    viewHolderBottom.txt_time_remind.setText("已等待抢单" + obj.wgo + "分");
                } else {
                    viewHolderBottom.txt_time_remind.setVisibility(View.GONE);
                    viewHolderBottom.layout_listitem_time.setVisibility(View.GONE);
                }

                break;
            default:
                viewHolderBottom.txt_time_remind.setVisibility(View.GONE);
                viewHolderBottom.layout_listitem_time.setVisibility(View.GONE);
                break;
        }
        switch (tabName) {
            case 101:
                waitTaking(viewHolderBottom);
                waite_tv_pickok.setVisibility(View.VISIBLE);
                waite_tv_pickok.setText("确认接单");
                if (!obj.scl) {
                    waite_tv_printorder.setVisibility(View.GONE);
                    waite_iv_goarrow.setVisibility(View.GONE);
                } else {
                    waite_tv_printorder.setVisibility(View.VISIBLE);
                    waite_iv_goarrow.setVisibility(View.GONE);
                }

                waite_iv_divlier.setVisibility(View.VISIBLE);
                break;
            case 102:
                if ("2".equals(obj.prm)) {  // 已打印
                    printComplete(viewHolderBottom);
                } else if ("1".equals(obj.prm)) {
                    printWaiting(viewHolderBottom);
                    //等待打印
                } else {
                    printWaiting(viewHolderBottom);
                }
                waite_tv_pickok.setText("已拣完召唤配送");
                if (CommonUtil.getPermissionPickDone()) {//是否有拣货完成权限
                    iv_pick_select.setVisibility(View.VISIBLE);
                    waite_tv_pickok.setVisibility(View.VISIBLE);
                    waite_iv_goarrow.setVisibility(View.VISIBLE);
                    waite_iv_divlier.setVisibility(View.GONE);
                } else {
                    iv_pick_select.setVisibility(View.GONE);
                    waite_tv_pickok.setVisibility(View.GONE);
                    waite_iv_goarrow.setVisibility(View.GONE);
                    waite_iv_divlier.setVisibility(View.GONE);

                }
                if (CommonBase.getStoreType()) {
                    layout_bottom_print.setVisibility(View.GONE);
                }
                break;
            case 108://制作完成
                if ("2".equals(obj.prm)) {  // 已打印
                    printComplete(viewHolderBottom);
                } else if ("1".equals(obj.prm)) {
                    printWaiting(viewHolderBottom);
                    //等待打印
                } else {
                    printWaiting(viewHolderBottom);
                }
                waite_tv_pickok.setText("已制作召唤配送");
                if (CommonUtil.getPermissionMakeFoodOk()) {
                    iv_pick_select.setVisibility(View.VISIBLE);
                    waite_tv_pickok.setVisibility(View.VISIBLE);
                    waite_iv_goarrow.setVisibility(View.VISIBLE);
                    waite_iv_divlier.setVisibility(View.GONE);
                } else {
                    iv_pick_select.setVisibility(View.GONE);
                    waite_tv_pickok.setVisibility(View.GONE);
                    waite_iv_goarrow.setVisibility(View.GONE);
                    waite_iv_divlier.setVisibility(View.GONE);

                }
                if (CommonBase.getStoreType()) {
                    layout_bottom_print.setVisibility(View.GONE);
                }
                if (CommonBase.getListStyle() == 1) {
                    iv_pick_select.setVisibility(View.GONE);
                    waite_tv_pickok.setVisibility(View.GONE);
                    waite_iv_goarrow.setVisibility(View.GONE);
                    waite_iv_divlier.setVisibility(View.GONE);
                }
                break;
            case 103:
                waitDstribution(viewHolderBottom);
                if (obj.imsend || obj.tip.stip) {
                    viewHolderBottom.layout_bottom_print.setVisibility(View.VISIBLE);
                    if (obj.imsend) {//显示我要自送，鉴权为可自送单
                        viewHolderBottom.waite_tv_pickok.setVisibility(View.VISIBLE);
                        if (obj.tip.stip) {//显示加小费，是否可加小费鉴权
                            viewHolderBottom.waite_tv_printorder.setVisibility(View.VISIBLE);
                            viewHolderBottom.waite_iv_divlier.setVisibility(View.VISIBLE);
                            viewHolderBottom.waite_iv_goarrow.setVisibility(View.GONE);
                            if (!obj.tip.ialp.equals("")) {
                                viewHolderBottom.waite_tv_printorder.setText("" + obj.tip.ialp);
                                viewHolderBottom.waite_tv_printorder.setClickable(false);
                                viewHolderBottom.waite_tv_printorder.setBackgroundResource(R.drawable.order_button_corner_gray);
                                viewHolderBottom.waite_tv_printorder.setTextColor(Color.parseColor("#CCCCCC"));
                            } else {
                                viewHolderBottom.waite_tv_printorder.setText("加小费");
                                viewHolderBottom.waite_tv_printorder.setClickable(true);
                                viewHolderBottom.waite_tv_printorder.setBackgroundResource(R.drawable.order_button_corner_null);
                                viewHolderBottom.waite_tv_printorder.setTextColor(Color.parseColor("#0072e0"));
                            }
                        } else {//不显示加小费
                            viewHolderBottom.waite_tv_printorder.setVisibility(View.GONE);
                            viewHolderBottom.waite_iv_goarrow.setVisibility(View.GONE);
                            viewHolderBottom.waite_iv_divlier.setVisibility(View.VISIBLE);
                        }
                    } else {
                        viewHolderBottom.waite_tv_pickok.setVisibility(View.GONE);
                        viewHolderBottom.waite_tv_printorder.setVisibility(View.VISIBLE);
                        viewHolderBottom.waite_iv_goarrow.setVisibility(View.GONE);
                        viewHolderBottom.waite_iv_divlier.setVisibility(View.VISIBLE);

                        if (!obj.tip.ialp.equals("")) {
                            viewHolderBottom.waite_tv_printorder.setText("" + obj.tip.ialp);
                            viewHolderBottom.waite_tv_printorder.setClickable(false);
                            viewHolderBottom.waite_tv_printorder.setBackgroundResource(R.drawable.order_button_corner_gray);
                            viewHolderBottom.waite_tv_printorder.setTextColor(Color.parseColor("#CCCCCC"));
                        } else {
                            viewHolderBottom.waite_tv_printorder.setText("加小费");
                            viewHolderBottom.waite_tv_printorder.setClickable(true);
                            viewHolderBottom.waite_tv_printorder.setBackgroundResource(R.drawable.order_button_corner_null);
                            viewHolderBottom.waite_tv_printorder.setTextColor(Color.parseColor("#0072e0"));
                        }

                    }
                } else {
                    viewHolderBottom.layout_bottom_print.setVisibility(View.GONE);
                }
                break;
            case 107:
                if ("服务中".equals(obj.olb)) {
                    serviceDoing(viewHolderBottom);
                } else if ("待服务".equals(obj.olb)) {
                    serviceWaiting(viewHolderBottom);
                } else {
                    serviceWaiting(viewHolderBottom);
                }
                waite_tv_pickok.setText("服务完成");
                if (CommonUtil.getOrderService()) {
                    layout_bottom_print.setVisibility(View.VISIBLE);
                } else {
                    layout_bottom_print.setVisibility(View.GONE);
                }
                break;
            case 111:
                waitTaking(viewHolderBottom);
                waite_tv_pickok.setVisibility(View.VISIBLE);
                waite_tv_pickok.setText("确认接单");
                if (!obj.scl) {
                    waite_tv_printorder.setVisibility(View.GONE);
                    waite_iv_goarrow.setVisibility(View.GONE);
                } else {
                    waite_tv_printorder.setVisibility(View.VISIBLE);
                    waite_iv_goarrow.setVisibility(View.GONE);
                }

                waite_iv_divlier.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void serviceWaiting(ViewHolderBottom viewHolderBottom) {
        viewHolderBottom.waite_tv_pickok.setBackgroundResource(R.drawable.order_button_corner_gray);
        viewHolderBottom.waite_tv_pickok.setTextColor(Color.parseColor("#CCCCCC"));
        viewHolderBottom.iv_pick_select.setImageResource(R.drawable.t_mark_order_uncomplete);
        viewHolderBottom.waite_tv_printorder.setText("上门服务");
        viewHolderBottom.iv_print_select.setImageResource(R.drawable.t_mark_order_uncomplete);
    }

    private void serviceDoing(ViewHolderBottom viewHolderBottom) {
        viewHolderBottom.iv_print_select.setImageResource(R.drawable.t_mark_order_complete);
        viewHolderBottom.waite_tv_pickok.setBackgroundResource(R.drawable.order_button_corner_null);
        viewHolderBottom.waite_tv_pickok.setTextColor(Color.parseColor("#FFFFFF"));
        viewHolderBottom.iv_pick_select.setImageResource(R.drawable.t_mark_order_uncomplete);
        viewHolderBottom.waite_tv_printorder.setText("上门服务");
    }

    private void printWaiting(ViewHolderBottom viewHolderBottom) {
        viewHolderBottom.waite_tv_pickok.setBackgroundResource(R.drawable.order_button_corner_gray);
        viewHolderBottom.waite_tv_pickok.setTextColor(Color.parseColor("#CCCCCC"));
        viewHolderBottom.iv_pick_select.setImageResource(R.drawable.t_mark_order_uncomplete);
        viewHolderBottom.waite_tv_printorder.setText("打印");
        viewHolderBottom.iv_print_select.setImageResource(R.drawable.t_mark_order_uncomplete);
    }

    private void printComplete(ViewHolderBottom viewHolderBottom) {
        viewHolderBottom.iv_print_select.setImageResource(R.drawable.t_mark_order_complete);
        viewHolderBottom.waite_tv_pickok.setBackgroundResource(R.drawable.order_button_corner_null);
        viewHolderBottom.waite_tv_pickok.setTextColor(Color.parseColor("#FFFFFF"));
        viewHolderBottom.iv_pick_select.setImageResource(R.drawable.t_mark_order_uncomplete);
        viewHolderBottom.waite_tv_printorder.setText("已打印");
    }

    private void waitTaking(ViewHolderBottom viewHolderBottom) {
        //等待接单
        viewHolderBottom.iv_print_select.setImageResource(R.drawable.t_mark_order_complete);
        viewHolderBottom.iv_print_select.setVisibility(View.GONE);
        viewHolderBottom.waite_tv_pickok.setTextColor(Color.parseColor("#FFFFFF"));
        viewHolderBottom.iv_pick_select.setVisibility(View.GONE);
        viewHolderBottom.waite_tv_printorder.setText("不接单");
        viewHolderBottom.waite_tv_printorder.setTextColor(Color.parseColor("#0072e0"));
        viewHolderBottom.waite_tv_printorder.setBackgroundResource(R.drawable.order_button_corner_null);
    }

    private void waitDstribution(ViewHolderBottom viewHolderBottom) {
        //等待配送
        viewHolderBottom.iv_pick_select.setVisibility(View.GONE);
        viewHolderBottom.iv_print_select.setVisibility(View.GONE);
        viewHolderBottom.waite_tv_printorder.setText("加小费");
        viewHolderBottom.waite_tv_printorder.setTextColor(Color.parseColor("#0072e0"));
        viewHolderBottom.waite_tv_pickok.setText("我要自送");
        viewHolderBottom.waite_tv_pickok.setTextColor(Color.parseColor("#FFFFFF"));
        viewHolderBottom.waite_iv_goarrow.setVisibility(View.GONE);
        viewHolderBottom.waite_iv_divlier.setVisibility(View.VISIBLE);
    }

    private void printData(OrderSearchListResponse.OrderSearchNewItem osi) {
        DLog.i("PrintTest", "获取记录时间：" + osi.printTime);
        //5秒内不重复打印
        if (checkTimeOfPrint(osi)) {
            DataPointUpdata.getHandle().sendDJPointClick("print");
            if ("2".equals(osi.prm)) {
                new CommonDialog(activity, "此订单已经打印过，是否继续打印？", "继续打印", "取消打印", new CommonDialog.DialogCallback() {
                    @Override
                    public void onClickOK(String message) {
                        PrintResponse.printContent(activity, osi, new PrintResponse.PrintListener() {
                            @Override
                            public void onSuccess(final OrderSearchNewItem myosi) {
                                if (activity != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            requestMarkPrint(myosi, myosi.oid);
                                        }
                                    });
                                }

                            }

                            @Override
                            public void onFail() {
                                osi.printTime = 0;
                            }
                        });

                    }

                    @Override
                    public void onClickCancel() {
                        osi.printTime = 0;
                    }
                }).showDialog();
            } else {
                DLog.e("JDMD1", "printContent:" + osi.oid);
                PrintResponse.printContent(activity, osi, new PrintResponse.PrintListener() {
                    @Override
                    public void onSuccess(final OrderSearchNewItem myosi) {
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    requestMarkPrint(myosi, myosi.oid);
                                    DLog.e("JDMD1", "" + myosi.oid);
                                }
                            });
                        }

                    }

                    @Override
                    public void onFail() {
                        osi.printTime = 0;
                    }
                });
            }
        }

    }


    protected void requestMarkPrint(final OrderSearchListResponse.OrderSearchNewItem osi, String orderId) {
        RequestEntity requestEntity = ServiceProtocol.getPrintMarkURL(orderId);
        JmDataRequestTask<BaseHttpResponse> drt = new JmDataRequestTask<>(activity, true);
        drt.execute(requestEntity, BaseHttpResponse.class, new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {
            @Override
            public boolean onSuccess(BaseHttpResponse response) {
                if (osi.prm.equals("1")) {
                    osi.prm = "2";
                    pullNextListManager.notifyDataSetChanged();
                    osi.printTime = 0;
                }
                return true;
            }

            @Override
            public boolean onFail(ErrorMessage errorMessage) {
                osi.printTime = 0;
                new CommonDialog(activity, "打印状态记录失败，请重试", "重试", "取消", new CommonDialog.DialogCallback() {
                    @Override
                    public void onClickOK(String message) {
                        requestMarkPrint(osi, osi.oid);
                    }

                    @Override
                    public void onClickCancel() {
                    }
                }).showDialog();
                return true;
            }
        });
    }


    private boolean checkTimeOfPrint(OrderSearchListResponse.OrderSearchNewItem osi) {
        boolean canPrint;
        long curentTime = System.currentTimeMillis();
        if (curentTime - osi.printTime > 5000) {
            osi.printTime = curentTime;
            canPrint = true;
        } else {
            canPrint = false;
        }
        return canPrint;
    }

    private void checkListIsNull() {
        if (pullNextListManager != null
                && pullNextListManager.getList().size() == 0) {
            layout_nodata.setVisibility(View.VISIBLE);
            txt_nodata.setText("还没有新订单哦，下拉可刷新页面~");

        } else {
            layout_nodata.setVisibility(View.GONE);
        }
    }


    /**
     * 服务商上门服务
     */
    private void requestd2dService(final OrderSearchListResponse.OrderSearchNewItem osi) {
        RequestEntity requestEntity = ServiceProtocol.getd2dServiceURL(osi.oid);
        JmDataRequestTask<D2dServiceResponse> drt = new JmDataRequestTask<>(activity, false);
        drt.execute(requestEntity, D2dServiceResponse.class, new JmDataRequestTask.JmRequestListener<D2dServiceResponse>() {
            @Override
            public boolean onSuccess(D2dServiceResponse response) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        osi.olb = "服务中";
                        pullNextListManager.notifyDataSetChanged();
                    }
                }, 1000);
                ToastUtils.showShort(activity, "操作成功");
                TimeSpaceUtil.clearClickTime();
                return true;
            }

            @Override
            public boolean onFail(ErrorMessage errorMessage) {
                ToastUtils.showShort(activity, errorMessage.msg);
                return true;
            }
        });
    }

    private void requestserviceComplete(final OrderSearchListResponse.OrderSearchNewItem osi) {
        RequestEntity requestEntity = ServiceProtocol.getserviceCompleteURL(osi.oid);
        JmDataRequestTask<ServiceCompleteResponse> drt = new JmDataRequestTask<>(activity, true);
        drt.execute(requestEntity, ServiceCompleteResponse.class, new JmDataRequestTask.JmRequestListener<ServiceCompleteResponse>() {
            @Override
            public boolean onSuccess(ServiceCompleteResponse response) {
                ToastUtils.showShort(activity, "操作成功");
                //从列表中除去自身
                if (pullNextListManager != null) {
                    ArrayList<OrderSearchListResponse.OrderSearchNewItem> myList = (ArrayList<OrderSearchListResponse.OrderSearchNewItem>) pullNextListManager.getList();
                    myList.remove(osi);
                    pullNextListManager.notifyDataSetChanged();
                    checkListIsNull();
                }
                TimeSpaceUtil.clearClickTime();
                return true;
            }

            @Override
            public boolean onFail(ErrorMessage errorMessage) {
                ToastUtils.showShort(activity, errorMessage.msg);
                return true;
            }
        });
    }


    /**
     * 拣货
     */
    private void requestPicking(final OrderSearchListResponse.OrderSearchNewItem osi, String act) {
        RequestEntity requestEntity = ServiceProtocol.getPickingURL(osi.oid, act);
        JmDataRequestTask<OrderPickingResponse> drt = new JmDataRequestTask<>(activity);
        drt.execute(requestEntity, OrderPickingResponse.class, new JmDataRequestTask.JmRequestListener<OrderPickingResponse>() {
            @Override
            public boolean onSuccess(OrderPickingResponse response) {
                if (response.result != null) {
                    TimeSpaceUtil.clearClickTime();
                    if (pullNextListManager != null) {
                        //从列表中除去自身
                        ArrayList<OrderSearchListResponse.OrderSearchNewItem> myList = (ArrayList<OrderSearchListResponse.OrderSearchNewItem>) pullNextListManager.getList();
                        myList.remove(osi);
                        pullNextListManager.notifyDataSetChanged();
                        checkListIsNull();
                        CommonBase.saveNewOrderCount(CommonBase.getNewOrderCount() - 1);
                        if (eventBus != null) {
                            eventBus.post(new RefreshOrderListNumEvent());
                            eventBus.post(new RefreshToolbarNumEvent());
                        }
                    }
                    ToastUtils.showShort(activity, "操作成功");
                } else {
                    ToastUtils.showShort(activity, response.msg);
                }
                return true;
            }

            @Override
            public boolean onFail(ErrorMessage exception) {
                return false;
            }
        });
    }

    /**
     * 制作完成
     */
    private void requestMaking(final OrderSearchListResponse.OrderSearchNewItem osi) {
        RequestEntity requestEntity = ServiceProtocol.getPickingURL(osi.oid, "");
        JmDataRequestTask<OrderPickingResponse> drt = new JmDataRequestTask<>(activity);
        drt.execute(requestEntity, OrderPickingResponse.class, new JmDataRequestTask.JmRequestListener<OrderPickingResponse>() {
            @Override
            public boolean onSuccess(OrderPickingResponse response) {
                if (response.result != null) {
                    TimeSpaceUtil.clearClickTime();
                    if (pullNextListManager != null) {
                        //从列表中除去自身
                        ArrayList<OrderSearchListResponse.OrderSearchNewItem> myList = (ArrayList<OrderSearchListResponse.OrderSearchNewItem>) pullNextListManager.getList();
                        myList.remove(osi);
                        pullNextListManager.notifyDataSetChanged();
                        checkListIsNull();
                        CommonBase.saveNewOrderCount(CommonBase.getNewOrderCount() - 1);
                        if (eventBus != null) {
                            eventBus.post(new RefreshOrderListNumEvent());
                            eventBus.post(new RefreshToolbarNumEvent());
                        }
                    }
                    ToastUtils.showShort(activity, "操作成功");
                } else {
                    ToastUtils.showShort(activity, response.msg);
                }

                return true;
            }

            @Override
            public boolean onFail(ErrorMessage exception) {
                return false;
            }
        });
    }

    /**
     * 拣货
     */
    public void pickOrderOnClick(final OrderSearchNewItem osi) {
        if ("1".equals(osi.prm)) {  //未打印
            new CommonDialog(activity, "还没打印，确认拣货完成了吗?确认请到订单详情操作。", "确定", new CommonDialog.DialogSingleCallback() {
                @Override
                public void onClickOK() {
                }
            }).showDialog();
        } else {
            if (CommonBase.getChoicePicker() && CommonBase.getIsNeedPickGoodsMan()) {
                new OrderPickerDialog(activity, new CommonDialog.DialogCallback() {
                    @Override
                    public void onClickOK(String act) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("picktype", "选择拣货员拣货");
                        DataPointUtils.sendPointClick(activity, "order_picked", map);

                        requestPicking(osi, act);

                    }

                    @Override
                    public void onClickCancel() {
                    }
                }).showDialog();
            } else {
                new CommonDialog(activity, "确认“拣货完成”，不能再修改订单。请核实商品是否备齐！", "确定", "取消", new CommonDialog.DialogCallback() {
                    @Override
                    public void onClickOK(String message) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("picktype", "普通拣货");
                        DataPointUtils.sendPointClick(activity, "order_picked", map);

                        requestPicking(osi, "");
                    }

                    @Override
                    public void onClickCancel() {
                    }
                }).showDialog();
            }
        }
    }

    private void cancelOrder(String parm_cancelRemark, final OrderSearchListResponse.OrderSearchNewItem osi) {
        RequestEntity requestEntity = ServiceProtocol.getCancleServiceOrderURL(osi.oid, parm_cancelRemark);
        JmDataRequestTask<BaseHttpResponse> drt = new JmDataRequestTask<>(activity);
        drt.execute(requestEntity, BaseHttpResponse.class, new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {
            @Override
            public boolean onSuccess(BaseHttpResponse response) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        eventBus.post(new RefreshOrderListEvent());
                    }
                }, 1000);
                ToastUtils.showShort(activity, "操作成功");
                return true;
            }

            @Override
            public boolean onFail(ErrorMessage errorMessage) {
                return false;
            }
        });
    }

    /*
    * 接单接口
    * */
    protected void requestConfirmReceiving(final OrderSearchListResponse.OrderSearchNewItem osi) {
        RequestEntity requestEntity = ServiceProtocol.getConfirmReceivingURL(osi.oid);
        JmDataRequestTask<ConfirmReceivingResponse> drt = new JmDataRequestTask<>(activity);
        drt.execute(requestEntity, ConfirmReceivingResponse.class, new JmDataRequestTask.JmRequestListener<ConfirmReceivingResponse>() {
            @Override
            public boolean onSuccess(ConfirmReceivingResponse response) {
                TimeSpaceUtil.clearClickTime();

                if (CommonUtil.getIsAutoPrint() == 1) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            eventBus.post(new RefreshOrderListEvent());
                        }
                    }, 2000);
                    ToastUtils.showToast(activity, "操作成功", Toast.LENGTH_SHORT);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            eventBus.post(new RefreshOrderListEvent());
                        }
                    }, 1000);
                    if (CommonBase.getListType() != 2 && CommonBase.getListStyle() != 1 && !CommonBase.getStoreType()) {
                        printData(osi);
                    }
                    ToastUtils.showToast(activity, "操作成功", Toast.LENGTH_SHORT);
                }

                return true;
            }

            @Override
            public boolean onFail(ErrorMessage errorMessage) {
                return false;
            }
        });
    }


    //商家自配送
    private void requestCrowdsource2Self(final OrderSearchListResponse.OrderSearchNewItem osi) {
        RequestEntity requestEntity = ServiceProtocol.getCrowdsource2SelfURL(osi.oid);
        JmDataRequestTask<BaseHttpResponse> drt = new JmDataRequestTask<>(activity);
        drt.execute(requestEntity, BaseHttpResponse.class, new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {
            @Override
            public boolean onSuccess(BaseHttpResponse response) {
                TimeSpaceUtil.clearClickTime();
                if (pullNextListManager != null) {
                    //从列表中除去自身
                    ArrayList<OrderSearchListResponse.OrderSearchNewItem> myList = (ArrayList<OrderSearchListResponse.OrderSearchNewItem>) pullNextListManager.getList();
                    myList.remove(osi);
                    pullNextListManager.notifyDataSetChanged();
                    CommonBase.saveNewOrderCount(CommonBase.getNewOrderCount() - 1);
                    if (eventBus != null) {
                        eventBus.post(new RefreshOrderListNumEvent());
                        eventBus.post(new RefreshToolbarNumEvent());
                    }
                }
                ToastUtils.showShort(activity, "操作成功");
                return true;
            }

            @Override
            public boolean onFail(ErrorMessage exception) {
                return false;
            }
        });
    }


    //自动打印接口
    private void autoPrintRequest(String oid) {
        JmDataRequestTask task = new JmDataRequestTask<>(activity, false);
        task.execute(ServiceProtocol.setAutoPrintData(oid),
                BaseHttpResponse.class,
                new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {
                    @Override
                    public boolean onSuccess(BaseHttpResponse response) {
                        if (response != null && response.isOk()) {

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


}
