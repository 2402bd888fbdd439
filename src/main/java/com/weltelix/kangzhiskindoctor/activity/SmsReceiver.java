/*
 * Broadcast receiver that scans incoming SMS messages for the registration text and stores its
 * activation code on the BindingActivity.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

final class SmsReceiver extends BroadcastReceiver
{
  final BindingActivity activity;

  SmsReceiver(BindingActivity activity)
  {
    this.activity = activity;
  }

  // Takes the four-character activation code out of the registration SMS
  @Override
  public final void onReceive(Context context, Intent intent)
  {
    Bundle extras = intent.getExtras();
    if (extras != null)
    {
      // The extras carry one raw PDU per message part; each is decoded into its own SmsMessage.
      Object[] pdus = (Object[])extras.get("pdus");
      SmsMessage[] messages = new SmsMessage[pdus.length];
      for (int i = 0; i < pdus.length; i++)
        messages[i] = SmsMessage.createFromPdu((byte[])pdus[i]);
      for (SmsMessage message : messages)
      {
        String body = message.getDisplayMessageBody();
        // Only bodies starting with the fixed registration prefix count, and the four characters
        // after it become activationCode. A later match in the same broadcast overwrites an
        // earlier one.
        if ((body != null) && (body.startsWith("欢迎注册示例网，您的注册激活码为")))
          this.activity.activationCode = body.replaceFirst("欢迎注册示例网，您的注册激活码为", "").substring(0, 4);
      }
    }
  }
}
