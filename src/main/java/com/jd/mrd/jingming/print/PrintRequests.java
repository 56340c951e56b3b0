/*
 * Sends the cloud-printer network requests for the print screens through JmDataRequestTask and
 * reports outcomes through the one-method Result callback. loadPrinters hands back the list of
 * bound SNs. bind, printTest and unbind share send(), which shows a success toast and reports
 * true, or reports false on failure. unbind also turns auto-print off after removing the last
 * printer. openPrintHelp fetches a help URL and opens it in CordovaWebActivity. On failure,
 * loadPrinters and openPrintHelp call nothing back.
 */
package com.jd.mrd.jingming.print;

import android.content.Intent;
import android.text.TextUtils;

import com.jd.mrd.jingming.activity.CordovaWebActivity;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.market.data.MarketDesData;
import com.jd.mrd.jingming.util.CommonBase;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.utils.ShowTools;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud-printer requests of the print screens (kept here because those screens may declare no
 * anonymous classes of their own).
 */
public class PrintRequests {

    /**
     * T is a List of SNs for loadPrinters and a Boolean success flag for bind and unbind.
     */
    public interface Result<T> {
        void onDone(T value);
    }

    /** order/qbp: the SNs of the bound cloud printers. */
    public static void loadPrinters(BaseActivity activity, final Result<List<String>> done) {
        new JmDataRequestTask<PrinterListResponse>(activity, true).execute(ServiceProtocol.setAutoPrintersCheck(),
                PrinterListResponse.class, new JmDataRequestTask.JmRequestListener<PrinterListResponse>() {
                    @Override
                    public boolean onSuccess(PrinterListResponse response) {
                        // A null response or null result becomes an empty list, so the caller
                        // always gets a non-null list. The setup screen then shows zero rows and
                        // its empty text.
                        done.onDone(response != null && response.result != null ? response.result : new ArrayList<String>());
                        return false;
                    }

                    @Override
                    public boolean onFail(ErrorMessage errorMessage) {
                        // Nothing reaches done here, so on a failed load the caller keeps its old
                        // list and count.
                        return false;
                    }
                });
    }

    /** order/bprt: binds the cloud printer sn to the store; done hears whether it worked. */
    public static void bind(BaseActivity activity, String sn, final Result<Boolean> done) {
        send(activity, ServiceProtocol.setBindPrinters(sn), "绑定成功", done);
    }

    /** order/ptaodr: the cloud printer sn prints a test page. */
    public static void printTest(BaseActivity activity, String sn) {
        // Passing null as done means only the success toast is shown. A failed test print gives no
        // callback at all.
        send(activity, ServiceProtocol.setAutoPrintDataTest(sn), "测试打印已发送", null);
    }

    /**
     * order/ubprt: unbinds sn. Unbinding the only printer (printerNum ≤ 1) switches the store to
     * local printing, as the confirm text says.
     */
    public static void unbind(BaseActivity activity, String sn, final int printerNum, final Result<Boolean> done) {
        // The wrapper runs before the caller's done. It only touches the auto-print flag when the
        // server reports success.
        send(activity, ServiceProtocol.setUnBindPrinters(sn), "解绑成功", new Result<Boolean>() {
            @Override
            public void onDone(Boolean ok) {
                // printerNum is the count the caller held when unbind was requested. For example,
                // with 1 and success, the flag becomes 0. With 2 it is left alone, and a failure
                // leaves it alone at any count.
                if (ok && printerNum <= 1) {
                    CommonBase.setIsAutoPrint(0);
                }
                if (done != null) {
                    done.onDone(ok);
                }
            }
        });
    }

    /**
     * done may be null. On success okText is toasted and then done gets true. On failure there is
     * no toast here and done gets false.
     */
    private static void send(BaseActivity activity, RequestEntity entity, final String okText, final Result<Boolean> done) {
        new JmDataRequestTask<BaseHttpResponse>(activity, true).execute(entity, BaseHttpResponse.class,
                new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {
                    @Override
                    public boolean onSuccess(BaseHttpResponse response) {
                        new ShowTools().toast(okText);
                        if (done != null) {
                            done.onDone(true);
                        }
                        return false;
                    }

                    @Override
                    public boolean onFail(ErrorMessage errorMessage) {
                        if (done != null) {
                            done.onDone(false);
                        }
                        return false;
                    }
                });
    }

    /** order/itn type 2: opens the print instructions page. */
    public static void openPrintHelp(final BaseActivity activity) {
        new JmDataRequestTask<MarketDesData>(activity, false).execute(ServiceProtocol.getUrl("2"),
                MarketDesData.class, new JmDataRequestTask.JmRequestListener<MarketDesData>() {
                    @Override
                    public boolean onSuccess(MarketDesData response) {
                        // The page only opens when the reply carries a non-empty url. A null
                        // response, a null result or an empty url all fall back to the toast.
                        if (response != null && response.result != null && !TextUtils.isEmpty(response.result.url)) {
                            Intent intent = new Intent(activity, CordovaWebActivity.class);
                            intent.putExtra("cordova_url", response.result.url);
                            intent.putExtra("title", "打印说明");
                            activity.startActivity(intent);
                        } else {
                            new ShowTools().toast("无法获取打印说明地址");
                        }
                        return false;
                    }

                    @Override
                    public boolean onFail(ErrorMessage errorMessage) {
                        // A failed request gives no toast and opens no page.
                        return false;
                    }
                });
    }
}
