/*
 * Collects a finger-drawn signature and returns it to the calling screen as PNG bytes. onCreate
 * adds a SignaturePad to the layout's frame and wires the buttons: Clear resets the pad, and Save
 * refuses an untouched pad and otherwise finishes with the image. The pad builds all strokes into
 * a single Path, redraws it on every invalidate, and flips its empty flag on the first move or
 * lift. toPng scales the view down before encoding it.
 */
package sipl.APS.base.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;

import sipl.APS.R;

/**
 * Drawing pad for the receiver's or shipper's signature. Save returns RESULT_OK with the extras
 * "status" = "done" and "draw" = the signature as PNG bytes; Back returns RESULT_CANCELED.
 */
public class SignatureActivity extends AppCompatActivity {

    /**
     * Built in code, not inflated, and shared by both button listeners.
     */
    SignaturePad signaturePad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);

        signaturePad = new SignaturePad(this);
        ((FrameLayout) findViewById(R.id.signaturePad)).addView(signaturePad);

        Button btnClear = (Button) findViewById(R.id.btnClear);
        Button btnSave = (Button) findViewById(R.id.btnSave);
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signaturePad.clear();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain tap sends DOWN then UP, and UP already clears the flag, so a single dot
                // counts as a signature.
                if (signaturePad.isEmpty()) {
                    Toast.makeText(SignatureActivity.this, "Please sign first", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("status", "done");
                intent.putExtra("draw", signaturePad.toPng());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /** Draws the finger's strokes in black on white. */
    static class SignaturePad extends View {

        /**
         * Every stroke lives in this one path; moveTo on each touch-down starts a new stroke
         * without joining it to the last one.
         */
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Stays true until a MOVE or UP event adds a segment; clear sets it back.
         */
        private boolean empty = true;

        SignaturePad(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5f);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // getAction is not masked, so second-finger events carry extra bits, match no case and
            // are ignored.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    path.moveTo(event.getX(), event.getY());
                    // Returning true on DOWN is what makes the view receive the MOVE and UP events
                    // that follow.
                    return true;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    path.lineTo(event.getX(), event.getY());
                    empty = false;
                    invalidate();
                    return true;
                default:
                    return false;
            }
        }

        boolean isEmpty() {
            return empty;
        }

        void clear() {
            // Drops every stroke at once.
            path.reset();
            empty = true;
            invalidate();
        }

        /** The pad as PNG, at most 400 px wide so that it fits in an intent. */
        byte[] toPng() {
            // Worked example: a 1080x600 pad gives width 400 and height 600*400/1080 = 222
            // (integer division), scale 0.37; a 300x200 pad keeps its size with scale 1; a 0x0 pad
            // becomes a 1x1 bitmap.
            int width = Math.min(Math.max(getWidth(), 1), 400);
            int height = Math.max(getHeight(), 1) * width / Math.max(getWidth(), 1);
            Bitmap bitmap = Bitmap.createBitmap(width, Math.max(height, 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            float scale = (float) width / Math.max(getWidth(), 1);
            canvas.scale(scale, scale);
            // draw paints the white background and then the path through onDraw, onto the scaled
            // canvas.
            draw(canvas);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            return stream.toByteArray();
        }
    }
}
