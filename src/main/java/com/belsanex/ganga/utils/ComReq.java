/*
 * Packages an IPW payload as a RequestItem keyed by the body code and hands a list of items to one
 * shared RequestSender, along with the context, progress flag, codes and listener. The overload
 * without a progress flag always passes false. Except for two special codes, it also sends client
 * and device info items ahead of the payload.
 */
package com.belsanex.ganga.utils;

import android.content.Context;

import com.belsanex.ganga.pay.ClientInfoItem;
import com.belsanex.ganga.pay.DeviceInfoItem;
import com.belsanex.ganga.pay.PayRequest;
import com.belsanex.ganga.pay.PayRequestCodes;
import com.belsanex.ganga.pay.RequestItem;
import com.belsanex.ganga.pay.RequestSender;

import java.util.ArrayList;

public class ComReq
{
	private RequestSender request = new RequestSender();
	
	public void request(Context context, boolean dismissProgress, IPW data, int body, int version, IHttpListener listener){
		PayRequest req = new PayRequest();
		req.write(data.toByteArray());
		RequestItem dataItem = new RequestItem(body, req);
		ArrayList requestItems = new ArrayList();
		requestItems.add(dataItem);
		request.send(context, dismissProgress, requestItems, body, version, listener);
	}
	
	public void request(Context context, boolean dismissProgress, ArrayList requestItems, int body, int version, IHttpListener listener){
		request.send(context, dismissProgress, requestItems, body, version, listener);
	}
	
	public void request(Context context, IPW data, int body, int version, IHttpListener listener){
		PayRequest req = new PayRequest();
		req.write(data.toByteArray());
		ClientInfoItem clientItem = new ClientInfoItem();
		clientItem.prepare();
		
		DeviceInfoItem deviceItem = new DeviceInfoItem();
		RequestItem dataItem = new RequestItem(body, req);
		ArrayList requestItems = new ArrayList();
		
		// When body is CMD_CODE or version is SUB_CMD_CODE, the list holds only the payload.
		// Otherwise the order is client info, device info, then the payload, which always comes
		// last.
		if (body == PayRequestCodes.CMD_CODE ||
			version == PayRequestCodes.SUB_CMD_CODE) {
		} else {
			requestItems.add(clientItem);
			requestItems.add(deviceItem);
		}
		
		requestItems.add(dataItem);
		request.send(context, false, requestItems, body, version, listener);
	}
}
