/*
 * Checks that OfflineDownloadOptions and NotificationOptions built through their builders compare
 * by value, that toBuilder copies every field so one can change without touching the original, and
 * that builds with missing required properties or null setter arguments throw. The shared
 * definition and the two helpers give each call identical values.
 */
package org.maplibre.android.plugins.offline.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.maplibre.android.geometry.LatLngBounds;
import org.maplibre.android.offline.OfflineRegionDefinition;
import org.maplibre.android.offline.OfflineTilePyramidRegionDefinition;

/** The offline download options, built, copied with toBuilder and compared. */
public class OfflineDownloadOptionsTest {

  private final OfflineRegionDefinition definition = new OfflineTilePyramidRegionDefinition(
      "asset://style.json", new LatLngBounds(52.4, 5.0, 52.3, 4.8), 10, 14, 1f);

  private static NotificationOptions notification(String title) {
    return NotificationOptions.builder().smallIconRes(7).returnActivity("a.Main").contentTitle(title)
        .contentText("Downloading").cancelText("Cancel").requestMapSnapshot(true).build();
  }

  private OfflineDownloadOptions options(byte[] metadata) {
    return OfflineDownloadOptions.builder().definition(definition).notificationOptions(notification("Map"))
        .metadata(metadata).progress(0).uuid(42L).build();
  }

  @Test
  public void buildsCopiesAndCompares() {
    final OfflineDownloadOptions options = options(new byte[] {1, 2});
    assertEquals("Map", options.notificationOptions().contentTitle());
    // regionName is never set here, so it stays null rather than failing the build.
    assertNull(options.regionName());
    // equal by value: another notification with the same values, metadata with the same bytes
    assertEquals(options, options(new byte[] {1, 2}));
    // Two separate arrays with bytes {1, 2} give equal options, so metadata is compared by
    // content, not by reference.
    assertEquals(options.hashCode(), options(new byte[] {1, 2}).hashCode());
    assertNotEquals(options, options(new byte[] {1, 3}));
    assertNotEquals(notification("Map"), notification("Other"));

    final OfflineDownloadOptions copy = options.toBuilder().build();
    assertEquals(options, copy);
    final OfflineDownloadOptions progressed = options.toBuilder().progress(50).regionName("Centre").build();
    assertEquals(50, progressed.progress());
    assertEquals("Centre", progressed.regionName());
    assertEquals(definition, progressed.definition());
    assertEquals(42L, (long) progressed.uuid());
    assertNotEquals(options, progressed);
    // The original still reports 0 after the progressed copy, so toBuilder does not change the
    // options it came from.
    assertEquals(0, options.progress());
  }

  @Test
  public void missingOrNullValuesAreRefused() {
    final IllegalStateException missing = assertThrows(IllegalStateException.class,
        () -> OfflineDownloadOptions.builder().definition(definition).uuid(1L).build());
    // Only definition and uuid were set, and regionName is optional, so the message names the
    // three unset required properties.
    assertEquals("Missing required properties: notificationOptions metadata progress", missing.getMessage());
    assertThrows(IllegalStateException.class, () -> NotificationOptions.builder().smallIconRes(1).build());
    // Null is refused by the setter itself, before build is reached.
    assertThrows(NullPointerException.class, () -> NotificationOptions.builder().contentTitle(null));
    assertThrows(NullPointerException.class, () -> OfflineDownloadOptions.builder().uuid(null));
  }
}
