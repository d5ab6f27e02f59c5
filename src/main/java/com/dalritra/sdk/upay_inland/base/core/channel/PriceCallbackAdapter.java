/*
 * Bridges the payment plugin's PriceCallBack to the game's UpayGameGetPrice by passing the price
 * list through unchanged. Its channel field lets PriceOrderThread reach the channel's statics and
 * handler.
 */
package com.dalritra.sdk.upay_inland.base.core.channel;

import com.android.upay.listener.PriceCallBack;
import com.dalritra.sdk.upay_inland.base.commoncallback.UpayGameGetPrice;

import java.util.List;

class PriceCallbackAdapter implements PriceCallBack
{
    
    PriceCallbackAdapter(ChannelImpl channel,UpayGameGetPrice price)
    {
        this.channel = channel;
        this.price = price;
    }

    public void priceCallBack(List<String> priceList) {
        
        price.priceCallBack(priceList);
        
    }

    final ChannelImpl channel;
    private final UpayGameGetPrice price;
}
