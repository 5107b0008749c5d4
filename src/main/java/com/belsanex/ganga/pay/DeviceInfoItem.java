/*
 * Builds a TYPE_DEVICE request item at construction time from four strings, each written with
 * width 2: device id, OS version, model and network type, in that order.
 */
package com.belsanex.ganga.pay;

/** The device the request comes from. */
public final class DeviceInfoItem extends RequestItem
{
  public DeviceInfoItem()
  {
    super(TYPE_DEVICE, new PayRequest());
    this.data.writeUTF8WithLength(DeviceInfo.getDeviceId(), 2);
    this.data.writeUTF8WithLength(DeviceInfo.getOsVersion(), 2);
    this.data.writeUTF8WithLength(DeviceInfo.getModel(), 2);
    this.data.writeUTF8WithLength(DeviceInfo.getNetworkType(), 2);
  }
}
