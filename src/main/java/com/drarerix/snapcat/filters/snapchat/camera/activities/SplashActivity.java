/*
 * Shows a splash screen while ad SDKs start and an interstitial loads, then opens HomeActivity.
 * onCreate starts the ad setup and a background SplashThread. That thread waits five seconds when
 * a network connection is active and one second otherwise, then posts LaunchRunnable to the UI
 * thread. LaunchRunnable finishes the splash, starts the home screen, and attaches a close
 * listener to the interstitial that also starts HomeActivity.
 */
package com.drarerix.snapcat.filters.snapchat.camera.activities;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.facebook.ads.AdSettings;
import com.drarerix.snapcat.filters.snapchat.camera.HairStyleApp;
import com.drarerix.snapcat.filters.snapchat.camera.R;

import unnamed.AdCloseListener;
import unnamed.AdRequest;
import unnamed.BaseActivity;
import unnamed.InterstitialAdLoader;
import unnamed.MobileAdsInitializer;

public class SplashActivity extends BaseActivity {

    public AdRequest adRequest;
    public InterstitialAdLoader interstitialAd;

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
        // No active network counts as offline, which shortens the splash wait to one second.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    public void onBackPressed() {
        finish();
        // Ends the whole process, not just this screen.
        System.exit(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        AdSettings.addTestDevice("00000000-0000-0000-0000-000000000000");
        HairStyleApp.init(this);
        MobileAdsInitializer.getInstance().initialize(this, "ca-app-pub-0000000000000000~0000000000", null);
        interstitialAd = new InterstitialAdLoader(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adRequest = new AdRequest.AdRequestBuilder().build();
        interstitialAd.loadAd(adRequest);
        new SplashThread().start();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public class SplashThread extends Thread {
        @Override
        public void run() {
            try {
                if (SplashActivity.this.isNetworkAvailable()) {
                    Thread.sleep(5000);
                } else {
                    Thread.sleep(1000);
                }
                SplashActivity.this.runOnUiThread(new LaunchRunnable());
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Even when the sleep is interrupted, the home screen is still launched.
                SplashActivity.this.runOnUiThread(new LaunchRunnable());
            } catch (Throwable th) {
                // Any other failure also queues the launch on the UI thread before the throwable
                // is rethrown on this thread.
                SplashActivity.this.runOnUiThread(new LaunchRunnable());
                throw th;
            }
        }

        public class LaunchRunnable implements Runnable {

            @Override public void run() {
                // Both branches finish and open HomeActivity, so the ad's load state does not
                // change the outcome here.
                if (interstitialAd.isLoaded()) {
                    finish();
                    startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                } else {
                    finish();
                    startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                }
                interstitialAd.setAdListener(new AdCloseListener() {
                    @Override public void onAdClosed() {
                        finish();
                        startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                    }
                });
            }
        }
    }


}
