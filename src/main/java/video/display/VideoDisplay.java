/*
 * Builds the view that video is drawn into inside a JWPlayerView and hands its Surface to the
 * PlayerWrapper renderer. createSurface posts the building of an AspectRatioFrameLayout that holds
 * a SurfaceView- or TextureView-based host with a black cover view on top. readyListener passes
 * the surface to the renderer once it is ready. a(boolean) arms surfaceLatch and a() releases it,
 * so onSurfaceReady waits until a() has run. d() supplies the renderer, c() applies the configured
 * stretching, and e() and a(int) control visibility. All view changes are posted through the
 * handler.
 */
package video.display;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.jwplayer.pub.view.JWPlayerView;
import com.longtailvideo.jwplayer.player.c_2;

import logging2.PlayerStateHolder;
import media.surface.SurfaceHost;
import media.surface.SurfaceViewHost;
import media.surface.TextureViewHost;
import player2.PlayerWrapper;

import java.util.concurrent.CountDownLatch;

public class VideoDisplay implements c_2.a_2 {
  protected final PlayerStateHolder eventSink;
  protected final Handler handler;
  /**
   * -1 means no index is saved; DummySurfaceDisplay fills and resets it.
   */
  protected int lastOutputIndex = -1;
  protected SurfaceHost surfaceView;
  /**
   * While true, a(boolean) will not create a surface.
   */
  protected boolean surfaceActive;
  protected PlayerWrapper renderer;
  /**
   * Set by e(); createSurfaceLayout hides a new frame only while this is false.
   */
  boolean frameVisible = false;
  /**
   * Replaced by each a(boolean), and a() counts it down, so a() needs a(boolean) to have run
   * first.
   */
  CountDownLatch surfaceLatch;
  protected AspectRatioFrameLayout frame;
  protected final Context context;
  protected final JWPlayerView playerView;
  private View coverView;
  private SurfaceReadyListener readyListener = new SurfaceReadyListener() {
    @Override
    public void onSurfaceReady() {
      try {
        // Without a latch the surface is not handed over here; b() can do that instead.
        if (surfaceLatch != null) {
          // wait until the latch is released before handing the surface over
          surfaceLatch.await();
          if (renderer != null) {
            // Reads surfaceView as it is at this moment, after the wait.
            renderer.setVideoSurface(surfaceView.getSurface());
          }
        }
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }

    @Override
    public void onSurfaceDestroyed() {
      if (renderer != null) {
        // Keeps the renderer from holding a destroyed surface.
        renderer.setVideoSurface(null);
      }
    }
  };

  public VideoDisplay(Context context, JWPlayerView playerView, Handler handler, PlayerStateHolder eventSink) {
      this.context = context;
      this.playerView = playerView;
      this.handler = handler;
      this.eventSink = eventSink;
  }

  @Override
  public final void a(boolean useTextureView) {
      // A count of 1 means a single a() call releases it.
      surfaceLatch = new CountDownLatch(1);
      if(surfaceView == null && !surfaceActive){
      // The view type comes from config, and this method's argument becomes the hide flag.
      createSurface(eventSink.config.useTextureView(), useTextureView);
      }
  }

  @Override
  public final void b() {
      SurfaceHost view = surfaceView;
      if (view != null) {
          Surface surface = view.getSurface();
          // Only a valid surface is passed on; renderer is not null-checked, so d() must have
          // supplied it.
          if (surface.isValid()) {
              renderer.setVideoSurface(surface);
          }
      }
  }

  @Override
  public final void c(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
      // 1920x1080 gives about 1.778; a height of 0 falls back to 1.0 to avoid dividing by zero.
      float aspectRatio = height != 0 ? (float) width / height : 1.0F;
      // A stretching value that matches no case leaves the frame unchanged.
      switch (eventSink.config.getStretching()) {
          case "fill":
              handler.post(() -> applyFillMode(aspectRatio));
              return;
          case "exactfit":
              // exactfit ignores the aspect ratio and stretches the video to the frame.
              handler.post(this::applyExactFitMode);
              return;
          case "uniform":
          // uniform and none share the fit behavior.
          case "none":
              handler.post(() -> applyFitMode(aspectRatio));
      }
  }

    @Override
    public final void e() {
        frameVisible = true;
        // The frame may not exist yet because its creation is posted; the flag still makes
        // createSurfaceLayout keep it visible.
        if (frame != null) {
            frame.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void a() {
        surfaceLatch.countDown();
    }

    @Override
    public final void a(int visibility) {
        handler.post(() -> setCoverVisibility(visibility));
    }

    @Override
    public final void d(PlayerWrapper renderer) {
      this.renderer = renderer;

    }

    /**
     * The cover is an opaque black view over the surface, so VISIBLE hides the video.
     */
    private void setCoverVisibility(int visibility) {
      if(coverView != null) {
        coverView.setVisibility(visibility);
      }
    }

    /**
     * These apply methods dereference frame, so createSurfaceLayout must have run first.
     */
    private void applyExactFitMode() {
      frame.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
    }

    private void applyFitMode(float readVal) {
        frame.setAspectRatio(readVal);
        frame.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
    }

    private void applyFillMode(float readVal) {
        frame.setAspectRatio(readVal);
        frame.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
    }

    protected final void createSurface(boolean useTextureView, boolean hide) {
        handler.post(() -> createSurfaceLayout(useTextureView, hide));
    }

    private void createSurfaceLayout(boolean useTextureView, boolean hide) {
      int index = -1;
        // One set of params is shared by frame, host view and cover: fill the parent, centered.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        frame = new AspectRatioFrameLayout(context);
        frame.setLayoutParams(params);
        surfaceView = useTextureView ? new TextureViewHost(context) : new SurfaceViewHost(context);
        surfaceView.getView().setLayoutParams(params);
        surfaceView.setSurfaceReadyListener(readyListener);
        coverView = new View(context);
        coverView.setBackgroundColor(Color.BLACK);
        coverView.setLayoutParams(params);
        frame.addView(surfaceView.getView());
        // Added after the surface view, so it is drawn on top.
        frame.addView(coverView);
        // Keeps the last matching index; if none matches it stays -1 and the frame goes in at
        // position 0.
        for (int i = 0; i < playerView.getChildCount(); i++) {
          if (playerView.getChildAt(i) instanceof AspectRatioFrameLayout) {
            index = i;
          }
        }
        // A request to hide works only while e() has not marked the frame visible.
        if(hide && !frameVisible) {
            frame.setVisibility(View.GONE);
        }
        // insert right after the last existing aspect ratio frame
        playerView.addView(frame,index + 1);
    }
} // class
