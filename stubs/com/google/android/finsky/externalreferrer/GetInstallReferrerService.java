// Stand-in for the Play Store's install referrer service (another app, not to be had here): the
// service that the installreferrer library binds. It answers the referrer this run gives it.
package com.google.android.finsky.externalreferrer;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Stand-in: answers the install referrer that the run gives in the system property
 * "install_referrer" (empty when none is given), as the Play Store answers the referrer of the
 * link the app was installed from.
 */
public class GetInstallReferrerService extends Service {

  @Override
  public IBinder onBind(Intent intent) {
    return new IGetInstallReferrerService.Stub() {
      @Override
      public Bundle c(Bundle request) {
        Bundle details = new Bundle();
        details.putString("install_referrer", System.getProperty("install_referrer", ""));
        details.putBoolean("google_play_instant", false);
        return details;
      }
    };
  }
}
