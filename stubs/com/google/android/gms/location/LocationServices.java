// Stand-in for Google Play services' location services: the fused location API hands on to the
// client, which takes its fixes from the device's LocationManager.
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;

public class LocationServices {

	/**
	 * A plain string here, where the real API is an Api object.
	 */
	public static final Object API = "LocationServices.API";

	public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

	public static class FusedLocationProviderApi {

		public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
			client.requestLocationUpdates(request, listener);
		}
	}
}
