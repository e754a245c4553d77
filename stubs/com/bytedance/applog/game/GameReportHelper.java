/*
 * Stand-in for ByteDance's ad-attribution SDK (AppLog), which no registry serves: the game
 * events (register, purchase), which the stand-in records and sends nowhere.
 */
package com.bytedance.applog.game;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean success) {
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean success, int amount) {
    }
}
