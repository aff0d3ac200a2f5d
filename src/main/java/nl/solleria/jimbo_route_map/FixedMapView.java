/*
 * Keeps its listeners in a plain list owned by the view; onSizeChanged runs the base handling
 * first, then calls each listener in the order added. Teardown goes through dispose(), which calls
 * the base onDetach directly because the overridden one does nothing.
 */
package nl.solleria.jimbo_route_map;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.tileprovider.MapTileProviderBase;

/**
 * A {@link JimboMapView} extension that reports size changes to listeners
 * and only detaches when disposed.
 */
class FixedMapView extends JimboMapView {

  private final List<SizeChangeListener> sizeChangeListeners = new ArrayList<>(0);

  FixedMapView(Context context, MapTileProviderBase tileProvider, Handler tileRequestCompleteHandler, AttributeSet attrs) {
    super(context, tileProvider, tileRequestCompleteHandler, attrs);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    for (final SizeChangeListener listener : sizeChangeListeners) {
      listener.sizeChanged(w, h);
    }
  }

  /**
   * Duplicates are allowed, so a listener added twice is called twice, and each remove drops only
   * one copy.
   */
  void addSizeChangeListener(SizeChangeListener listener) {
    sizeChangeListeners.add(listener);
  }

  void removeSizeChangeListener(SizeChangeListener listener) {
    sizeChangeListeners.remove(listener);
  }

  public void dispose() {
    super.onDetach();
  }

  @Override
  public void onDetach() {
    // Detaching is left to dispose().
  }
}
