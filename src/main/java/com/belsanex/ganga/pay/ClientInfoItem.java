package com.belsanex.ganga.pay;

import com.belsanex.ganga.base.IUtils;
import com.belsanex.ganga.usercenter.info.UserInfo;

/** Who asks: the app, its channel, the signed-in user and the pay it last set. */
public final class ClientInfoItem extends RequestItem
{
  public ClientInfoItem()
  {
    super(TYPE_CLIENT, new PayRequest());
  }

  public void prepare()
  {
    this.data.writeU32(IUtils.getMiddleAppid());
    this.data.writeU32(IUtils.getMiddleChannelId());
    this.data.writeUTF8WithLength(IUtils.getChannelId(), 2);
    this.data.writeU64(UserInfo.getUserId());
    PayStatusReporter.writePayInfo(this.data);
  }
}
