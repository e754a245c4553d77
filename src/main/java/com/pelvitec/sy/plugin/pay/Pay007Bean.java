/*
 * Holds a payment response's url, which the pay dialog hands to Alipay or WeChat, and its
 * order_sn, both read through getters.
 */
package com.pelvitec.sy.plugin.pay;

public class Pay007Bean {
    String url;
    String order_sn;

    public String getOrder_sn() {
        return order_sn;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "Pay007Bean{" +
                "url='" + url + '\'' +
                ", order_sn='" + order_sn + '\'' +
                '}';
    }
}
