/* Stand-in for Google Play services' vision BarcodeDetector (a camera device): the app only declares a field of this type. */
package com.google.android.gms.vision.barcode;

public class BarcodeDetector {
}
