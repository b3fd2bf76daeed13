/*
 * Checks that a GPS position, and then an address, reach the shared MainApplication through the
 * main screen and its location client. GPS is enabled with a last known fix before login. Building
 * Listview_ViewPager then publishes that fix as curLat and curLon. A Geocoder answer is prepared
 * next, and starting mLocationClient turns the next fix into curAddress.
 */
package com.example.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.valvitro.washpr.AppTest;
import com.valvitro.washpr.Listview_ViewPager;

import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LocationTest extends AppTest {
	@Test
	public void positionAndAddressReachTheApplication() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// Without the provider enabled, the last known location set below would not count as an
		// available GPS position.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(31.19);
		location.setLongitude(121.44);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

		login();
		Robolectric.buildActivity(Listview_ViewPager.class).setup();
		// The application is reached through the static field on the main screen, which the screen
		// sets while it is being built.
		MainApplication app = Listview_ViewPager.mainApplication;
		// The 1e-9 tolerance only absorbs floating-point rounding; the values must pass through
		// unchanged.
		assertEquals(31.19, app.curLat, 1e-9);
		assertEquals(121.44, app.curLon, 1e-9);

		// The next fix has no address text: MyBDLocation asks the Geocoder.
		Address address = new Address(Locale.CHINA);
		address.setAddressLine(0, "上海市徐汇区漕溪北路1号");
		// The Geocoder answer must be set before start(), because the address lookup happens
		// during start itself and no wait follows.
		shadowOf(app.bdLocation.geocoder).setFromLocation(Collections.singletonList(address));
		app.mLocationClient.start();
		assertEquals("上海市徐汇区漕溪北路1号", app.curAddress);
	}
}
