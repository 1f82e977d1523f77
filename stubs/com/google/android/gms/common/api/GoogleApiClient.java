// Stand-in for Google Play services' API client. Play services are not rebuilt here: this client
// connects to the device's own LocationManager, which serves the location updates.
package com.google.android.gms.common.api;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		int CAUSE_SERVICE_DISCONNECTED = 1;

		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final Context context;
		private ConnectionCallbacks callbacks;
		private OnConnectionFailedListener failedListener;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * The api argument is ignored, unlike the real builder, which registers each API the
		 * client may use.
		 */
		public Builder addApi(Object api) {
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			this.callbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener failedListener) {
			this.failedListener = failedListener;
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}

	private final LocationManager locationManager;
	private final ConnectionCallbacks callbacks;
	private final OnConnectionFailedListener failedListener;
	private android.location.LocationListener updates;

	private GoogleApiClient(Builder builder) {
		locationManager = (LocationManager) builder.context.getSystemService(Context.LOCATION_SERVICE);
		callbacks = builder.callbacks;
		failedListener = builder.failedListener;
	}

	/** Connects when the device's GPS provider is enabled, else reports the failure. */
	public void connect() {
		// The callback runs at once inside connect, while the real client connects in the
		// background and calls back later.
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			callbacks.onConnected(null);
		} else {
			failedListener.onConnectionFailed(new ConnectionResult());
		}
	}

	public void disconnect() {
		if (updates != null) {
			locationManager.removeUpdates(updates);
			updates = null;
		}
	}

	/** Forwards the GPS provider's fixes to the listener until disconnect. */
	public void requestLocationUpdates(LocationRequest request, final LocationListener listener) {
		disconnect();
		updates = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(location);
			}

			@Override
			public void onProviderDisabled(String provider) {
				callbacks.onConnectionSuspended(ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED);
			}
		};
		// Fixes come from GPS alone, with distance 0, not from the fused sources the real API
		// mixes.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0, updates);
	}
}
