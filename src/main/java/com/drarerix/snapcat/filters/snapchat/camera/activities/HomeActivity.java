/*
 * Runs the edit pipeline started from the home screen: a picked photo goes to the crop screen, the
 * crop's file goes to the smoothing screen, and the final image is copied into a public folder
 * named after the app before My Photos opens. Each step starts the next with
 * startActivityForResult, and onActivityResult tells the steps apart by request code. croppedPath
 * carries the cropped file from the crop step to the copy and is cleared once the copy is made.
 */
package com.drarerix.snapcat.filters.snapchat.camera.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.drarerix.snapcat.filters.snapchat.camera.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class HomeActivity extends Activity {
    public static final int PICK_PHOTO = 1, CROP_PHOTO = 2, SMOOTH_PHOTO = 3;
    public String croppedPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the needed permissions onCreate stops here, before any layout or listener is set
        // up.
        if (RequestPermissionsActivity.redirectIfPermissionMissing(this)) {
            return;
        }
        setContentView(R.layout.activity_home);
        findViewById(R.id.my_photos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, Activity_MyPhotosactivity.class));
            }
        });
        findViewById(R.id.edit_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), PICK_PHOTO);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with an intent counts, so a cancelled pick or crop starts nothing.
        boolean handedBack = resultCode == RESULT_OK && data != null;
        try {
            if (requestCode == PICK_PHOTO && handedBack) {
                startActivityForResult(new Intent(this, StartCropActivity.class).putExtra("picture", readablePath(data.getData())), CROP_PHOTO);
            } else if (requestCode == CROP_PHOTO && handedBack) {
                croppedPath = data.getStringExtra("myResult");
                startActivityForResult(new Intent(this, SkinSmoothningActivity.class).putExtra("imagePath", croppedPath), SMOOTH_PHOTO);
            } else if (requestCode == SMOOTH_PHOTO && croppedPath != null) {
                // the smoothed photo, or the cropped one when nothing was smoothed
                File edited = new File(handedBack ? data.getStringExtra("myResult") : croppedPath);
                // Reached even when smoothing was cancelled, as long as a crop is pending; mkdirs
                // simply returns false when the folder already exists.
                File folder = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/");
                folder.mkdirs();
                // The copy keeps the edited file's name and replaces any file of that name already
                // in the folder.
                Files.copy(edited.toPath(), new File(folder, edited.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                // Cleared so a later smoothing result with no new crop copies nothing.
                croppedPath = null;
                startActivity(new Intent(this, Activity_MyPhotosactivity.class));
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A failed read of the pick or a failed copy ends the pipeline with a toast.
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
        }
    }

    // A file path of the picked photo: its own for a file:// URI, else a copy in the cache.
    public String readablePath(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Content URIs are copied to one fixed cache name per extension, so each pick overwrites
        // the last one; the name ends in .png when the resolver reports image/png and in .jpg
        // otherwise.
        File copy = new File(getCacheDir(), "picked" + ("image/png".equals(getContentResolver().getType(uri)) ? ".png" : ".jpg"));
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return copy.getAbsolutePath();
    }
}
