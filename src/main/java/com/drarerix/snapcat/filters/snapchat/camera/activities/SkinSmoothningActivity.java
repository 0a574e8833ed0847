/*
 * Lets the user smooth skin and raise brightness on the image file named by the imagePath extra,
 * then return the result. Releasing either seek bar reruns the whole pipeline in a background
 * task. Each run decodes the file fresh and passes it through the shared smoothing engine, then
 * keeps the output in smoothedBitmap, which both the compare button and the done button read. Done
 * writes that bitmap as PNG into the app's private Images directory and returns its path to the
 * caller under myResult; with nothing processed it just closes.
 */
package com.drarerix.snapcat.filters.snapchat.camera.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.CuteDolls.skinsmoothness.AmniXSkinSmooth;
import com.drarerix.snapcat.filters.snapchat.camera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.AdManager;
import unnamed.BaseActivity;
import unnamed.ImageStorage;
import unnamed.ProgressDialogs;
import unnamed.ShowSmoothedImageTask;

public class SkinSmoothningActivity extends BaseActivity {

    public ImageView imageView;
    public SeekBar smoothingBar,brightnessBar;
    public RelativeLayout doneLayout;
    public ImageView showOriginalButton;
    public Bitmap originalBitmap, smoothedBitmap;
    public String imagePath;
    /**
     * One engine instance is shared through a static field by every instance of this screen, and
     * it holds per-image state between setImage and release.
     */
    public final AmniXSkinSmooth skinSmooth;

    /**
     * Engine strength, kept as seek-bar progress times 8; for example, progress 5 gives level 40.
     */
    public int smoothingLevel = 0;
    /**
     * Seek-bar progress divided by 5, so the 0 to 100 bar maps to 0.0 to 20.0; for example,
     * progress 25 gives 5.0.
     */
    public float brightness = 0;
    public AdManager adManager;

    public Bundle extras;

    public SkinSmoothningActivity() {
        // shared smoothing engine, created on first use
        if (AmniXSkinSmooth.instance == null) {
            AmniXSkinSmooth.instance = new AmniXSkinSmooth();
        }
        skinSmooth = AmniXSkinSmooth.instance;
    }

    @SuppressLint("StaticFieldLeak")
    public String saveBitmap(Context context, Bitmap bitmap) {
        // The millisecond clock keeps each saved file name distinct; the suffix is
        // ImageStorage.extension, which the crop screen sets from the source file.
        String timeStamp = "smooth" + System.currentTimeMillis();
        ContextWrapper cw = new ContextWrapper(context);
        // getDir creates the directory if needed; on disk it appears as app_Images under the app
        // data folder, which the crop screen empties on each start.
        File directory = cw.getDir("Images", Context.MODE_PRIVATE);
        final File file = new File(directory, "snap_" + timeStamp + ImageStorage.extension);
        new AsyncTask() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            public Object doInBackground(Object[] objects) {

                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    // Quality 100 has no effect for PNG, which is lossless.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    Log.d("V1_Original : ", " : " + file.getAbsolutePath());
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }
            @Override
            public void onPostExecute(Object o) {
                super.onPostExecute(o);
                ProgressDialogs.dismiss();
                // The result is delivered only after the write has finished, so the caller reads a
                // complete file.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("myResult", file.getAbsolutePath());
                setResult(RESULT_OK, returnIntent);
                finish();
                overridePendingTransition(0,R.anim.slide_out);
            }
        }.execute();
        // Returned at once, before the background write finishes; callers get the finished path
        // through setResult instead.
        return file.getAbsolutePath();
    }

    @Override public void onBackPressed() {
        // Back press goes through backAdHandler from the base class instead of calling finish
        // here.
        backAdHandler.show();
        overridePendingTransition(0, R.anim.slide_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_skin_smoothing);
        LinearLayout adContainer = findViewById(R.id.adView);
        adManager = new AdManager(SkinSmoothningActivity.this);
        adManager.loadBanner(adContainer);
        imageView = findViewById(R.id.imageView);
        smoothingBar = findViewById(R.id.smoothingBar);
        brightnessBar = findViewById(R.id.brightnessBar);
        doneLayout = findViewById(R.id.done);
        showOriginalButton = findViewById(R.id.btnShowOriginal);
        extras = getIntent().getExtras();
        if (extras != null) {
            imagePath = extras.getString("imagePath");
            Log.d("checkandtest",imagePath);
            // Shows the untouched file first; no smoothing runs until a seek bar is released.
            imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        }
        doneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("StaticFieldLeak")
            public void onClick(View v) {
                // smoothedBitmap is set only by a smoothing pass, so with no adjustment the screen
                // closes without returning a result.
                if (smoothedBitmap != null){
                    saveBitmap(getApplicationContext()   ,smoothedBitmap);

                }else {
                    finish();
                    overridePendingTransition(0,R.anim.slide_out);
                }

            }
        });
        showOriginalButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // Holding the button shows the original file, and releasing it restores the
                // smoothed image if there is one. Returning true from ACTION_DOWN is what lets
                // this listener receive the matching ACTION_UP.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        if (smoothedBitmap == null) {
                            imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
                        } else {
                            imageView.setImageBitmap(smoothedBitmap);
                        }
                        break;
                    }
                }
                return true;
            }
        });
        smoothingBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(SkinSmoothningActivity.this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        smoothingBar.getThumb().setColorFilter(ContextCompat.getColor(SkinSmoothningActivity.this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);

        brightnessBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(SkinSmoothningActivity.this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        brightnessBar.getThumb().setColorFilter(ContextCompat.getColor(SkinSmoothningActivity.this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        // Dividing by 8 inverts the progress-times-8 mapping used in the listener below.
        smoothingBar.setProgress(smoothingLevel / 8);
        smoothingBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the stored level changes while dragging; the costly pass waits for release
                // in onStopTrackingTouch.
                smoothingLevel = (progress * 8);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                applySmoothing(smoothingLevel, brightness);
            }
        });
        brightnessBar.setProgress((int) (brightness * 5));
        brightnessBar.setMax(100);
        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                brightness = (progress / 5f);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                applySmoothing(smoothingLevel, brightness);
            }
        });
    }

    @Override public void onDestroy() {
        try {
            if(adManager!=null) {
                if(adManager.adView!=null) {
                    // Destroys the banner created in onCreate; any failure is logged so that
                    // super.onDestroy still runs.
                    adManager.adView.destroy();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @SuppressLint("StaticFieldLeak")
    public void applySmoothing(final int smoothingLevel, final float brightness) {
        new AsyncTask() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                ProgressDialogs.show(SkinSmoothningActivity.this);
            }
            @Override
            public Object doInBackground(Object[] objects) {
                try {
                    // Decoding from the path on every pass means each run starts from the
                    // unprocessed image, so effects never stack.
                    originalBitmap = BitmapFactory.decodeFile(imagePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The engine calls run in a fixed order: set the image, prepare, smooth, brighten,
                // read the result, then release so the shared instance is ready for the next pass.
                skinSmooth.setImage(originalBitmap,false);
                skinSmooth.prepare();
                skinSmooth.smooth(smoothingLevel);
                skinSmooth.brighten(brightness);
                smoothedBitmap = skinSmooth.getResultBitmap();
                skinSmooth.release();
                return null;
            }
            @Override
            public void onPostExecute(Object o) {
                super.onPostExecute(o);
               // A null result leaves nothing to show, so the dialog opened in onPreExecute is
               // closed here with an error toast; otherwise ShowSmoothedImageTask takes over the
               // display.
               if (smoothedBitmap!=null){
                   new ShowSmoothedImageTask(SkinSmoothningActivity.this).execute();
               }else {
                   ProgressDialogs.dismiss();
                   Toast.makeText(SkinSmoothningActivity.this, "Unable to Process!", Toast.LENGTH_LONG).show();
               }
            }
        }.execute();
    }
}
