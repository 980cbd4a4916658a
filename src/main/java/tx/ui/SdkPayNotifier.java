/*
 * The SDK's registered pay notifier. Its success, failure and cancel callbacks take no action, so
 * a payment result changes nothing in the game here.
 */
package tx.ui;

import com.quicksdk.notifier.PayNotifier;

class SdkPayNotifier implements PayNotifier {
    @Override
    public void onSuccess(String orderId, String extrasParams, String msg) {
    }

    @Override
    public void onFailed(String orderId, String extrasParams, String error) {
    }

    @Override
    public void onCancel(String orderId) {

    }
}
