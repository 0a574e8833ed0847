/*
 * Crop screen for the picture passed in the picture extra. It shows the image in a free-form crop
 * view, rotates it by 90 degrees on each tap, and saves through CropSaveTask. On start it records
 * the picture's file extension in the shared ImageStorage.extension, which later saves use, and
 * deletes each file left in the app's private app_Images directory. Button clicks are dispatched
 * in onClick by view id.
 */
package com.drarerix.snapcat.filters.snapchat.camera.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.isseiaoki.simplecropview.CropImageView;
import com.drarerix.snapcat.filters.snapchat.camera.R;

import java.io.File;

import unnamed.AdManager;
import unnamed.BaseActivity;
import unnamed.BitmapLoader;
import unnamed.InterstitialAdManager;
import unnamed.CropSaveTask;
import unnamed.ImageStorage;

public class StartCropActivity extends BaseActivity implements View.OnClickListener {
    public CropImageView cropImageView;
    public RelativeLayout saveLayout, rotateLayout;
    public RelativeLayout cropLayout;
    public String picturePath,pendingPath;
    public RelativeLayout headerLayout;
    public InterstitialAdManager interstitialAd;
    public Bundle extras;
    public RelativeLayout exitLayout;
    public AdManager adManager;

    /**
     * Returns the interstitial manager created in onCreate, so it is null if read before onCreate
     * has run.
     */
    public static InterstitialAdManager getInterstitialAd(StartCropActivity activity) {
        return activity.interstitialAd;
    }

    @Override
    public void onBackPressed() {
        backAdHandler.show();
        overridePendingTransition(0, R.anim.slide_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.exit:
             onBackPressed();
                break;
            case R.id.rel_rotate:
                // Each tap turns the current image a further 90 degrees.
                this.cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                break;
            case R.id.rel_save:
               new CropSaveTask(this).execute();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_fragment);
        interstitialAd=new InterstitialAdManager(this,false);
        LinearLayout adContainer = findViewById(R.id.adView);
        adManager = new AdManager(StartCropActivity.this);
        adManager.loadBanner(adContainer);
        headerLayout=findViewById(R.id.headerLayout);
        this.saveLayout = findViewById(R.id.rel_save);
        this.rotateLayout = findViewById(R.id.rel_rotate);
        this.cropLayout=findViewById(R.id.crop_rel);
        this.cropImageView = findViewById(R.id.cropImageView);
        saveLayout.setOnClickListener(this);
        rotateLayout.setOnClickListener(this);
        // The crop_rel panel starts hidden while the header stays visible.
        cropLayout.setVisibility(View.GONE);
        headerLayout.setVisibility(View.VISIBLE);
        exitLayout=findViewById(R.id.exit);
        exitLayout.setOnClickListener(this);
        this.cropImageView.setCropMode(CropImageView.CropMode.FREE);
        // Reset so that a launch without extras leaves no path and an empty crop view.
        this.picturePath = null;
        this.extras=getIntent().getExtras();
        if (extras!=null){
            picturePath=extras.getString("picture");
            cropImageView.setImageBitmap(BitmapLoader.getInstance(getApplicationContext()).load(new File(picturePath).getAbsolutePath()));
            // Takes the text from the last dot and compares it without regard to case. For
            // example, photo.PNG keeps .PNG, while a.jpeg becomes .jpg, and a name with no dot
            // also ends up as .jpg.
            ImageStorage.extension = picturePath.lastIndexOf(".") == -1 ? "" : picturePath.substring(picturePath.lastIndexOf("."));
            if (!(ImageStorage.extension.equalsIgnoreCase(".png"))) {
                ImageStorage.extension = ".jpg";
            }
        }

        // clear images saved by earlier edits in the app_Images directory
        File dataDir = getApplicationContext().getFilesDir().getParentFile();
        // getDir keeps its directories under this data folder with an app_ prefix, so app_Images
        // is the folder SkinSmoothningActivity writes into.
        if (dataDir.isDirectory()) {
            String[] directoryNames = dataDir.list();

            // Scans the data folder's entries for app_Images and deletes each entry inside it; the
            // directory itself is kept.
            for (int i = 0; i < directoryNames.length; i++) {
                if (directoryNames[i].equals("app_Images")) {

                    File imagesDir = new File(dataDir.getAbsolutePath() + "/app_Images");
                    if (imagesDir.isDirectory()) {

                        String[] oldImages = imagesDir.list();
                        for (int l = 0; l < oldImages.length; l++) {
                            new File(imagesDir, oldImages[l]).delete();
                        }
                    }
                }
            }
        }
    }

    @Override public void onDestroy() {
        try {
            if(adManager!=null) {
                if(adManager.adView!=null) {
                    // Destroys the banner loaded in onCreate; errors are logged so that
                    // super.onDestroy still runs.
                    adManager.adView.destroy();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }
}
