/*
 * Fetches a transaction id for an order off the UI thread and hands the result to the channel's
 * Handler. Message what 1 carries [pay, transId] and also triggers a pay report, while what 2
 * carries only pay. It needs initActivity to have run, since getGameStatic and getHandler return
 * null before then.
 */
package com.dalritra.sdk.upay_inland.base.core.channel;

import android.app.Activity;
import android.os.Message;

import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGamePay;
import com.dalritra.sdk.upay_inland.base.core.UPayGameStaticsImpl;
import com.dalritra.sdk.upay_inland.base.upaytopbean.UserOrder;

class PriceOrderThread extends Thread{
    

    PriceOrderThread(PriceCallbackAdapter adapter, UserOrder order,Activity activity,UPayGamePay pay)
    {
        this.adapter = adapter;
        this.product = order;
        this.activity = activity;
        this.pay = pay;
    }
    
    @Override
    public void run() {
        // The currency is forced to CNY and the channel transaction id cleared before the id
        // request, whatever the order held.
        product.setCurrency("CNY");
        product.setChannelTransId("");
        String transId = adapter.channel.getGameStatic().getTransId(product,activity.getApplicationContext());

        // A null or empty id counts as failure.
        if (transId != null && !"".equals(transId)) {
            Message msg = Message.obtain();
            msg.what = 1;
            
            Object[] obj = new Object[2];
            obj[0] = pay;
            obj[1] = transId;
            msg.obj = obj;
            
            adapter.channel.getHandler().sendMessage(msg);
            // The pay report goes through a new UPayGameStaticsImpl rather than the channel's
            // instance.
            UPayGameStaticsImpl statics = new UPayGameStaticsImpl();
            statics.reportPayInfo(product,activity);
        }else
        {
              Message msg = Message.obtain();
                msg.what = 2;
                
                msg.obj = pay;
                
                adapter.channel.getHandler().sendMessage(msg);
        }
    }

    final PriceCallbackAdapter adapter;
    private final UserOrder product;
    private final Activity activity;
    private final UPayGamePay pay;
}
