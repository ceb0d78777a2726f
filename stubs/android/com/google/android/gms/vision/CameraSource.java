/* Stand-in for Google Play services' vision CameraSource (a camera device): the app only declares a field of this type. */
package com.google.android.gms.vision;

public class CameraSource {
}
