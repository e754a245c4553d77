package com.pelvitec.sy.plugin.pay;

/**
 * @Description: 支付结果-回调
 */
public interface PayDialogListener {
    void ok();//成功支付
    void cancel(String msg);//取消 报错时，来点提示
}
