package com.weltelix.kangzhiskindoctor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

final class SmsReceiver extends BroadcastReceiver
{
  final BindingActivity activity;

  SmsReceiver(BindingActivity paramBindingActivity)
  {
    this.activity = paramBindingActivity;
  }

  // Takes the four-character activation code out of the registration SMS
  @Override
  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    Bundle localBundle = paramIntent.getExtras();
    if (localBundle != null)
    {
      // A long SMS arrives as several PDUs. Each part is checked separately.
      Object[] arrayOfObject = (Object[])localBundle.get("pdus");
      SmsMessage[] arrayOfSmsMessage2 = new SmsMessage[arrayOfObject.length];
      for (int i = 0; i < arrayOfObject.length; i++)
        arrayOfSmsMessage2[i] = SmsMessage.createFromPdu((byte[])arrayOfObject[i]);
      for (SmsMessage localSmsMessage : arrayOfSmsMessage2)
      {
        String str = localSmsMessage.getDisplayMessageBody();
        // Only a body that starts with the fixed prefix counts. The four characters right after it
        // become the code, and a later matching part overwrites an earlier one.
        if ((str != null) && (str.startsWith("欢迎注册示例网，您的注册激活码为")))
          this.activity.activationCode = str.replaceFirst("欢迎注册示例网，您的注册激活码为", "").substring(0, 4);
      }
    }
  }
}
