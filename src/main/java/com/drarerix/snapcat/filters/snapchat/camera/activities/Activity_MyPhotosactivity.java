package com.drarerix.snapcat.filters.snapchat.camera.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.ads.nativetemplates.TemplateView;
import com.drarerix.snapcat.filters.snapchat.camera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import unnamed.NativeAdLoader;
import unnamed.PhotoGridAdapter;

public class Activity_MyPhotosactivity extends Activity {
    /**
     * These are matched as plain, case-sensitive substrings of the whole path, not as suffixes, so
     * "photo.JPG" is skipped.
     */
    public static String[] imageExtensions = {"jpg", "png"};
    /**
     * This list is static, so every instance of this activity shares it and it outlives them.
     * loadPhotos clears and refills this one object instead of replacing it.
     */
    public static ArrayList<String> photoPaths = new ArrayList();
    public GridView galleryView;
    public ImageView backButton;
    public TextView infoText;
    public String folderPath;
    public PhotoGridAdapter photoAdapter;

    // Reverses the list in place so the newest photo comes first.
    public ArrayList<String> reversePaths(ArrayList<String> paths) {
        // Example: for [a, b, c], count is 2. At i=0, c moves to the front, giving [c, a, b]. At
        // i=1, b moves to index 1, giving [c, b, a]. An empty or one-item list makes count -1 or
        // 0, so the loop does nothing.
        int count = paths.size() - 1;
        for (int i = 0; i < count; ++i) {
            paths.add(i, paths.remove(count));
        }
        return paths;
    }



    public final void loadPhotos(String folderPath) {
        if (!photoPaths.isEmpty()) {
            photoPaths.clear();
        }

        try {
            ArrayList<File> fileList = new ArrayList<File>();
            // listFiles returns null when the folder does not exist or cannot be read. The loop
            // then throws, the catch logs it, and photoPaths stays empty with infoText left as it
            // was.
            for (File file : new File(folderPath).listFiles()) {
                String path = file.getPath();
                for (String extension : Activity_MyPhotosactivity.imageExtensions) {
                    if (path.contains(extension)) {
                        fileList.add(file);
                        break;
                    }
                }
            }
            // This sorts oldest first by last-modified time, and the reversal below turns that
            // into newest first, so the sort and the reverse must stay paired.
            Collections.sort(fileList, new Comparator<File>() {

                @Override
                public int compare(File first, File second) {
                    return Long.compare(first.lastModified(), second.lastModified());
                }
            });
            for (int i = 0; i < fileList.size(); ++i) {
                photoPaths.add("file://" + fileList.get(i).getPath());
            }
            // reversePaths works in place and returns the same list, so the static field still
            // refers to the list the grid adapter was built from.
            photoPaths = reversePaths(photoPaths);
            // The info text shows only when the folder held no matching file.
            if (photoPaths.size() > 0) {
                infoText.setVisibility(View.GONE);
            } else {
                infoText.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myphotosactivtiy);

        TemplateView templateView = findViewById(R.id.my_template);

        NativeAdLoader adLoader = new NativeAdLoader(this);
        adLoader.loadAd(templateView);

        this.galleryView = this.findViewById(R.id.gallery);
        this.infoText = this.findViewById(R.id.info_txt);
        this.backButton = this.findViewById(R.id.iv_back);

        // Only the position is sent, because the preview screen reloads its own list; the position
        // must therefore index the same newest-first order built here.
        galleryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("position", position);
                intent.setClass(Activity_MyPhotosactivity.this, Activity_PreviewActivity.class);
                Activity_MyPhotosactivity.this.startActivity(intent);
            }
        });
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Activity_MyPhotosactivity.this.onBackPressed();
            }
        });
        this.findViewById(R.id.privacypolicy).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://policy.example/privacy"));
                Activity_MyPhotosactivity.this.startActivity(intent);
            }
        });
        try {
            // onResume builds this folder path again, and both must agree with the path the
            // preview screen uses.
            this.folderPath = Environment.getExternalStorageDirectory() + "/" + this.getResources().getString(R.string.app_name) + "/";
            this.loadPhotos(this.folderPath);
            // The adapter is built after loadPhotos so the grid starts with the current list. If
            // anything above throws, the adapter stays null and only a short "Error" toast
            // appears.
            this.photoAdapter = new PhotoGridAdapter(this, photoPaths);
            this.galleryView.setAdapter(this.photoAdapter);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            Toast.makeText(this.getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
        }
    }

    public void onDestroy() {
        super.onDestroy();
    }



    /**
     * The back key finishes the activity directly without going through onBackPressed, and every
     * other key gets the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        switch (keyCode) {
            default: {
                return super.onKeyDown(keyCode, keyEvent);
            }
            // The activity finishes and the event is consumed instead of passed to super.
            case KeyEvent.KEYCODE_BACK: {
                this.finish();
                return true;
            }
        }
    }

    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first start the folder is scanned twice.
        // It is rescanned on every return to this screen.
        this.folderPath = Environment.getExternalStorageDirectory() + "/" + this.getResources().getString(R.string.app_name) + "/";
        this.loadPhotos(this.folderPath);
        // The adapter is null when setup in onCreate failed, and the refresh is skipped in that
        // case.
        if (this.photoAdapter != null) {
            this.photoAdapter.notifyDataSetChanged();
        }
    }



}
