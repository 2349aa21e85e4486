package com.telnelia.whitelabelblank;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.zzn;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import java.lang.reflect.Proxy;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The map a device's Play services would render, which Robolectric cannot load: it keeps the
 * camera, ends every camera move with an idle event as the real map does, and lets a test drag it.
 */
@Implements(MapView.class)
public class MapShadow extends ShadowViewGroup {
    /**
     * Static, so every MapView in the JVM shares one map, camera and idle listener across screens
     * and tests.
     */
    private static GoogleMap map;
    private static CameraPosition camera;
    private static zzn idleListener;

    @Implementation
    protected void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) {
            // The factories need their delegates before the app makes any camera update or marker
            // icon; set once, with the first map.
            CameraUpdateFactory.zza(stub(ICameraUpdateFactoryDelegate.class));
            BitmapDescriptorFactory.zza(stub(zze.class));
            map = new GoogleMap(stub(IGoogleMapDelegate.class));
        }
        callback.onMapReady(map);
    }

    /** A map screen that is gone no longer takes drags: ready() then waits for the next screen's listener. */
    @Implementation
    protected void onDestroy() {
        idleListener = null;
    }

    /** The user drags the map so that its centre is at the point, keeping the zoom. */
    public static void drag(double lat, double lng) throws Exception {
        // Keeps the last zoom; the map must have moved once (see ready) or camera is still null.
        camera = CameraPosition.fromLatLngZoom(new LatLng(lat, lng), camera.zoom);
        idleListener.onCameraIdle();
    }

    /** Whether the map has been moved once and has its idle listener (the screen is ready for a drag). */
    public static boolean ready() {
        return camera != null && idleListener != null;
    }

    private static void moved() {
        // Posted rather than called, so the idle event comes on a later main-looper turn after
        // moveCamera returns; a listener dropped by onDestroy meanwhile gets nothing.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                if (idleListener != null) idleListener.onCameraIdle();
            } catch (Exception e) {
                // A Runnable cannot throw checked exceptions; rethrown so a listener failure fails
                // the test.
                throw new AssertionError(e);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T stub(Class<T> type) {
        // Each delegate is a dynamic proxy that answers by method name; any other call gets its
        // return type's zero, false or null.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "newLatLngZoom": return ObjectWrapper.wrap(CameraPosition.fromLatLngZoom((LatLng) args[0], (Float) args[1]));
                // newLatLng keeps the current zoom, or 15 before the first move.
                case "newLatLng": return ObjectWrapper.wrap(CameraPosition.fromLatLngZoom((LatLng) args[0], camera == null ? 15f : camera.zoom));
                case "newCameraPosition": return ObjectWrapper.wrap(args[0]);
                case "moveCamera": case "animateCamera":
                    camera = (CameraPosition) ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                    moved();
                    return null;
                case "getCameraPosition": return camera;
                case "setOnCameraIdleListener": idleListener = (zzn) args[0]; return null;
                // A nested stub, so the app's settings calls reach an object rather than null.
                case "getUiSettings": return stub(method.getReturnType());
                // Identity hash and equality, so a proxy can sit in sets and maps.
                case "hashCode": return System.identityHashCode(proxy);
                case "equals": return proxy == args[0];
                case "toString": return "map stand-in " + type.getSimpleName();
                default:
                    Class<?> r = method.getReturnType();
                    if (r == IObjectWrapper.class) return ObjectWrapper.wrap(new Object());
                    if (r == boolean.class) return false;
                    if (r == int.class) return 0;
                    if (r == float.class) return 0f;
                    if (r == double.class) return 0d;
                    if (r == long.class) return 0L;
                    return null;
            }
        });
    }
}
