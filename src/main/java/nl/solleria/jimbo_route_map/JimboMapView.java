/*
 * Constructors take hardware acceleration from the global osmdroid Configuration, and
 * zoomToBoundingBoxFixed fits a box either at once or, if the view has no height yet, after the
 * next layout pass.
 */
package nl.solleria.jimbo_route_map;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.MapTileProviderBase;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.views.MapView;

/**
 * A {@link MapView} extension for Jimbo route map.
 */
public class JimboMapView extends MapView {

  protected static final String TAG = "JimboMapView";

  public JimboMapView(Context context,
                      MapTileProviderBase aTileProvider,
                      Handler tileRequestCompleteHandler,
                      AttributeSet attrs) {
    // The fifth argument makes hardware acceleration follow the shared Configuration setting.
    super(context,
        aTileProvider,
        tileRequestCompleteHandler,
        attrs,
        Configuration.getInstance().isMapViewHardwareAccelerated());
  }

  public JimboMapView(Context context) {
    super(context);
  }

  public JimboMapView(Context context, AttributeSet attrs) {
    // Delegates with a null tile provider and handler, so this path also reads hardware
    // acceleration from Configuration.
    this(context, null, null, attrs);
  }

  public void zoomToBoundingBoxFixed(final BoundingBox bbox, final boolean animated) {
    // A zoom level of 0 is raised to 10 before the box is fitted.
    if (getZoomLevel() == 0) {
      getController().setZoom(10);
    }
    if (getScreenRect(null).height() > 0) {
      zoomToBoundingBox(bbox, animated);
    } else {
      // The view has no height yet: zoom once it has been laid out.
      getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          zoomToBoundingBox(bbox, animated);
          // The listener removes itself after its first call, so the deferred zoom runs only once.
          getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
      });
    }
  }
}
