/*
 * Builds and posts the notification that keeps the engine service in the foreground. It switches
 * between a plain experience notification and a media-style notification that mirrors a media
 * session. The constructor binds a controller to the session, prepares broadcast PendingIntents
 * for the transport buttons and clears earlier notifications. startForeground stores the
 * experience id, title and text used by the plain variant. startAudioNotification sets the shared
 * isAudioNotificationStarted flag and registers both the controller callback and this receiver,
 * after which each playback or metadata change rebuilds the notification under one id. Button
 * broadcasts received here are forwarded to the session's transport controls, and
 * stopAudioNotification undoes the registration and reposts the plain variant.
 */
package com.brirobex.jimbo_experience_engine.audio;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.RemoteException;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.brirobex.jimbo_experience_engine.audio.utils.LogHelper;
import com.brirobex.jimbo_experience_engine.audio.utils.ResourceHelper;
import com.brirobex.jimbo_experience_engine.jimbo_experience_engine.R;
import com.brirobex.jimbo_experience_engine.models.EngineNotificationEvent;
import com.brirobex.jimbo_experience_engine.services.ExperienceEngineService;
import com.brirobex.jimbo_experience_engine.utils.LogUtils;

/**
 * Keeps track of a notification and updates it automatically for a given
 * MediaSession.
 */
public class MediaNotificationManager extends BroadcastReceiver {

    /**
     * Broadcast actions sent by the media notification buttons; onReceive switches on these values
     * and startAudioNotification adds all five to its intent filter.
     */
    public static final String ACTION_STOP = "com.brirobex.jimbo_experience_engine.audio.stop";
    public static final String ACTION_PAUSE = "com.brirobex.jimbo_experience_engine.audio.pause";
    public static final String ACTION_PLAY = "com.brirobex.jimbo_experience_engine.audio.play";
    public static final String ACTION_PREV = "com.brirobex.jimbo_experience_engine.audio.prev";
    public static final String ACTION_NEXT = "com.brirobex.jimbo_experience_engine.audio.next";

    /**
     * The alerts channel is created with high importance and vibration, the base channel with low
     * importance and no vibration for the ongoing notification.
     */
    private static final String NOTIFICATION_CHANNEL_ALERTS_ID = "com.brirobex.jimbo_experience_engine.alerts";
    private static final String NOTIFICATION_CHANNEL_BASE_ID = "com.brirobex.jimbo_experience_engine.base";
    /**
     * One id is used for the foreground notification, the media notification and alerts, so each
     * notify under it replaces whatever was shown.
     */
    private static final int NOTIFICATION_TO_FOREGROUND_ID = 136918430;
    /**
     * Every PendingIntent uses this code; the broadcast ones stay distinct because their actions
     * differ, while the activity one is matched again on each build and, with FLAG_UPDATE_CURRENT,
     * has its extras overwritten.
     */
    private static final int REQUEST_CODE = 100;

    private static final String TAG = LogHelper.makeLogTag(MediaNotificationManager.class);

    private final ExperienceEngineService experienceEngineService;

    /**
     * Controller and transport controls are derived from this token and are replaced together in
     * updateSessionToken; onReceive drives playback through transportControls.
     */
    private MediaSessionCompat.Token mediaSessionToken;
    private MediaControllerCompat mediaController;
    private MediaControllerCompat.TransportControls transportControls;

    private MediaSessionCompat mediaSession;

    /**
     * Snapshots taken from the controller in startAudioNotification and then replaced by the
     * callback; the media variant calls metadata.getDescription() and playbackState.getState(), so
     * both must be non-null while the started flag is true.
     */
    private PlaybackStateCompat playbackState;
    private MediaMetadataCompat metadata;

    /**
     * Decides which variant buildNotificationToForeground produces and whether updateSessionToken
     * re-registers the callback on a new controller.
     */
    private boolean isAudioNotificationStarted = false;

    /**
     * Text for the plain variant and the id written into the launch intent; all three stay null
     * until startForeground is called.
     */
    private String content;
    private String title;
    private String experienceId;

    private final NotificationManager notificationManager;

    private final PendingIntent playIntent;
    private final PendingIntent pauseIntent;
    private final PendingIntent previousIntent;
    private final PendingIntent nextIntent;
    private final PendingIntent stopIntent;

    /**
     * Theme color for the media notification, falling back to dark gray; the activity class is the
     * target of the launch intent.
     */
    private final int notificationColor;
    private Class mainActivityClazz;

    public MediaNotificationManager(ExperienceEngineService experienceEngineService, Activity activity, MediaSessionCompat mediaSession) throws RemoteException {
        this.experienceEngineService = experienceEngineService;
        this.mediaSession = mediaSession;
        // Must run after mediaSession is assigned; since the token field starts null, any non-null
        // session token creates the controller and transport controls here, and the callback is
        // not registered yet because the started flag is still false.
        updateSessionToken();


        notificationColor = ResourceHelper.getThemeColor(experienceEngineService, R.color.default_background,
                Color.DKGRAY);

        notificationManager = (NotificationManager) experienceEngineService
                .getSystemService(Context.NOTIFICATION_SERVICE);

        String pkg = experienceEngineService.getPackageName();
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same action before creating
        // this one, and setPackage limits delivery to receivers in this app's package.
        pauseIntent = PendingIntent.getBroadcast(experienceEngineService, REQUEST_CODE,
                new Intent(ACTION_PAUSE).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        playIntent = PendingIntent.getBroadcast(experienceEngineService, REQUEST_CODE,
                new Intent(ACTION_PLAY).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        previousIntent = PendingIntent.getBroadcast(experienceEngineService, REQUEST_CODE,
                new Intent(ACTION_PREV).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        nextIntent = PendingIntent.getBroadcast(experienceEngineService, REQUEST_CODE,
                new Intent(ACTION_NEXT).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        stopIntent = PendingIntent.getBroadcast(experienceEngineService, REQUEST_CODE,
                new Intent(ACTION_STOP).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        // Clears every notification this app had posted before this instance starts managing them.
        notificationManager.cancelAll();

        mainActivityClazz = activity.getClass();
    }


    /**
     * Stores the text and id before building, because buildExperienceNotification reads these
     * fields; which variant is shown still depends on the started flag.
     */
    public void startForeground(String experienceId, String title, String content) {
        LogUtils.i(TAG, "Starting foreground service.");
        this.experienceId = experienceId;
        this.title = title;
        this.content = content;

        Notification notification = buildExperienceNotification();
        // Both branches start the service in the foreground with the same id; on API 26 and above
        // the call goes through a helper annotated for that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeGroundNew(notification);
        } else {
            experienceEngineService.startForeground(NOTIFICATION_TO_FOREGROUND_ID, notification);
        }
    }

    public void stopForeground() {
        LogUtils.i(TAG, "Stopping foreground service.");
        // Cancels the notification explicitly and then leaves the foreground with removal
        // requested.
        notificationManager.cancel(NOTIFICATION_TO_FOREGROUND_ID);
        experienceEngineService.stopForeground(true);
    }

    PendingIntent buildPendingIntent(EngineNotificationEvent event) {
        // Each call builds a fresh intent to the stored activity class; SINGLE_TOP lets an
        // activity already on top receive it instead of a new instance starting.
        Intent intentToLaunchApp = new Intent(experienceEngineService, mainActivityClazz);

        int intentFlag = Intent.FLAG_ACTIVITY_SINGLE_TOP;

        intentToLaunchApp.setFlags(intentFlag);

        // For experienceId "42" the route extra is "PlayExperience?experienceId=42"; a null id
        // gives "PlayExperience?experienceId=null".
        String route = createFlutterNavigationRoute(experienceId);
        intentToLaunchApp.putExtra("route", route);

        intentToLaunchApp.putExtra("experienceId", experienceId);

        // A null event adds only the route and id extras; otherwise the event may add its own
        // extras and returns the intent to use.
        if (event != null) {
            intentToLaunchApp = event.putExtraToIntent(intentToLaunchApp);
        }

        // Because all calls share the request code and target the same activity, whichever
        // notification was built last decides the extras every holder of this PendingIntent
        // delivers.
        return PendingIntent.getActivity(experienceEngineService, REQUEST_CODE, intentToLaunchApp, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    protected Notification buildExperienceNotification() {
        // Called on each build; createNotificationChannels creates a channel only when it does not
        // exist yet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // In Android Oreo O+ notifications must have a 'channel' associated with them.
            createNotificationChannels();
        }
        return buildNotificationToForeground(
                buildPendingIntent(null),
                experienceEngineService,
                title, content);
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    protected void startForeGroundNew(Notification notification) {
        LogUtils.d(TAG, "startForeground > API 26.");
        experienceEngineService.startForeground(NOTIFICATION_TO_FOREGROUND_ID, notification);
    }


    /**
     * Sends an alert notification
     */
    public void sendAlertNotification(EngineNotificationEvent event) {
        // Ensures the alerts channel exists before the builder refers to it by id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // In Android Oreo O+ notifications must have a 'channel' associated with them.
            createNotificationChannels();
        }

        // Below API 26 the channel id is null, which the compat builder accepts because channels
        // do not exist there.
        String channelId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? NOTIFICATION_CHANNEL_ALERTS_ID : null;

        // The single "Show" action is index 0, which the media style shows in compact view;
        // tapping it launches the app with the event's extras.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(experienceEngineService, channelId)
                .setShowWhen(false)
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                        .setShowActionsInCompactView(0))
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(event.getTitle())
                .setContentText(event.getContent())
                .setContentInfo(event.getContent())
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setAutoCancel(true)
                .addAction(R.drawable.ic_play_arrow_white_24dp, "Show", buildPendingIntent(event));

        // POST_NOTIFICATIONS is a runtime permission only from API 33, so earlier versions always
        // post.
        boolean shouldSendNotification = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? hasNotificationPermission()
                : true;

        if (shouldSendNotification) {
            // Shares the foreground notification id, so the alert replaces the current foreground
            // notification until it is reposted.
            notificationManager.notify(NOTIFICATION_TO_FOREGROUND_ID, builder.build());
        }
    }

    /**
     * Returns true only when the POST_NOTIFICATIONS permission is granted to the service's
     * context.
     */
    protected boolean hasNotificationPermission() {
        boolean hasNotificationPermissionGranted = false;
        if (ContextCompat.checkSelfPermission(experienceEngineService, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            hasNotificationPermissionGranted = true;
        }
        return hasNotificationPermissionGranted;
    }

    /*
     * Starts tracking the media session, registers for the transport actions
     * and shows the audio notification.
     */
    public void startAudioNotification() {
        // Guarded by the flag so that repeated calls do not register the callback or receiver
        // twice.
        if (!isAudioNotificationStarted) {
            // Read before the flag is set, because the media variant dereferences both as soon as
            // it is built.
            metadata = mediaController.getMetadata();
            playbackState = mediaController.getPlaybackState();

            // Set before building so that buildExperienceNotification returns the media variant
            // rather than the plain one.
            isAudioNotificationStarted = true;

            // The notification must be updated after setting started to true
            Notification notification = buildExperienceNotification();
            if (notification != null) {
                // From here on, state and metadata changes refresh the notification through the
                // callback.
                mediaController.registerCallback(mediaControllerCallback);
                IntentFilter filter = new IntentFilter();
                filter.addAction(ACTION_STOP);
                filter.addAction(ACTION_NEXT);
                filter.addAction(ACTION_PAUSE);
                filter.addAction(ACTION_PLAY);
                filter.addAction(ACTION_PREV);

                // Before API 33 the two-argument form is used; from API 33 RECEIVER_NOT_EXPORTED
                // keeps broadcasts from other apps away from this receiver.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    experienceEngineService.registerReceiver(this, filter);
                } else {
                    experienceEngineService.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
                }

                notificationManager.notify(NOTIFICATION_TO_FOREGROUND_ID, notification);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
    private void register34Receiver(IntentFilter filter) {
        experienceEngineService.registerReceiver(this, filter);
    }

    /**
     * Stops tracking the session and switches back to the plain experience
     * notification.
     */
    public void stopAudioNotification() {
        // Only acts after a start; the flag is cleared first so that the rebuild below produces
        // the plain experience notification.
        if (isAudioNotificationStarted) {
            isAudioNotificationStarted = false;
            mediaController.unregisterCallback(mediaControllerCallback);

            // unregisterReceiver throws IllegalArgumentException when this receiver is not
            // registered, which is caught here; the plain notification is posted before that call.
            try {
                notificationManager.notify(NOTIFICATION_TO_FOREGROUND_ID, buildExperienceNotification());
                experienceEngineService.unregisterReceiver(this);
            } catch (IllegalArgumentException ex) {
                // ignore if the receiver is not registered.
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each known action maps to one transport control call on the current session controller.
        final String action = intent.getAction();
        LogHelper.d(TAG, "Received intent with action " + action);
        switch (action) {
            case ACTION_PAUSE:
                transportControls.pause();
                break;
            case ACTION_PLAY:
                transportControls.play();
                break;
            case ACTION_NEXT:
                transportControls.skipToNext();
                break;
            case ACTION_PREV:
                transportControls.skipToPrevious();
                break;
            case ACTION_STOP:
                transportControls.stop();
                break;
            default:
                // Anything other than the five actions is logged and otherwise ignored.
                LogHelper.w(TAG, "Unknown intent ignored. Action=", action);
        }
    }

    /**
     * Creates a new Media Controller from a session token, updating any
     * internal values that might have changed.
     */
    private void updateSessionToken() throws RemoteException {
        // The condition is true whenever the token changes: null to non-null, or non-null to a
        // different or null value; an unchanged token leaves everything as it is.
        MediaSessionCompat.Token freshToken = mediaSession.getSessionToken();
        if (mediaSessionToken == null && freshToken != null ||
                mediaSessionToken != null && !mediaSessionToken.equals(freshToken)) {
            // The old controller stops reporting to the shared callback before it is replaced.
            if (mediaController != null) {
                mediaController.unregisterCallback(mediaControllerCallback);
            }
            mediaSessionToken = freshToken;
            // When the fresh token is null the field becomes null but the previous controller and
            // transport controls stay in place.
            if (mediaSessionToken != null) {
                mediaController = new MediaControllerCompat(experienceEngineService,
                        mediaSessionToken);
                transportControls = mediaController.getTransportControls();
                // The callback is re-attached only while the media notification is active,
                // matching what startAudioNotification would have registered.
                if (isAudioNotificationStarted) {
                    mediaController.registerCallback(mediaControllerCallback);
                }
            }
        }
    }

    /**
     * Adds play/pause at index 0 and stop at index 1, and returns 0 for the compact view; for
     * STATE_PLAYING the first button is pause with pauseIntent, and for any other state it is play
     * with playIntent.
     */
    private int addActions(NotificationCompat.Builder notificationBuilder) {
        LogHelper.d(TAG, "updatePlayPauseAction");
        String label;
        int icon;
        PendingIntent intent;
        if (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
            label = experienceEngineService.getString(R.string.label_pause);
            icon = R.drawable.ic_pause_white_24dp;
            intent = pauseIntent;
        } else {
            label = experienceEngineService.getString(R.string.label_play);
            icon = R.drawable.ic_play_arrow_white_24dp;
            intent = playIntent;
        }
        notificationBuilder.addAction(new NotificationCompat.Action(icon, label, intent));
        notificationBuilder.addAction(R.drawable.exo_icon_stop,experienceEngineService.getString(R.string.label_stop), stopIntent);
        return 0; // index of the play/pause action for the compact view
    }

    private void fetchBitmapFromURLAsync(final String bitmapUrl, final NotificationCompat.Builder builder) {
        // The listener runs after the cache has fetched the image for this URL.
        AlbumArtCache.getInstance().fetch(bitmapUrl, new AlbumArtCache.FetchListener() {
            @Override
            public void onFetched(String artUrl, Bitmap bitmap, Bitmap icon) {
                // Applies the image only if the current metadata still points at the same URL, so
                // art fetched for a track that has since changed is dropped.
                if (metadata != null && metadata.getDescription().getIconUri() != null &&
                        metadata.getDescription().getIconUri().toString().equals(artUrl)) {
                    // If the media is still the same, update the notification:
                    LogHelper.d(TAG, "fetchBitmapFromURLAsync: set bitmap to ", artUrl);
                    // Reuses the builder that produced the placeholder notification and reposts it
                    // under the same id with the fetched bitmap.
                    builder.setLargeIcon(bitmap);
                    notificationManager.notify(NOTIFICATION_TO_FOREGROUND_ID, builder.build());
                }
            }
        });
    }

    /**
     * Refreshes the notification on playback state and metadata changes, and
     * reconnects to the session when it was destroyed.
     */
    private final MediaControllerCompat.Callback mediaControllerCallback = new MediaControllerCompat.Callback() {
        // Stores the new state for the next build; STOPPED or NONE switch back to the plain
        // notification, and any other state rebuilds the media notification.
        @Override
        public void onPlaybackStateChanged(@NonNull PlaybackStateCompat state) {
            playbackState = state;
            LogHelper.d(TAG, "Received new playback state", state);
            if (state.getState() == PlaybackStateCompat.STATE_STOPPED ||
                    state.getState() == PlaybackStateCompat.STATE_NONE) {
                // stopAudioNotification also unregisters this callback, so no further updates
                // arrive until the notification is started again.
                stopAudioNotification();
            } else {
                Notification notification = buildExperienceNotification();
                if (notification != null) {
                    notificationManager.notify(NOTIFICATION_TO_FOREGROUND_ID, notification);
                }
            }
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat newMetadata) {
            // Stored before rebuilding so that the title, subtitle and art come from the new
            // description.
            metadata = newMetadata;
            LogHelper.d(TAG, "Received new metadata ", newMetadata);
            Notification notification = buildExperienceNotification();
            if (notification != null) {
                notificationManager.notify(NOTIFICATION_TO_FOREGROUND_ID, notification);
            }
        }

        // A destroyed session is followed by a token refresh, which rebuilds the controller when
        // the session reports a different token.
        @Override
        public void onSessionDestroyed() {
            super.onSessionDestroyed();
            LogHelper.d(TAG, "Session was destroyed, resetting to the new session token");
            try {
                updateSessionToken();
            } catch (RemoteException e) {
                LogHelper.e(TAG, e, "could not connect media controller");
            }
        }
    };

    /**
     * Build a notification using the information from the given media session. Makes heavy use
     * of {@link MediaMetadataCompat#getDescription()} to extract the appropriate information.
     *
     * @return A {@link Notification} object.
     */
    public Notification buildNotificationToForeground(
            PendingIntent pendingIntent,
            Context context,
            String title,
            String content
    ) {
        // Below API 26 the channel id is null; from API 26 the low-importance base channel is used
        // for both variants.
        String channelId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? NOTIFICATION_CHANNEL_BASE_ID : null;
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);
        if (isAudioNotificationStarted) {

            Bitmap art = null;
            String artUrl = null;

            // Requires metadata to be non-null here, because getDescription is called without a
            // check.
            MediaDescriptionCompat description = metadata.getDescription();

            // No icon URI means no large icon; art then stays null.
            if (description.getIconUri() != null) {
                // The iconUri is expected to be a URL formatted String.
                String artUrlFromPayload = description.getIconUri().toString();
                // A cache hit is used directly and no fetch is started; a miss shows the bundled
                // placeholder and starts an async fetch that reposts the notification once the
                // image arrives.
                art = AlbumArtCache.getInstance().getBigImage(artUrlFromPayload);
                if (art == null) {
                    art = BitmapFactory.decodeResource(experienceEngineService.getResources(), R.drawable.ic_default_art);

                    // use a placeholder art while the remote art is being downloaded
                    artUrl = artUrlFromPayload;
                }
                if (artUrl != null) {
                    // async fetch the album art icon
                    fetchBitmapFromURLAsync(artUrl, notificationBuilder);
                }
            }

            // Holds the index returned by addActions, which is always 0, the play/pause button.
            int[] compactViewActions = new int[1];
            compactViewActions[0] = addActions(notificationBuilder);

            // The cancel button and the delete intent both send ACTION_STOP, so dismissing the
            // notification stops playback through onReceive.
            notificationBuilder
                    .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                            .setShowActionsInCompactView(compactViewActions)
                            .setShowCancelButton(true)
                            .setCancelButtonIntent(stopIntent)

                            .setMediaSession(mediaSessionToken))
                    .setDeleteIntent(stopIntent)
                    .setColor(notificationColor)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setOnlyAlertOnce(true)
                    .setContentIntent(buildPendingIntent(null))
                    .setContentTitle(description.getTitle())
                    .setContentText(description.getSubtitle())
                    .setLargeIcon(art);

        } else {


            // The plain variant shows the stored title and text and a single "Show" action that
            // opens the app via the given PendingIntent.
            notificationBuilder.setShowWhen(false)
                    .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                            .setShowActionsInCompactView(0))
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setContentInfo("contentInfo")
                    .addAction(R.drawable.ic_play_arrow_white_24dp, "Show", pendingIntent);

        }

        return notificationBuilder.build();
    }

    /**
     * Builds the route extra from a fixed prefix and the id as given, without any encoding.
     */
    private static String createFlutterNavigationRoute(String experienceId) {
        return "PlayExperience?experienceId=" + experienceId;
    }

    /**
     * Creates Notification Channel. This is required in Android O+ to display notifications.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    public void createNotificationChannels() {
        // A channel is created only when missing, because once a channel exists its importance and
        // vibration settings can no longer be changed by the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_BASE_ID) == null) {
                NotificationChannel notificationChannel =
                        new NotificationChannel(NOTIFICATION_CHANNEL_BASE_ID,
                                "Storytrails",
                                NotificationManager.IMPORTANCE_LOW);

                notificationChannel.setLightColor(Color.BLUE);
                // Base notifications are private on the lock screen, while alerts are public.
                notificationChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PRIVATE);
                notificationChannel.enableVibration(false);

                notificationManager.createNotificationChannel(notificationChannel);
            }
            if (notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ALERTS_ID) == null) {
                NotificationChannel notificationChannel =
                        new NotificationChannel(NOTIFICATION_CHANNEL_ALERTS_ID,
                                "Storytrails alerts",
                                NotificationManager.IMPORTANCE_HIGH);

                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                notificationChannel.enableVibration(true);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

}
