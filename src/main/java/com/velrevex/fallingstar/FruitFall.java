/*
 * Builds a full-screen window holding the cocos2d GL view, with a hidden ad banner over its bottom
 * edge. It then attaches the shared CCDirector to that view and runs the home layer as the first
 * scene. Before any layer is built, it stores the window size and the scale from the logical
 * screen into Macros, because the layers' placement helpers read those statics. It also keeps
 * itself and a main-thread Handler in statics, so GameSetting, SoundManager and others can reach a
 * Context without one being passed. Lifecycle callbacks pause and resume the director and the
 * music together.
 */
package com.velrevex.fallingstar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.velrevex.fallingstar.DatabaseModel.UserScoreHelper;
import com.velrevex.fallingstar.Layer.FFHomeLayer;
import com.velrevex.fallingstar.Layer.FFPauseLayer;
import com.velrevex.fallingstar.common.Global;
import com.velrevex.fallingstar.common.Macros;
import com.velrevex.fallingstar.common.SoundManager;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGSize;

/**
 * The start: the engine's view with the ad banner over it, the director, and the home screen.
 */
public class FruitFall extends Activity {

    /**
     * Set in onCreate; it is null until the first activity is created and is overwritten by each
     * later one.
     */
    private static FruitFall mainActivity;
    /**
     * Bound to the main looper, so a Runnable posted to it from any thread runs on the UI thread.
     */
    private static Handler handler;

    public InterstitialAd interstitial;
    public AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = this;
        handler = new Handler(Looper.getMainLooper());

        // Android requires requestWindowFeature to come before setContentView and throws
        // otherwise.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        CCGLSurfaceView surfaceView = new CCGLSurfaceView(this);
        adView = new AdView(this);
        adView.setVisibility(View.GONE);
        FrameLayout layout = new FrameLayout(this);
        layout.addView(surfaceView);
        // Added after the surface view so the banner draws on top of the game; its height of 50 is
        // in pixels, not dp.
        layout.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                50, Gravity.BOTTOM));
        setContentView(layout);

        CCDirector director = CCDirector.sharedDirector();
        director.attachInView(surfaceView);
        director.setAnimationInterval(1.0f / Global.kFPS);

        // Must run before the home layer is created below, since the Macros placement helpers read
        // m_szScale, which is null until set here.
        Macros.m_szWindow = director.winSize();
        // Window pixels per logical unit on each axis: a 640x960 window gives 2 by 2, and 480x800
        // gives 1.5 by about 1.67.
        Macros.m_szScale = CGSize.make(Macros.m_szWindow.width / Macros.m_szLogical.width,
                Macros.m_szWindow.height / Macros.m_szLogical.height);

        interstitial = new InterstitialAd(this);

        director.runWithScene(Macros.SCENE(new FFHomeLayer()));
    }

    public static FruitFall getMainActivity() {
        return mainActivity;
    }

    public static Handler GetHandler() {
        return handler;
    }

    public void showbannerAd() {
        // Only toggles visibility; nothing here loads or requests an ad.
        adView.setVisibility(View.VISIBLE);
    }

    public void removeBanner() {
        adView.setVisibility(View.GONE);
    }

    /**
     * Asks the player's name; Save stores it with the score, Cancel stores nothing.
     */
    public void showUserNameDialog(final int score) {
        // The text is stored exactly as typed when Save is pressed, with no trimming and no check
        // for an empty name.
        final EditText input = new EditText(this);
        new AlertDialog.Builder(this)
                .setTitle("Your name")
                .setView(input)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // FruitFall.this, not the click listener, is the Context the database
                        // helper opens its file with.
                        new UserScoreHelper().addUserScore(FruitFall.this,
                                input.getText().toString(), score);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * While a game shows its pause layer (tag 1000), the back key resumes the game.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        CCScene scene = CCDirector.sharedDirector().getRunningScene();
        // The empty check covers a scene with no children, such as one in mid-transition, where
        // get(0) would throw.
        if (keyCode == KeyEvent.KEYCODE_BACK && !scene.getChildren().isEmpty()) {
            // Only the first child of the running scene is searched, because Macros.SCENE puts
            // each screen's layer there.
            CCNode pause = scene.getChildren().get(0).getChildByTag(1000);
            if (pause instanceof FFPauseLayer) {
                ((FFPauseLayer) pause).backPress();
                // Consuming the key keeps the default back handling from finishing the activity.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops frames and music while the activity is hidden; onResume restarts both, and
        // resumeMusic keeps the music silent if the player muted it.
        CCDirector.sharedDirector().pause();
        SoundManager.sharedSoundManager().pauseMusic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CCDirector.sharedDirector().resume();
        SoundManager.sharedSoundManager().resumeMusic();
    }
}
