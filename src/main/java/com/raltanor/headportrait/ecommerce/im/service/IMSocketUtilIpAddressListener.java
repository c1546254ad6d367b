/*
 * Passes the IP lookup result to IMSocketUtil.connect, clearing isLogin first so BINDING is sent
 * again, and uses a fixed fallback address and port on failure.
 */
package com.raltanor.headportrait.ecommerce.im.service;

import com.raltanor.headportrait.ecommerce.im.request.bean.GetIpAddressBean;

class IMSocketUtilIpAddressListener implements IMSocketUtil.IpAddressListeners
{
    IMSocketUtil util;

    @Override
    public void onIpAddressReceived(GetIpAddressBean ipAddressBean)
    {
        util.isLogin = false;
        util.connect(ipAddressBean.ipAddress, ipAddressBean.port);
    }

    @Override
    public void onIpAddressFailed()
    {
        util.isLogin = false;
        util.connect("203.0.113.1", 9001);
    }
}
