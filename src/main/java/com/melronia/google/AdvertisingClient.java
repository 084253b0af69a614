package com.melronia.google;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Asks the device's advertising-id service for the id, by binding to it and calling it through
 * its binder. Must run off the main thread; throws when there is no such service.
 */
final class AdvertisingClient {
	private static final String SERVICE_ACTION = "com.google.android.gms.ads.identifier.service.START";
	private static final String SERVICE_PACKAGE = "com.google.android.gms";
	private static final String SERVICE_DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

	static final class AdInfo {
		private final String id;

		AdInfo(String id) {
			this.id = id;
		}

		String getId() {
			return id;
		}
	}

	static AdInfo getAdvertisingIdInfo(Context context) throws Exception {
		Intent intent = new Intent(SERVICE_ACTION).setPackage(SERVICE_PACKAGE);
		if (context.getPackageManager().resolveService(intent, 0) == null) {
			throw new IllegalStateException("no advertising id service");
		}
		final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<IBinder>(1);
		ServiceConnection connection = new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder service) {
				binders.offer(service);
			}

			public void onServiceDisconnected(ComponentName name) {
			}
		};
		if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			throw new IllegalStateException("advertising id service not bound");
		}
		try {
			IBinder binder = binders.poll(10, TimeUnit.SECONDS);
			if (binder == null) {
				throw new IllegalStateException("advertising id service timed out");
			}
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken(SERVICE_DESCRIPTOR);
				binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
				reply.readException();
				return new AdInfo(reply.readString());
			} finally {
				reply.recycle();
				data.recycle();
			}
		} finally {
			context.unbindService(connection);
		}
	}
}
