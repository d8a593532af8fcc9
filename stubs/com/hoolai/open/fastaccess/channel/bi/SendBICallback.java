/* Stand-in for the channel SDK, which no registry serves: how sending BI data answers. */
package com.hoolai.open.fastaccess.channel.bi;

public interface SendBICallback {
	void onResult(String code);
}
