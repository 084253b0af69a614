package com.melronia.interfaces;

import android.content.Context;
import android.content.Intent;

public interface IMelroniaReceiver {
	void onReceiver(Context context, Intent intent);
}
