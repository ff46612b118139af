/*
 * Notified once the purchase is confirmed or found already owned.
 */
package com.norleria.myfertility.billing;

public interface PurchaseCallback {

	void onResult();

}
