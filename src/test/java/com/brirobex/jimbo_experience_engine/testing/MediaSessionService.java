/*
 * Links Robolectric's media sessions and controllers through two static registries. Each session
 * that is built is recorded, and each controller that is built is recorded with the volume info of
 * a local stream. When a session sets metadata, the real method runs first. The metadata is then
 * copied onto every controller holding the same token object, and those controllers' callbacks are
 * told of the change. A call on a controller's transport controls finds the owning controller and
 * its session by token. It then invokes the matching method on the session's callback stub, with
 * the package name, pid and uid placed before the call's own arguments.
 */
package com.brirobex.jimbo_experience_engine.testing;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Process;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.PlaybackInfoBuilder;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Plays Android's media session service, which Robolectric leaves out: a controller's transport
 * controls reach the session's callback, the metadata a session sets reaches its controllers, and
 * a controller reports the volume info of a local stream.
 * Use with {@code @Config(shadows = {MediaSessionService.Session.class,
 * MediaSessionService.Controller.class, MediaSessionService.Controls.class})}.
 */
public class MediaSessionService {

    /**
     * Static so that Controls, which holds only the controls object, can still reach sessions and
     * controllers.
     */
    private static final List<MediaSession> sessions = new ArrayList<>();
    private static final List<MediaController> controllers = new ArrayList<>();

    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        @RealObject private MediaSession session;

        @Implementation
        protected void __constructor__(Context context, String tag, Bundle sessionInfo) {
            // The real constructor runs through the reflector before the session is recorded, so
            // the callback stub that relay reads has been built.
            reflector(SessionReflector.class, session).__constructor__(context, tag, sessionInfo);
            sessions.add(session);
        }

        @Implementation
        protected void setMetadata(MediaMetadata metadata) {
            reflector(SessionReflector.class, session).setMetadata(metadata);
            for (MediaController controller : controllers) {
                // Tokens are compared by identity, so a match needs the controller to return the
                // very Token object the session holds.
                if (controller.getSessionToken() == session.getSessionToken()) {
                    ShadowMediaController shadow = Shadow.extract(controller);
                    // Storing the metadata on the shadow makes the controller's getMetadata return
                    // it before any callbacks fire.
                    shadow.setMetadata(metadata);
                    for (MediaController.Callback callback : shadow.getCallbacks()) {
                        callback.onMetadataChanged(metadata);
                    }
                }
            }
        }
    }

    @ForType(MediaSession.class)
    interface SessionReflector {
        @Direct
        void __constructor__(Context context, String tag, Bundle sessionInfo);

        @Direct
        void setMetadata(MediaMetadata metadata);
    }

    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        @RealObject private MediaController controller;

        @Override
        @Implementation
        protected void __constructor__(Context context, MediaSession.Token token) {
            // The base shadow's constructor runs first, and the playback info is then set over
            // whatever that constructor leaves.
            super.__constructor__(context, token);
            // A local stream's volume info, as the service reports it.
            setPlaybackInfo(PlaybackInfoBuilder.newBuilder().setVolumeType(MediaController.PlaybackInfo.PLAYBACK_TYPE_LOCAL)
                    .setMaxVolume(15).setCurrentVolume(8).build());
            // The controller is recorded last, once its volume info is in place.
            controllers.add(controller);
        }
    }

    /**
     * This shadow extends no Robolectric shadow, so each method below replaces the real one
     * entirely.
     */
    @Implements(MediaController.TransportControls.class)
    public static class Controls {
        @RealObject private MediaController.TransportControls controls;

        @Implementation
        protected void play() {
            relay("onPlay");
        }

        @Implementation
        protected void pause() {
            relay("onPause");
        }

        @Implementation
        protected void stop() {
            relay("onStop");
        }

        @Implementation
        protected void seekTo(long position) {
            // The position goes on as the fourth argument, after the three caller ids.
            relay("onSeekTo", position);
        }

        @Implementation
        protected void playFromMediaId(String mediaId, Bundle extras) {
            relay("onPlayFromMediaId", mediaId, extras);
        }

        @Implementation
        protected void skipToNext() {
            relay("onNext");
        }

        @Implementation
        protected void skipToPrevious() {
            relay("onPrevious");
        }

        /** As the service does: the session's callback stub gets the call, with the caller's ids. */
        private void relay(String name, Object... args) {
            // The this$0 field holds the MediaController that encloses these transport controls.
            MediaController controller = ReflectionHelpers.getField(controls, "this$0");
            for (MediaSession session : sessions) {
                if (session.getSessionToken() == controller.getSessionToken()) {
                    // mCbStub is the session's callback stub, read by reflection.
                    Object stub = ReflectionHelpers.getField(session, "mCbStub");
                    // For seekTo(5000) the array is package, pid, uid, 5000, which is four values,
                    // so only a four-parameter onSeekTo is called.
                    Object[] all = new Object[args.length + 3];
                    all[0] = controller.getPackageName();
                    all[1] = Process.myPid();
                    all[2] = Process.myUid();
                    System.arraycopy(args, 0, all, 3, args.length);
                    try {
                        for (Method method : stub.getClass().getMethods()) {
                            // The method is found by name and parameter count only; every public
                            // method with that name and count is invoked.
                            if (method.getName().equals(name) && method.getParameterCount() == all.length) {
                                method.invoke(stub, all);
                            }
                        }
                    } catch (ReflectiveOperationException e) {
                        // Reflection failures become unchecked exceptions, so a call that does not
                        // fit the stub fails the test.
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
