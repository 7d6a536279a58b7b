// Stand-in for the China Mobile MM purchase SDK, a billing service that is not rebuilt here. It takes
// no payment: every order finishes unpaid, unless a test's own call to setPaid(true) makes it paid.
package mm.purchasesdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.UUID;

public class Purchase {

	private static final int INIT_OK = 100;
	private static final int ORDER_OK = 102;
	private static final int ORDER_NOT_PAID = 401;
	private static final String TAG = "Purchase";

	private boolean paid;

	// one for each caller, so that no caller finds another's paid orders
	public static Purchase getInstance() {
		return new Purchase();
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case ORDER_OK:
			return "订购成功";
		case ORDER_NOT_PAID:
			return "未付款: no billing service here";
		default:
			return "unknown code " + code;
		}
	}

	// there is no billing server here to check the application against
	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, OnPurchaseListener listener) {
		Log.i(TAG, "init: " + getReason(INIT_OK));
		listener.onInitFinish(INIT_OK);
	}

	// for tests only
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void order(Context context, String payCode, int count, OnPurchaseListener listener) {
		Log.i(TAG, "order " + payCode + " x" + count + ": "
				+ getReason(paid ? ORDER_OK : ORDER_NOT_PAID));
		if (!paid) {
			listener.onBillingFinish(ORDER_NOT_PAID, null);
			return;
		}
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("Paycode", payCode);
		result.put("OrderId", UUID.randomUUID().toString());
		result.put("TradeID", UUID.randomUUID().toString());
		listener.onBillingFinish(ORDER_OK, result);
	}
}
