/*
 * Runs a barcode scan screen on the journeyapps CaptureManager, with two buttons that change the
 * height of the scan framing rectangle by 10 pixels. The chosen height is saved as a string under
 * "height" in the "ZoomPreference" preferences and read back on the next onCreate. The rectangle
 * width is always the full screen width. Lifecycle, saved-state and key events are forwarded to
 * the capture manager or scanner view, which do the decoding.
 */
package sipl.APS.base.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.Size;

import sipl.APS.R;

public class CustomScannerActivity extends Activity implements View.OnClickListener {
    private CaptureManager capture;
    ImageView imgZoomOut,imgZoomIn;
    private DecoratedBarcodeView barcodeScannerView;
    BarcodeView zxing_barcode_surface;
    SharedPreferences sharedPreferences;
    int width=0;
    SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_scanner);

        sharedPreferences=getSharedPreferences("ZoomPreference",MODE_PRIVATE);

        width= getResources().getDisplayMetrics().widthPixels;
        barcodeScannerView = (DecoratedBarcodeView)findViewById(R.id.zxing_barcode_scanner);
        zxing_barcode_surface = (BarcodeView)findViewById(R.id.zxing_barcode_surface);

        imgZoomOut = (ImageView) findViewById(R.id.imgZoomOut);
        imgZoomIn = (ImageView) findViewById(R.id.imgZoomIn);


        // The height is stored as a string, so it is parsed here. Without a saved value, the frame
        // starts at 130 pixels high.
        if (sharedPreferences.contains("height"))
        {
            int  height=Integer.parseInt(sharedPreferences.getString("height","130"));
            zxing_barcode_surface.setFramingRectSize(new Size(width,height));
        }
        else
            zxing_barcode_surface.setFramingRectSize(new Size(width,130));

        // The capture manager is created only after the framing size is set, and decode() starts
        // scanning right away with that size.
        capture = new CaptureManager(this, barcodeScannerView);
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
        imgZoomIn.setOnClickListener(this);
        imgZoomOut.setOnClickListener(this);



    }

    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets each key first, and the default handling runs only when it returns
        // false.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId())
        {
            case R.id.imgZoomIn:
                // Both zoom buttons pause the capture before resizing and resume it afterwards,
                // restarting the preview around the size change.
                capture.onPause();


                editor=sharedPreferences.edit();
                editor.remove("ZoomPreference");
                editor.commit();
                // Zoom in has no upper limit. For example, a frame 130 pixels high becomes 140,
                // and that value is saved.
                int heightPlus=zxing_barcode_surface.getFramingRectSize().height + 10;
                zxing_barcode_surface.setFramingRectSize(new Size(width, heightPlus));
                SharedPreferences shared=getSharedPreferences("ZoomPreference",MODE_PRIVATE);
                SharedPreferences.Editor editor2=shared.edit();
                editor2.putString("height",String.valueOf(zxing_barcode_surface.getFramingRectSize().height));
                editor2.commit();
                capture.onResume();

                break;

            case R.id.imgZoomOut:
                capture.onPause();

                int heightMinuse=zxing_barcode_surface.getFramingRectSize().height - 10;

                // A shrink is kept only if the result is strictly above 130. From 150 the frame
                // shrinks to 140, but from 140 the result of 130 is rejected and nothing is saved.
                // The capture still resumes in both cases.
                if (heightMinuse>130)
                {
                    editor=sharedPreferences.edit();
                    editor.remove("ZoomPreference");
                    editor.commit();
                    zxing_barcode_surface.setFramingRectSize(new Size(width, heightMinuse));
                    SharedPreferences shared2=getSharedPreferences("ZoomPreference",MODE_PRIVATE);
                    SharedPreferences.Editor editor3=shared2.edit();
                    editor3.putString("height",String.valueOf(zxing_barcode_surface.getFramingRectSize().height));
                    editor3.commit();
                }

                capture.onResume();

                break;
        }
    }
}
