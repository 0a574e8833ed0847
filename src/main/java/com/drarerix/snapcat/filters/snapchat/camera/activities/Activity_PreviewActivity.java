package com.drarerix.snapcat.filters.snapchat.camera.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.drarerix.snapcat.filters.snapchat.camera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import unnamed.InterstitialAdManager;
import unnamed.DeleteAfterAdCallback;
import unnamed.DeleteConfirmListener;
import unnamed.ShareAfterAdCallback;
import unnamed.AdManager;
import unnamed.NetworkChecker;

public class Activity_PreviewActivity extends Activity {
    public ViewPager viewPager;
    public ImageLoader imageLoader;
    public DisplayImageOptions displayOptions;
    public ImageView backButton;
    public ImageView deleteButton;
    public ImageView shareButton;
    public String folderPath;
    public static String[] imageExtensions = {"jpg", "png"};
    /**
     * This static list is separate from the grid screen's and is rebuilt by loadPhotos here. The
     * pager and sharePhoto both index into it by page position.
     */
    public static ArrayList<String> photoPaths = new ArrayList();
    /**
     * Created in onCreate, this is shown first by the delete and share buttons when it has an ad
     * loaded and the network is up.
     */
    public InterstitialAdManager interstitialAd;
    /**
     * This holds the banner, and onDestroy destroys its adView.
     */
    public AdManager bannerAd;

    public Activity_PreviewActivity() {
        // Each activity instance takes the shared ImageLoader once, and the pages use it together
        // with displayOptions.
        this.imageLoader = ImageLoader.getInstance();
    }

    // Reverses the list in place so the newest photo comes first.
    public ArrayList<String> reversePaths(ArrayList<String> paths) {
        // This is the same in-place reversal as on the grid screen: [a, b, c] becomes [c, b, a],
        // and lists of zero or one item are left alone.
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
            // A missing folder makes listFiles return null. The throw is caught and the list stays
            // empty, which gives the pager zero pages.
            for (File file : new File(folderPath).listFiles()) {
                String path = file.getPath();
                for (String extension : Activity_PreviewActivity.imageExtensions) {
                    if (path.contains(extension)) {
                        fileList.add(file);
                        break;
                    }
                }
            }
            Collections.sort(fileList, new Comparator<File>() {

                @Override
                public int compare(File first, File second) {
                    return Long.compare(first.lastModified(), second.lastModified());
                }
            });
            for (int i = 0; i < fileList.size(); ++i) {
                photoPaths.add("file://" + fileList.get(i).getPath());
            }
            // The sort above runs oldest first, and this in-place reversal makes index 0 the
            // newest file.
            photoPaths = reversePaths(photoPaths);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.previewactivtiy);


        interstitialAd = new InterstitialAdManager(this, false);

        LinearLayout linearLayout = findViewById(R.id.adView);
        bannerAd = new AdManager(this);
        bannerAd.loadBanner(linearLayout);

        try {
            this.folderPath = Environment.getExternalStorageDirectory() + "/" + Activity_PreviewActivity.this.getResources().getString(R.string.app_name) + "/";
            this.loadPhotos(this.folderPath);
            // getInt returns 0 when the key is missing. An intent with no extras at all makes
            // getExtras null and throws, which skips the rest of setup and shows the "Error"
            // toast.
            int position = this.getIntent().getExtras().getInt("position");
            // After recreation, such as a rotation, the saved page overrides the extra, so the
            // user stays on the page they swiped to.
            if (savedInstanceState != null) {
                position = savedInstanceState.getInt("STATE_POSITION");
            }
            // RGB_565 stores 2 bytes per pixel instead of 4, halving bitmap memory. EXIF
            // orientation is applied, the reused view is cleared before each load, a failed load
            // shows R.drawable.object, and each image fades in over 300 ms.
            this.displayOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.object).resetViewBeforeLoading(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
            this.viewPager = this.findViewById(R.id.pager);
            this.backButton = this.findViewById(R.id.iv_back);
            this.deleteButton = this.findViewById(R.id.iv_delete);
            this.shareButton = this.findViewById(R.id.iv_share);

            // The adapter stores this static list itself, so the pager reads whatever photoPaths
            // holds when it next asks for pages.
            viewPager.setAdapter(new PhotoPagerAdapter(photoPaths));
            viewPager.setCurrentItem(position);
            backButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    Activity_PreviewActivity.this.onBackPressed();
                }
            });
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @SuppressLint({"StaticFieldLeak"})
                public void onClick(View view) {

                    try {
                        // The ad path is taken only when an ad manager exists, the network is up
                        // and an ad is already loaded. Otherwise the delete confirmation opens at
                        // once for the page on screen.
                        if (interstitialAd != null && NetworkChecker.isConnected(Activity_PreviewActivity.this)) {
                            if (interstitialAd.isAdLoaded()) {
                                new AsyncTask<Void, Void, Void>() {
                                    // This dialog uses the activity as its context and is shown
                                    // non-cancellable in onPreExecute, so the user cannot act
                                    // during the wait.
                                    public ProgressDialog progressDialog = new ProgressDialog(Activity_PreviewActivity.this);

                                    public Void doInBackground(Void... params) {
                                        try {
                                            // The half-second pause runs off the main thread.
                                            // onPreExecute and onPostExecute run on the main
                                            // thread, which is why the dialog can be shown and
                                            // dismissed there.
                                            Thread.sleep(500);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        return null;
                                    }

                                    public void onPostExecute(Void result) {
                                        super.onPostExecute(result);
                                        if (this.progressDialog != null && this.progressDialog.isShowing()) {
                                            this.progressDialog.dismiss();
                                        }
                                        try {
                                            if (interstitialAd != null) {
                                                // Once the ad closes, DeleteAfterAdCallback asks
                                                // to delete the page on screen.
                                                interstitialAd.showAd(new DeleteAfterAdCallback(Activity_PreviewActivity.this));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }


                                    public void onPreExecute() {
                                        super.onPreExecute();
                                        this.progressDialog.setTitle("Showing Ads");
                                        this.progressDialog.setMessage("Please Wait...");
                                        this.progressDialog.setCancelable(false);
                                        this.progressDialog.show();
                                    }
                                }.execute();
                            } else {
                                Activity_PreviewActivity.this.confirmDelete(Activity_PreviewActivity.this.viewPager.getCurrentItem());
                            }
                        } else {
                            Activity_PreviewActivity.this.confirmDelete(Activity_PreviewActivity.this.viewPager.getCurrentItem());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            shareButton.setOnClickListener(new View.OnClickListener() {
                @SuppressLint({"StaticFieldLeak"})
                public void onClick(View view) {
                    try {
                        // This mirrors the delete button, with the same ad gate and half-second
                        // wait, but the action is sharing the page on screen.
                        if (interstitialAd != null && NetworkChecker.isConnected(Activity_PreviewActivity.this)) {
                            if (interstitialAd.isAdLoaded()) {
                                new AsyncTask<Void, Void, Void>() {
                                    public ProgressDialog progressDialog = new ProgressDialog(Activity_PreviewActivity.this);

                                    public Void doInBackground(Void... params) {
                                        try {
                                            Thread.sleep(500);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        return null;
                                    }

                                    public void onPostExecute(Void result) {
                                        super.onPostExecute(result);
                                        if (this.progressDialog != null && this.progressDialog.isShowing()) {
                                            this.progressDialog.dismiss();
                                        }
                                        try {
                                            if (interstitialAd != null) {
                                                // Once the ad closes, ShareAfterAdCallback shares
                                                // the page on screen.
                                                interstitialAd.showAd(new ShareAfterAdCallback(Activity_PreviewActivity.this));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }


                                    public void onPreExecute() {
                                        super.onPreExecute();
                                        this.progressDialog.setTitle("Showing Ads");
                                        this.progressDialog.setMessage("Please Wait...");
                                        this.progressDialog.setCancelable(false);
                                        this.progressDialog.show();
                                    }
                                }.execute();
                            } else {
                                Activity_PreviewActivity.this.sharePhoto(Activity_PreviewActivity.this.viewPager.getCurrentItem());
                            }
                        } else {
                            Activity_PreviewActivity.this.sharePhoto(Activity_PreviewActivity.this.viewPager.getCurrentItem());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
        catch (Exception exception) {
            // Any failure during setup, including the missing-extras case, leaves the later views
            // and listeners unset; only the toast tells the user.
            exception.printStackTrace();
            Toast.makeText(this.getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Destroy AdView.
     */
    public void onDestroy() {
        try {
            // Both bannerAd and its adView are checked for null before destroy. Any error is only
            // logged, so super.onDestroy still runs.
            if (bannerAd != null && bannerAd.adView != null) {
                bannerAd.adView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public void onSaveInstanceState(Bundle bundle) {
        // This saves the visible page under the key that onCreate reads back in place of the
        // intent extra.
        bundle.putInt("STATE_POSITION", this.viewPager.getCurrentItem());
    }

    public void sharePhoto(int itemPosition) {
        try {
            Uri uri = FileProvider.getUriForFile(this, "androidx.multidex.provider", new File(toFilePath(photoPaths.get(itemPosition))));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/jpeg");
            // createChooser makes the user pick the receiving app each time.
            startActivity(Intent.createChooser(intent, "Share"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void confirmDelete(int position) {
        // The yes button hands DeleteConfirmListener the position fixed when the dialog opened,
        // while no just closes the dialog.
        new AlertDialog.Builder(this).setMessage("Do you want to delete the image?").setPositiveButton(android.R.string.yes, new DeleteConfirmListener(this, position)).setNegativeButton(android.R.string.no, null).show();
    }





    // Drops the leading "file://" of a stored photo path, keeping the absolute path.
    public String toFilePath(String uri) {
        return uri.substring(7, uri.length());
    }

    public void onBackPressed() {
        super.onBackPressed();

    }



    public class PhotoPagerAdapter extends PagerAdapter {
        public PhotoPagerAdapter(ArrayList<String> photoPaths) {
            // The constructor stores the list passed in as is. Here that is the activity's static
            // photoPaths, so both names refer to one list.
            this.photoPaths = photoPaths;
            this.inflater = Activity_PreviewActivity.this.getLayoutInflater();

        }


        // photo paths list
        public ArrayList<String> photoPaths;

        // inflater of the enclosing activity
        public LayoutInflater inflater;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The root of the preview_page layout must be an ImageView for this cast. attachToRoot
            // is false because the view is added to the container explicitly below.
            ImageView page = (ImageView) this.inflater.inflate(R.layout.preview_page, container, false);
            // displayImage returns before the image arrives, and the page fills in when loading
            // finishes, or shows the fail drawable.
            Activity_PreviewActivity.this.imageLoader.displayImage(this.photoPaths.get(position), page, Activity_PreviewActivity.this.displayOptions);
            container.addView(page);
            // The view itself is the page key, which isViewFromObject compares against and
            // destroyItem removes.
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return this.photoPaths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
        }

        /**
         * No pager state is saved or restored; the current page survives recreation only through
         * STATE_POSITION in the activity.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells ViewPager that every existing page is stale, so after
            // notifyDataSetChanged all pages are rebuilt from the current list.
            return POSITION_NONE;
        }
    }
}
