/*
 * Turns the HTTP response of the IP lookup into one IpAddressListeners callback; nothing is
 * reported when ipAddressListeners is null.
 */
package com.raltanor.headportrait.ecommerce.im.service;

import com.raltanor.headportrait.ecommerce.im.request.bean.GetIpAddressBean;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

class IMSocketUtilRequestListener extends BaseReqListener<GetIpAddressBean>
{
    IMSocketUtil.IpAddressListeners ipAddressListeners;

    @Override
    public void onSuccess(GetIpAddressBean object)
    {
        GetIpAddressBean ipAddressBeen = object;
        handleIpAddress(ipAddressBeen);
    }

    @Override
    public void onFail(ServerErrorTypes type)
    {
        if (ipAddressListeners != null) {
            ipAddressListeners.onIpAddressFailed();
        }
    }

    /**
     * Only a non-null bean with Code 20 is passed on as received; a null body or any other code is
     * reported as failed.
     */
    public void handleIpAddress(GetIpAddressBean ipAddressBean)
    {
        if (ipAddressBean != null && ipAddressBean.Code == 20) {
            if (ipAddressListeners != null) {
                ipAddressListeners.onIpAddressReceived(ipAddressBean);
            }
        } else {
            if (ipAddressListeners != null) {
                ipAddressListeners.onIpAddressFailed();
            }
        }
    }
}
