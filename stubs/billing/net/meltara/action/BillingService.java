package net.meltara.action;

/**
 * STAND-IN for the store's billing service, which is not rebuilt here: no store, no payment.
 * Every purchase is answered unpaid; only a test's own call to setPaid may change that.
 */
public class BillingService {
	private static boolean paid = false;

	public static void setPaid(boolean p) {
		paid = p;
	}

	// 購入を頼み、支払われたかを返す
	public boolean requestPurchase(String productId) {
		return paid;
	}
}
