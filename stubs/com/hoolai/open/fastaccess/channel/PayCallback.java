/* Stand-in for the channel SDK, which no registry serves: how a payment answers. */
package com.hoolai.open.fastaccess.channel;

public interface PayCallback {
	void onSuccess(String orderId);

	void onFail(String orderId);
}
